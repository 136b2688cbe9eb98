package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.io.courseinterface.CourseItemData;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * A matching target that shows the option matched to it as its selection: selected while an
 * option is on it, with the option's text when its showMatch attribute is set.
 */
public class MatchingTargetItem extends MatchTarget {

	protected boolean highlighted = false;
	protected boolean selected = false;
	protected boolean showMatch = false;

	/**
	 * The option matched to the target.
	 */
	protected MatchingItem2 matchedOption = null;

	public void init(CourseItemData data) {
		super.init(data);
		showMatch = getAttributes().getBoolean("showMatch");
	}

	public int getCorrectState() {
		return getResult();
	}

	public MatchingItem2 getExpectedOption() {
		return getCorrectOption();
	}

	public boolean isShowingFeedback() {
		return isScored();
	}

	public Object getSelection() {
		return getMatchedOption();
	}

	/**
	 * Shows the option as the target's selection: the target's text and the option's; refresh
	 * draws it at once.
	 */
	public void setSelection(Object option, boolean refresh) {
		String text = getTargetText();
		if(option instanceof MatchingItem2) {
			text = text + " - " + ((MatchingItem2)option).getText();
		}
		setText(text);
		if(refresh) {
			clippedPaint();
		}
	}

	/**
	 * Selected while an option is on the target.
	 */
	protected void showSelected(boolean selected) {
		this.selected = selected;
		if(showMatch) {
			setSelection(selected ? getSelection() : null, true);
		}
	}

	public void buttonClicked() {
		super.buttonClicked();
		matchedOption = getMatchedOption();
		showSelected(matchedOption != null);
	}

	public void onMousePressed(InputEvent e) {
		highlighted = true;
		matchedOption = getMatchedOption();
	}

	public void onMouseReleased(InputEvent e) {
		highlighted = false;
	}

	protected void processMouseEvent(MouseEvent e) {
		if(e.getID() == MouseEvent.MOUSE_PRESSED) {
			onMousePressed(e);
		}
		else if(e.getID() == MouseEvent.MOUSE_RELEASED) {
			onMouseReleased(e);
		}
		super.processMouseEvent(e);
	}
}
