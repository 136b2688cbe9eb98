package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.PageItem3;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.StateButtonItem;

/**
 * The button the learner is at: the button item that has (or last had) the keyboard focus, whose
 * text an item it opens (a popup) takes over.
 */
public class ButtonAccessible {

	/**
	 * The id of that button; null when the focus is on no button.
	 */
	public static String getCurrentButtonId() {
		PageItem3 item = PageItemAwt.getCurrentlyFocusedItem();
		return item instanceof StateButtonItem ? ((StateButtonItem)item).getID() : null;
	}
}
