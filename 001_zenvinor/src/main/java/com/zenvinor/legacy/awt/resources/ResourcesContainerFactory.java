/*
 * Lazily created singleton that chooses the container class once, when the instance is first
 * built. It uses the accessible subclass when accessibility is enabled and the SECTION_508_MODE
 * setting is true, and the plain container otherwise. createContainer builds a new instance of
 * that class on each call. reset clears the static state, so the next getInstance call reads the
 * settings again.
 */
package com.zenvinor.legacy.awt.resources;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

public class ResourcesContainerFactory
{
  private static String className;
  private static Class containerClass;
  private static Constructor constructor;
  private static ResourcesContainerFactory instance;
  
  public ResourcesContainer createContainer()
  {
    ResourcesContainer localResourcesContainer = null;
    try
    {
      // newInstance needs a no-argument constructor. Any failure, including a class that never
      // loaded and so leaves containerClass null, is logged, and the method returns null, which
      // callers must handle.
      localResourcesContainer = (ResourcesContainer)containerClass.newInstance();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      System.out.println("ResourcesContainerFactory(): Error creating ResourcesContainer " + localException.toString());
    }
    return localResourcesContainer;
  }
  
  public static ResourcesContainerFactory getInstance()
  {
    if (instance == null) {
      instance = new ResourcesContainerFactory();
    }
    return instance;
  }
  
  private ResourcesContainerFactory()
  {
    // the accessible container is used only in Section 508 mode
    if ((PlayerContext.getInstance().isAccessibilityEnabled()) && (Settings.getInstance().getBoolean("SECTION_508_MODE"))) {
      className = "com.zenvinor.legacy.awt.resources.AccessibleResourcesContainer";
    } else {
      className = "com.zenvinor.legacy.awt.resources.ResourcesContainer";
    }
    try
    {
      // If loading fails, containerClass keeps its prior value, null after startup or reset.
      containerClass = Class.forName(className);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      System.out.println("ResourcesContainerFactory(): Error loading " + className + localException.toString());
    }
  }
  
  public static void reset()
  {
    // With instance null, the next getInstance call runs the private constructor again and chooses
    // the class anew.
    instance = null;
    containerClass = null;
    constructor = null;
  }
  
  static
  {
    instance = null;
    containerClass = null;
    constructor = null;
  }
}
