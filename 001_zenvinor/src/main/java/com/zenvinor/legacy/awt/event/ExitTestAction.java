package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExitTestAction implements ActionListener
{
  Component component;
  CourseNavigator player;

  /**
   * Ignored while painting is suppressed or uiLocked is set. Otherwise the exit flow runs through
   * LockUiTask with the flag true.
   */
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    if ((!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.uiLocked))
    {
      LockUiTask.lock(new ExitTestRunnable(this), true).start();
    }
  }

  public ExitTestAction(Component paramComponent, CourseNavigator paramCourseNavigator)
  {
    this.component = paramComponent;
    this.player = paramCourseNavigator;
  }
}
