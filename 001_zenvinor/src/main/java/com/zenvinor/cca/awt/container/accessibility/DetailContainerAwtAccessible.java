/*
 * Accessible variant of the detail container. It builds its accessible context on the first
 * request and reuses it on later ones. The context reports the WINDOW role. After the base page
 * cleanup, freePageResources clears the cached context, so the next request builds a new one.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.DetailContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.DetailContainerAwt
 */
public class DetailContainerAwtAccessible extends DetailContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new DetailContainerAccessibleContext(this);
    }
    return accessibleContext;
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  /**
   * @see com.zenvinor.cca.awt.container.DetailContainerAwt
   */
  public static class DetailContainerAccessibleContext extends Container.AccessibleAWTContainer {

    private final DetailContainerAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.WINDOW;
    }

    public DetailContainerAccessibleContext(final DetailContainerAwtAccessible detailContainerAwt) {
      // The qualified super call makes the detail container the enclosing instance that the inner
      // AWT accessible-container class needs.
      detailContainerAwt.super();
      container = detailContainerAwt;
    }
  }
}
