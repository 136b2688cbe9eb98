package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Jumps the course view to the behavior code.
 */
class HideItemAction extends ItemBehavior
  implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.courseView.navigateTo(this.behaviorCode);
  }

  public HideItemAction()
  {
  }
}
