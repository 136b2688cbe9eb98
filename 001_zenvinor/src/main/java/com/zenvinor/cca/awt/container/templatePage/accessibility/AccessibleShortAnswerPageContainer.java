package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its short answer page as a panel.
 */
public class AccessibleShortAnswerPageContainer extends Container.AccessibleAWTContainer {
  private final AccessibleShortAnswerPage page;

  public AccessibleRole getAccessibleRole() {
	  return AccessibleRole.PANEL;
  }

  public AccessibleShortAnswerPageContainer(AccessibleShortAnswerPage ASAPage) {
    // The qualified super call binds this inner context to the page it describes.
    ASAPage.super();
    page = ASAPage;
  }
}
