package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class PageContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final AccessiblePageContainer container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.TOOL_BAR;
  }

  /**
   * Presents the page container with the tool bar role. The constructor is protected, so only this
   * package or subclasses create it.
   */
  protected PageContainerAccessibleContext(final AccessiblePageContainer pageContainer) {
    pageContainer.super();
    container = pageContainer;
  }
}
