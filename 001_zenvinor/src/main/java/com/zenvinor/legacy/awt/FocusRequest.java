package com.zenvinor.legacy.awt;

import java.awt.Component;

/**
 * Delayed focus request: once started, waits the delay and then gives the focus to the target,
 * unless the request was cancelled in the meantime.
 */
public class FocusRequest extends Thread
{
    protected Component target = null;
    protected long delay = 0;
    protected boolean cancelled = false;

    public void setTarget(Component target)
    {
        this.target = target;
    }

    public void setDelay(long delay)
    {
        this.delay = delay;
    }

    /**
     * Drops an earlier cancel, so the request runs when started.
     */
    public void clear()
    {
        cancelled = false;
    }

    public void cancel()
    {
        cancelled = true;
        interrupt();
    }

    public void run()
    {
        try {
            if (delay > 0) sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        Component comp = target;
        if (!cancelled && comp != null && comp.isShowing()) {
            comp.requestFocus();
        }
    }

    public FocusRequest()
    {
    }
}
