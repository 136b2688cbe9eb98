/*
 * Takes over Tab and Shift+Tab while the container's close button has focus, consuming the event
 * so focus moves only where this code sends it.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.shared.awt.ComponentLocator;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ButtonTabKeyAdapter extends KeyAdapter {

	private final LearningPointsContainer container;


	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		int modifier = e.getModifiers();

		FocusableComponent f = FocusableComponent.getFocusedComponent();

		if (f != null && f.equals(container.closeButton)) {
			if (keyCode == KeyEvent.VK_TAB) {
				e.consume();

				// Only a bare Tab lands here, and the container forwards requestFocus to its item
				// list. A Tab with other modifiers but no Shift is consumed and moves nothing.
				if (modifier == 0) {
					container.requestFocus();
				} else if ((modifier & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK) {

					Component c;

					if (container.modal) {
						c = container.navPanel.getInfoButton();
					} else {
						c = ComponentLocator.findPrevious(container,
								container.closeButton);
					}
					if (c != null) {
						c.requestFocus();
					}
				}
			}
		}
	}

	ButtonTabKeyAdapter(LearningPointsContainer c) {
		container = c;
	}

}
