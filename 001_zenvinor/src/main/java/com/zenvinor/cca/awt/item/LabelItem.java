package com.zenvinor.cca.awt.item;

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
}
