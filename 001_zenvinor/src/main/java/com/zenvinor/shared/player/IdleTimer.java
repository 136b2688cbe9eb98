package com.zenvinor.shared.player;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.coursestats.CourseDate;
import com.zenvinor.shared.util.Settings;

/**
 * Counts down IDLE_SECONDS from the learner's last action (OffscreenImageContainer.updateIdleTimers
 * resets it). When it runs out the learner is idle: the idle period is timed from the last action
 * until the next one, and left out of the session time (CourseDate.idleMillis).
 */
public class IdleTimer implements Runnable
{
    private static IdleTimer instance = null;

    private Thread thread = null;
    private long seconds;
    private long lastAction;
    private boolean expired = true;

    public static synchronized IdleTimer getInstance()
    {
        if (instance == null)
            instance = new IdleTimer();
        return instance;
    }

    /**
     * The setting that holds the countdown in seconds.
     */
    protected String getSecondsKey()
    {
        return "IDLE_SECONDS";
    }

    /**
     * The countdown ran out: the idle period started at the last action.
     */
    protected void expire()
    {
        OffscreenImageContainer.idleFlag = true;
        CourseDate.timestamp = lastAction;
    }

    /**
     * The learner acts again after an idle period: the period is added to the idle time.
     */
    protected void resume()
    {
        OffscreenImageContainer.idleFlag = false;
        if (CourseDate.timestamp > 0)
            CourseDate.idleMillis += System.currentTimeMillis() - CourseDate.timestamp;
        CourseDate.timestamp = 0;
    }

    public synchronized void start()
    {
        if (isAlive())
            return;
        seconds = Settings.getInstance().getInt(getSecondsKey());
        lastAction = System.currentTimeMillis();
        expired = false;
        thread = new Thread(this, getClass().getName());
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop()
    {
        thread = null;
    }

    public boolean isAlive()
    {
        Thread t = thread;
        return t != null && t.isAlive();
    }

    /**
     * A new action: the countdown starts again from the full time.
     */
    public synchronized void resetCountdown()
    {
        if (expired)
            resume();
        seconds = Settings.getInstance().getInt(getSecondsKey());
        lastAction = System.currentTimeMillis();
        expired = false;
    }

    /**
     * Starts counting again after the timer ran out or was stopped.
     */
    public synchronized void startCountdown()
    {
        resetCountdown();
        start();
    }

    public void run()
    {
        Thread me = Thread.currentThread();
        while (thread == me)
        {
            try
            {
                Thread.sleep(1000L);
            }
            catch (InterruptedException e)
            {
            }
            synchronized (this)
            {
                if (thread != me)
                    break;
                if (!expired && seconds > 0 && System.currentTimeMillis() - lastAction >= seconds * 1000L)
                {
                    expired = true;
                    expire();
                    // The timer ends here; the next action starts it again.
                    thread = null;
                }
            }
        }
    }

    protected IdleTimer()
    {
    }
}
