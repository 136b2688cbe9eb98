package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.PanelContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Builds its accessible context on first request and reuses it until freePageResources drops it,
 * so the next request builds a fresh one.
 */
public class PanelContainerAwtAccessible extends PanelContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  @Override
  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new PanelContainerAccessibleContext(this);
    }
    return accessibleContext;
  }

  @Override
  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

}
