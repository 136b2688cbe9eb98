package com.zenvinor.cca.awt.item;

import com.zenvinor.shared.awt.text.TextPainter;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Measures how high a text of an input item is in a font at a width, its lines indented from
 * the left.
 */
public class TextMeasurer {

	private int height;

	public TextMeasurer(InputTextItem item, Graphics g, Font f, int indent, String text, int width) {
		TextPainter painter = item.createPainter(text);
		painter.setFontName(f.getName());
		painter.setFontSize(f.getSize());
		g.setFont(f);
		painter.layout(g, new Rectangle(indent, 0, width > 0 ? width - indent : Short.MAX_VALUE, Short.MAX_VALUE), false);
		height = painter.getAscent();
		painter.dispose();
	}

	public int getHeight() {
		return height;
	}
}
