package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.ResourceContainerAwt
 */
public class ResourceContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final ResourceContainerAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the resource container with the window role. The qualified super() call binds this
   * inner context to that container.
   */
  public ResourceContainerAccessibleContext(final ResourceContainerAwtAccessible resourceContainerAwt) {
    resourceContainerAwt.super();
    container = resourceContainerAwt;
  }
}
