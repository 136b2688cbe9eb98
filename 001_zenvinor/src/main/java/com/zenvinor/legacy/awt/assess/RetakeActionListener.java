package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.player.PlayerController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start Test button of the test summary: runs the unit the summary was opened for (the test
 * pages), as the retake button does without resetting. The move runs as a UI task, like every
 * other action of the page.
 */
class RetakeActionListener implements ActionListener, Runnable {
    private final TestSummaryPage page;
    private final PlayerController controller;

    public void actionPerformed(ActionEvent evt) {
        LockUiTask.lock(this).start();
    }

    /**
     * A second click that arrives after the summary was left does nothing.
     */
    public void run() {
        if (page.isVisible())
            controller.navigator.exitCourse();
    }

    RetakeActionListener(TestSummaryPage page, PlayerController controller) {
        this.page = page;
        this.controller = controller;
    }
}
