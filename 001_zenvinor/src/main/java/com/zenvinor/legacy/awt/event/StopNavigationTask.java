/*
 * Stops the navigator's player when the timed task runs.
 */
package com.zenvinor.legacy.awt.event;

class StopNavigationTask extends TimedActionTask
{
  public void run()
  {
    this.player.getPlayer().stop();
  }

  public StopNavigationTask()
  {
  }
}
