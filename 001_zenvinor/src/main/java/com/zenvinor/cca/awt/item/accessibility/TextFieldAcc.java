package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Only the role is overridden, always TEXT.
 */
public class TextFieldAcc extends Component.AccessibleAWTComponent {
  private final ImageTextAccessible item;

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.TEXT;
        
  }

  public TextFieldAcc(ImageTextAccessible x) {
    x.super();
    item = x;
  }
}
