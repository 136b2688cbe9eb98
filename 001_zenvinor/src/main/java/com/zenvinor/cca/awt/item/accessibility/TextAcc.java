package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Only the role is overridden. Name and description come from the default AWT context of the item.
 */
public class TextAcc extends Component.AccessibleAWTComponent {
  private final TextItemAcc item;

  public AccessibleRole getAccessibleRole() {
      return AccessibleRole.TEXT;
  }

  public TextAcc(TextItemAcc x) {
    x.super();
    item = x;
  }
}
