package com.zenvinor.cca.awt.item;

/**
 * An option of an activity page (category optionActivity): a button whose behaviours the page can
 * lock, leaving it shown and focusable.
 */
public class OptionActivityItem extends StateButtonItem {

	private boolean locked = false;

	public void setLocked(boolean locked) {
		this.locked = locked;
		repaint();
	}

	protected void fireClickBehaviors() {
		if(!locked) {
			super.fireClickBehaviors();
		}
	}
}
