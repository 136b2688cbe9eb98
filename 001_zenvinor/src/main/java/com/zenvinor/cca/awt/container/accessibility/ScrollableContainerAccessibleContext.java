package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class ScrollableContainerAccessibleContext extends
    Container.AccessibleAWTContainer {

  private final ScrollableContainerAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the scrollable container with the window role. cont.super() binds this inner context
   * to it.
   */
  public ScrollableContainerAccessibleContext(
      final ScrollableContainerAwtAccessible cont) {
    cont.super();
    container = cont;
  }
}
