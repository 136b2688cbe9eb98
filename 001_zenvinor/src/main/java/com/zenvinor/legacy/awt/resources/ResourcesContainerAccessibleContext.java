package com.zenvinor.legacy.awt.resources;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * Accessibility context for container f; the role is always PANEL.
 */
public class ResourcesContainerAccessibleContext
  extends Container.AccessibleAWTContainer
{
  private final f container;
  
  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.PANEL;
  }
  
  protected ResourcesContainerAccessibleContext(f paramAccessibleResourcesContainer)
  {
    // Qualified super call binds the inner AWT context to this container.
    paramAccessibleResourcesContainer.super();
    this.container = paramAccessibleResourcesContainer;
  }
}
