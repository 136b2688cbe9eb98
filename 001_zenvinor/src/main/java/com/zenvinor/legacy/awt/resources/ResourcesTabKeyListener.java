/*
 * Key listener that handles Tab while the item tree has focus. At the tree's start on Shift+Tab,
 * or its end on Tab, as reported by hasPrevious and hasNext, it consumes the key and focuses the
 * close button. Otherwise Shift+Tab calls expandItem and Tab calls collapseItem, stepping focus
 * inside the tree. Idle timers are refreshed on every key press.
 */
package com.zenvinor.legacy.awt.resources;

import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResourcesTabKeyListener
  extends KeyAdapter
{
  private final ResourcesContainer container;
  
  public void keyPressed(KeyEvent paramKeyEvent)
  {
    int i = paramKeyEvent.getKeyCode();
    OffscreenImageContainer.updateIdleTimers();
    FocusableComponent localFocusableComponent = FocusableComponent.getFocusedComponent();
    // 9 is the Tab key code
    if ((localFocusableComponent != null) && (localFocusableComponent.equals(this.container.itemTree)) && (i == 9)) {
      // leaving the tree at either end moves focus to the close button
      if (((paramKeyEvent.isShiftDown()) && (this.container.itemTree.hasPrevious())) || ((!paramKeyEvent.isShiftDown()) && (this.container.itemTree.hasNext())))
      {
        paramKeyEvent.consume();
        this.container.closeButton.requestFocus();
      }
      else if (paramKeyEvent.isShiftDown())
      {
        // In both in-tree branches the key is left unconsumed.
        this.container.itemTree.expandItem();
      }
      else
      {
        this.container.itemTree.collapseItem();
      }
    }
  }
  
  ResourcesTabKeyListener(ResourcesContainer paramResourcesContainer)
  {
    this.container = paramResourcesContainer;
  }
}
