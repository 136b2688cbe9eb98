/*
 * Supplies the legacy player's remote-control callbacks on top of RemoteControlBase, each working
 * through the static PlayerController instance; PagePlayer.initRemoteControl creates it for
 * launches that are not E3. onStart returns focus to the applet and then picks a target from the
 * current page and the navigation mode. onStop drops component focus, and callExit hands the
 * course to the context before restartWith ends the session.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.shared.player.RemoteControlBase;
import com.zenvinor.shared.util.Settings;

import java.applet.Applet;
import java.awt.Container;

public class RemoteControl extends RemoteControlBase {

	public void forceRedraw() {
		PlayerController.getInstance().content.setVisible(false);
		PlayerController.getInstance().content.setVisible(true);
		PlayerController.getInstance().content.repaint();
	}

	/**
	 * Resets a focused button to state 0, hides its tooltip, then clears focus.
	 */
	public void onStop(Applet applet) {
		FocusableComponent focused = FocusableComponent.getFocusedComponent();
		if (focused != null && focused instanceof ButtonFilteredItem) {
			ButtonFilteredItem button = (ButtonFilteredItem) focused;
			button.setButtonState(0);
			if (button.getTooltip() != null) {
				button.getTooltip().setVisible(false);
			}
		}

		FocusableComponent.setFocusedComponent((FocusableComponent) null);
	}

	public void onStart(Applet applet) {
		if (applet.getParent() != null) {
			applet.getParent().requestFocus();
		}

		applet.requestFocus();
		// A current page that supports export gets no container focus. Without a current page,
		// navigation mode 3 clears the displayed container and any other mode focuses the bar's
		// default.
		if (PlayerController.getInstance().getCurrentPage() != null) {
			if (!PlayerController.getInstance().getCurrentPage().supportsExport()) {
				NavigationBarSwitcher.getInstance().focusContainer(PlayerController.getInstance().getCurrentPage());
			}
		} else if (NavigationState.getCurrentMode() != 3) {
			NavigationBarSwitcher.getInstance().focusDefault();
		} else {
			PlayerController.getInstance().setDisplayedContainer((Container) null);
		}

		// The non-short-circuit & evaluates both settings; only kiosk-mode E3 launches call onIdle
		// on the current panel.
		if (Settings.getInstance().isKioskMode() & Settings.getInstance().isE3Launch()) {
			PlayerController.getInstance().getCurrentPanel().onIdle();
		}

	}

	public String getCurrentTitle() {
		return PlayerController.getInstance().getCurrentPage().getSummary();
	}

	public void callExit(boolean restart) {
		PlayerController.getInstance().refreshCourse();
		PlayerController.getInstance().restartWith(restart);
	}
}
