package com.zenvinor.legacy.awt;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

/**
 * This class is responsible for all operations actions needed to create
 * buttons inside the Player.
 * <p>
 * <b>NOTE</b>: This class is SINGLETON.
 */
public class ButtonFilteredItemFactory {
	private static Class[] constructorParamTypes;	
	
	static Class booleanClass;
	static Class actionListenerClass;
	static Class stringClass;	
	private static Class itemClass = null;
	
	private static Constructor constructor = null;
	private static ButtonFilteredItemFactory instance = null; 
	
	private String className = null;
	
	/* Loads a class, turning a missing class into a NoClassDefFoundError */
	static Class loadClass(String name){
		try {			
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	} 
	
	/**
	 * Public factory method for the generation of all button filtered items
	 * within the course.
	 * 
	 * @param args	parameters that will be used to create the button itself.
	 */
 	public ButtonFilteredItem create (Object[] args) {
		ButtonFilteredItem o = null;
			
		try {
			// The args must match (String, ActionListener, String, Boolean) in that order. Any
			// failure is printed and yields null, including when no constructor was found.
			o = (ButtonFilteredItem)constructor.newInstance(args);
		} catch (Exception e1) {
		    e1.printStackTrace();
			System.out.println("ButtonFilteredItemFactory(): " +
				"Error creating " + className + e1.toString() );
		}
		return o;
	}

	/**
	 * Returns the single factory instance, creating it on first use.
	 */
	public static ButtonFilteredItemFactory getInstance() {
		if (instance == null) {
			instance = new ButtonFilteredItemFactory();
		}
		return instance;
	}
	
	public ButtonFilteredItem createWithMnemonic(Object[] args, 
		int mnemonicInteger, 
		boolean control, boolean shift, boolean alt) {
		ButtonFilteredItem bfi = null;
		bfi = create(args);
		if (bfi != null) {
			bfi.setMnemonic(mnemonicInteger, control, shift, alt);
		}
		return bfi;
	}
	
	public ButtonFilteredItem createWithDefaultMnemonic(Object[] args, 
		int mnemonicInteger, boolean control, boolean shift) {
		// Alt is never part of the default mnemonic.
		return this.createWithMnemonic(args, mnemonicInteger, 
			control, shift, false);
	}
	
	private ButtonFilteredItemFactory() {
		// The accessible class is used only when accessibility is available and SECTION_508_MODE
		// is enabled. The choice is fixed per instance, and reset() is needed to choose again.
		if((PlayerContext.getInstance().isAccessibilityEnabled()) && 
		(Settings.getInstance().getBoolean("SECTION_508_MODE"))){
			className = "com.zenvinor.legacy.awt.accessibility.AccessibleButton";
		} else {
			className = "com.zenvinor.legacy.awt.ButtonFilteredItem";
		}
		
		try {
			itemClass = Class.forName(className);
		} catch (Exception e1) {
		    e1.printStackTrace();
			System.out.println("ButtonFilteredItemFactory(): Error loading " + 
			className + e1.toString() );
		}
		
		try {
			// The order here fixes the argument order that create() expects. The cached type
			// classes are not cleared by reset().
			constructorParamTypes = new Class[] {
				(stringClass != null) ? stringClass : 
				(stringClass = loadClass("java.lang.String")),
				
				(actionListenerClass != null) ? actionListenerClass : 
				(actionListenerClass = loadClass("java.awt.event.ActionListener")),
				
				(stringClass != null) ? stringClass : 
				(stringClass = loadClass("java.lang.String")),
				
				(booleanClass!=null) ? booleanClass :
				(booleanClass = loadClass("java.lang.Boolean"))
			};			
			constructor = 
				itemClass.getConstructor(constructorParamTypes);
				
		} catch (Exception e2) {
		    e2.printStackTrace();
			System.out.println("ButtonFilteredItemFactory(): Error finding " 
				+ "constructor for " + className + e2.toString() );
		}
	}

    public static void reset() {
        // The next getInstance() rebuilds the factory and looks up the class and constructor
        // again.
        instance = null;
        itemClass = null;
        constructor = null;        
    }
}
