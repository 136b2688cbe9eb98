package com.zenvinor.shared.awt;

import com.zenvinor.shared.awt.item.PaintableItem;

/**
 * Shows an image in the centre of a navigation bar while UI tasks keep the player locked
 * (OffscreenImageContainer.uiLocked), and the navigation buttons again once they are done.
 * Subclasses create the image and its tool tip.
 */
public class LoadingIndicator implements LoadingHelper, Runnable
{
    protected PaintableItem image;
    protected PaintableItem toolTip;
    /** When set, no image is created. */
    protected boolean suppressImage = false;
    /** The bar the indicator shows in. */
    protected NavigationBarControl target;

    private NavigationBarManager manager;
    private Thread watcher;
    private boolean shown = false;

    public LoadingIndicator(NavigationBarManager manager, NavigationBarControl target)
    {
        this.manager = manager;
        this.target = target;
        watcher = new Thread(this, "__WIP_INDICATOR");
        watcher.setDaemon(true);
        watcher.start();
    }

    public PaintableItem getToolTip()
    {
        return toolTip;
    }

    /**
     * Checks every 250 ms; the image shows once the player has been locked for two checks in a
     * row, and only in the bar that is current.
     */
    public void run()
    {
        int busyChecks = 0;

        while (watcher == Thread.currentThread())
        {
            try
            {
                Thread.sleep(250);
            }
            catch (InterruptedException e)
            {
            }

            NavigationBarControl bar = target;
            PaintableItem item = image;

            if (bar == null || item == null || watcher != Thread.currentThread())
            {
                continue;
            }

            if (OffscreenImageContainer.uiLocked && !OffscreenImageContainer.suppressPaint)
            {
                busyChecks++;
            }
            else
            {
                busyChecks = 0;
            }

            if (busyChecks >= 2 && manager.getActiveBar() == bar)
            {
                if (!shown)
                {
                    bar.swapItemComponent(item);
                    shown = true;
                }
                bar.repaintItem(item);
            }
            else if (shown)
            {
                bar.swapItemComponent(null);
                shown = false;
            }
        }
    }

    /**
     * Stops the indicator, shows the navigation buttons again if needed and releases the items.
     */
    public void dispose()
    {
        Thread thread = watcher;

        watcher = null;
        if (thread != null)
        {
            thread.interrupt();
        }
        if (shown && target != null)
        {
            target.swapItemComponent(null);
            shown = false;
        }
        release();
    }

    public void release()
    {
        image = null;
        toolTip = null;
        target = null;
    }
}
