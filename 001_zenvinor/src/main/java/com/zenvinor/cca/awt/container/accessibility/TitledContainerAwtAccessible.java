package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.TitledContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class TitledContainerAwtAccessible extends TitledContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  /**
   * Builds the context on first request and reuses it. freePageResources clears it, so the next
   * request builds a new one.
   */
  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null)
      accessibleContext = new TitledContainerAccessibleContext(this);
    return accessibleContext;
  }

  /**
   * Reads the title's text, so a title must be set.
   */
  public String getAccessibleText() {
    return getTitle().getItemText();
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

}
