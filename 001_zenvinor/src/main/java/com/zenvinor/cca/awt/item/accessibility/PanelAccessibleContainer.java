package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Reports the embedded text item as a panel. The AWT container base exposes its child components.
 */
public class PanelAccessibleContainer extends Container.AccessibleAWTContainer
{
  private final EmbeddedTextAccessible owner;

  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.PANEL;
  }

  public PanelAccessibleContainer( EmbeddedTextAccessible owner )
  {
    owner.super();
    this.owner = owner;
  }
}
