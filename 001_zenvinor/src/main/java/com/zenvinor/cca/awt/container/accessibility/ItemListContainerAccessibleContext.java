package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class ItemListContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final ItemListContainerAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the item list container with the window role. The qualified super() call binds this
   * inner context to it.
   */
  public ItemListContainerAccessibleContext(final ItemListContainerAwtAccessible itemListContainerAwt) {
    itemListContainerAwt.super();
    container = itemListContainerAwt;
  }
}
