package com.zenvinor.cca.awt.item;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A step of a skill try: a training step that the learner does, done right (isCorrectStep) or
 * completed for the learner, revealed and shown as the try goes on. A multi-step step holds
 * several actions; the item it pairs with on the page is its pairedItem.
 */
public class StepItem extends PlayerItem {

	protected boolean isCorrectStep = false;
	protected boolean revealed = false;
	protected boolean shown = false;

	private boolean focusState = false;

	public Vector getEntries() {
		return getChoices();
	}

	public PageItemAwt getPairedItem() {
		return getPageItem("pairedItem");
	}

	public String getStepDescription() {
		return getStepText();
	}

	public boolean isMultiStep() {
		return getAttributes().getBoolean("multiStep");
	}

	/**
	 * Whether the step shows as the one the learner is at.
	 */
	public void setFocusState(boolean focusState) {
		this.focusState = focusState;
		repaint();
	}

	public void paint(Graphics g) {
		super.paint(g);
		if(focusState) {
			g.setColor(Color.black);
			g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		}
	}
}
