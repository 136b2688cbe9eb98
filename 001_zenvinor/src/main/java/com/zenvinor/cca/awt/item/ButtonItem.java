package com.zenvinor.cca.awt.item;

/**
 * A push button of a page (button_item): a submit or a continue button. Its text is its value.
 */
public class ButtonItem extends StateButtonItem {

	/**
	 * The button's text, with its markup.
	 */
	protected String buttonText = "";

	public void setText(String text) {
		super.setText(text);
		buttonText = getText();
	}
}
