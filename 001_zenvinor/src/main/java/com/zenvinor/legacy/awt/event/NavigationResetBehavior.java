/*
 * When the action fires, stops the navigation audio clip first and then resets the course view.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.NavigationAudioController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NavigationResetBehavior extends ItemBehavior implements ActionListener
{
  
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    NavigationAudioController.stopClip();
    
    this.courseView.reset();
  }
}
