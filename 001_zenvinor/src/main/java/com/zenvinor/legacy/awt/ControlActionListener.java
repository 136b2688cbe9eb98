/*
 * Whenever an action arrives, it takes the content toolbar from the player controller's toolbar
 * manager, casts it to NavigationBar, and commits its pending answer. The event's details are
 * ignored.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.PlayerController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlActionListener implements ActionListener
{
    private final NavigationBarCenterPanel2 panel;

    public void actionPerformed(ActionEvent e)
    {
        ((NavigationBar)PlayerController.getInstance().getToolbarManager().getContentToolbar()).commitPendingAnswer();
    }

    ControlActionListener(NavigationBarCenterPanel2 panel)
    {
        this.panel = panel;
    }
}
