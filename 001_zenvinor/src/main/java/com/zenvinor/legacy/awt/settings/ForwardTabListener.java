package com.zenvinor.legacy.awt.settings;

import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.shared.awt.ComponentLocator;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * <p>Title: CpdPlayer</p>
 * <p>Description: Moves the focus to the next object when tab key is pressed,
 * and to the close button on shift-tab </p>
 */
class ForwardTabListener extends KeyAdapter
{
  private final SettingsContainer container;

  /** Key pressed event when the tab key is depressed.
   * Request the focus for the next item
   */
  public void keyPressed(KeyEvent event)
  {
    FocusableComponent focusComp;
    Component buttonComp;
    int keyCode = event.getKeyCode();

                int keyModifiers = event.getModifiers();

                focusComp = FocusableComponent.getFocusedComponent();


    // Acts only while some FocusableComponent holds focus.
    if (focusComp != null)
    {
      if (keyCode == KeyEvent.VK_TAB)
      {
        // Plain Tab only. Any modifier skips this branch.
        if (keyModifiers == 0)
        {
          // The event is consumed so the default traversal does not also move focus. If findNext
          // returns null, focus stays where it is.
          event.consume();
          buttonComp = ComponentLocator.findNext(container, focusComp);
          if (buttonComp != null)
          {
          buttonComp.requestFocus();
          }
        }
        else if ((keyModifiers & InputEvent.SHIFT_MASK) == 1) {
          // Shift+Tab jumps straight to the close button, where BackTabListener takes over.
          event.consume();
          container.closeButton.requestFocus();
        }
      }
    }
  }

  ForwardTabListener(SettingsContainer container)
  {
    this.container = container;
  }
}
