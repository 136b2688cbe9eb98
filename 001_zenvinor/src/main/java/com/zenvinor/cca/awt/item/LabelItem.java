package com.zenvinor.cca.awt.item;

import com.zenvinor.shared.io.TextUtil;

/**
 * A label placed on a page (a caption of a graphic, a name in a drawing).
 */
public class LabelItem extends TextPageItem {

	/**
	 * The label's text as it shows, with its markup.
	 */
	public String getDisplayText() {
		return getText();
	}

	/**
	 * The label's text without its markup, as a screen reader says it.
	 */
	public String getLabelText() {
		return TextUtil.toPlainText(getText());
	}
}
