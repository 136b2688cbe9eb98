package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Reports the item with the TEXT role. Everything else keeps the AWT defaults.
 */
public class TextAccessibleComponent extends Component.AccessibleAWTComponent
{
  private final ItemAccessible owner;

  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.TEXT;
  }

  public TextAccessibleComponent(ItemAccessible item)
  {
    item.super();
    owner = item;
  }

}
