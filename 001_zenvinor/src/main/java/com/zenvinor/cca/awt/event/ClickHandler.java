package com.zenvinor.cca.awt.event;

import com.zenvinor.cca.awt.item.ListItem;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects a list entry when the learner clicks it, or presses Space or Enter on it.
 */
public class ClickHandler extends MouseAdapter implements KeyListener {

	private ListItem item;

	public ClickHandler(ListItem item) {
		this.item = item;
	}

	public void mouseClicked(MouseEvent e) {
		if(item.isEnabled()) {
			item.select(false);
		}
	}

	public void keyPressed(KeyEvent e) {
		if(item.isEnabled() && (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER)) {
			item.select(true);
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
}
