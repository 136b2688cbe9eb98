package com.zenvinor.legacy.awt.assess;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class SectionAccessibleContext extends Container.AccessibleAWTContainer
{
  private final AssessmentSection owner;

  /**
   * Screen readers see the section as a panel.
   */
  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.PANEL;
  }

  public SectionAccessibleContext(AssessmentSection owner)
  {
    // Binds this inner context to its owning container.
    owner.super();
    this.owner = owner;
  }
}
