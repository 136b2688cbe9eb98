package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.player.PlayerController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExitAction
  implements ActionListener
{
  /**
   * Replaceable through setNavigator, and used only when no test is in progress.
   */
  ButtonFilteredItem navigator;
  PlayerController controller;
  
  
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    NavigationAudioController.getInstance(); NavigationAudioController.stopClip();
    // With a test in progress, the course is refreshed and confirmation runs through LockUiTask.
    // Otherwise the selection resets to 0 and the controller exits, asking the plain exit question.
    if (this.controller.navigator.getNavigation().checkTestStatus())
    {
      this.controller.refreshCourse();
      LockUiTask.lock(new ExitConfirmRunnable(this), true).start();
    }
    else {
      this.navigator.setButtonState(0);
      
      this.controller.refreshCourse();
      this.controller.restart();
    }
  }
  
  
  public void setNavigator(ButtonFilteredItem paramNavigator)
  {
    this.navigator = paramNavigator;
  }
  
  public ExitAction(ButtonFilteredItem paramNavigator, PlayerController paramPlayerController)
  {
    this.navigator = paramNavigator;
    this.controller = paramPlayerController; }
}
