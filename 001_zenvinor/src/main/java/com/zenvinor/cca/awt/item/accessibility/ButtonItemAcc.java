package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Always PUSH_BUTTON. The name is set by SimpleButtonItemAcc.init.
 */
public class ButtonItemAcc extends Component.AccessibleAWTComponent {
  private final SimpleButtonItemAcc item;

  public AccessibleRole getAccessibleRole() {
      return AccessibleRole.PUSH_BUTTON;
  }

  public ButtonItemAcc (SimpleButtonItemAcc x) {
    x.super();
    item = x;
  }
}
