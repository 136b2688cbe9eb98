/*
 * Sends queued results on a worker thread: each wakeUp lets run drain the transport's write queue
 * in order, retrying a failed command before dropping it, then send the exit command or end on
 * stop. run holds the monitor except while waiting, so wakeUp and stop block until it is parked;
 * call awaitReady after starting the thread, or an early notify is lost.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

class ResultsWriter
    implements Runnable
{
    private TransportHTTP _trans;
    /**
     * Both flags are volatile because they are written and read from different threads, and
     * awaitReady reads _ready without taking the lock.
     */
    private volatile boolean _stopRun;
    private volatile boolean _ready;

    public ResultsWriter(TransportHTTP transport)
    {
         _trans = transport;
        _ready = false;
        _stopRun = false;
    }

    public synchronized void wakeUp()
    {
        notify();
    }

    public synchronized void stop()
    {
        _stopRun = true;
        notify();
    }

    public void awaitReady()
    {
        while (!_ready)
        {
            try{ Thread.sleep(50); } catch (InterruptedException ex) {}
         }
    }

    public synchronized void run()
    {
        while ( true )
        {
            try
            {
                // With the default RETRY_COUNT of 1, a failing command is tried twice: the first
                // failure sleeps 100 ms and drops retries to 0, and the second removes it; the
                // count is reloaded after each success or drop.
                int retries = Settings.getInstance().getInt("RETRY_COUNT", 1);

                _ready = true;
                wait();
                while (!_trans.writeQueue.isEmpty())
                {
                    String cmd = (String)_trans.writeQueue.firstElement();
                    boolean writeSuccess = _trans.synchronousWriteResults(cmd);

                    if (writeSuccess)
                    {
                        if (!_trans.writeQueue.removeElement(cmd))
                        {
                            System.out.println("[TransportHTTP]ResultsWriter.run(): Unable to remove the command from the write queue");
                        }
                        // Reset the retry count
                        retries = Settings.getInstance().getInt("RETRY_COUNT", 1);
                    }
                    else
                    {
                        if( retries > 0)
                        {
                            Thread.sleep(100);
                            retries--;
                        }
                        else
                        {
                            // Out of retries: drop the command
                            if (!_trans.writeQueue.removeElement(cmd))
                            {
                                System.out.println("[TransportHTTP]ResultsWriter.run(): Unable to remove the command from the write queue");
                            }
                            // Reset the retry count
                            retries = Settings.getInstance().getInt("RETRY_COUNT", 1);
                        }
                    }
                }
                // Checked only after a drain pass, so stop or an exit request takes effect at the
                // next wake; shutdownDone is set only when the exit command returns a non-empty
                // string.
                if (_trans.sendAICCExit)
                {
                    if (_trans.sendExitCmd().length() > 0)
                        PlayerContext.getInstance().shutdownDone = true;
                    break;
                }
                else if (_stopRun)
                {
                    break;
                }

                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {}
         }
    }
}
