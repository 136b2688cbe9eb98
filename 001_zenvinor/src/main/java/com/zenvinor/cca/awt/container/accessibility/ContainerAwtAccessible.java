/*
 * Accessible variant of the content container. Its accessible context is created lazily, cached,
 * reports the WINDOW role and is dropped in freePageResources so the next request rebuilds it.
 * Containers built through createContainer come out as AccessibleContainerWindow, so nested
 * containers are accessible too.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.ContentContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.ContentContainerAwt
 */
public class ContainerAwtAccessible extends ContentContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null)
      accessibleContext = new ContainerAccessibleContext(this);
    return accessibleContext;
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  /**
   * Overrides the factory so every container it builds is an AccessibleContainerWindow.
   */
  public ContainerAwt createContainer() {
    return new AccessibleContainerWindow();
  }

  /**
   * @see com.zenvinor.cca.awt.container.ContentContainerAwt
   */
  public static class ContainerAccessibleContext extends Container.AccessibleAWTContainer {

    private final ContainerAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.WINDOW;
    }

    public ContainerAccessibleContext(final ContainerAwtAccessible containerAwtAccessible) {
      // The qualified super call binds the inner AWT accessible-container class to this container
      // as its enclosing instance.
      containerAwtAccessible.super();
      container = containerAwtAccessible;
    }
  }
}
