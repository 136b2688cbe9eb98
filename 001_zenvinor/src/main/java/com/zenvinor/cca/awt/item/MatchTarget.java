package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.DragManager;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.io.courseinterface.ItemAttributes;
import com.zenvinor.shared.io.TextUtil;

import java.awt.Graphics;
import java.awt.event.InputEvent;

/**
 * A target of a matching page, a button: pressed while the learner carries an option
 * (MatchingItem2), it takes the option; pressed with an option on it, it gives the option back
 * to carry. Its correctOption attribute names the id of the option that belongs on it; once the
 * answer is shown it is scored and shows its displayText (where it has one and showDisplayText
 * is set).
 */
public class MatchTarget extends StateButtonItem {

	protected ItemAttributes itemAttributes;

	/**
	 * Whether the answer is shown.
	 */
	protected boolean answerShown = false;

	protected boolean showDisplayText = false;

	/**
	 * The option the learner took off the target last.
	 */
	protected MatchingItem2 heldOption = null;

	private MatchingItem2 match = null;
	private String targetText = "";
	private int order = 0;

	public void init(CourseItemData data) {
		super.init(data);
		itemAttributes = getAttributes();
		targetText = getText();
		showDisplayText = getAttributes().getBoolean("showDisplayText");
	}

	public String getTargetText() {
		return targetText;
	}

	/**
	 * The target's text; refresh shows it.
	 */
	public void setTargetText(Object text, boolean refresh) {
		targetText = text != null ? text.toString() : "";
		if(refresh) {
			setText(targetText);
		}
	}

	public boolean hasDisplayText() {
		return getAttributes().getString("displayText") != null;
	}

	/**
	 * The text the target shows with the answer; "" when it has none.
	 */
	public String getDisplayText() {
		return hasDisplayText() ? getAttributes().getString("displayText") : "";
	}

	public MatchingItem2 getMatchedOption() {
		return match;
	}

	/**
	 * The option that belongs on the target; null when the page has none.
	 */
	public MatchingItem2 getCorrectOption() {
		String id = getAttributes().getString("correctOption");
		PageItemAwt option = id != null && getParentPage() != null ? getParentPage().getPageItemById(id) : null;
		return option instanceof MatchingItem2 ? (MatchingItem2)option : null;
	}

	/**
	 * 1 when the option that belongs on the target is on it, else 0.
	 */
	public int getResult() {
		return match != null && match == getCorrectOption() ? 1 : 0;
	}

	public boolean isScored() {
		return answerShown;
	}

	/**
	 * Whether the target can take the option the learner carries.
	 */
	public boolean isPickable() {
		return isEnabled() && !answerShown && DragManager.getInstance().getDraggedItem() instanceof MatchingItem2;
	}

	public boolean isActive() {
		return isPickable();
	}

	public boolean isInteractive() {
		return isEnabled() && isFocusTraversable();
	}

	/**
	 * Whether the learner may go back to the target once the answer is shown: in review mode.
	 */
	public boolean isReviewable() {
		return getParentPage() != null && getParentPage().isReviewMode();
	}

	/**
	 * The target's number on its page, shown before its text.
	 */
	public void resetOrder(int order) {
		this.order = order;
		repaint();
	}

	/**
	 * The learner took the held option off the target (or found none there).
	 */
	public void announceTarget(InputEvent e) {
		repaint();
	}

	/**
	 * The learner matched an option to the target.
	 */
	public void speakTargetName(InputEvent e) {
		repaint();
	}

	public void buttonClicked() {
		if(isPickable()) {
			MatchingItem2 option = (MatchingItem2)DragManager.getInstance().getDraggedItem();
			if(option.matchedTarget != null) {
				option.matchedTarget.removeMatch();
			}
			removeMatch();
			match = option;
			option.matchedTarget = this;
			DragManager.getInstance().endDrag();
			speakTargetName(null);
		}
		else if(!answerShown && isEnabled()) {
			heldOption = match;
			if(heldOption != null) {
				removeMatch();
				DragManager.getInstance().startDrag(heldOption);
			}
			announceTarget(null);
		}
	}

	private void removeMatch() {
		MatchingItem2 option = match;
		match = null;
		if(option != null) {
			option.onMatchRemoved(this, option);
		}
		repaint();
	}

	public void freePageResources() {
		super.freePageResources();
		match = null;
		heldOption = null;
	}

	/**
	 * The button, its number before it and the matched option's text at its right.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		g.setFont(getFont());
		int baseline = getOffsetY() + g.getFontMetrics().getAscent();
		if(order > 0) {
			g.drawString(order + ".", 2, baseline);
		}
		if(match != null) {
			String text = TextUtil.toPlainText(match.getText());
			g.drawString(text, getWidth() - getOffsetX() - g.getFontMetrics().stringWidth(text), baseline);
		}
	}
}
