/*
 * Sets the course view's index to the behavior code when the task runs.
 */
package com.zenvinor.legacy.awt.event;

class SetIndexTask extends TimedActionTask
{
  public void run()
  {
    this.courseView.setIndex(this.behaviorCode);
  }

  public SetIndexTask()
  {
  }
}
