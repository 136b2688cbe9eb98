/*
 * Selects the course view's item at the behavior code when the action fires.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SelectItemAction extends ItemBehavior implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.courseView.selectItem(this.behaviorCode);
  }
}
