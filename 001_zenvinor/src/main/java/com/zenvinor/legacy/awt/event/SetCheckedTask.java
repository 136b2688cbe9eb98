/*
 * Sets the course view's checked state to true when the timed task runs.
 */
package com.zenvinor.legacy.awt.event;

class SetCheckedTask extends TimedActionTask
{
  public void run()
  {
    this.courseView.setChecked(true);
  }

  public SetCheckedTask()
  {
  }
}
