/*
 * Keeps one shared factory that picks the button class by the same accessibility and 508 check as
 * pages, looks up its (String, ActionListener, String) constructor by reflection, and builds
 * buttons through it. reset clears the instance and the cached lookup so the next getInstance
 * checks again.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

public class ResizableButtonFactory
{
	private String className = null;
	private static Constructor buttonConstructor = null;
	private static Class[] constructorParams;
	private static Class buttonClass = null;
	private static ResizableButtonFactory instance = null;
	/**
	 * Cached on first use in the constructor and not cleared by reset.
	 */
	static Class stringClass;
	static Class listenerClass;

	
	static Class loadClass(String name)
	{
		try{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * args must match (String, ActionListener, String). On any failure, including a constructor
	 * that was never found, the error is printed and null is returned.
	 */
	public ImageButton createButton(Object[] args)
	{
		ImageButton button = null;
		try
		{
			button = (ImageButton)buttonConstructor.newInstance(args);
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("ResizableButtonFactory(): Error creating "+className+e.toString());
        }
		return button;
	}
	
	public static ResizableButtonFactory getInstance()
	{
		if(instance == null)
			instance = new ResizableButtonFactory();
		
		return instance;
	}

	private ResizableButtonFactory()
	{
		//Look to see if the use of an accessible button is necessary
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
			className = "com.zenvinor.legacy.awt.accessibility.ResizableButton";
		else className = "com.zenvinor.legacy.awt.ImageButton";
		
		try{
			// If loading fails buttonClass stays null, getConstructor below throws, and that catch
			// leaves buttonConstructor null.
			buttonClass = Class.forName(className); 
		}
		catch(Exception e){
			e.printStackTrace();
			System.out.println("ResizableToggleButtonFactory(): Error loading "+className+e.toString());
		}
		try{
			// The same String class is used for the first and the third parameter.
			constructorParams = new Class[]{stringClass ==null ? (stringClass=loadClass("java.lang.String")) : stringClass,
											listenerClass ==null ? (listenerClass=loadClass("java.awt.event.ActionListener")) : listenerClass,
											stringClass ==null ? (stringClass=loadClass("java.lang.String")) : stringClass};
			
			buttonConstructor = buttonClass.getConstructor(constructorParams);
		}
		catch(Exception e){
			e.printStackTrace();
			System.out.println("ResizableButtonFactory(): Error finding constructor for "+className+e.toString());
		}
	}
	
	public static void reset()
	{
		instance = null;
		buttonClass = null;
		constructorParams = null;
		buttonConstructor = null;
	}
}
