/*
 * Measures the width once, in the constructor. It lays out the sample text with the owner's gap
 * and row padding, no wrapping, autosizing, no clipping and tab stops, inside a 200 by 200 box. It
 * stores right minus left as the width, then disposes the painter. getWidth only returns that
 * stored value.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.util.LocaleHelper;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Measures the width of a sample text laid out with the gap and row
 * padding of an AutoSizeTextArea.
 */
public class TextWidthCalculator {

	//--------------------------------------
	// Public Interface
	//--------------------------------------
	
	public int getWidth() {
		return width;
	}

	//--------------------------------------
	// Data Members
	//--------------------------------------
	
	private final AutoSizeTextArea owner;

	/**
	 * The measured width.
	 */
	private int width;

	protected Graphics graphics;
	private TextPainter painter;

	//--------------------------------------
	// Constructor
	//--------------------------------------

	public TextWidthCalculator(AutoSizeTextArea owner, Font font) {
		super();
		this.owner = owner;
		String text = "foo";
		graphics = LocaleHelper.getGraphics();
		// With a null font, the Graphics keeps its own font and the painter keeps its default font
		// name and size.
		if (font != null) {
			graphics.setFont(font);
		}
		painter = TextPainter.create(text);
		if (font != null) {
			painter.setFontName(font.getName());
			painter.setFontSize(font.getSize());
		}
		painter.setAlignment(0);
		painter.setGap(owner.gap);
		painter.setRowPadding(owner.rowPadding);
		painter.setWordWrap(false);
		painter.setAutoSize(true);
		painter.setClipping(false);
		painter.setTabStops(true, "10");
		int textWidth = 200;
		painter.layout(graphics, new Rectangle(0, 0, textWidth, 200), false);
		// The width comes from the painter's left and right edges after layout, not from the size
		// of the layout box.
		width = painter.getRight() - painter.getLeft();
		// The painter is released right after measuring; the Graphics stays in its field.
		painter.dispose();
		painter = null;
	}

}
