/*
 * Handles an action on a NavigationBar by starting a locked UI task, ToolbarRefreshTask, which
 * reads the bar back through getNavigationBar.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarUpdateListener implements ActionListener {

    static NavigationBar getNavigationBar(ToolbarUpdateListener listener) {
        return listener.item;
    }

    /**
     * Refreshes the navigation bar on a UI task.
     */
    public void actionPerformed(ActionEvent ev)
    {
        LockUiTask.lock(new ToolbarRefreshTask(this), false).start();
    }

    private final NavigationBar item;

    ToolbarUpdateListener(NavigationBar item) {
        this.item = item;
    }
}
