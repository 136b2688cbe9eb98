package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the course view's item at the behavior code.
 */
class HideItemAction extends ItemBehavior
  implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.courseView.hideItem(this.behaviorCode);
  }

  public HideItemAction()
  {
  }
}
