package com.zenvinor.legacy.awt.settings;

import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.shared.awt.ComponentLocator;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * <p>Title: CpdPlayer</p>
 * <p>Description: Event will be consumed and focus given to a particular component on
                   hitting the Tab key on the close button
 *
 */
class BackTabListener extends KeyAdapter
{
  private final SettingsContainer container;

  /**
   * Invoked when a key has been pressed
   * @param event Provides notification that a key has been pressed
   */
  public void keyPressed(KeyEvent event)
  {
    FocusableComponent focusComp;
    Component previousComp;
    int keyCode = event.getKeyCode();
    int keyModifiers = event.getModifiers();
    focusComp = FocusableComponent.getFocusedComponent();
    // Acts only when the close button has focus and Tab is pressed.
    if ((focusComp != null) && (focusComp.equals(container.closeButton)) &&
        (keyCode == KeyEvent.VK_TAB))
    {
      if (keyModifiers == 0)
      {
        event.consume();
        // Plain Tab wraps around to the container, whose requestFocus() passes focus to the
        // high-contrast item.
        container.requestFocus();
      }
      else if ((keyModifiers & InputEvent.SHIFT_MASK) == 1)
      {
        event.consume();
        // Shift+Tab moves to the component before the close button. Nothing happens if there is
        // none.
        previousComp = ComponentLocator.findPrevious(container, container.closeButton);
        if (previousComp != null)
        {
          previousComp.requestFocus();
        }
      }
    }
  }

  BackTabListener(SettingsContainer container)
  {
    this.container = container;
  }
}
