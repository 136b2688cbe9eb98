/*
 * When the action fires, passes this behavior's code to the course view's setWidth and does
 * nothing else.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvanceAction extends ItemBehavior implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.courseView.setWidth(this.behaviorCode);
  }

  public AdvanceAction()
  {
  }
}
