package com.zenvinor.legacy.awt.event;

/**
 * Expands the course view when run through LockUiTask.
 */
class l extends TimedActionTask
{
  public void run()
  {
    this.courseView.setChecked(true);
  }

  public l()
  {
  }
}
