package com.zenvinor.shared.awt;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import com.zenvinor.shared.util.DynamicClassHelper;

/**
 * Runs UI tasks one after the other while the player's input is locked, and keeps the static
 * paint and input state of the player's AWT layer. The runner is a singleton subclass
 * (LockUiTask) that queues tasks with lock() and hands them on with start().
 */
public abstract class AwtUtil implements Runnable
{
    /** Tasks handed to the worker thread by start(), in order. */
    protected static Vector tasks;
    /** Tasks queued by lock() that start() has not handed on yet. */
    protected static Vector pendingTasks;
    /** Tasks running now, on the worker or on a calling thread. */
    protected static Vector startedTasks;
    /** Tasks finished since the UI was last released. */
    protected static Vector completedTasks;
    protected static Thread workerThread;
    protected static AwtUtil instance;
    protected static boolean stopped;
    /** start() runs the tasks on the calling thread, which owns the UI until they are done. */
    protected static boolean ownershipMode;
    /** start() drops the tasks still waiting for the worker, if the runner is dismissable. */
    protected static boolean exclusiveMode;

    /** Components whose repaint waits until the running tasks are done. */
    private static Vector repaints = new Vector();
    private static boolean forcedPaint = false;
    /** The component that takes the focus once the running tasks are done. */
    private static Component deferredFocus = null;
    private static final Object queueLock = new Object();

    /** reset() interrupts the worker thread only when this is set. */
    protected boolean interruptible = true;

    /**
     * Whether start() in exclusive mode may drop tasks that still wait for the worker.
     */
    protected boolean isDismissable()
    {
        return true;
    }

    /**
     * Called after waiting tasks were dropped.
     */
    protected void onCleared()
    {
    }

    /**
     * Whether the current page must be shown again once the tasks are done.
     */
    protected boolean isCurrentPageReady()
    {
        return false;
    }

    protected void showCurrentPage()
    {
    }

    /**
     * Called when all tasks are done: gives the UI back.
     */
    public void release()
    {
    }

    public void enqueue(Runnable task)
    {
        synchronized (queueLock)
        {
            pendingTasks.addElement(task);
        }
    }

    /**
     * Starts the tasks queued by lock(): on the calling thread in ownership mode, else on the
     * worker thread, in which case this returns at once.
     */
    public void start()
    {
        Vector batch;
        boolean owned = ownershipMode;

        synchronized (queueLock)
        {
            batch = (Vector) pendingTasks.clone();
            pendingTasks.removeAllElements();

            if (exclusiveMode && tasks.size() > 0 && isDismissable())
            {
                tasks.removeAllElements();
                onCleared();
            }

            if (!owned)
            {
                for (int i = 0; i < batch.size(); i++)
                {
                    tasks.addElement(batch.elementAt(i));
                }
                // input stays locked from here until the worker is done, so a caller can wait for it
                if (tasks.size() > 0)
                {
                    setLocked(true);
                }
                queueLock.notifyAll();
                return;
            }
        }

        for (int i = 0; i < batch.size(); i++)
        {
            runTask((Runnable) batch.elementAt(i));
        }
        finishTasks();
    }

    /**
     * The worker thread: runs the handed-on tasks until reset() stops it.
     */
    public void run()
    {
        while (true)
        {
            Runnable task;

            synchronized (queueLock)
            {
                while (!stopped && instance == this && tasks.size() == 0)
                {
                    try
                    {
                        queueLock.wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                if (stopped || instance != this)
                {
                    return;
                }
                task = (Runnable) tasks.elementAt(0);
                tasks.removeElementAt(0);
            }

            runTask(task);
            finishTasks();
        }
    }

    private static void runTask(Runnable task)
    {
        synchronized (queueLock)
        {
            startedTasks.addElement(task);
        }
        setLocked(true);
        try
        {
            task.run();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        synchronized (queueLock)
        {
            startedTasks.removeElement(task);
            completedTasks.addElement(task);
        }
    }

    /**
     * Once nothing waits or runs any more, input is unlocked, the current page shown again if
     * needed, the UI released and the deferred repaints done.
     */
    private void finishTasks()
    {
        synchronized (queueLock)
        {
            if (tasks.size() > 0 || startedTasks.size() > 0)
            {
                return;
            }
            completedTasks.removeAllElements();
        }
        setLocked(false);
        if (isCurrentPageReady())
        {
            showCurrentPage();
        }
        release();
        repaintScheduled();
        focusDeferred();
    }

    /**
     * Stops the worker thread and drops every queued task.
     */
    public static void reset()
    {
        AwtUtil runner = instance;

        synchronized (queueLock)
        {
            stopped = true;
            if (tasks != null)
            {
                tasks.removeAllElements();
                pendingTasks.removeAllElements();
            }
            instance = null;
            queueLock.notifyAll();
        }
        if (runner != null)
        {
            if (runner.interruptible && workerThread != null)
            {
                workerThread.interrupt();
            }
            runner.onCleared();
        }
        workerThread = null;
        repaints.removeAllElements();
        deferredFocus = null;
        OffscreenImageContainer.paintingSuspended = false;
        setLocked(false);
    }

    /**
     * Locks or unlocks the player's input (OffscreenImageContainer.uiLocked).
     */
    public static void setLocked(boolean locked)
    {
        OffscreenImageContainer.uiLocked = locked;
    }

    public static void suspendPainting()
    {
        OffscreenImageContainer.paintingSuspended = true;
    }

    public static void resumePainting()
    {
        OffscreenImageContainer.paintingSuspended = false;
    }

    /**
     * 0 when the component may copy its image to the screen, 1 while painting is suspended, 2
     * while the component is not showing.
     */
    public static int getPaintState(Component component)
    {
        if (OffscreenImageContainer.paintingSuspended)
        {
            return 1;
        }
        if (component == null || !component.isShowing())
        {
            return 2;
        }
        return 0;
    }

    /**
     * True while the deferred repaints are drawn once the tasks are done.
     */
    public static boolean isForcedPaint()
    {
        return forcedPaint;
    }

    /**
     * Repaints the component once the running tasks are done, or at once when none run.
     */
    public static void scheduleRepaint(Component component)
    {
        if (!OffscreenImageContainer.uiLocked)
        {
            component.repaint();
            return;
        }
        synchronized (repaints)
        {
            if (!repaints.contains(component))
            {
                repaints.addElement(component);
            }
        }
    }

    /**
     * Gives the component the focus once the running tasks are done, instead of while they run.
     */
    public static void deferFocus(Component component)
    {
        deferredFocus = component;
    }

    private static void focusDeferred()
    {
        Component component = deferredFocus;
        deferredFocus = null;
        if (component != null)
        {
            component.requestFocus();
        }
    }

    private static void repaintScheduled()
    {
        Vector list;

        synchronized (repaints)
        {
            list = (Vector) repaints.clone();
            repaints.removeAllElements();
        }
        for (int i = 0; i < list.size(); i++)
        {
            Component component = (Component) list.elementAt(i);
            Graphics g = component.getGraphics();

            if (g != null)
            {
                forcedPaint = true;
                try
                {
                    component.paint(g);
                }
                finally
                {
                    forcedPaint = false;
                    g.dispose();
                }
            }
        }
    }

    /**
     * The trigger mode of an audio clip object: 0 plays it when its page shows.
     */
    public static int getTriggerMode(Object clip)
    {
        Object mode = DynamicClassHelper.invoke(clip, "getTriggerMode", null, null,
            "AwtUtil.getTriggerMode()");
        return mode instanceof Integer ? ((Integer) mode).intValue() : 0;
    }

    /**
     * The playback state of an audio clip object: 0 when it is not playing.
     */
    public static int getAudioState(Object clip)
    {
        Object state = DynamicClassHelper.invoke(clip, "getState", null, null,
            "AwtUtil.getAudioState()");
        return state instanceof Integer ? ((Integer) state).intValue() : 0;
    }
}
