package com.zenvinor.legacy.awt.lp;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes clicks on enabled buttons to the LearningPointsNavPanel.
 */
class NavButtonMouseListener extends MouseAdapter {
	private final LearningPointsNavPanel panel;

	public void mouseClicked(MouseEvent event) {
		// Clicks on disabled buttons are dropped, so the panel only handles enabled components.
		if (event.getComponent().isEnabled()) {
			panel.handleButtonClick(event.getComponent());
		}
	}

	/**
	 * @param parentPanel
	 *            The panel to notify
	 */
	NavButtonMouseListener(LearningPointsNavPanel parentPanel) {
		panel = parentPanel;
	}
}
