package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.DragManager;

import java.awt.event.InputEvent;

/**
 * An option of a matching page whose targets are buttons (MatchTarget): the learner picks the
 * option up and then presses the target it belongs to. Its index attribute numbers it among the
 * options.
 */
public class MatchingItem2 extends DragDropItem {

	/**
	 * The target the option is matched to; null while it is on none.
	 */
	protected MatchTarget matchedTarget = null;

	public MatchTarget getMatchedTarget() {
		return matchedTarget;
	}

	public boolean isMatched() {
		return matchedTarget != null;
	}

	public int getOptionIndex() {
		return getAttributes().getInt("index");
	}

	/**
	 * Whether the option can't be picked up: it is disabled, or its target shows the answer.
	 */
	public boolean isPickupBlocked() {
		return !isEnabled() || (matchedTarget != null && matchedTarget.isScored());
	}

	public void onPickup(InputEvent e) {
		if(!isPickupBlocked()) {
			DragManager.getInstance().startDrag(this);
		}
	}

	/**
	 * The target gave the option up.
	 */
	protected void onMatchRemoved(MatchTarget target, MatchingItem2 option) {
		matchedTarget = null;
		repaint();
	}

	public void freePageResources() {
		super.freePageResources();
		matchedTarget = null;
	}
}
