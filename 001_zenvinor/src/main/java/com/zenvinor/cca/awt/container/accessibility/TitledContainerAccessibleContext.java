package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class TitledContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final TitledContainerAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the titled container with the window role. cont.super() ties this inner context to
   * that container instance.
   */
  public TitledContainerAccessibleContext(final TitledContainerAwtAccessible cont) {
    cont.super();
    container = cont;
  }
}
