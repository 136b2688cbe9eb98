package com.zenvinor.cca.awt.container.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.assess.AssessmentContainerAwt
 */
public class AssessmentContainerAccessibleContext extends Container.AccessibleAWTContainer {

  private final AssessmentContainerAwtAccessible container;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.WINDOW;
  }

  /**
   * Presents the assessment container with the window role. The qualified super() call binds this
   * inner context to that container.
   */
  public AssessmentContainerAccessibleContext(final AssessmentContainerAwtAccessible assessmentContainerAwt) {
    assessmentContainerAwt.super();
    container = assessmentContainerAwt;
  }
}
