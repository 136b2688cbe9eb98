/*
 * Hides the animated next button on any press, release, click or entry while the tracked item
 * reports isActive2, and on exit shows it again only if it is still animating.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NextButtonMouseAdapter extends MouseAdapter {
	
	private final AnimatedNextButtonItem button;
	ButtonFilteredItem item;
	
	public void mouseReleased(MouseEvent mouseevent) {
		if (item.isActive2()) {
			if (button.isVisible())
				button.setVisible(false);
		}
	}

	public void mousePressed(MouseEvent mouseevent) {
		if (item.isActive2()) {
			if (button.isVisible())
				button.setVisible(false);
		}
	}

	public void mouseClicked(MouseEvent mouseevent) {
		if (item.isActive2()) {
			if (button.isVisible())
				button.setVisible(false);
		}
	}
	
	public void mouseEntered(MouseEvent mouseevent) {
		if (item.isActive2()) {
			if (button.isVisible())
				button.setVisible(false);
		}
	}

	public void mouseExited(MouseEvent mouseevent) {
		if (item.isActive2()) {
			// Visibility is restored from isAnimating instead of being set to true, so a finished
			// animation stays hidden.
			button.setVisible(button.isAnimating);
		}
	}
	
	public NextButtonMouseAdapter(AnimatedNextButtonItem nextButton, ButtonFilteredItem filteredItem) {
		button = nextButton;
		item = filteredItem;
	}



}
