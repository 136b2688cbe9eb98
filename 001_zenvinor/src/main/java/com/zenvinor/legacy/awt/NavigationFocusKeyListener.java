/*
 * Key listener for navigation bar buttons that steers Tab focus. Shift+Tab moves to the previous
 * component that ComponentLocator finds inside the center panel. Plain Tab transfers focus
 * normally when no active page supports export. Otherwise focus returns to the page through
 * onResume, except from the settings button while the learning points button is enabled.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.awt.ComponentLocator;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NavigationFocusKeyListener extends KeyAdapter {
	private final NavigationBarCenterPanel navigationBar;

	public void keyPressed(KeyEvent e) {
		if (e.getSource() instanceof Component) {
			Component src = (Component) e.getSource();
			int key = e.getKeyCode();
			int mods = e.getModifiers();

			if ((key == KeyEvent.VK_TAB) && ((mods & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK)) {
				Component prevFocus = ComponentLocator.findPrevious(
					navigationBar, src);
				if (prevFocus != null) {
					prevFocus.requestFocus();
				}
			} else if (key == KeyEvent.VK_TAB) {
				Page curPage = NavigationState.getInstance().getActivePage();

				// For example, Tab on settings with learning points enabled reaches that button,
				// while Tab from any other button returns to the page.
				if ((curPage != null) && curPage.supportsExport()) {
					if (src.equals(navigationBar.settingsButton)) {
						// move on to the learning points button if it is enabled
						if (navigationBar.learningPointsButton.isEnabled()) {
							src.transferFocus();
						} else {
							curPage.onResume();
						}
					} else {
						curPage.onResume();
					}
				} else {
					src.transferFocus();
				}
			}

		}
	}

	NavigationFocusKeyListener(NavigationBarCenterPanel navigationbarcenterpanel,
							   Placeholder placeholder) {
		this(navigationbarcenterpanel);
	}

	private NavigationFocusKeyListener(NavigationBarCenterPanel navigationbarcenterpanel) {
		navigationBar = navigationbarcenterpanel;
	}
}
