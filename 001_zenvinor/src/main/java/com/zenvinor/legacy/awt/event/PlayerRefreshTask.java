/*
 * A timed task that closes the shared PlayerController's panel and overlay, then exits the course
 * through the navigator given at construction.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.PlayerController;

public class PlayerRefreshTask extends TimedActionTask
{
  CourseNavigator player = null;
  
  
  public void run()
  {
    PlayerController.getInstance().dismissPanel();
    PlayerController.getInstance().dismissOverlay();
    this.player.exitCourse();
  }
  
  public PlayerRefreshTask(CourseNavigator viewport)
  {
    this.player = viewport;
  }
}
