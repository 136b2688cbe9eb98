package com.zenvinor.legacy.awt.event;

/**
 * Collapses the course view when run through LockUiTask.
 */
class m extends TimedActionTask
{
  public void run()
  {
    this.courseView.setChecked(false);
  }

  public m()
  {
  }
}
