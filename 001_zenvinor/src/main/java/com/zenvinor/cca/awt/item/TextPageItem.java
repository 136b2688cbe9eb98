package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.AwtCache;
import com.zenvinor.cca.awt.event.ClickHandler;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.TextUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A text item: its text (the value attribute until setText changes it), with the markup codes
 * of TextPainter, wrapped to the item's width and drawn in its font (the font attribute, as
 * Font.decode reads it) and colour (the color attribute), offsetX and offsetY pixels in from its
 * edges. It measures itself: unless the template gives it a height, it is as high as its text
 * takes at the width it has.
 */
public class TextPageItem extends PageItemAwt {

	/**
	 * The font of a text item whose data names none.
	 */
	private static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 12);

	/**
	 * Lays out and draws the text.
	 */
	protected TextPainter textPainter = TextPainter.create("");

	/**
	 * What selects the item when the learner clicks it (a list entry); null where nothing does.
	 */
	public ClickHandler clickHandler = null;

	private String text = "";

	public TextPageItem() {
		setFont(DEFAULT_FONT);
	}

	public void init(CourseItemData data) {
		super.init(data);
		Font font = AwtCache.getFont(getAttributes().getString("font"));
		if(font != null) {
			setFont(font);
		}
		if(getAttributes().getString("color") != null) {
			textPainter.setColor(getAttributes().getString("color"));
		}
		textPainter.setPaddingX(getOffsetX());
		textPainter.setPaddingY(getOffsetY());
		setText(getAttributes().getString("value"));
	}

	/**
	 * The painter draws in the item's font.
	 */
	public void setFont(Font font) {
		super.setFont(font);
		if(font != null) {
			textPainter.setFontName(font.getName());
			textPainter.setFontSize(font.getSize());
		}
	}

	public void setText(String text) {
		this.text = text != null ? text : "";
		textChanged();
	}

	/**
	 * The text is laid out and drawn afresh.
	 */
	protected void textChanged() {
		textPainter.setText(getText());
		needsLayout = true;
		invalidate();
		repaint();
	}

	/**
	 * The text as the item shows it, with its markup.
	 */
	public String getText() {
		return text;
	}

	public String getItemText() {
		return getText();
	}

	public boolean isTextItem() {
		return true;
	}

	/**
	 * The number of characters the text shows, without its markup.
	 */
	public int getCharCount() {
		String plain = TextUtil.toPlainText(getText());
		return plain != null ? plain.length() : 0;
	}

	/**
	 * The number of lines the text takes at the item's width.
	 */
	public int getLineCount() {
		measure(getWidth() > 0 ? getWidth() : getAvailableWidth());
		return textPainter.getLineCount();
	}

	/**
	 * The height of the text's lines at the item's width, without the offsets.
	 */
	public int getTextHeight() {
		measure(getWidth() > 0 ? getWidth() : getAvailableWidth());
		return textPainter.getAscent();
	}

	/**
	 * The height from the item's top edge to the end of its text.
	 */
	public int getContentHeight() {
		return getTextHeight() + getOffsetY();
	}

	/**
	 * The width of s, without its markup, in the font f.
	 */
	public int getTextWidth(Font f, Graphics g, String s) {
		FontMetrics metrics = (g != null ? g : ItemResources.getGraphics()).getFontMetrics(f);
		return textPainter.stringWidth(metrics, s);
	}

	/**
	 * The width the text may take: the template's width, else the inner width of the nearest
	 * container that has one, else the item's own width; 0 while none is known.
	 */
	public int getAvailableWidth() {
		int width = getAttributes().getInt("width");
		for(Container c = getParent(); width <= 0 && c != null; c = c.getParent()) {
			if(c.getWidth() > 0) {
				width = c.getWidth() - c.getInsets().left - c.getInsets().right;
			}
		}
		return width > 0 ? width : getWidth();
	}

	/**
	 * Lays the text out at the width (unwrapped without one), measured as the screen draws.
	 */
	protected void measure(int width) {
		Graphics g = ItemResources.getGraphics();
		g.setFont(getFont());
		textPainter.layout(g, new Rectangle(0, 0, width > 0 ? width : Short.MAX_VALUE, Short.MAX_VALUE), false);
	}

	/**
	 * The template's width and height where it gives them; otherwise as wide as the text's
	 * longest line (from where it starts, so a line set at the right edge asks for no more), at
	 * most the width available, and as high as the text with its offsets.
	 */
	public Dimension getPreferredSize() {
		int width = getAttributes().getInt("width");
		int height = getAttributes().getInt("height");
		if(width <= 0 || height <= 0) {
			int available = getAvailableWidth();
			measure(width > 0 ? width : available);
			if(width <= 0) {
				width = textPainter.getLineCount() > 0 ? textPainter.getRight() - textPainter.getLeft() + 2 * getOffsetX() : 0;
				width = available > 0 ? Math.min(width, available) : width;
			}
			if(height <= 0) {
				height = textPainter.getAscent() + 2 * getOffsetY();
			}
		}
		return new Dimension(width, height);
	}

	/**
	 * Text does not shrink: where it needs more room than its container has, it runs on below
	 * and is cut off there.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void paint(Graphics g) {
		g.setFont(getFont());
		textPainter.layout(g, new Rectangle(0, 0, getWidth(), getHeight()), true);
	}
}
