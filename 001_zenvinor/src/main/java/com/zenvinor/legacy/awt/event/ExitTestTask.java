package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.PanelLinker;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;
import com.zenvinor.shared.util.AccessibilityMessages;

/** Leaves the current content; inside a test the user has to confirm it first. */
class ExitTestTask implements Runnable {
	private final ExitTestOwner owner;

	/**
	 * The three exit steps and the audio and menu changes run before any prompt. They stay done
	 * even if the user cancels the test exit.
	 */
	public void run() {
		owner.content.getContent().prepareExit();
		owner.content.getContent().processExit();
		owner.content.getContent().completeExit();
		NavigationState nState = NavigationState.getInstance();
		
		NavigationAudioController.stopAudio();
		NavigationAudioController.resetAudio();

		PanelLinker.getInstance().getMenuPanel().setViewMode(1);
		
		if (nState.isInTest()) {
			boolean confirmed;
			// Accessible mode shows the message without the separate warning text.
			if (Settings.getInstance()
					.isAccessibleMode())
				confirmed = AccessibilityMessages.confirm(owner.parent,
						PlayerContext.getString("M_ExitTest"),
						PlayerContext.getString("M_ExitTestMsg"),
						null,
						2);
			else
				confirmed = AccessibilityMessages.confirm(owner.parent,
						PlayerContext.getString("M_ExitTest"),
						PlayerContext.getString("M_ExitTestWarn"),
						PlayerContext.getString("M_ExitTestMsg"),
						2);
			// Cancelling returns with the content still active and still in test.
			if (!confirmed)
				return;
			PlayerAppletContext.setInTest(false);
			owner.content.getContent().sendEvent(100);
			owner.content.getContent().testActive = false;
			owner.content.getContent().setActive(false);
		} else {
			owner.content.getContent().sendEvent(100);
			owner.content.getContent().setActive(false);
		}
	}

	ExitTestTask(ExitTestOwner o) {
		owner = o;
	}
}
