package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Always LIST_ITEM with an empty description. The name is the item's accessible text whether or
 * not it has focus.
 */
public class ListItemAcc extends Component.AccessibleAWTComponent {

  private final StepAccessibleItem item;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.LIST_ITEM;
  }
  
  public String getAccessibleName() {
      return item.getAccessibleText();
  }

  public String getAccessibleDescription() {
    return "";
  }

  public ListItemAcc(StepAccessibleItem x) {
    x.super();
    item = x;
  }

}
