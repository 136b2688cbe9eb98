package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ScrollableContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * The context is built lazily and reused. freePageResources drops it, so the next request creates
 * a fresh one.
 */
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

}
