package com.zenvinor.shared.util;

/**
 * An action that a modal panel's button starts once the panel shows: the thread waits its delay, then runs
 * executeAction for its target (the button), unless it was cancelled in the meantime.
 */
public abstract class DialogAction extends Thread {

    protected Object target;
    protected long delay = 0;
    protected boolean cancelled = false;

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Drops an earlier cancel, so the action runs when started.
     */
    public void clear() {
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    public void executeAction() {
    }

    public void run() {
        try {
            if (delay > 0) sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        if (!cancelled) {
            executeAction();
        }
    }
}
