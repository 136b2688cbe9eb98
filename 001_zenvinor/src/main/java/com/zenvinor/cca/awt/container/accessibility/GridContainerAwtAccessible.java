/*
 * Accessible variant of the grid container. It creates its accessible context lazily and keeps the
 * same one until freePageResources, which runs the base cleanup and then clears it. The context
 * reports the WINDOW role to assistive tools.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.GridContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.GridContainerAwt
 */
public class GridContainerAwtAccessible extends GridContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new GridContainerAccessibleContext(this);
    }
    return accessibleContext;
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  /**
   * @see com.zenvinor.cca.awt.container.GridContainerAwt
   */
  public static class GridContainerAccessibleContext extends Container.AccessibleAWTContainer {

    private final GridContainerAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.WINDOW;
    }

    public GridContainerAccessibleContext(final GridContainerAwtAccessible Lgc) {
      // The qualified super call binds the inner AWT accessible-container class to Lgc as its
      // enclosing instance.
      Lgc.super();
      container = Lgc;
    }
  }
}
