package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.SimpleContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * The accessible context is created lazily and kept until freePageResources releases it. A later
 * request then builds another.
 */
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

}
