/*
 * Refreshes the course view when the action fires. While painting is allowed, this object is
 * handed to LockUiTask, and its run does the refresh. While painting is suppressed, the refresh
 * happens at once on the calling thread.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction extends ItemBehavior implements Runnable, ActionListener
{
  public void run() {
    this.courseView.refresh();
  }

  public void actionPerformed(ActionEvent paramActionEvent) {
    if (!OffscreenImageContainer.suppressPaint)
      LockUiTask.lock(this).start();
    else
      this.courseView.refresh();
  }

  public RefreshAction()
  {
  }
}
