package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its training page to assistive technology as a panel.
 */
public class AccessibleTrainingPageContainer extends Container.AccessibleAWTContainer {
  private final AccessibleTrainingPage page;

  public AccessibleRole getAccessibleRole() {
	  return AccessibleRole.PANEL;
  }

  public AccessibleTrainingPageContainer(AccessibleTrainingPage trainingPage) {
    // AccessibleAWTContainer is an inner class, so the page must be given as its enclosing
    // instance.
    trainingPage.super();
    page = trainingPage;
  }
}
