package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.ListItemAwt
 */
public class ListItemAccessibleContext extends Container.AccessibleAWTContainer {

  private final ListItemAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the list item with the window role. The qualified super() call binds this context to
   * that item.
   */
  public ListItemAccessibleContext(final ListItemAwtAccessible listItem) {
    listItem.super();
    container = listItem;
  }
}
