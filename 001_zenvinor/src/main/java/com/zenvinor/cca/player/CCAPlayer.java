package com.zenvinor.cca.player;

import com.zenvinor.shared.player.PlayerContext;

/**
 * The cca player as its items reach it.
 */
public class CCAPlayer {

	/**
	 * The context of the running player: a CoursePlayer while the cca player runs.
	 */
	public static PlayerContext getPlayerAppletContext() {
		return PlayerContext.getInstance();
	}
}
