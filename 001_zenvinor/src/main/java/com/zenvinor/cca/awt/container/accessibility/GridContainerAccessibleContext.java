package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.GridContainerAwt
 */
public class GridContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final GridContainerAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the grid container with the window role. The qualified super() call binds this inner
   * context to that grid.
   */
  public GridContainerAccessibleContext(final GridContainerAwtAccessible Lgc) {
    Lgc.super();
    container = Lgc;
  }
}
