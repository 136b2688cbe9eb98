package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class SimpleContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final SimpleContainerAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the simple container with the window role. cont.super() binds this inner context to
   * that container.
   */
  public SimpleContainerAccessibleContext(final SimpleContainerAwtAccessible cont) {
    cont.super();
    container = cont;
  }
}
