/*
 * Finishes the learner session on a background thread. run sleeps 500 ms, then polls every 500 ms,
 * ignoring interrupts, until the tracker's finished flag is set; it then calls finish on the
 * session's progress, clears the UAE-syncing flag and re-enables appContext. Unlike LmsCommitTask,
 * it leaves the finished flag unchanged.
 */
package com.zenvinor.legacy.io.e3coursestats;

class LmsFinishTask
  implements Runnable
{

  LmsFinishTask(E3ResultsManager tracker1)
  {
    tracker = tracker1;
  }

  LmsFinishTask(E3ResultsManager tracker1, StartTask starttask)
  {
    this(tracker1);
  }

  public void run()
  {
    try
    {
      Thread.sleep(500L);
    }
    catch(InterruptedException interruptedexception) { }
    while(!E3ResultsManager.isFinished(tracker))
    {
      try
      {
        if(E3ResultsManager.verbose)
          System.out.println("JSAPIFinishThread thread NOT ready !!!!! ....");
        Thread.sleep(500L);
      }
      catch(InterruptedException interruptedexception1) { }
    }

    if(E3ResultsManager.verbose)
      System.out.println(".....EXECUTING LMSFinish thread....");
    E3ResultsManager.getSession(tracker).progress.finish("");
    if(E3ResultsManager.verbose && E3ResultsManager.isUaeSyncing(tracker))
      System.out.println("UAE sync complete");
    E3ResultsManager.setUaeSyncing(tracker, false);
    tracker.appContext.setEnabled(true);
  }

  private final E3ResultsManager tracker;
}
