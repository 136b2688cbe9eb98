package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its question options page as a panel.
 */
public class AccessibleQuestionOptionsPageContainer extends Container.AccessibleAWTContainer {
  private final AccessibleQuestionOptionsPage page;

  public AccessibleRole getAccessibleRole() {
	  return AccessibleRole.PANEL;
  }

  public AccessibleQuestionOptionsPageContainer(AccessibleQuestionOptionsPage qopPage) {
    // The qualified super call binds this inner context to the page it describes.
    qopPage.super();
    page = qopPage;
  }
}
