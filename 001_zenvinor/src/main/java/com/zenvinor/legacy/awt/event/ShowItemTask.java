/*
 * Reveals the course view's item at the behavior code when the task runs.
 */
package com.zenvinor.legacy.awt.event;

class ShowItemTask extends TimedActionTask
{
  public void run()
  {
    this.courseView.revealItem(this.behaviorCode);
  }

  public ShowItemTask()
  {
  }
}
