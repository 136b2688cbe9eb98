package com.zenvinor.cca.awt.item;

import java.awt.Component;

/**
 * A button of the player's toolbar (Help, Zoom, ...), its label its text. A tip window, where one
 * is given, shows while the button has the focus.
 */
public class ToolItem extends StateButtonItem {

	protected Component tipWindow = null;

	public String getLabelText() {
		return getText();
	}

	/**
	 * Shows the tool on (down) while it is activated.
	 */
	public void setActivated(boolean activated) {
		pickedState = activated;
		repaint();
	}

	/**
	 * With encode, the value is plain text: the markup character | in it is dropped.
	 */
	public void setLabelText(String value, boolean encode) {
		setText(encode && value != null ? value.replace('|', ' ') : value);
	}
}
