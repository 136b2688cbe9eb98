/*
 * Forwards the close button's action to its container's onCloseClicked, which only acts while the
 * nav button is selected.
 */
package com.zenvinor.legacy.awt.lp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonActionListener implements ActionListener {

	private final LearningPointsContainer container;

	public void actionPerformed(ActionEvent e) {
		container.onCloseClicked();
	}

	public CloseButtonActionListener(LearningPointsContainer container) {
		this.container = container;
	}

}
