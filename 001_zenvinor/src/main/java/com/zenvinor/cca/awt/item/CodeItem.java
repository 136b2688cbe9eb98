package com.zenvinor.cca.awt.item;

import com.zenvinor.shared.awt.text.TextPainter;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A line of a dialog or of code that holds a numbered item before its text: the speaker's label
 * in a column of its own (setTextIndent gives its width, the widest label's), then the text.
 */
public class CodeItem extends TextItem2 {

	private TextPainter labelPainter = TextPainter.create("");
	private int textIndent = 0;

	public boolean canHoldItem() {
		return true;
	}

	/**
	 * The numbered item's text goes in the label column, in the colour.
	 */
	public void assignItem(NumberedTextItem item, String color) {
		labelPainter.setColor(color);
		setLabelText(item.getItemText());
	}

	public void setLabelText(String label) {
		labelPainter.setText(label != null ? label : "");
		repaint();
	}

	/**
	 * The width of the label column: the text starts that far in.
	 */
	public void setTextIndent(int indent) {
		textIndent = Math.max(0, indent);
		textChanged();
	}

	public void setColoredText(String text, String color) {
		setText(text);
		setTextColor(color);
	}

	public void setFont(Font font) {
		super.setFont(font);
		if(font != null && labelPainter != null) {
			labelPainter.setFontName(font.getName());
			labelPainter.setFontSize(font.getSize());
		}
	}

	/**
	 * The text is laid out beside the label column.
	 */
	protected void measure(int width) {
		super.measure(width > 0 ? Math.max(1, width - textIndent) : width);
	}

	public void paint(Graphics g) {
		g.setFont(getFont());
		labelPainter.layout(g, new Rectangle(0, 0, textIndent, getHeight()), true);
		textPainter.layout(g, new Rectangle(textIndent, 0, getWidth() - textIndent, getHeight()), true);
	}
}
