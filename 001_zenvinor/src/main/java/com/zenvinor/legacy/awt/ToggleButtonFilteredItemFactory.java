/*
 * Singleton that builds toolbox buttons by reflection. The first getInstance picks the button
 * class: the accessible class when both PlayerContext accessibility and the SECTION_508_MODE
 * setting are on, otherwise ToolboxButton. It then looks up a public constructor taking (String,
 * ActionListener, String, Boolean). That class and constructor are kept in statics and used by
 * every create call. reset drops the instance, class and constructor, so the next getInstance
 * checks the mode again.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

/**
 *  Creates toggle button items, using the 508 accessible class when that mode is on.
 */
public class ToggleButtonFilteredItemFactory
{
    /**
     * Used only in error messages, to name the class that failed.
     */
    private String className = null;
    
    // Cached parameter classes for the reflective constructor lookup.
    static Class actionListenerClass                    = null;
    /**
     * These Class objects are filled lazily and survive reset, since they never change.
     */
    static Class stringClass                            = null;
    static Class booleanClass                           = null;
    /**
     * Shared by all create calls; it stays null if the class or constructor lookup failed.
     */
    private static Constructor constructor              = null;
    private static java.lang.Class[] paramTypes         = null;
    private static java.lang.Class itemClass            = null;
    
    // Singleton factory instance
    private static ToggleButtonFilteredItemFactory instance = null;

    /**
     * loadClass(): load the class from the classname provided
     */
    static Class loadClass( String className2 )
    {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError. That is an Error,
        // not an Exception, so the constructor's catch blocks do not stop it.
        try {
            return Class.forName( className2 );
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The array must match the four constructor parameters in order, with the flag as a Boolean.
     * Any failure, including a null constructor, is printed and gives a null result.
     */
    public ToolboxButton create(Object[] parms) {
        ToolboxButton item = null;
        try {
            item = (ToolboxButton)constructor.newInstance(parms);        
        }
        catch(Exception e) {
            e.printStackTrace();
            System.out.println("ToggleButtonFilteredItemFactory(): Error creating " + this.className + e.toString());
        }
        return item;
    }

    // ------------------------------------
    public static ToggleButtonFilteredItemFactory getInstance()
    {

        // The mode check runs only on this first creation, so a later change to the settings needs
        // reset() to take effect.
        if (instance == null) {
            instance = new ToggleButtonFilteredItemFactory();
        }
        return instance;

    }

    public ToolboxButton create(Object[] parms, int buttonId, boolean update, boolean hilited, boolean force) {
        ToolboxButton item = null;
        
        item = create(parms);
        
        // If creation failed, item is null and this call throws a NullPointerException instead of
        // returning null.
        item.setMnemonic(buttonId, update, hilited, force);
        
        return item;
    }
    
    public ToolboxButton create(Object[] parms, int buttonId, boolean update, boolean hilited) {
        // The force flag defaults to false.
        return create(parms, buttonId, update, hilited, false)
;    }

    public static void reset()
    {
        instance = null;
        itemClass = null;
        constructor = null;
    }

    private ToggleButtonFilteredItemFactory() {
        // Ck for 508 Version of Item
        //
        if ((PlayerContext.getInstance().isAccessibilityEnabled())
            && (Settings.getInstance().getBoolean("SECTION_508_MODE"))
           ) 
        {
            this.className = "com.zenvinor.legacy.awt.accessibility.AssessmentCheckBox";
        }
        else
        {
            this.className = "com.zenvinor.legacy.awt.ToolboxButton";
        }

        // Get the class 
        //
        try { 
            // If loading fails, itemClass stays null. The lookup below then throws, which is
            // caught and printed, leaving the constructor null.
            itemClass = Class.forName(this.className);
        } 
        catch(Exception e) {
            e.printStackTrace();
            System.out.println("ToggleButtonFilteredItemFactory(): Error loading " + this.className + e.toString());
        }
        
        // Get constructor 
        //
        try { 
            // String is loaded once for the first parameter, and the third parameter reuses the
            // cached value.
            paramTypes = new java.lang.Class[] {                                                                              
                (stringClass == null) ? (ToggleButtonFilteredItemFactory.stringClass = ToggleButtonFilteredItemFactory.loadClass("java.lang.String")) : ToggleButtonFilteredItemFactory.stringClass,                    
                (actionListenerClass == null) ? (ToggleButtonFilteredItemFactory.actionListenerClass = ToggleButtonFilteredItemFactory.loadClass("java.awt.event.ActionListener")) : ToggleButtonFilteredItemFactory.actionListenerClass,                                                                              
                (stringClass == null) ? (ToggleButtonFilteredItemFactory.stringClass = ToggleButtonFilteredItemFactory.loadClass("java.lang.String")) : ToggleButtonFilteredItemFactory.stringClass,                    
                (booleanClass == null) ? (ToggleButtonFilteredItemFactory.booleanClass = ToggleButtonFilteredItemFactory.loadClass("java.lang.Boolean")) : ToggleButtonFilteredItemFactory.booleanClass};                    
            constructor = itemClass.getConstructor(paramTypes);
        } 
        catch(Exception e) {
            e.printStackTrace();
            System.out.println("ToggleButtonFilteredItemFactory(): Error finding constructor for " + this.className + e.toString());
        }
    }

}
