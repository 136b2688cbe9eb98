/*
 * Presents a toggle item to assistive technology with a name, a state and an optional description.
 * At init its name is the plain label text. When a buttonItem.text entry exists for the item, the
 * localized string under that key plus "Description" becomes the description. What a screen reader
 * gets depends on focus: a focused toggle is a TOGGLE_BUTTON whose name ends in the on or off
 * text, and an unfocused one is a LABEL with an empty name.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ToggleItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import com.zenvinor.shared.awt.OffscreenImageContainer;

public class ToggleItemAcc  
    extends ToggleItem  
    implements Accessible {

  AccessibleContext accessibleContext;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new ToggleButtonAcc(this);
    }
    return accessibleContext;
  }

  /**
   * The on/off texts stay: a page shown again from the cache reads them.
   */
  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }
	    
  /**
   * Loaded once in the constructor and read by ToggleButtonAcc when it builds the spoken name.
   */
  String onText;
  String offText;

  public void init(CourseItemData item) {
    super.init(item);
    getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getLabelText()));
    // Nothing is added when the lookup returns null or empty, or when the string under the
    // Description key is missing.
    if (item != null && itemData.getName() != null) {
        String key = attributes.lookup("buttonItem.text."+item.getName());
        if (key != null && key.length() > 0) {
          key = key +"Description" ;
          String val = PlayerContext.getString(key);
          if (val != null) {
            getAccessibleContext().setAccessibleDescription(val);
          }
        }
    }				
  }

  public ToggleItemAcc() {
    super();
    onText = PlayerContext.getString("M_ToggleButtonOn");
    offText = PlayerContext.getString("M_ToggleButtonOff");  
  }

  public static class ToggleButtonAcc extends Component.AccessibleAWTComponent {
    private final ToggleItemAcc item;

    public AccessibleRole getAccessibleRole() {

  	  // The role changes with focus, so the same toggle is reported as a label while focus is
  	  // elsewhere.
  	  if(item.hasFocus())
  		return AccessibleRole.TOGGLE_BUTTON;
  	  else
  	  	return AccessibleRole.LABEL;	
    }

    public String getAccessibleName() {
  	  // Empty unless focused with neither suppressPaint nor uiLocked set. The name then ends in
  	  // ", " plus the on or off text.
  	  if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked)
  	  {
  			if(item.isOn()) 
  			{	
  				// A label "Captions" with on text "on" gives "Captions, on".
  				return super.getAccessibleName() + ", " + item.onText;	
  			} 
  		  	else 
  		  	{
  		  		return super.getAccessibleName() + ", " + item.offText;
  		  	}
  	  }
  	  else
  	  {
  		  return "";
  	  }	
    }

    public ToggleButtonAcc(ToggleItemAcc x) {
      x.super();
      item = x;
    }


  }
}
