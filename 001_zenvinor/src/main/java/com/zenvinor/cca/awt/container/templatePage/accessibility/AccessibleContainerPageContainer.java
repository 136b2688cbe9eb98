package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its container page as a panel.
 */
public class AccessibleContainerPageContainer extends Container.AccessibleAWTContainer {
  private final AccessibleContainerPage page;

  public AccessibleRole getAccessibleRole() {
	  return AccessibleRole.PANEL;
  }

  public AccessibleContainerPageContainer(AccessibleContainerPage containerPage) {
    // The qualified super call binds this inner context to the page it describes.
    containerPage.super();
    page = containerPage;
  }
}
