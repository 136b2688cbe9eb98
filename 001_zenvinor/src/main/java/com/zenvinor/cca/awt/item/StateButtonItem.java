package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.image.PageImage;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.util.ComponentUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A button of a page: its text (its value) in a raised frame. A click, Space or Enter presses it
 * (buttonClicked, and the item's click behaviours). It takes the keyboard focus. The button state
 * says how it is drawn: 0 up, 1 highlighted, 2 pressed, 3 marked (the answer shown); a button
 * whose pickedState is set stays down (a toggle that is on, a target that is picked). An image
 * that the file attribute names shows before the text, as the button's icon.
 */
public class StateButtonItem extends TextPageItem {

	public boolean pickedState = false;

	protected int buttonState = 0;

	private PageImage icon = null;

	private boolean iconShown = true;

	public StateButtonItem() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	public void init(CourseItemData data) {
		super.init(data);
		if(getAttributes().getString("file") != null) {
			icon = ComponentUtil.loadImage(getAttributes().getString("file"), true);
			textPainter.setPaddingX(getOffsetX() + getIconWidth());
		}
		setFocusTraversable(true);
	}

	private int getIconWidth() {
		return icon != null && iconShown ? icon.getImageInfo().getWidth() + 4 : 0;
	}

	/**
	 * The text as the button shows it, with its markup.
	 */
	public String getDisplayText() {
		return getText();
	}

	/**
	 * Shows the text, with the button's icon or without it.
	 */
	public void setTextAndRefresh(String text, boolean showIcon) {
		iconShown = showIcon;
		textPainter.setPaddingX(getOffsetX() + getIconWidth());
		setText(text);
	}

	public void setButtonState(int state) {
		buttonState = state;
		repaint();
	}

	/**
	 * The button was pressed; the kinds of buttons act on it.
	 */
	public void buttonClicked() {
	}

	/**
	 * The text keeps 6 pixels from the frame's sides and 3 from its top and bottom unless the item
	 * says otherwise.
	 */
	public int getOffsetX() {
		return getAttributes().getString("offsetX") != null ? super.getOffsetX() : 6;
	}

	public int getOffsetY() {
		return getAttributes().getString("offsetY") != null ? super.getOffsetY() : 3;
	}

	public void paint(Graphics g) {
		boolean down = pickedState || buttonState == 2;
		g.setColor(buttonState == 1 ? Color.white : down ? Color.lightGray : new Color(0xeeeeee));
		g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.setColor(buttonState == 3 ? Color.darkGray : Color.gray);
		g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, !down);
		if(buttonState == 3) {
			g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		}
		if(hasFocus()) {
			g.setColor(Color.black);
			g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
		}
		if(getIconWidth() > 0) {
			icon.paint(g, getOffsetX(), (getHeight() - icon.getImageInfo().getHeight()) / 2);
		}
		super.paint(g);
	}

	protected void processMouseEvent(MouseEvent e) {
		if(isEnabled()) {
			switch(e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				if(focusEnabled) {
					requestFocus();
				}
				setButtonState(2);
				break;
			case MouseEvent.MOUSE_RELEASED:
				if(buttonState == 2) {
					setButtonState(0);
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
		if(e.getID() == KeyEvent.KEY_PRESSED && isEnabled()
				&& (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER)) {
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
