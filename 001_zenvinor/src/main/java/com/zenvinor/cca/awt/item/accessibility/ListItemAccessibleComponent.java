package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class ListItemAccessibleComponent  extends Component.AccessibleAWTComponent
{
  private final StepAccessibleItem2 owner;

  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.LIST_ITEM;
  }

  /**
   * Recomputed on every query from the step, which also rebuilds the step summary each time.
   */
  public String getAccessibleName()
  {
    return owner.getAccessibleText();
  }

  public String getAccessibleDescription()
  {
    // The description repeats the name.
    return getAccessibleName();
  }

  public ListItemAccessibleComponent(StepAccessibleItem2 step)
  {
    step.super();
    owner = step;
  }
}
