/*
 * Commits learner progress on a background thread. run disables the tracker's appContext and polls
 * every 500 ms until the finished flag is set; it clears that flag during commit and sets it again
 * in finally, so tasks waiting on it proceed even if commit throws. appContext stays disabled
 * here; LmsFinishTask re-enables it.
 */
package com.zenvinor.legacy.io.e3coursestats;

class LmsCommitTask
  implements Runnable
{

  LmsCommitTask(E3ResultsManager tracker1)
  {
    tracker = tracker1;
  }

  LmsCommitTask(E3ResultsManager tracker1, StartTask starttask)
  {
    this(tracker1);
  }

  public void run()
  {
    tracker.appContext.setEnabled(false);
    while(!E3ResultsManager.isFinished(tracker))
    {
      try
      {
        if(E3ResultsManager.verbose)
          System.out.println("JSAPICommitThread thread NOT ready !!!!! ....");
        Thread.sleep(500L);
      }
      catch(InterruptedException interruptedexception) { }
    }

    if(E3ResultsManager.verbose)
      System.out.println(".....EXECUTING LMSCommit thread....");
    E3ResultsManager.setFinished(tracker, false);
    try
    {
      E3ResultsManager.getSession(tracker).progress.commit("");
    }
    finally
    {
      E3ResultsManager.setFinished(tracker, true);
    }
    E3ResultsManager.setUaeSyncing(tracker, false);
    if(E3ResultsManager.verbose)
      System.out.println("UAE sync complete");
  }

  private final E3ResultsManager tracker;
}
