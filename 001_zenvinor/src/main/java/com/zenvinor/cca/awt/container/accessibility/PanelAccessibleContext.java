package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class PanelAccessibleContext extends Container.AccessibleAWTContainer {

  private final PanelAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.PANEL;
  }

  /**
   * Presents the panel with the panel role rather than the window role.
   */
  public PanelAccessibleContext(final PanelAwtAccessible cont) {
    cont.super();
    container = cont;
  }
}
