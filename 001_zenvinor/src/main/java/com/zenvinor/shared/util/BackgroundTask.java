package com.zenvinor.shared.util;

/**
 * Work that runs on its own thread. The run method sets running when it begins.
 */
public abstract class BackgroundTask implements Runnable {

    protected volatile boolean running = false;

    /**
     * Called once the thread running this task has been started: returns when the task has
     * begun.
     */
    public void launch() {
        while (!running) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
