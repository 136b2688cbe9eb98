/*
 * Accessible variant of the simple container. It builds its accessible context on the first
 * request, reporting the WINDOW role. It keeps that context until freePageResources, which runs
 * the base cleanup and then clears it.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.SimpleContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class SimpleContainerAwtAccessible extends SimpleContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null)
      accessibleContext = new SimpleContainerAccessibleContext(this);
    return accessibleContext;
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  public static class SimpleContainerAccessibleContext extends Container.AccessibleAWTContainer {

    private final SimpleContainerAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.WINDOW;
    }

    public SimpleContainerAccessibleContext(final SimpleContainerAwtAccessible cont) {
      // The qualified super call supplies the enclosing instance that the inner AWT
      // accessible-container class requires.
      cont.super();
      container = cont;
    }
  }
}
