/*
 * Exposes a matching-exercise target to assistive technology as a push button, or as a label while
 * suppressPaint or uiLocked is set. getAccessibleText assembles the spoken text from the order
 * label set by resetOrder, the display or target text, the alt text, scoring feedback and the
 * matched option. The FeedbackButtonAcc context, created on first request, uses that text as its
 * name. speakTargetName and announceTarget send spoken messages through AccessibilityUtil.
 * setPickedState turns on answer-shown mode, which narrows isInteractive.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.DragManager;
import com.zenvinor.cca.awt.item.MatchTarget;
import com.zenvinor.cca.awt.item.StateButtonItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.InputEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class MatchingItemAccessible extends MatchTarget implements Accessible {

	AccessibleContext accessibleContext;

	public MatchingItemAccessible() {
	}

	/**
	 * Set by resetOrder and placed first in every accessible text.
	 */
	String targetOrder;

	String altText;

	/**
	 * Example with placeholders: order 2, text "Paris", scored wrong, correct option labelled "B",
	 * matched to "C" gives "T 2. Paris S B M C". Here T, S and M stand for the M_MatchingTarget,
	 * M_ShouldBe and M_MatchedTo strings. Options must be MatchingOptionAccessible or the casts
	 * throw.
	 */
	public String getAccessibleText() {
		String str1 = targetOrder;
		if (hasDisplayText()) {
			str1 = new StringBuffer().append(str1).append(" ").append(TextUtil.toPlainText(getDisplayText())).toString();
		} else {
			str1 = new StringBuffer().append(str1).append(" ").append(TextUtil.toPlainText(getTargetText())).toString();
		}

		if (altText != null) {
			str1 = new StringBuffer().append(str1).append(" ").append(altText).toString();
		}

		if (isScored()) {
			if (getResult() == 1)
			{
				str1 = new StringBuffer().append(str1).append(" ").append(PlayerContext.getString("M_Correct")).toString();
			} else {

				// name the option this target should have been matched to
				MatchingOptionAccessible option = (MatchingOptionAccessible) getCorrectOption();
				String str2 = new StringBuffer().append(str1).append(" ").append(PlayerContext.getString("M_ShouldBe")).append(" ").toString();
				if (option != null) {
					str1 = new StringBuffer().append(str2).append(option.getOptionLabelText()).toString();
				} else {
					str1 = new StringBuffer().append(str2).append(PlayerContext.getString("M_NotMatched")).toString();
				}
			}
		}
		if ((getMatchedOption() != null) && (((MatchingOptionAccessible) getMatchedOption()).getOptionLabelText() != null)) {
			str1 = new StringBuffer().append(str1).append(" ").append(PlayerContext.getString("M_MatchedTo")).append(" ").append(((MatchingOptionAccessible) getMatchedOption()).getOptionLabelText()).toString();
		} else {
			str1 = new StringBuffer().append(str1).append(" ").append(PlayerContext.getString("M_NotMatched")).toString();
		}

		return (str1);
	}

	// set the string identifying its sequence of appearance on the page
	public void resetOrder(int orderNum) {
		super.resetOrder(orderNum);
		targetOrder = new StringBuffer().append(PlayerContext.getString("M_MatchingTarget")).append(" ").append(orderNum).append(".").toString();
	}

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new FeedbackButtonAcc(this);
		}
		return accessibleContext;
	}

	public void announceTarget(InputEvent e) {
		super.announceTarget(e);
		String message = "";
		// A held option is announced only while it is carried. Otherwise the empty-target
		// message is used even if an option is held.
		if ((heldOption != null) && DragManager.getInstance().isDragging()) {
			MatchingOptionAccessible opt = (MatchingOptionAccessible) heldOption;

			// Names the held option's letter and text, then the pickup phrase.
			message = PlayerContext.getString("M_MatchingOption") + " " + opt.getOptionLetter() + ". " + opt.optionText + " " + PlayerContext.getString("M_MatchingPickupFromTarget");
		} else {
			message = PlayerContext.getString("M_MatchingEmptyTarget");
		}
		AccessibilityUtil.announce(message);
	}

	/**
	 * The spoken name is "" unless the target is focused with both flags clear.
	 */
	public void speakTargetName(InputEvent e) {
		super.speakTargetName(e);
		AccessibilityUtil.announce(getAccessibleContext().getAccessibleName());
	}

	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
		altText = null;
	}

	/**
	 * Sets button state 3, answer-shown and the picked state, then repaints; with showDisplayText
	 * the target text is replaced by the display text.
	 */
	protected void setPickedState(boolean state) {
		setButtonState(3);
		answerShown = true;
		this.pickedState = state;

		clippedPaint();

		if (showDisplayText) {
			setTargetText(getDisplayText(), true);
		}

	}

	@Override
	public boolean isActive() {
		return isPickable() || hasFocus();

	}

	/**
	 * Once answers are shown, only reviewable targets stay interactive.
	 */
	@Override
	public boolean isInteractive() {
		if (answerShown) {
			return isFocusTraversable() && isReviewable();
		}
		return isFocusTraversable();
	}

	/**
	 * The description is set only for enabled targets; altText is read raw, not converted to plain
	 * text.
	 */
	public void init(CourseItemData item) {
		super.init(item);
		if (isEnabled()) {
			getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_MatchingAnswerSelectDescription"));
		}
		altText = itemAttributes.getValue("alttextValue");
	}

	public static class FeedbackButtonAcc extends Component.AccessibleAWTComponent {
	  private final MatchingItemAccessible item;

	  public AccessibleRole getAccessibleRole() {

		if(OffscreenImageContainer.suppressPaint || OffscreenImageContainer.uiLocked)
			{
				return AccessibleRole.LABEL;	
			}
			else
			{
				return AccessibleRole.PUSH_BUTTON;	
			}
	  }

		/**
		 * The M_SpecificFeedback string is added after the accessible text when the item has
		 * specific feedback.
		 */
		public String getAccessibleName() {

			String accessibleName = item.getAccessibleText();	

			if(item.hasSpecificFeedback())
			{
				accessibleName = accessibleName + " " + PlayerContext.getString("M_SpecificFeedback");
			}

			// The name stays empty unless focused with neither suppressPaint nor uiLocked set.
			if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked)
			{
				return accessibleName;	
			}
			else
			{
				return "";	
			}
	  	}

	  public FeedbackButtonAcc(MatchingItemAccessible x) {
	    x.super();
	    item = x;
	  }
	}
}
