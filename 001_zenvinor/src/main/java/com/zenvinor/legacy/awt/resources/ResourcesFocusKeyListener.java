/*
 * Key listener that handles Tab while the close button has focus. It consumes the key, finds the
 * component after the close button, and moves focus there. When that component is the item tree,
 * it first focuses the tree's last item on Shift+Tab or its first item on plain Tab. Idle timers
 * are refreshed on every key press.
 */
package com.zenvinor.legacy.awt.resources;

import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResourcesFocusKeyListener
  extends KeyAdapter
{
  private final ResourcesContainer container;
  
  public void keyPressed(KeyEvent paramKeyEvent)
  {
    int i = paramKeyEvent.getKeyCode();
    // Idle timers are refreshed for every key, before any focus check.
    OffscreenImageContainer.updateIdleTimers();
    FocusableComponent localFocusableComponent = FocusableComponent.getFocusedComponent();
    // 9 is the Tab key code
    if ((localFocusableComponent != null) && (localFocusableComponent.equals(this.container.closeButton)) && (i == 9))
    {
      // Consuming the Tab stops other key handling from acting on it once focus is moved here.
      paramKeyEvent.consume();
      Component localComponent = ComponentLocator.findNext(this.container, this.container.closeButton);
      // When no next component exists, the key is still consumed and focus stays on the close
      // button.
      if (localComponent != null)
      {
        // entering the tree selects its last or first item depending on direction
        if (localComponent.equals(this.container.itemTree)) {
          if (paramKeyEvent.isShiftDown()) {
            this.container.itemTree.activateLast();
          } else {
            this.container.itemTree.activateFirst();
          }
        }
        localComponent.requestFocus();
      }
    }
  }
  
  ResourcesFocusKeyListener(ResourcesContainer paramResourcesContainer)
  {
    this.container = paramResourcesContainer;
  }
}
