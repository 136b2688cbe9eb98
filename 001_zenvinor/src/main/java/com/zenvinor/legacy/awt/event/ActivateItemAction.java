package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the behavior code to the course view's handleAction.
 */
public class ActivateItemAction extends ItemBehavior implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.courseView.setLevel(this.behaviorCode);
  }
}
