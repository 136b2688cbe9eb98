/*
 * Leaves the current content through the owning ExitTestAction's player controller. It closes the
 * menu, panel and overlay, stops and clears navigation audio and sets audio mode 1, then calls
 * changeMode(100) and setActive(false). When checkTestStatus is true the user must confirm first.
 * Declining returns with the menu, panel, overlay and audio already dismissed and the mode
 * unchanged.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;
import com.zenvinor.shared.util.AccessibilityMessages;

/** Leaves the current content; inside a test the user has to confirm it first. */
class ExitTestTask implements Runnable {
	private final ExitTestAction owner;

	public void run() {
		owner.player.getController().dismissMenu();
		owner.player.getController().dismissPanel();
		owner.player.getController().dismissOverlay();
		NavigationState nState = NavigationState.getInstance();
		
		NavigationAudioController.stopClip();
		NavigationAudioController.clearAudio();

		NavigationAudioController.getInstance().setAudioMode(1);
		
		if (nState.checkTestStatus()) {
			boolean confirmed;
			// In accessible mode the exit message is the only text, with null in the next slot;
			// otherwise the warning text comes first and the message moves to that slot.
			if (Settings.getInstance()
					.isAccessibleMode())
				confirmed = AccessibilityMessages.confirm(owner.component,
						PlayerContext.getString("M_ExitTest"),
						PlayerContext.getString("M_ExitTestMsg"),
						null,
						2);
			else
				confirmed = AccessibilityMessages.confirm(owner.component,
						PlayerContext.getString("M_ExitTest"),
						PlayerContext.getString("M_ExitTestWarn"),
						PlayerContext.getString("M_ExitTestMsg"),
						2);
			if (!confirmed)
				return;
			// A confirmed exit from a test also turns review mode off and clears the controller's
			// ready flag, which the plain exit path leaves alone.
			PlayerAppletContext.setReviewMode(false);
			owner.player.getController().changeMode(100);
			owner.player.getController().ready = false;
			owner.player.getController().setActive(false);
		} else {
			owner.player.getController().changeMode(100);
			owner.player.getController().setActive(false);
		}
	}

	ExitTestTask(ExitTestAction o) {
		owner = o;
	}
}
