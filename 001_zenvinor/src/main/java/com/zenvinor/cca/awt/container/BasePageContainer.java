package com.zenvinor.cca.awt.container;

import com.zenvinor.shared.util.Settings;

/**
 * A container of the player's pages that can play them one after the other by itself (auto
 * play, the AUTO_ADVANCE setting). StopAutoPlayTask stops it when the learner asks.
 */
public class BasePageContainer extends ContainerAwt {

	/**
	 * Set once the auto play was stopped; the player's controls show it stopped.
	 */
	protected boolean autoPlayStopped = false;

	/**
	 * The player no longer goes on to the next page by itself.
	 */
	public void stopAutoPlay() {
		Settings.getValues().put("AUTO_ADVANCE", "false");
	}
}
