/*
 * A timed task whose run does nothing; firing it still goes through LockUiTask.
 */
package com.zenvinor.legacy.awt.event;

class EmptyTask extends TimedActionTask
{
  public void run()
  {
  }

  public EmptyTask()
  {
  }
}
