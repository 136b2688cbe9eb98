package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its extended template page as a panel.
 */
public class AccessibleExtendedTemplatePageContainer extends Container.AccessibleAWTContainer {
	private final AccessibleExtendedTemplatePage page;
	
	  public AccessibleRole getAccessibleRole() {
		  return AccessibleRole.PANEL;
	  }
	  
	public AccessibleExtendedTemplatePageContainer(AccessibleExtendedTemplatePage extendedPage) {
		// The qualified super call binds this inner context to the page it describes.
		extendedPage.super();
		page = extendedPage;
	}
}
