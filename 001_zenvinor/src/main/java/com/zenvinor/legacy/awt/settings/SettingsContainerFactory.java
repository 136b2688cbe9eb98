package com.zenvinor.legacy.awt.settings;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

/**
 * <p>Title: CpdPlayer</p>
 * <p>Description: Creates A SettingsContainer , context sensitive factory</p>
 * @see SettingsContainer
 */


public class SettingsContainerFactory
{
  /**
   * Shared static state. reset() clears it, so the next getInstance() chooses the class again.
   */
  private static String className = null;
  private static Constructor containerConstructor = null;
  private static Class containerClass = null;
  private static SettingsContainerFactory instance = null;

  /**
   * creates an instance of SettingsContainer
   * @return the new container, or null if it could not be created
   */
  public SettingsContainer createContainer()
  {
    SettingsContainer container = null;

    try
    {
      // Uses the chosen class's no-argument constructor. If loading failed, containerClass is
      // null, and this logs and returns null.
      container = (SettingsContainer)containerClass.newInstance();
    }

    catch(Exception e)
    {
      e.printStackTrace();
      System.out.println("SettingsContainerFactory(): Error creating SettingsContainer " + e.toString());
    }

    return container;
  }

  /**
   * returns an instance of the factory
   * @return SettingsContainerFactory
   */
  public static SettingsContainerFactory getInstance()
  {
    // The class is chosen only when the instance is first built. A later change to
    // SECTION_508_MODE has no effect until reset().
    if(instance == null)
    {
      instance = new SettingsContainerFactory();
    }

    return instance;
  }

  /**
   * private constructor
   */
  private SettingsContainerFactory()
  {

    // The accessible subclass AccessibleSettingsContainer is used only when accessibility is available and 508 mode is on.
    // Otherwise the plain SettingsContainer is used.
    if(PlayerContext.getInstance().isAccessibilityEnabled() &&
       Settings.getInstance().getBoolean("SECTION_508_MODE"))
    {
      className = "com.zenvinor.legacy.awt.settings.AccessibleSettingsContainer";
    }

    else
    {
      className = "com.zenvinor.legacy.awt.settings.SettingsContainer";
    }

    try
    {
      containerClass = Class.forName(className);
    }

    catch(Exception e)
    {
      e.printStackTrace();
      System.out.println("SettingsContainerFactory(): Error loading " + className + e.toString());
    }

  }

  /**
   * resets the instance of the factory
   */
  public static void reset()
  {
    instance = null;
    containerClass = null;
    containerConstructor = null;
  }
}
