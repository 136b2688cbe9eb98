package com.zenvinor.legacy.awt.settings;

import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * Creates and manages the accessibility properties of the container to be read by
 * screen readers.Section 508 focus
 */
public class AccessibleSettingsContainer
    extends SettingsContainer
    implements Accessible
{
  public AccessibleContext accessContext;

  /**
    * get the text of this settingsContainer for 508 screen readers.
    * @return String
    */
   public String getSettingsText()
   {
     // Joins the getAccessibleText() of each direct child that is a d, in component order, with no
     // separator. Children of other types are skipped.
     String text = "";
     if(getComponents() != null)
      {
       Component allcomponents[] = getComponents();
       for(int i=0; i < allcomponents.length; i++)
        {
         if(allcomponents[i] instanceof SettingsItem)
          {
           SettingsItem settingItem = (SettingsItem)allcomponents[i];
           text += settingItem.getAccessibleText();
          }
        }
       return text;
      }
     return text;
    }

  /**
   * Overrides the default accessibility context
   * @return AccessibleContext
   */
  public AccessibleContext getAccessibleContext()
  {
    // Created on first request and kept until dispose() drops it.
    if(accessContext == null)
    {
      accessContext = new ContainerAccessibleContext(this);
    }

    return accessContext;
  }

  /** Dispose of the container and drop its accessibility context
   */
  public void dispose()
  {
    super.dispose();
    accessContext = null;
  }

  /**
   * creates and initializes the closeButton.
   */
  protected void buildCloseButton()
  {
    super.buildCloseButton();

    // super.buildCloseButton() must run first, because it creates closeButton before the
    // accessible name is set here.
    AccessibleContext ac = closeButton.getAccessibleContext();
    ac.setAccessibleName(PlayerContext.getString("M_508CloseSettingsDialog"));
  }

  /**
   * <p>Description: Class for the accessibility context of the container - 508 focused </p>
   * @see javax.accessibility
   */

  public static class ContainerAccessibleContext extends Container.AccessibleAWTContainer
  {
    /** The container */
    private final AccessibleSettingsContainer container;

    /** Get the AccessibleRole of this object */
   public AccessibleRole getAccessibleRole()
   {
     return AccessibleRole.PANEL;
   }

   /** Constructor for the accessibility context
     * @param container The container to set the context
   */
  protected ContainerAccessibleContext(AccessibleSettingsContainer container)
   {
     // container.super() makes the given container the enclosing instance, so the inherited AWT
     // container context works on that container and its children.
     container.super();
     this.container = container;
   }
  }
}
