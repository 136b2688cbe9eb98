package com.zenvinor.legacy.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Calls requestFocus() on a page element when the mouse enters it.
 */
class FocusOnHoverListener extends MouseAdapter
{
  private PageItem2 component;

  /**
   * Requests focus for the component.
   */
  public void mouseEntered(MouseEvent e)
  {
    // Entering moves focus to the component; leaving does not take it away.
    component.requestFocus();
  }

  /**
   * Creates the listener for the given page item.
   */
  FocusOnHoverListener(PageItem2 component)
  {
    this.component = component;
  }
}
