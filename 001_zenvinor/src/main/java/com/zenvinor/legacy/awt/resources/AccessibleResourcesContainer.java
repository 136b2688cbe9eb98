/*
 * Adds Java accessibility support to the resources container. It lazily builds an accessibility
 * context that always reports the PANEL role, and it gives the close button a localized accessible
 * name. getTitle joins the text of every ResourceTreeItem child, and an action event runs the
 * container's inherited run(). dispose drops the context, so a later request builds a new one.
 */
package com.zenvinor.legacy.awt.resources;

import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * Accessible resources container; loaded by name from ResourcesContainerFactory.
 */
public class AccessibleResourcesContainer
  extends ResourcesContainer
  implements Accessible
{
  public AccessibleContext accessibleContext;
  
  /**
   * Any action event on this container, whatever its source, delegates to run().
   */
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    run();
  }
  
  public String getTitle()
  {
    String str = "";
    if (getComponents() != null)
    {
      Component[] arrayOfComponent = getComponents();
      // Children that are not ResourceTreeItem are skipped, and texts are joined with no
      // separator, so items reading "A" and "B" give "AB"; with no tree items the result is "".
      for (int i = 0; i < arrayOfComponent.length; i++) {
        if ((arrayOfComponent[i] instanceof ResourceTreeItem)) {
          str = str + ((ResourceTreeItem)arrayOfComponent[i]).getAllText();
        }
      }
    }
    return str;
  }
  
  public AccessibleContext getAccessibleContext()
  {
    // The context is created on first request and reused until dispose clears it.
    if (this.accessibleContext == null) {
      this.accessibleContext = new ResourcesContainerAccessibleContext(this);
    }
    return this.accessibleContext;
  }
  
  public void dispose()
  {
    super.dispose();
    // The field is cleared after the superclass dispose, so a later getAccessibleContext call
    // creates a fresh context.
    this.accessibleContext = null;
  }
  
  protected void createCloseButton()
  {
    super.createCloseButton();
    // The name is set after the superclass call, so it applies to the button that call leaves in
    // closeButton.
    this.closeButton.getAccessibleContext().setAccessibleName(PlayerContext.getString("M_CloseResourcesButton"));
  }
  
  public AccessibleResourcesContainer()
  {
    this.accessibleContext = null;
  }

  /**
   * Accessibility context for the container; the role is always PANEL.
   */
  public static class ResourcesContainerAccessibleContext
    extends Container.AccessibleAWTContainer
  {
    private final AccessibleResourcesContainer container;
  
    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.PANEL;
    }
  
    protected ResourcesContainerAccessibleContext(AccessibleResourcesContainer paramAccessibleResourcesContainer)
    {
      // The qualified superclass call binds the inner AWT container context to this container
      // instance.
      paramAccessibleResourcesContainer.super();
      this.container = paramAccessibleResourcesContainer;
    }
  }
}
