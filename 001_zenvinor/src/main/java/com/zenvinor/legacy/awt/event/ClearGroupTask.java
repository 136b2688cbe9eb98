/*
 * Tells the course view to clear its group when the timed task runs.
 */
package com.zenvinor.legacy.awt.event;

class ClearGroupTask extends TimedActionTask
{
  public void run()
  {
    this.courseView.clearGroup();
  }

  public ClearGroupTask()
  {
  }
}
