package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its labelled template page as a panel.
 */
public class AccessibleLabelledTemplatePageContainer extends Container.AccessibleAWTContainer {
	private final AccessibleLabelledTemplatePage page;
	
	  public AccessibleRole getAccessibleRole() {
		  return AccessibleRole.PANEL;
	  }
	  
	public AccessibleLabelledTemplatePageContainer(AccessibleLabelledTemplatePage templatePage) {
		// The qualified super call binds this inner context to the page it describes.
		templatePage.super();
		page = templatePage;
	}
}
