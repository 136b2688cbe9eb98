package com.zenvinor.cca.awt.item;

import java.awt.event.MouseEvent;

/**
 * A button of a list that shows the feedback of a choice (its choiceIndex attribute) when the
 * learner selects it: a click checks it, or unchecks it, and fires its click behaviours
 * (clickOnShow: the feedback) on the page.
 */
public class ChoiceFeedbackItem extends PageItemAwt {

	private boolean checked = false;

	/**
	 * The number of the choice whose feedback the item shows, from 1.
	 */
	public int getChoiceIndex() {
		return getAttributes().getInt("choiceIndex");
	}

	/**
	 * The feedback, the item's text.
	 */
	public String getFeedbackText() {
		return getItemText();
	}

	/**
	 * The value the item hands on to an item that takes it (a hotspot that shows it): its text.
	 */
	public String getValue() {
		return getItemText();
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * The learner clicked the item: it is checked, or unchecked again.
	 */
	public void buttonClicked() {
		checked = !checked;
		repaint();
	}

	protected void processMouseEvent(MouseEvent e) {
		if(e.getID() == MouseEvent.MOUSE_CLICKED && isEnabled()) {
			buttonClicked();
		}
		super.processMouseEvent(e);
	}
}
