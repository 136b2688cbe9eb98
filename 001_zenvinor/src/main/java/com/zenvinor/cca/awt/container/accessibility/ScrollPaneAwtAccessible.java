package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ScrollPane;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * @see ScrollPane
 */
public class ScrollPaneAwtAccessible extends ScrollPane implements Accessible {

  AccessibleContext accessibleContext = null;

  /**
   * The scroll pane context is built on first request and reused. freePageResources clears it, so
   * the next request builds a new one.
   */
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

}
