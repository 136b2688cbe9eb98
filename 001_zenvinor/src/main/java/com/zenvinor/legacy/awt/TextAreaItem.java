/*
 * AWT text area owned by a `TextEntryItem` that keeps Tab from being typed as text. Ctrl+Tab moves
 * focus forward, and Ctrl+Shift+Tab searches backward through the component tree. Visibility is
 * staged through a stored flag: `refreshState` copies the owner's flag and `applyVisibility`
 * applies it. Most `ChildItem` queries return fixed answers, while `isActive` follows the owner's
 * `clickable` field.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.awt.ComponentLocator;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class TextAreaItem extends TextArea implements KeyListener, ChildItem
{
  boolean visibleFlag;
  TextEntryItem owner;

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyPressed(KeyEvent keyEvent)
  {
    if (keyEvent.getKeyCode() == KeyEvent.VK_TAB)
    {
      // Every Tab press is consumed, so no tab character is inserted even when no focus move
      // follows, as with plain Tab or Shift+Tab.
      keyEvent.consume();

      if (keyEvent.getModifiers() == KeyEvent.CTRL_MASK)
      {
        transferFocus();
      }
      else if (keyEvent.getModifiers() == 3)
      {
        moveFocusBackward(this);
      }
    }
  }

  /**
   * Finds the component's position in its parent, then tries earlier siblings from the nearest
   * backward. A container sibling is replaced by its last focusable descendant. The search stops
   * at the first candidate that takes focus; if none does, it repeats from the parent, so earlier
   * siblings of ancestors are tried next. Returns whether focus was requested.
   */
  private boolean moveFocusBackward(Component component)
  {
    Component component2 = null;
    boolean result = false;
    Container parent = component.getParent();

    if (parent != null)
    {
      int index;

      // If the component is not found, the index ends at the child count and the backward loop
      // does not run.
      for (index = 0; index < parent.getComponentCount() &&
                      !parent.getComponent(index).equals(component); index++)
      {
      }

      while (!result && index > 0 && index < parent.getComponentCount())
      {
        component2 = parent.getComponent(index - 1);

        if (component2 instanceof Container)
        {
          component2 = ComponentLocator.findLastFocusable((Container) component2);

          if (component2 != null && component2.isFocusTraversable())
          {
            component2.requestFocus();
            result = true;
          }
        }
        else if (component2.isFocusTraversable() && !(component2 instanceof Container))
        {
          component2.requestFocus();
          result = true;
        }

        index--;
      }

      // The parent is tried only when it has a parent of its own, so the search stops below the
      // top-level container.
      if (!result && parent.getParent() != null)
      {
        result = moveFocusBackward(parent);
      }

      return result;
    }

    return result;
  }

  public void setHighlighted(boolean b)
  {
  }

  public void setMarked(boolean b)
  {
  }

  public boolean isVisibleFlag()
  {
    return false;
  }

  public boolean isSelected()
  {
    return true;
  }

  public void refreshState()
  {
    visibleFlag = owner.visibleFlag;
  }

  public boolean isEnabledFlag()
  {
    return false;
  }

  public void applyVisibility()
  {
    setVisible(visibleFlag);
  }

  public boolean isAvailable()
  {
    return false;
  }

  public boolean isItemFocusable()
  {
    return false;
  }

  public boolean isActive()
  {
    return owner.clickable;
  }

  public void setVisibleFlag(boolean b) 
  {
    visibleFlag = b;
  }

  public void onNavigate(int from, int to, NavigationState navigationState)
  {
  }

  public void reset()
  {
  }

  public void dispose()
  {
    owner = null;
  }

  public String getAccessibleText()
  {
    return null;
  }

  public TextAreaItem(TextEntryItem item, boolean flag)
  {
    // Empty text with 0 rows and 0 columns; scroll bar policy 3 is `SCROLLBARS_NONE`.
    super("", 0, 0, 3);
    owner = item;
    addKeyListener(this);
  }

  public TextAreaItem(TextEntryItem item, Boolean flag)
  {
    this(item, flag.booleanValue());
  }

  public TextAreaItem(TextEntryItem item)
  {
    // Scroll bar policy 1 is `SCROLLBARS_VERTICAL_ONLY`.
    super("", 0, 0, 1);
    owner = item;
    addKeyListener(this);
  }
}
