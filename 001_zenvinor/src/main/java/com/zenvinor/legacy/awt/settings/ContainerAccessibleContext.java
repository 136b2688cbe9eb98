package com.zenvinor.legacy.awt.settings;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * <p>Description: Class for the accessibility context of the container - 508 focused </p>
 * @see javax.accessibility
 */

public class ContainerAccessibleContext extends Container.AccessibleAWTContainer
{
  /** The container */
  private final g container;

  /** Get the AccessibleRole of this object */
 public AccessibleRole getAccessibleRole()
 {
   return AccessibleRole.PANEL;
 }

 /** Constructor for the accessibility context
   * @param container The container to set the context
 */
protected ContainerAccessibleContext(g container)
 {
   // container.super() makes the given container the enclosing instance, so the inherited AWT
   // container context works on that container and its children.
   container.super();
   this.container = container;
 }
}
