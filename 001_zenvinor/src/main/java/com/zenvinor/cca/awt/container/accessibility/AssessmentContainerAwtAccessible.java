package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.assess.AssessmentContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * @see com.zenvinor.cca.awt.assess.AssessmentContainerAwt
 */
public class AssessmentContainerAwtAccessible extends AssessmentContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

  /**
   * The assessment context is created on first request and reused. freePageResources discards it,
   * so a later request builds another for the same container.
   */
  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new AssessmentContainerAccessibleContext(this);
    }
    return accessibleContext;
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

}
