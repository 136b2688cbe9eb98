/*
 * Runs a skip-test click through LockUiTask with an ActionRefreshTask, which reaches the owning
 * NavigationBar through getOwner.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipTestListener implements ActionListener {
    private final NavigationBar owner;

    static NavigationBar getOwner(SkipTestListener listener) {
        return listener.owner;
    }

    public void actionPerformed(ActionEvent event) {
        LockUiTask.lock(new ActionRefreshTask(this), false).start();
    }

    SkipTestListener(NavigationBar owner) {
        this.owner = owner;
    }
}
