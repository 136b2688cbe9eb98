/*
 * Acts as a draggable matching option labelled A to F and keeps screen readers informed about it.
 * The spoken text joins a prefix string, the letter, the option text and either a not-matched
 * message or the matched target's own accessible text. Pick-up and removal of a match are
 * announced through AccessibilityUtil after the superclass has handled them. The nested accessible
 * context reports a push button with that text only while the option has focus and the shared
 * OffscreenImageContainer flags allow it; at all other times it reports an unnamed label.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.MatchTarget;
import com.zenvinor.cca.awt.item.MatchingItem2;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.InputEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import com.zenvinor.shared.awt.OffscreenImageContainer;

public class MatchingOptionAccessible extends MatchingItem2 implements Accessible {
	AccessibleContext accessibleContext;
	String optionText = "";
	
	public AccessibleContext getAccessibleContext() {
		if(accessibleContext == null) {
			accessibleContext = new PushButtonAcc(this);
		}
		
		return accessibleContext;
	}
	
	/**
	 * Simply return the option letter and optionText for this MatchingItem.
	 * 
	 */
	public String getOptionLabelText(){
		// For option index 2 with option text "Paris" this returns "B . Paris".
		StringBuffer optionLabelText = new StringBuffer();
		optionLabelText.append(getOptionLetter()); 
		optionLabelText.append(" . ");
		optionLabelText.append(optionText);
		return optionLabelText.toString();
	}
	
	/**
	 * For index 2, text "Paris" and no match, the result is the M_MatchingOption string, " B .
	 * Paris . " and the M_NotMatched string, reduced to plain text.
	 */
	public String getAccessibleText() {
		StringBuffer accessibleText = new StringBuffer();
		accessibleText.append(PlayerContext.getString("M_MatchingOption"));
		accessibleText.append(" ");
		accessibleText.append(getOptionLetter());
		accessibleText.append(" . ");
		accessibleText.append(optionText);
		
		if(!isMatched()) {
			accessibleText.append(" . ");
			accessibleText.append(PlayerContext.getString("M_NotMatched"));
		}
		else {
			// When matched, the description of the target comes from the target itself, so it
			// follows whatever that target reports.
			String choiceAT = getMatchedTarget().getAccessibleText();
			accessibleText.append(" . ");
			accessibleText.append(choiceAT);
		}
		
		String fullAccessibleText = accessibleText.toString();
		fullAccessibleText = TextUtil.toPlainText(fullAccessibleText); 
		return fullAccessibleText;
	}
	
	public String getOptionLetter() {
		// Index 1 maps to "A" through index 6 to "F"; any other index gives an empty letter.
		if(getOptionIndex() == 1) {
			return "A";
		}
		else if(getOptionIndex() == 2) {
			return "B";
		}
		else if (getOptionIndex() == 3) {
			return "C";
		}
		else if (getOptionIndex() == 4) {
			return "D";
		}
		else if (getOptionIndex() == 5) {
			return "E";
		}
		else if (getOptionIndex() == 6) {
			return "F";
		}
		else {
			return "";
		}
	}
	
	protected void onMatchRemoved(MatchTarget mp, MatchingItem2 mi) {
		// A null target is ignored entirely: neither the superclass handler nor the announcement
		// runs.
		if(mp != null) {
			super.onMatchRemoved(mp,mi);
			StringBuffer text = new StringBuffer();
			text.append(PlayerContext.getString("M_MatchingOption"));
			text.append(" ");
			text.append(getOptionLetter());
			text.append(". ");
			text.append(PlayerContext.getString("M_MatchingOptionRemoved"));
			AccessibilityUtil.announce(text.toString());
		}
	}
	
	public void onDrop(InputEvent ie) {
		super.onDrop(ie);
		getAccessibleContext().setAccessibleName("");
	}

	public void onPickup(InputEvent ie) {
		super.onPickup(ie);
		String value = "";
		// The message is built after super.onPickup and ends with the pickup or the pickup-blocked
		// string, depending on isPickupBlocked.
		if(!isPickupBlocked()) {
			value = PlayerContext.getString("M_MatchingOption")+" "+getOptionLetter()+". "+optionText+" "+PlayerContext.getString("M_MatchingPickup");
		}
		else {
			value = PlayerContext.getString("M_MatchingOption")+" "+getOptionLetter()+". "+optionText+" "+PlayerContext.getString("M_MatchingPickupBlocked");	
		}
		
		value = TextUtil.toPlainText(value);
		AccessibilityUtil.announce(value);
	}
	
	public void freePageResources(){
		super.freePageResources();
		accessibleContext = null;
		optionText = null;
	}
		
	public void init(CourseItemData id) {
		super.init(id);	
		// The option text comes from the "value" attribute, and the accessible description is set
		// to the plain-text screen hint.
		optionText = id.getAttributes().getAttribute("value");
		String screenReaderMessage = TextUtil.toPlainText(PlayerContext.getString("M_MatchingPageScreenHint"));
		getAccessibleContext().setAccessibleDescription(screenReaderMessage);
	}

	public static class PushButtonAcc extends Component.AccessibleAWTComponent {
	  private final MatchingOptionAccessible item;

	  public AccessibleRole getAccessibleRole() {

		  // Push-button role only while focused with neither suppressPaint nor uiLocked set,
		  // otherwise LABEL.
		  if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked)
			{	
		  	  return AccessibleRole.PUSH_BUTTON;
			}	
		  	else
		  	{

		  	  return AccessibleRole.LABEL;

		  	}
	  }

	  public String getAccessibleName() {

		  // Uses the same condition as getAccessibleRole, so an unfocused or locked option reports
		  // an empty name instead of the stored one.
		  if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked)
		  {
			  return item.getAccessibleText();
		  }
		  else
		  {
			  return "";
		  }
	  }

	  public PushButtonAcc(MatchingOptionAccessible x) {
	    x.super();
	    item = x;
	  }


	}
}
