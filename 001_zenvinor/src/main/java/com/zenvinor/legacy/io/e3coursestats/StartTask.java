/*
 * Moves the tracker's session to the course id, then marks navigation pending and clears the
 * first-course-map flag.
 */
package com.zenvinor.legacy.io.e3coursestats;

class StartTask
  implements Runnable
{

  StartTask(E3ResultsManager tracker1)
  {
    tracker = tracker1;
  }

  public void run()
  {
    E3ResultsManager.getSession(tracker).setPosition(BookmarkTranslator.getCourseId());
    E3ResultsManager.setNavPending(true);
    E3ResultsManager.setFirstCourseMap(false);
  }

  private final E3ResultsManager tracker;
}
