package com.zenvinor.cca.awt.item;

/**
 * An option of a question that shows a text beside a graphic (category standardTextGraphic).
 */
public class StandardTextGraphicItem extends TextPageItem {

	/**
	 * The option's label attribute that names it; null when it has none.
	 */
	public String getLabel() {
		return getAttributes().getString("label");
	}

	/**
	 * The height the option's text needs at its width, with its offsets.
	 */
	public int getRequiredHeight() {
		return getTextHeight() + 2 * getOffsetY();
	}
}
