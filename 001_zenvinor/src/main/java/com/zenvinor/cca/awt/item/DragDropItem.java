package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.DragManager;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * An item of a drag and drop page, showing its text: the learner picks it up (a press, or Space
 * or Enter) and drops what is carried on another (released over it, or Space or Enter there).
 * What is carried stays so until it is dropped or another item is picked up. The kinds of items
 * say what a pickup and a drop do; getItemType tells them apart (4 a matching option).
 */
public class DragDropItem extends TextPageItem {

	public DragDropItem() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	public int getItemType() {
		return 0;
	}

	/**
	 * The learner picked the item up; the kinds that can be carried start the drag.
	 */
	public void onPickup(InputEvent e) {
	}

	/**
	 * What was carried is dropped on the item: the drag ends.
	 */
	public void onDrop(InputEvent e) {
		DragManager.getInstance().endDrag();
	}

	protected void processMouseEvent(MouseEvent e) {
		if(isEnabled() && e.getID() == MouseEvent.MOUSE_PRESSED) {
			if(focusEnabled && focusTraversable) {
				requestFocus();
			}
			if(DragManager.getInstance().isDragging() && DragManager.getInstance().getDraggedItem() != this) {
				onDrop(e);
			}
			else {
				onPickup(e);
			}
		}
		else if(e.getID() == MouseEvent.MOUSE_RELEASED && DragManager.getInstance().getDraggedItem() == this
				&& getParentPage() != null) {
			Point p = SwingUtilities.convertPoint(this, e.getPoint(), getParentPage());
			Component under = SwingUtilities.getDeepestComponentAt(getParentPage(), p.x, p.y);
			if(under instanceof DragDropItem && under != this) {
				((DragDropItem)under).onDrop(e);
			}
		}
		super.processMouseEvent(e);
	}

	protected void processKeyEvent(KeyEvent e) {
		if(e.getID() == KeyEvent.KEY_PRESSED && isEnabled()
				&& (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER)) {
			if(DragManager.getInstance().isDragging()) {
				onDrop(e);
			}
			else {
				onPickup(e);
			}
			e.consume();
		}
		super.processKeyEvent(e);
	}

	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		repaint();
	}

	/**
	 * The text in a frame, doubled while the item is carried, dotted inside while it has the
	 * focus.
	 */
	public void paint(Graphics g) {
		g.setColor(isEnabled() ? Color.darkGray : Color.lightGray);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		if(DragManager.getInstance().getDraggedItem() == this) {
			g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		}
		if(hasFocus()) {
			g.drawRect(3, 3, getWidth() - 7, getHeight() - 7);
		}
		super.paint(g);
	}
}
