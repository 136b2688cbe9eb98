package com.zenvinor.shared.awt;

import java.util.Vector;

/**
 * A thread that advances its items one step each period (fades and dissolves). It waits while
 * it has no items or is paused.
 */
public class FadeScheduler implements Runnable
{
    protected Vector items = new Vector();

    private int period = 50;
    private boolean paused = false;
    private boolean running = true;
    private boolean stepping = false;

    /**
     * Starts the scheduler on a new thread that advances the items every period ms.
     */
    public static Thread startThread(int period, String name, int priority, FadeScheduler scheduler)
    {
        scheduler.period = period;
        Thread thread = new Thread(scheduler, name);
        thread.setPriority(priority);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Adds the item once; subclasses may mark items as they come in.
     */
    public synchronized void add(FadeableItem item)
    {
        if (!items.contains(item))
        {
            items.addElement(item);
        }
        notifyAll();
    }

    public Vector getItems()
    {
        return items;
    }

    public synchronized void removeAll()
    {
        items.removeAllElements();
    }

    /**
     * Stops advancing after the current step; wake() goes on.
     */
    public synchronized void pause()
    {
        paused = true;
    }

    public synchronized void wake()
    {
        paused = false;
        notifyAll();
    }

    /**
     * True when no step is running and none will run until items come or wake() is called.
     */
    public synchronized boolean isIdle()
    {
        return !stepping && (paused || items.size() == 0 || !running);
    }

    /**
     * Ends the thread.
     */
    public synchronized void shutdown()
    {
        running = false;
        notifyAll();
    }

    public void run()
    {
        while (true)
        {
            Vector step;

            synchronized (this)
            {
                while (running && (paused || items.size() == 0))
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                if (!running)
                {
                    return;
                }
                stepping = true;
                step = (Vector) items.clone();
            }

            for (int i = 0; i < step.size(); i++)
            {
                FadeableItem item = (FadeableItem) step.elementAt(i);
                boolean more = true;

                try
                {
                    more = item.advanceFrame();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    more = false;
                }
                if (!more)
                {
                    synchronized (this)
                    {
                        items.removeElement(item);
                    }
                }
            }

            synchronized (this)
            {
                stepping = false;
            }

            try
            {
                Thread.sleep(period);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
