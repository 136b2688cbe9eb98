/*
 * Runnable that closes the player's menu and panel before clicking the wrapped button, then hands
 * the button its own resulting toggle state.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.PlayerController;

class ButtonClickTask implements Runnable {

	private final SettingsToolboxButton button;

	ButtonClickTask(SettingsToolboxButton pButton) {
		button = pButton;
	}

	@Override
	public void run() {
		PlayerController.getInstance().dismissMenu();
		PlayerController.getInstance().dismissPanel();
		button.buttonClicked();
		button.onSelectionChanged(button.isToggled());
		
	}

}
