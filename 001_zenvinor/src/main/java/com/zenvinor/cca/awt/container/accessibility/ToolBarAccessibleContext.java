package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.ToolBarAwt
 */
public class ToolBarAccessibleContext extends Container.AccessibleAWTContainer {

  private final ToolBarAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.TOOL_BAR;
  }

  /**
   * Presents the toolbar with the tool bar role. The constructor is protected, so it is created
   * only within this package or by subclasses.
   */
  protected ToolBarAccessibleContext(final ToolBarAwtAccessible toolBarAwt) {
    toolBarAwt.super();
    container = toolBarAwt;
  }
}
