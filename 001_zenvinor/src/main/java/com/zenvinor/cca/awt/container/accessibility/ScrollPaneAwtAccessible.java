/*
 * Accessible variant of this package's own ScrollPane container. Its accessible context is created
 * on the first request, reports the WINDOW role and is reused until freePageResources. That method
 * runs the base cleanup and then clears the cached context.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ScrollPane;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * @see ScrollPane
 */
public class ScrollPaneAwtAccessible extends ScrollPane implements Accessible {

  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new ScrollPaneAccessibleContext(this);
    }
    return accessibleContext;
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  /**
   * @see com.zenvinor.cca.awt.container.ScrollPane
   */
  public static class ScrollPaneAccessibleContext extends Container.AccessibleAWTContainer {

    private final ScrollPaneAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.WINDOW;
    }

    public ScrollPaneAccessibleContext(final ScrollPaneAwtAccessible scrollPaneAwt) {
      // The qualified super call supplies the enclosing instance that the inner AWT
      // accessible-container class requires.
      scrollPaneAwt.super();
      container = scrollPaneAwt;
    }
  }
}
