/*
 * Base for behaviors whose work sits in run. Firing hands the task to LockUiTask unless painting
 * is suppressed, and in that case nothing happens at all.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.shared.awt.OffscreenImageContainer;

public abstract class TimedActionTask extends ItemBehavior implements Runnable, java.awt.event.ActionListener {

  public void actionPerformed(java.awt.event.ActionEvent paramActionEvent) {
    if (!OffscreenImageContainer.suppressPaint) {
      LockUiTask.lock(this).start();
    }
  }

  public void run() {

  }

}
