package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.ContentContainerAwt
 */
public class ContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final ContainerAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the content container with the window role. The qualified super() call binds this
   * context to that container.
   */
  public ContainerAccessibleContext(final ContainerAwtAccessible containerAwtAccessible) {
    containerAwtAccessible.super();
    container = containerAwtAccessible;
  }
}
