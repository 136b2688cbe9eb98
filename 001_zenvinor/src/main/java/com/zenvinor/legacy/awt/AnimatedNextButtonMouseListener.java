/*
 * Mouse handler for an animated next-button overlay: entering or pressing hides the overlay, and a
 * press also forwards a click to the real next button when that button is visible and isActive2 is
 * true.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AnimatedNextButtonMouseListener extends MouseAdapter {
	private final AnimatedNextButtonItem item;

	public void mousePressed(MouseEvent me) {
		item.setVisible(false);

		if (item.nextButton != null) {
			if (item.nextButton.isVisible() && item.nextButton.isActive2()) {
				item.nextButton.fireAction(new ActionEvent(item.nextButton,
					ActionEvent.ACTION_FIRST,
					""));
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
		item.setVisible(false);
	}

	AnimatedNextButtonMouseListener(AnimatedNextButtonItem owner) {
		item = owner;
	}
}
