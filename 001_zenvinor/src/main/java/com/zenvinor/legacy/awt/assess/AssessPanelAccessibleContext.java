package com.zenvinor.legacy.awt.assess;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that reports the self-assessment page as a panel.
 */
public class AssessPanelAccessibleContext extends Container.AccessibleAWTContainer {

  /**
   * Gets the role of this Object.
   *
   * @return An instance of AccessibleRole describing the role of this Object
   * @see AccessibleRole
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.PANEL;
  }

  private final AccessibleSelfAssessmentPage owner;

  /**
   * Sole constructor
   * @param owner the object that needs the AccessibleContext
   */
  public AssessPanelAccessibleContext(AccessibleSelfAssessmentPage owner) {
     // AccessibleAWTContainer is an inner class of Container, so it needs the owner as its
     // enclosing instance.
     owner.super();
     this.owner = owner;
  }

}
