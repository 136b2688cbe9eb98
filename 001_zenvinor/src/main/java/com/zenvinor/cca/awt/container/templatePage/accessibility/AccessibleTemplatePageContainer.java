package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its template page as a panel.
 */
public class AccessibleTemplatePageContainer extends Container.AccessibleAWTContainer {
	private final AccessibleTemplatePage page;

  public AccessibleRole getAccessibleRole() {
	  return AccessibleRole.PANEL;
  }

  public AccessibleTemplatePageContainer(AccessibleTemplatePage templatePage) {
		// The qualified super call binds this inner context to the page it describes.
		templatePage.super();
		page = templatePage;
	}
}
