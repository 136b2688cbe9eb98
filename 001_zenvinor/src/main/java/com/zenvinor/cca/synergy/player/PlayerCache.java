package com.zenvinor.cca.synergy.player;

import com.zenvinor.cca.player.PagePlayer;

import java.awt.Container;
import java.util.Hashtable;

/**
 * A class to help avoid reinitializing player resources.
 */
public class PlayerCache
{
	/**
	 * Player instances keyed by the caller's key.
	 */
	private static Hashtable cache;

	/**
	 * Return the player instance stored under the
	 * specified key.
	 * <p>
	 * If an instance doesn't exist for this
	 * key, then it is created.
	 * <p>
	 */
	public static PagePlayer getOrCreatePlayer(Container parent, String jre, String baseCourseUrl) {

		// Created on the first call and shared by all callers.
		if( cache == null) {
			cache = new Hashtable();
		}

		// Looked up by the jre string; when nothing is found a new player is created.
		PagePlayer playerInstance =
			(PagePlayer)cache.get(jre);

		if(playerInstance == null) {
			playerInstance =
				PagePlayer.create(parent, jre, baseCourseUrl);
		}

		return(playerInstance);
	}
}
