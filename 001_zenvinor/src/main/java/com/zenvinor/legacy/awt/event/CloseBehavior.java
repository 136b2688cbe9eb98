/*
 * When the action fires, stops the navigation audio clip through the static stopClip and then
 * tells the course view to jump back.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.NavigationAudioController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CloseBehavior extends ItemBehavior implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    NavigationAudioController.getInstance(); NavigationAudioController.stopClip();
    this.courseView.jumpBack();
  }

  public CloseBehavior()
  {
  }
}
