package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.AwtCache;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.TextUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

/**
 * A button that shows a text (its value until setText) and takes the keyboard focus when it is
 * made focus traversable. While it has the focus or the mouse is over it, a highlightable button
 * is drawn highlighted; a dimmed or disabled one draws its text grey.
 */
public class FocusableTextItem extends FeedbackOption {

	private static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 12);
	private static final int PADDING = 4;

	/**
	 * Whether a screen reader speaks the button as it gains the focus.
	 */
	public boolean speakOnFocus = true;

	private TextPainter painter = TextPainter.create("");
	private String text = "";
	private boolean dimmed = false;
	private boolean highlightable = true;
	private boolean highlighted = false;
	private boolean overrideFocus = false;

	public FocusableTextItem() {
		setFont(DEFAULT_FONT);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void init(CourseItemData data) {
		super.init(data);
		Font font = AwtCache.getFont(getAttributes().getString("font"));
		if(font != null) {
			setFont(font);
		}
		setText(getAttributes().getString("value"));
	}

	public void setFont(Font font) {
		super.setFont(font);
		painter.setFontName(font.getName());
		painter.setFontSize(font.getSize());
	}

	public void setText(String text) {
		this.text = text != null ? text : "";
		painter.setText(this.text);
		invalidate();
		repaint();
	}

	/**
	 * A new text, drawn at once. The button draws no icon, so showIcon changes nothing here.
	 */
	public void setTextAndRefresh(String text, boolean showIcon) {
		setText(text);
		clippedPaint();
	}

	/**
	 * The text as the button shows it, with its markup.
	 */
	public String getDisplayText() {
		return text;
	}

	/**
	 * The text of the button, which names it.
	 */
	public String getLabelText() {
		return text;
	}

	/**
	 * A text as a screen reader says it: its words without markup.
	 */
	public String toAccessibleName(String text) {
		return TextUtil.toPlainText(text);
	}

	/**
	 * Set when the next focus the button gains is the player's doing (a page put it there), not
	 * the learner's.
	 */
	public void setOverrideFocus(boolean overrideFocus) {
		this.overrideFocus = overrideFocus;
	}

	public boolean getOverrideFocus() {
		return overrideFocus;
	}

	/**
	 * A dimmed button draws its text grey while it stays enabled.
	 */
	public void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
		repaint();
	}

	public void setHighlightable(boolean highlightable) {
		this.highlightable = highlightable;
		repaint();
	}

	protected void processFocusEvent(FocusEvent e) {
		highlighted = e.getID() == FocusEvent.FOCUS_GAINED;
		repaint();
		super.processFocusEvent(e);
	}

	protected void processMouseEvent(MouseEvent e) {
		if(e.getID() == MouseEvent.MOUSE_ENTERED || e.getID() == MouseEvent.MOUSE_EXITED) {
			highlighted = e.getID() == MouseEvent.MOUSE_ENTERED || hasFocus();
			repaint();
		}
		super.processMouseEvent(e);
	}

	/**
	 * As wide as the text and as high as its lines, with a padding around them.
	 */
	public Dimension getPreferredSize() {
		Graphics g = ItemResources.getGraphics();
		g.setFont(getFont());
		painter.layout(g, new Rectangle(0, 0, Short.MAX_VALUE, Short.MAX_VALUE), false);
		return new Dimension(painter.getRight() + 2 * PADDING, painter.getAscent() + 2 * PADDING);
	}

	public void paint(Graphics g) {
		boolean lit = highlighted && highlightable && isEnabled();
		if(lit) {
			g.setColor(new Color(0xdde6f0));
			g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		painter.setColor(dimmed || !isEnabled() ? "#808080" : "#000000");
		g.setFont(getFont());
		painter.layout(g, new Rectangle(PADDING, PADDING, getWidth() - 2 * PADDING, getHeight() - 2 * PADDING), true);
		if(lit || hasFocus()) {
			g.setColor(Color.gray);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
}
