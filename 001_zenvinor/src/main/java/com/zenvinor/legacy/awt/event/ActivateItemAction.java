package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Activates the course view's item at the behavior code.
 */
public class ActivateItemAction extends ItemBehavior implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.courseView.activateItem(this.behaviorCode);
  }
}
