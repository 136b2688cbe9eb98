/*
 * Shows the course view when the action fires; the behavior code is not used.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowViewAction extends ItemBehavior
  implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.courseView.show();
  }

  public ShowViewAction()
  {
  }
}
