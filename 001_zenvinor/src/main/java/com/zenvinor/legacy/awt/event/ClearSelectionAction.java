/*
 * Clears the course view's selection as soon as the action fires, without going through LockUiTask
 * the way timed tasks do.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionAction extends ItemBehavior
  implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.courseView.clearSelection();
  }

  public ClearSelectionAction()
  {
  }
}
