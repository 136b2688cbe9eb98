/*
 * Builds navigation bar panels by reflection, choosing the implementation class once, when
 * getInstance first creates the singleton. The private constructor stores the chosen class and its
 * public (PlayerController, CourseNavigator) constructor in static fields. createPanel then calls
 * that constructor with the caller's arguments. reset empties those fields so that the next
 * getInstance reads the settings again.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

/*
 * Creates the navigation bar panel.
 * 
 * With accessibility enabled and SECTION_508_MODE set, the accessible navigation bar panel is created;
 * otherwise the normal navigation bar panel is created.
 */
public class NavigationBarPanelFactory
{

    private String panelClassName = null;
    private static Constructor panelConstructor = null; 
    private static Class[] constructorParamTypes = null; 
    private static Class panelClass = null;
    private static NavigationBarPanelFactory instance = null;

	/**
	 * Cached parameter classes, filled on first use in the constructor; reset does not clear them,
	 * so they are resolved only once.
	 */
	static Class playerControllerClass; 
    static Class uParamClass;
		
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, an Error, which the
     * catch (Exception) blocks below do not catch, so it propagates out of getInstance.
     */
    static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	
    /**
     * Factory constructor
     */
    private NavigationBarPanelFactory()
    {
    if(PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
    	panelClassName = "com.zenvinor.legacy.awt.accessibility.NavigationBar";
    else
    	panelClassName = "com.zenvinor.legacy.awt.NavigationBarPanel";
		// A failed lookup is only logged and panelClass keeps its old value (null on first use),
		// so the constructor lookup below then fails as well.
		try
		{
			panelClass = Class.forName(panelClassName);
		}
		catch (Exception e)
		{
			e.printStackTrace(); 
			System.out.println("NavigationBarPanelFactory(): Error loading " + panelClassName + e.toString()); 
		}
		try
		{
			// The order here fixes the argument order for createPanel: the PlayerController first,
			// then the CourseNavigator.
			constructorParamTypes = new Class[] 
							{
							playerControllerClass == null ? playerControllerClass = loadClass("com.zenvinor.legacy.player.PlayerController") : playerControllerClass,
                             uParamClass == null ? uParamClass = loadClass("com.zenvinor.legacy.player.CourseNavigator") : uParamClass
							};
			panelConstructor = panelClass.getConstructor(constructorParamTypes);
		}
		catch (Exception e)
		{
			e.printStackTrace(); 
			System.out.println("NavigationBarPanelFactory(): Error finding constructor for " + panelClassName + e.toString()); 
		}
    }
    
    /**
     * Creates a panel from the given constructor arguments.
     */
    public NavigationBarPanel createPanel(Object[] params)
    {
    	NavigationBarPanel createdPanel = null; 
		try
        {
			// Any reflection failure is caught, logged, and yields null; this includes a null
			// panelConstructor, mismatched params, or a class that is not a NavigationBarPanel.
			createdPanel = (NavigationBarPanel) panelConstructor.newInstance(params);
        }
		catch (Exception e)
        {
			e.printStackTrace(); 
	        System.out.println("TreeItemFactory(): Error creating " + panelClassName + e.toString()); 
        }
		return createdPanel;
    }

    /**
     * Clears only the instance and the reflected panel data, so the next getInstance re-evaluates
     * accessibility and SECTION_508_MODE.
     */
    public static void reset()
    {
        instance = null;
        panelClass = null; 
        constructorParamTypes = null; 
        panelConstructor = null;
    }

    /**
     * @return  The instance of this singleton factory
     */
    public static NavigationBarPanelFactory getInstance()
    {
    	if (instance == null)	
            {
    		instance = new NavigationBarPanelFactory();
            }
        return instance;
    }
}
