package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class GroupContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final GroupContainerAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the group container with the window role. cont.super() binds the inner context to it.
   */
  public GroupContainerAccessibleContext(final GroupContainerAwtAccessible cont) {
    cont.super();
    container = cont;
  }
}
