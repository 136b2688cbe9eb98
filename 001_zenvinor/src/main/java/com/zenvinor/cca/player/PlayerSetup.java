package com.zenvinor.cca.player;

import com.zenvinor.cca.util.ResourceManager;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.PlayerState;

/**
 * Readies a page player to play: its settings defaults and message bundle from its code base,
 * the container styles read afresh, and a new player state.
 */
public class PlayerSetup {

	public static void init(PagePlayer player) {
		player.loadResources();
		ResourceManager.reset();
		PlayerContext.playerState = null;
		PlayerState.getInstance();
	}
}
