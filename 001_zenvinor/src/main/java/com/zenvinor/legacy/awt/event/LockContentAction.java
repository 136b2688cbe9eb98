/*
 * Tells the course view to lock its content as soon as the action fires.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LockContentAction extends ItemBehavior implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.courseView.lockContent();
  }
}
