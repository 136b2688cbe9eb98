package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ToolBarAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * @see com.zenvinor.cca.awt.container.ToolBarAwt
 */
public class ToolBarAwtAccessible extends ToolBarAwt implements Accessible {

  /**
   * This field is public. It is released in freeAllResources, not freePageResources, and rebuilt
   * on the next request.
   */
  public AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new ToolBarAccessibleContext(this);
    }
    return accessibleContext;
  }

  public void freeAllResources() {
    super.freeAllResources();
    accessibleContext = null;
  }

}
