package com.zenvinor.cca.awt.item;

/**
 * The button of a test on the course map: active (down) while its test is the current one.
 */
public class PageItem2 extends StateButtonItem {

	public void setActive(boolean active) {
		pickedState = active;
		repaint();
	}
}
