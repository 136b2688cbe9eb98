package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.DetailContainerAwt
 */
public class DetailContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final DetailContainerAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the detail container with the window role. The qualified super() call binds this
   * context to that container.
   */
  public DetailContainerAccessibleContext(final DetailContainerAwtAccessible detailContainerAwt) {
    detailContainerAwt.super();
    container = detailContainerAwt;
  }
}
