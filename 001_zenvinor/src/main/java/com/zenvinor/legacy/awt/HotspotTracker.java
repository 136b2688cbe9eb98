/*
 * Singleton that tracks a feedback item being dragged. `show` records the source item, its
 * background copy and the enclosing page. Mouse moves reposition the background and switch
 * `ActivatableListener` components under the pointer. Mouse up attaches the source to the target
 * under the background, or ends tracking when there is none. A null `sourceItem` means idle, and
 * the mouse handlers and `activate` return at once in that state.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.ActivatableListener;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class HotspotTracker
{
  private Page page;
  private ActivatableListener hoverTarget;
  private FeedbackBackground feedbackBackground;
  private FeedbackItem sourceItem;
  private static HotspotTracker instance = new HotspotTracker();

  /**
   * After this, the next `getInstance` creates a fresh tracker.
   */
  public static void resetInstance()
  {
    instance = null;
  }

  /**
   * Returns the nearest ancestor of the component that is a `Page`.
   */
  private static Page findPage(Component component)
  {
    while (true)
    {
      Component parent = component.getParent();

      if (parent instanceof Page)
        return (Page) parent;

      component = parent;
    }
  }

  public static boolean isFeedbackKey(KeyEvent event)
  {
    // Modifiers must equal exactly `SHIFT_MASK`, so Shift+Ctrl+D does not match.
    return event.getKeyCode() == KeyEvent.VK_D &&
           event.getModifiers() == InputEvent.SHIFT_MASK;
  }

  public static boolean isNextKey(KeyEvent event)
  {
    return event.getKeyCode() == KeyEvent.VK_N &&
           event.getModifiers() == InputEvent.SHIFT_MASK;
  }

  private void hide()
  {
    if (feedbackBackground != null)
    {
      feedbackBackground.setVisible(false);
    }

    sourceItem = null;
    feedbackBackground = null;
    hoverTarget = null;
  }

  public void dismiss()
  {
    hide();
  }

  public void activate(ActivatableListener listener)
  {
    // The source item stays set after attaching, so tracking continues until `hide` runs.
    if (sourceItem == null)
      return;

    listener.attach(sourceItem);
    feedbackBackground.setVisible(false);
  }

  public void handleMouseUp(MouseEvent event)
  {
    if (sourceItem == null)
      return;

    // The target is taken from the background's top-left corner, which mouse moves place at the
    // pointer.
    Component component = page.componentAt(
        feedbackBackground.getLocation().x,
        feedbackBackground.getLocation().y, feedbackBackground);

    if (component instanceof ActivatableListener)
    {
      activate((ActivatableListener) component);
    }
    else
    {
      hide();
    }
  }

  public void handleMouseMove(MouseEvent event)
  {
    if (sourceItem == null)
      return;

    // Event coordinates are relative to the source item, so its location is added; an item at
    // (100, 50) with an event at (10, 5) gives (110, 55).
    int x = sourceItem.getLocation().x + event.getX();
    int y = sourceItem.getLocation().y + event.getY();

    feedbackBackground.showAt(x, y);

    Component component = page.componentAt(x, y, feedbackBackground);

    // The component the pointer has left gets `activate`, and the component now under the pointer
    // gets `deactivate` and becomes the hover target.
    if (hoverTarget != null && hoverTarget != component)
    {
      hoverTarget.activate();
    }

    if (component instanceof ActivatableListener)
    {
      ((ActivatableListener) component).deactivate();
      hoverTarget = (ActivatableListener) component;
    }
    else
    {
      hoverTarget = null;
    }
  }

  public void show(FeedbackItem feedbackItem, FeedbackBackground feedbackBackground2)
  {
    sourceItem = feedbackItem;
    feedbackBackground = feedbackBackground2;
    hoverTarget = null;
    page = findPage(feedbackItem);
  }

  public static HotspotTracker getInstance()
  {
    if (instance == null)
      instance = new HotspotTracker();

    return instance;
  }
}
