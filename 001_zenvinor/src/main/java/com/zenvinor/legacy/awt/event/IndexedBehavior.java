/*
 * When the action fires, moves the course view to the stored index, passing the behavior code
 * along. Nothing happens while navigation is locked. The index starts at 0 and changes only
 * through setIndex.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.shared.util.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class IndexedBehavior extends ItemBehavior implements ActionListener
{
  int index = 0;
  
  
  public void setIndex(int paramInt)
  {
    this.index = paramInt;
  }
  
  public int getIndex()
  {
    return this.index;
  }
  
  
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    if (Settings.getInstance().isNavigationLocked()) return;
    
    this.courseView.setPosition(this.index, this.behaviorCode);
  }
}
