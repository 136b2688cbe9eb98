package com.zenvinor.legacy.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} for {@link NavigationBar}.
 */
class ForwardingActionListener implements ActionListener
{
  private final NavigationBar target;

  static NavigationBar getTarget(ForwardingActionListener l)
  {
    return l.target;
  }

  ForwardingActionListener(final NavigationBar target)
  {
    this.target = target;
  }

  /**
   * Runs a {@link PageCheckTask} for this listener through {@link LockUiTask}.
   */
  @Override
  public void actionPerformed(ActionEvent ev)
  {
    // Each action event starts a new PageCheckTask under LockUiTask; the event itself is not
    // passed on.
    LockUiTask.lock(new PageCheckTask(this), false).start();
  }
}
