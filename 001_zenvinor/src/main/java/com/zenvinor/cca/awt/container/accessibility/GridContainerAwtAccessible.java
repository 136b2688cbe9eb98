package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.GridContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * @see com.zenvinor.cca.awt.container.GridContainerAwt
 */
public class GridContainerAwtAccessible extends GridContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  /**
   * The grid context is created on first request and reused. freePageResources discards it, so the
   * next request builds another for this grid.
   */
  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new GridContainerAccessibleContext(this);
    }
    return accessibleContext;
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

}
