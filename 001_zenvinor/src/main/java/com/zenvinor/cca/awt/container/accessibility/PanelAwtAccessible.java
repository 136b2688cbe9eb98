/*
 * Accessible variant of the panel. Unlike most of the accessible containers, its context reports
 * the PANEL role. The context is created on the first request and cached. freePageResources runs
 * the base cleanup and then clears the cached context.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.PanelAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class PanelAwtAccessible extends PanelAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null)
      accessibleContext = new PanelAccessibleContext(this);
    return accessibleContext;
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  public static class PanelAccessibleContext extends Container.AccessibleAWTContainer {

    private final PanelAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.PANEL;
    }

    public PanelAccessibleContext(final PanelAwtAccessible cont) {
      // The qualified super call supplies the enclosing instance that the inner AWT
      // accessible-container class requires.
      cont.super();
      container = cont;
    }
  }
}
