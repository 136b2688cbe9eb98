package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class BasePageContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final AccessibleBasePageContainer container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the base page container with the window role. c.super() binds this inner context to
   * it.
   */
  public BasePageContainerAccessibleContext(final AccessibleBasePageContainer c) {
    c.super();
    container = c;
  }
}
