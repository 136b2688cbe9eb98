package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports its skill check page as a panel.
 */
public class AccessibleSkillCheckPageContainer extends Container.AccessibleAWTContainer {
  private final AccessibleSkillCheckPage page;

  public AccessibleRole getAccessibleRole() {
	  return AccessibleRole.PANEL;
  }

  public AccessibleSkillCheckPageContainer(AccessibleSkillCheckPage skillCheckPage) {
    // The qualified super call binds this inner context to the page it describes.
    skillCheckPage.super();
    page = skillCheckPage;
  }
}
