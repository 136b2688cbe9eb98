/*
 * Sets the course view's checked state to false when the timed task runs.
 */
package com.zenvinor.legacy.awt.event;

class ClearCheckedTask extends TimedActionTask
{
  public void run()
  {
    this.courseView.setChecked(false);
  }

  public ClearCheckedTask()
  {
  }
}
