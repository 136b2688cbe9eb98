package com.zenvinor.shared.player;

import com.zenvinor.legacy.awt.NavigationBarSwitcher;

import java.applet.Applet;

/**
 * Serves the commands that the page's script sends to the player (PagePlayer.remoteControl).
 */
public interface RemoteControlHandler
{
    /**
     * Runs a command, "name" or "name?param,param...", and returns its answer.
     */
    public String remoteControlFunction(String command, PlayerContext context, Applet applet);

    public void setBarSwitcher(NavigationBarSwitcher switcher);

    public void release();
}
