package com.zenvinor.cca.awt.item;

/**
 * A button that stays down while it is on; each press turns it over.
 */
public class ToggleItem extends StateButtonItem {

	public boolean isOn() {
		return pickedState;
	}

	public String getLabelText() {
		return getText();
	}

	public void buttonClicked() {
		pickedState = !pickedState;
		repaint();
	}
}
