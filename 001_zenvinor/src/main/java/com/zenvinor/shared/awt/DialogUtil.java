/*
 * Shows the player's information dialog: a message over the given owner, made of the localized
 * version label followed by the version from the player context.
 */
package com.zenvinor.shared.awt;

import java.awt.Container;

import com.zenvinor.legacy.player.PagePlayer;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityMessages;

/**
 * The player's information dialog: its name and version, over the player.
 */
public class DialogUtil
{
    public static void showDialog(Container owner)
    {
        // Without a player context, the version part is left blank.
        String version = PagePlayer.playerContext != null ? PagePlayer.playerContext.getVersion() : "";
        AccessibilityMessages.showMessage(owner, "",
            PlayerContext.getString("M_PlayerVersionString") + " " + version);
    }
}
