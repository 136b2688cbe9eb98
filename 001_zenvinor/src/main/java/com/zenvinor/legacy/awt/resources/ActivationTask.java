/*
 * Runnable that clicks the container's toolbox button, passes its toggle state to
 * onSelectionChanged, then gives it focus.
 */
package com.zenvinor.legacy.awt.resources;

class ActivationTask implements Runnable {
	private final ResourcesContainer container;
	public void run() {
		container.playerPanel.buttonClicked();
		container.playerPanel.onSelectionChanged(container.playerPanel.isToggled());
		container.playerPanel.requestFocus();		
	}
	ActivationTask(ResourcesContainer resourcesContainer) {
		container = resourcesContainer;
	}
}
