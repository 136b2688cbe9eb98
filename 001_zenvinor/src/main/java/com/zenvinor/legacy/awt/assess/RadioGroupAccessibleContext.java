package com.zenvinor.legacy.awt.assess;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class RadioGroupAccessibleContext extends Container.AccessibleAWTContainer
{
  private final RadioGroup owner;

  /**
   * Screen readers see the group as a panel.
   */
  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.PANEL;
  }

  public RadioGroupAccessibleContext(RadioGroup owner)
  {
    // Binds this inner context to its owning container.
    owner.super();
    this.owner = owner;
  }
}
