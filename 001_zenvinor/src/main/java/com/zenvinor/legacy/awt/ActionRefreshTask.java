/*
 * Calls advance(-1) on the navigator of the controller behind a skip-test listener's navigation
 * bar.
 */
package com.zenvinor.legacy.awt;

class ActionRefreshTask implements Runnable {
    private final SkipTestListener owner;

    public void run() {
        SkipTestListener.getOwner(owner).controller.navigator.advance(-1);
    }

    ActionRefreshTask(SkipTestListener owner) {
        this.owner = owner;
    }
}
