package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.AwtCache;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.TextUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * An option the learner checks: a box, or a circle for a radio, and its label (the item's value).
 * A click or Space checks it: a box toggles, a radio is checked and the other radios beside it
 * (in its container) are unchecked. Checked is the option's selected state, which its page
 * scores. The button state says how it is drawn: 0 plain, 1 highlighted (the pointer is over it),
 * 3 marked (the answer shown).
 */
public class CheckItemBase extends CheckBoxItemBase {

	private static final int BOX = 13;
	private static final int GAP = 6;

	/**
	 * The label as the item shows it, with its markup.
	 */
	protected String label = "";

	protected boolean radio = false;

	protected int buttonState = 0;

	private TextPainter painter = TextPainter.create("");

	public CheckItemBase() {
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	public void init(CourseItemData data) {
		super.init(data);
		Font font = AwtCache.getFont(getAttributes().getString("font"));
		if(font != null) {
			setFont(font);
		}
		String value = getAttributes().getString("value");
		label = value != null ? value : "";
		painter.setText(label);
		if(getAttributes().getString("color") != null) {
			painter.setColor(getAttributes().getString("color"));
		}
		setFocusTraversable(true);
	}

	/**
	 * The label without its markup.
	 */
	public String getLabel() {
		return TextUtil.toPlainText(label);
	}

	public boolean isChecked() {
		return isSelected();
	}

	public void setChecked(boolean checked) {
		setSelected(checked);
	}

	/**
	 * The learner pressed the option: a radio is checked and its neighbours unchecked, a box
	 * toggles. Then the check is told (speakChecked).
	 */
	public void buttonClicked() {
		if(radio) {
			Component[] siblings = getParent() != null ? getParent().getComponents() : new Component[0];
			for(int i = 0; i < siblings.length; i++) {
				if(siblings[i] != this && siblings[i] instanceof CheckItemBase && ((CheckItemBase)siblings[i]).radio) {
					((CheckItemBase)siblings[i]).setChecked(false);
				}
			}
			setChecked(true);
		}
		else {
			setChecked(!isChecked());
		}
		speakChecked();
	}

	/**
	 * Tells the learner the option's new state; kinds that speak override it.
	 */
	public void speakChecked() {
	}

	public void setButtonState(int state) {
		buttonState = state;
		repaint();
	}

	/**
	 * The check the box shows: the option's checked state; kinds that show the answer override it.
	 */
	protected boolean isCheckShown() {
		return isChecked();
	}

	public Dimension getPreferredSize() {
		int width = getAttributes().getInt("width");
		int height = getAttributes().getInt("height");
		if(width <= 0 || height <= 0) {
			layoutLabel(ItemResources.getGraphics(), width > 0 ? width : Short.MAX_VALUE, false);
			width = width > 0 ? width : painter.getRight() + BOX + GAP + 2;
			height = height > 0 ? height : Math.max(BOX, painter.getAscent()) + 4;
		}
		return new Dimension(width, height);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	private void layoutLabel(Graphics g, int width, boolean draw) {
		g.setFont(getFont());
		painter.setFontName(getFont().getName());
		painter.setFontSize(getFont().getSize());
		painter.layout(g, new Rectangle(BOX + GAP, 2, width - BOX - GAP, Short.MAX_VALUE), draw);
	}

	public void paint(Graphics g) {
		int top = 2 + (Math.min(getHeight(), painter.getFontMetrics().getHeight() + 4) - BOX) / 2;
		g.setColor(buttonState == 1 ? new Color(0xddeeff) : Color.white);
		if(radio) {
			g.fillOval(0, top, BOX, BOX);
		}
		else {
			g.fillRect(0, top, BOX, BOX);
		}
		g.setColor(buttonState == 3 ? Color.black : Color.darkGray);
		if(radio) {
			g.drawOval(0, top, BOX - 1, BOX - 1);
			if(isCheckShown()) {
				g.fillOval(3, top + 3, BOX - 6, BOX - 6);
			}
		}
		else {
			g.drawRect(0, top, BOX - 1, BOX - 1);
			if(isCheckShown()) {
				g.drawLine(3, top + 6, 5, top + 9);
				g.drawLine(5, top + 9, 10, top + 3);
				g.drawLine(3, top + 7, 5, top + 10);
				g.drawLine(5, top + 10, 10, top + 4);
			}
		}
		if(buttonState == 3) {
			g.drawRect(1, top + 1, BOX - 3, BOX - 3);
		}
		layoutLabel(g, getWidth(), true);
		if(hasFocus()) {
			g.setColor(Color.black);
			g.drawRect(BOX + GAP - 2, 0, getWidth() - BOX - GAP + 1, getHeight() - 1);
		}
	}

	protected void processMouseEvent(MouseEvent e) {
		if(isEnabled()) {
			switch(e.getID()) {
			case MouseEvent.MOUSE_ENTERED:
				if(buttonState == 0) {
					setButtonState(1);
				}
				break;
			case MouseEvent.MOUSE_EXITED:
				if(buttonState == 1) {
					setButtonState(0);
				}
				break;
			case MouseEvent.MOUSE_PRESSED:
				if(focusEnabled) {
					requestFocus();
				}
				break;
			case MouseEvent.MOUSE_CLICKED:
				buttonClicked();
				break;
			}
		}
		super.processMouseEvent(e);
	}

	protected void processKeyEvent(KeyEvent e) {
		if(e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_SPACE && isEnabled()) {
			buttonClicked();
			fireClickBehaviors();
			e.consume();
		}
		super.processKeyEvent(e);
	}

	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		repaint();
	}
}
