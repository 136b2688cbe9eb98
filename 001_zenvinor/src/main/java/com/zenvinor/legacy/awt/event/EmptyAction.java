/*
 * An ItemBehavior that listens for action events but does nothing when one arrives.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyAction extends ItemBehavior
  implements ActionListener
{
  public void actionPerformed(ActionEvent paramActionEvent)
  {
  }

  public EmptyAction()
  {
  }
}
