/*
 * Holds one answer choice's text and its correct and preferred flags, all read from the item
 * data's attributes in init and returned by the AnswerItem getters.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.AnswerItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;

/**
 * Implementation of the AnswerItem interface.
 */
public class AnswerAccessibleItem extends InputTextItemAcc implements AnswerItem{
		
	private String value;
	public boolean preferredAnswer = false;
	public boolean correct = false;

	public void freePageResources(){
		super.freePageResources();
		// Only the value is cleared here; the correct and preferred flags keep their last values
		// until init runs again.
		value = null;
	}

  public java.lang.String getValue(){
    return value;
	}

  public boolean isCorrect(){
		return correct;
  }

  public boolean isPreferredAnswer(){
    return preferredAnswer;
  }

	public void init(CourseItemData id) {
		super.init(id);
		// The value is reduced to plain text and trimmed; with null data or attributes the value
		// stays unset and both flags keep their defaults.
		if(id != null) {
			attributes = id.getAttributes();
			
			if(attributes != null) {
			  value = attributes.getAttribute("value");
			  value = TextUtil.toPlainText(value).trim();

				preferredAnswer = attributes.getBooleanAttribute("preferred_answer");
				correct = attributes.getBooleanAttribute("isCorrect");
			}
		}
	}	
}
