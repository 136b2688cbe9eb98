/*
 * Accessible variant of the titled container. It exposes the title item's text as its readable
 * text and caches a WINDOW-role accessible context. freePageResources drops that context after the
 * base cleanup.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.TitledContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class TitledContainerAwtAccessible extends TitledContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null)
      accessibleContext = new TitledContainerAccessibleContext(this);
    return accessibleContext;
  }

  /**
   * Reads the text straight from the title item on each call, so getTitle must return a non-null
   * item here.
   */
  public String getAccessibleText() {
    return getTitle().getItemText();
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  public static class TitledContainerAccessibleContext extends Container.AccessibleAWTContainer {

    private final TitledContainerAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.WINDOW;
    }

    public TitledContainerAccessibleContext(final TitledContainerAwtAccessible cont) {
      // The qualified super call makes the titled container the enclosing instance of the inner
      // AWT accessible-container class.
      cont.super();
      container = cont;
    }
  }
}
