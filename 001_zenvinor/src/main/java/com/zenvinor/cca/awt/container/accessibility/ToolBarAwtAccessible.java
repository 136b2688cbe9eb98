/*
 * Accessible variant of the toolbar. Its accessible context reports the TOOL_BAR role, is built on
 * the first request and is cached in a public field. Cleanup for this class goes through
 * freeAllResources, which runs the base cleanup and then clears the cached context.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ToolBarAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.ToolBarAwt
 */
public class ToolBarAwtAccessible extends ToolBarAwt implements Accessible {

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

  /**
   * @see com.zenvinor.cca.awt.container.ToolBarAwt
   */
  public static class ToolBarAccessibleContext extends Container.AccessibleAWTContainer {

    private final ToolBarAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.TOOL_BAR;
    }

    /**
     * The constructor is protected, but getAccessibleContext can still call it because members of
     * a nested class are accessible throughout the enclosing top-level class; the qualified super
     * call binds it to the toolbar.
     */
    protected ToolBarAccessibleContext(final ToolBarAwtAccessible toolBarAwt) {
      toolBarAwt.super();
      container = toolBarAwt;
    }
  }
}
