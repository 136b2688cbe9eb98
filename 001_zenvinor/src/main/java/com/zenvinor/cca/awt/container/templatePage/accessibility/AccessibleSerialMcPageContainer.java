package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its serial multiple choice page as a panel.
 */
public class AccessibleSerialMcPageContainer extends Container.AccessibleAWTContainer {
  private final AccessibleSerialMcPage page;

  public AccessibleRole getAccessibleRole() {
	  return AccessibleRole.PANEL;
  }

  public AccessibleSerialMcPageContainer(AccessibleSerialMcPage mcPage) {
    // The qualified super call binds this inner context to the page it describes.
    mcPage.super();
    page = mcPage;
  }
}
