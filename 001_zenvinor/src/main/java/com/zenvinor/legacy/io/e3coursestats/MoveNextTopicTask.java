package com.zenvinor.legacy.io.e3coursestats;

/**
 * Polls every 100 ms until the tracker is ready. Ready is cleared for the duration of setPosition
 * and moveNext, so the other tasks wait. Interrupts are ignored and polling continues.
 */
class MoveNextTopicTask
  implements Runnable
{

  public void run()
  {
    while(!E3ResultsManager.isReady(tracker))
    {
      try
      {
        if(E3ResultsManager.verbose)
          System.out.println("moveNextTopic thread NOT ready !!!!! ....");
        Thread.sleep(100L);
      }
      catch(InterruptedException interruptedexception) { }
    }

    if(E3ResultsManager.verbose)
      System.out.println(".....EXECUTING moveNextTopic thread....");
    E3ResultsManager.setReady(tracker, false);
    E3ResultsManager.getSession(tracker).setPosition(topicId);
    E3ResultsManager.getSession(tracker).moveNext();
    E3ResultsManager.setReady(tracker, true);
  }

  public MoveNextTopicTask(E3ResultsManager tracker1, String s)
  {
    tracker = tracker1;
    topicId = null;
    topicId = s;
  }

  private final E3ResultsManager tracker;
  private String topicId;
}
