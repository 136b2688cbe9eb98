package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;

public class FeedbackItemAcc extends InputTextItemAcc {
  
  boolean generated = false;
  int attempt = 1;

  String value = null;

  /**
	* Determine if this feedback item is Mostly correct
	* @return true if Mostly correct 
	*/
  public boolean isCorrectFeedback() {
    // True only for the exact category "feedback_mostlycorrect". A null category gives false.
    if (getCategory() != null && getCategory().equals("feedback_mostlycorrect")) {
      return true;
    }
    return false;
  }
  
  public void freePageResources() {
    super.freePageResources();
    value = null;
  }

  public FeedbackItemAcc() {
    super();
  }

  /**
	* Get the number of the simulee attempt that is associated with this feedback item.
	* @return The simulee attempt that is associated with this feedback item.
	*/
  public int getAttempt() {
    return attempt;
  }

   /**
    * The label is appended after the current text, with one space. Only generated items change.
    */
   public void prefixLabel(String label) {
      if (isGenerated() && label != null) {
        setItemText(getItemText()+" "+label);
      }
   }

  public boolean isGenerated() {
    return generated;
  }

 /*
  * Feedback items are assessment items by definition
  */
  public boolean isAssessmentFeedbackItem() {
    return true;
  }

/**
 * Restores the stored value as item text, dropping any label added by prefixLabel.
 */
public void resetVisibility() {
  super.resetVisibility();

  setItemText(value);
}

public void setValue(String s) {
    value = s;
}

public String getValue() {
    return value;
}

public void init(CourseItemData item) {
    super.init(item);

    // With no explicit value, the text comes from the key "text.<id>.<category>", and the item is
    // marked generated with attempt 1. Otherwise the attempt is read from "associatedAttempt".
    if (attributes != null) {
      value = attributes.getString("value");
      if (value == null) {
        String key = attributes.lookup("text."+getID()+"."+getCategory());
        // A missing or empty key leaves value null, and null is then set as the item text.
        if (key != null && key.length() > 0) {
          value = PlayerContext.getString(key);
        } 
        generated = true;
        attempt = 1;
      } else {
        attempt = attributes.getInt("associatedAttempt");
      }


      setItemText(value);
    }

    // Enabled should be true by default in feedback items
    setEnabled(true);
  }

}
