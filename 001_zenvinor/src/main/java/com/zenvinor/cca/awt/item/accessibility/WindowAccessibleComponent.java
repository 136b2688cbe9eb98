package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Reports the page item as a window. Name and description keep the AWT defaults.
 */
public class WindowAccessibleComponent extends Component.AccessibleAWTComponent
{
  private final PageItemAccessible owner;

  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.WINDOW;
  }

  public WindowAccessibleComponent( PageItemAccessible pageItem )
  {
    pageItem.super();
    this.owner = pageItem;
  }
}
