package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.LockUiTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When fired, sets the course view's enabled state to true at once and hands this object to
 * LockUiTask; run reruns the player's current item.
 */
class RerunAssessmentAction extends ItemBehavior implements Runnable, ActionListener
{
  public void run()
  {
    this.player.getPlayer().runCurrent();
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.courseView.setEnabledState(true);
    LockUiTask.lock(this).start();
  }

  public RerunAssessmentAction()
  {
  }
}
