/*
 * Advances the tracker's session one step on a background thread. run polls every 100 ms, ignoring
 * interrupts, until the tracker is ready, then holds ready false around moveNext so other tasks
 * wait; if moveNext throws, ready stays false.
 */
package com.zenvinor.legacy.io.e3coursestats;

class MoveNextTask
  implements Runnable
{

  MoveNextTask(E3ResultsManager tracker1)
  {
    tracker = tracker1;
  }

  MoveNextTask(E3ResultsManager tracker1, StartTask starttask)
  {
    this(tracker1);
  }

  public void run()
  {
    while(!E3ResultsManager.isReady(tracker))
    {
      try
      {
        if(E3ResultsManager.verbose)
          System.out.println("moveNext thread NOT ready !!!!! ....");
        Thread.sleep(100L);
      }
      catch(InterruptedException interruptedexception) { }
    }

    if(E3ResultsManager.verbose)
      System.out.println(".....EXECUTING moveNext thread....");
    E3ResultsManager.setReady(tracker, false);
    E3ResultsManager.getSession(tracker).moveNext();
    E3ResultsManager.setReady(tracker, true);
  }

  private final E3ResultsManager tracker;
}
