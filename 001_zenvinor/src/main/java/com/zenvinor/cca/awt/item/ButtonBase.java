package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.item.accessibility.FocusableItemAccessible;
import com.zenvinor.cca.io.course.BasicItemData;

/**
 * Makes the buttons that the player's own pages build (a question of the test status page, the
 * skip button of a dialog).
 */
public class ButtonBase {

	/**
	 * A button that shows the text; key names it, and its messages M_&lt;key&gt;ToolTip (else
	 * M_&lt;key&gt;) and M_&lt;key&gt;Description give what a screen reader says of it.
	 */
	public static FocusableItemAccessible createButton(String text, String key) {
		BasicItemData data = new BasicItemData();
		data.setAttribute("id", key);
		data.setAttribute("name", key);
		data.setText(text);
		FocusableItemAccessible button = new FocusableItemAccessible();
		button.init(data);
		button.setAccessibleText(key);
		return button;
	}
}
