package com.zenvinor.shared.awt;

import java.util.Enumeration;
import java.util.Vector;

import com.zenvinor.shared.util.DynamicClassHelper;

/**
 * Plays a list of audio clip objects one after the other on its own thread. Each period it
 * checks whether the current clip still plays and, if not, starts the next one.
 */
public class AudioWorker implements Runnable
{
    private int period = 500;
    private Vector clips = new Vector();
    private Object current = null;
    private boolean paused = false;
    private boolean running = true;

    /**
     * Starts the worker on a new thread that checks the clips every period ms.
     */
    public static Thread startThread(int period, String name, int priority, AudioWorker worker)
    {
        worker.period = period;
        Thread thread = new Thread(worker, name);
        thread.setPriority(priority);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Plays the clips in order, in place of any list still playing.
     */
    public synchronized void playAll(Enumeration list)
    {
        halt();
        clips.removeAllElements();
        while (list.hasMoreElements())
        {
            clips.addElement(list.nextElement());
        }
        paused = false;
        notifyAll();
    }

    /**
     * Stops the current clip; the rest of the list waits until playAll is called again.
     */
    public synchronized void pause()
    {
        paused = true;
        halt();
    }

    /**
     * Stops the current clip and drops the list.
     */
    public synchronized void stopPlayback()
    {
        halt();
        clips.removeAllElements();
    }

    public synchronized void shutdown()
    {
        stopPlayback();
        running = false;
        notifyAll();
    }

    private void halt()
    {
        if (current != null)
        {
            DynamicClassHelper.invoke(current, "halt", null, null, "AudioWorker.halt()");
            current = null;
        }
    }

    public synchronized void run()
    {
        while (running)
        {
            if (!paused && (current == null || AwtUtil.getAudioState(current) == 0))
            {
                current = null;
                if (clips.size() > 0)
                {
                    current = clips.elementAt(0);
                    clips.removeElementAt(0);
                    DynamicClassHelper.invoke(current, "play", null, null, "AudioWorker.run()");
                }
            }
            try
            {
                wait(period);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
