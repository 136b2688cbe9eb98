package com.zenvinor.cca.awt.item;

import com.zenvinor.shared.io.TextUtil;

/**
 * The text item of the templates (text_item). Besides its text it may show a label before it and
 * a count after it, as a step's title, number and count: "Open the file 3 of 5". Callers set the
 * parts either as label, text and count or as value, number and count text.
 */
public class TextItem2 extends TextPageItem {

	private String label = "";
	private String count = "";

	/**
	 * The label, the text (after a space) and the count, with their markup.
	 */
	public String getText() {
		String text = super.getText();
		if(label.length() > 0 && text.length() > 0) {
			text = " " + text;
		}
		return label + text + count;
	}

	public String getRawText() {
		return getText();
	}

	public String getPlainText() {
		return TextUtil.toPlainText(getText());
	}

	public String getLabel() {
		return label;
	}

	public String getCount() {
		return count;
	}

	public void setLabel(String label) {
		this.label = label != null ? label : "";
		textChanged();
	}

	/**
	 * The count follows the text as given, so it brings its own space.
	 */
	public void setCount(String count) {
		this.count = count != null ? count : "";
		textChanged();
	}

	public void setValueText(Object value) {
		setLabel(value != null ? value.toString() : null);
	}

	public void setNumberText(String number) {
		setText(number);
	}

	public void setCountText(String count) {
		setCount(count);
	}

	/**
	 * The colour of the text: a colour value ("#rrggbb") or a colour key of the player.
	 */
	public void setTextColor(String color) {
		textPainter.setColor(color);
		repaint();
	}

	/**
	 * Whether another item can be placed in this one (a code item takes a numbered item).
	 */
	public boolean canHoldItem() {
		return false;
	}

	public boolean isDisplayed() {
		return isVisible();
	}
}
