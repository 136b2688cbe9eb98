/*
 * Adds Java Accessibility support to the assessment container. The accessible context is built on
 * the first request and then cached. The context reports the WINDOW role. freePageResources first
 * releases the base resources and then drops the cached context, so a later request builds a fresh
 * one.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.assess.AssessmentContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.assess.AssessmentContainerAwt
 */
public class AssessmentContainerAwtAccessible extends AssessmentContainerAwt implements Accessible {

  AccessibleContext accessibleContext = null;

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

  /**
   * @see com.zenvinor.cca.awt.assess.AssessmentContainerAwt
   */
  public static class AssessmentContainerAccessibleContext extends Container.AccessibleAWTContainer {

    private final AssessmentContainerAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.WINDOW;
    }

    public AssessmentContainerAccessibleContext(final AssessmentContainerAwtAccessible assessmentContainerAwt) {
      // The qualified super call makes the given container the enclosing instance that the inner
      // AWT accessible-container class requires.
      assessmentContainerAwt.super();
      container = assessmentContainerAwt;
    }
  }
}
