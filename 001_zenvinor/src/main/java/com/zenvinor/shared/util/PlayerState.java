package com.zenvinor.shared.util;

import com.zenvinor.shared.player.PlayerContext;

/**
 * The state of the running player, held in PlayerContext.playerState: its mode (83 while an
 * assessment runs).
 */
public class PlayerState {

    protected int mode = 0;

    /**
     * The state of the running player, made when it has none yet.
     */
    public static PlayerState getInstance() {
        if (PlayerContext.playerState == null) {
            PlayerContext.playerState = new PlayerState();
        }
        return PlayerContext.playerState;
    }

    public int getMode() {
        return mode;
    }
}
