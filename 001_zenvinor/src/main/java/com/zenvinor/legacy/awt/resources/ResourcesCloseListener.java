/*
 * Action listener that, on any action, makes the container given at construction activate its
 * current selection.
 */
package com.zenvinor.legacy.awt.resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResourcesCloseListener
  implements ActionListener
{
  private final ResourcesContainer container;
  
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.container.activateSelection();
  }
  
  public ResourcesCloseListener(ResourcesContainer paramResourcesContainer)
  {
    this.container = paramResourcesContainer;
  }
}
