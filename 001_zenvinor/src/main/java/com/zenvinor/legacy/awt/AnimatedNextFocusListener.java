/*
 * Hides an animated next button while a tracked item has focus and, once focus leaves, shows it
 * again only if it is still animating; neither reaction happens unless the item reports isActive2.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class AnimatedNextFocusListener extends FocusAdapter {

	private final AnimatedNextButtonItem button;
	ButtonFilteredItem item;
	
	public void focusLost(FocusEvent focusevent) {
		if (item.isActive2()) {
			button.setVisible(button.isAnimating);
		}
	}
	
	public void focusGained(FocusEvent focusevent) {
		if (item.isActive2()) {
			button.setVisible(false);
		}
	}
	
	public AnimatedNextFocusListener(AnimatedNextButtonItem animatednextbuttonitem, ButtonFilteredItem filteredItem) {
		button = animatednextbuttonitem;
		item = filteredItem;
	}

}
