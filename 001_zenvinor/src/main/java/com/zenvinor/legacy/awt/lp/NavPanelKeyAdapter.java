/*
 * Keyboard handling for nav panel buttons: Space or Enter clicks the source button, and Tab keys
 * walk the panel's buttons through ComponentLocator.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.shared.awt.ComponentLocator;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NavPanelKeyAdapter extends KeyAdapter {

	private final LearningPointsNavPanel navPanel;

	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		int modifier = e.getModifiers();

		if (keyCode == KeyEvent.VK_SPACE || keyCode == KeyEvent.VK_ENTER) {
			navPanel.handleButtonClick(e.getComponent());
		} else if (keyCode == KeyEvent.VK_TAB) {
			if (modifier == 0) {
				// Tab from the info button leaves the panel for the close button of the parent,
				// which must be a LearningPointsContainer.
				if (e.getComponent().equals(
						navPanel.infoButton)) {
					e.consume();
					((LearningPointsContainer) navPanel.getParent()).closeButton
							.requestFocus();
				} else {
					Component c = ComponentLocator.findNext(
							navPanel, e
									.getComponent());
					if (c != null) {
						c.requestFocus();
					}
				}
			} else if ((modifier & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK) {
				// Shift+Tab from the previous button returns to the parent container, which hands
				// focus to its item list; only these two boundary moves consume the event.
				if (e.getComponent().equals(navPanel.prevButton)) {
					e.consume();
					navPanel.getParent().requestFocus();
				} else {
					Component c = ComponentLocator.findPrevious(
							navPanel, e
									.getComponent());
					if (c != null) {
						c.requestFocus();
					}
				}
			}
		}
	}

	NavPanelKeyAdapter(LearningPointsNavPanel navPanel) {
		this.navPanel = navPanel;
	}

}
