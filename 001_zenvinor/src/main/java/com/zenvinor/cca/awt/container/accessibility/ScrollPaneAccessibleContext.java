package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.ScrollPane
 */
public class ScrollPaneAccessibleContext extends Container.AccessibleAWTContainer {

  private final ScrollPaneAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the scroll pane with the window role. The qualified super() call binds this inner
   * context to that pane.
   */
  public ScrollPaneAccessibleContext(final ScrollPaneAwtAccessible scrollPaneAwt) {
    scrollPaneAwt.super();
    container = scrollPaneAwt;
  }
}
