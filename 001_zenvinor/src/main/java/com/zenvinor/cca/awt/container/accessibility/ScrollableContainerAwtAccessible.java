/*
 * Accessible variant of the scrollable container. It caches one accessible context with the WINDOW
 * role, built on the first request. freePageResources runs the base cleanup and then clears that
 * context so a later request rebuilds it.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ScrollableContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class ScrollableContainerAwtAccessible extends ScrollableContainerAwt
    implements Accessible {

  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new ScrollableContainerAccessibleContext(this);
    }
    return accessibleContext;
  }

  @Override
  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  public static class ScrollableContainerAccessibleContext extends
      Container.AccessibleAWTContainer {

    private final ScrollableContainerAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.WINDOW;
    }

    public ScrollableContainerAccessibleContext(
        final ScrollableContainerAwtAccessible cont) {
      // The qualified super call makes the given container the enclosing instance of the inner AWT
      // accessible-container class.
      cont.super();
      container = cont;
    }
  }
}
