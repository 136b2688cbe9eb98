/*
 * Handles Tab keys while the container's item list has focus, consuming them. Tab goes to the nav
 * panel in modal mode and to the close button otherwise, while Shift+Tab always goes to the close
 * button. LearningPointsContainer installs it only in modal mode.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.legacy.awt.FocusableComponent;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ContainerTabKeyAdapter extends KeyAdapter {

	private final LearningPointsContainer container;
	
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		int modifier = e.getModifiers();

		FocusableComponent f = FocusableComponent.getFocusedComponent();
		if (f != null && f.equals(container.learningPointsItem)) {
			if (keyCode == KeyEvent.VK_TAB) {
				e.consume();

				if (modifier == 0) {
					if (container.modal == true) {
						container.navPanel.requestFocus();
					} else {
						container.closeButton.requestFocus();
					}
				} else if ((modifier & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK) {
					container.closeButton.requestFocus();
				}
			}
		}
	}

	ContainerTabKeyAdapter(LearningPointsContainer container) {
		this.container = container;
	}

}
