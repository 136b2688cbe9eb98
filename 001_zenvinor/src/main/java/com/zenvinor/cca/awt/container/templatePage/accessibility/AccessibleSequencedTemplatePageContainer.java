package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its sequenced template page as a panel.
 */
public class AccessibleSequencedTemplatePageContainer extends Container.AccessibleAWTContainer {
  private final AccessibleSequencedTemplatePage page;

  public AccessibleRole getAccessibleRole() {
	  return AccessibleRole.PANEL;
  }

  public AccessibleSequencedTemplatePageContainer(AccessibleSequencedTemplatePage sequencedPage) {
    // The qualified super call binds this inner context to the page it describes.
    sequencedPage.super();
    page = sequencedPage;
  }
}
