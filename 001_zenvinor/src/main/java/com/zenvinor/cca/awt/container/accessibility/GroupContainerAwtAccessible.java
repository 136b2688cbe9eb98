/*
 * Accessible variant of the group container. It caches one accessible context per page, creating
 * it on the first request and reporting the WINDOW role. freePageResources runs the base cleanup
 * and then drops the cached context so it can be rebuilt.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.GroupContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class GroupContainerAwtAccessible extends GroupContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new GroupContainerAccessibleContext(this);
    }
    return accessibleContext;
  }

  @Override
  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  public static class GroupContainerAccessibleContext extends Container.AccessibleAWTContainer {

    private final GroupContainerAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.WINDOW;
    }

    public GroupContainerAccessibleContext(final GroupContainerAwtAccessible cont) {
      // The qualified super call supplies the enclosing instance that the inner AWT
      // accessible-container class requires.
      cont.super();
      container = cont;
    }
  }
}
