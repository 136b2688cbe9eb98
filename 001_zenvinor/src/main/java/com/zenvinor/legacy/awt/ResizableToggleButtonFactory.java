package com.zenvinor.legacy.awt;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

/**
 * This class factories the toggle buttons for the system.
 * In 508 mode the accessible toggle button class is used.
 *
 */
public class ResizableToggleButtonFactory {
    private String className = null;
    /**
     * Static, so every instance shares the constructor looked up by the latest factory
     * construction; reset() clears it.
     */
    private static Constructor constructor;
    private static Class[] argumentTypes;
    private static Class buttonClass = null;
    private static ResizableToggleButtonFactory instance = null;
    static Class actionListenerClass;
    static Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into an Error; catch (Exception) blocks do not
     * catch Errors, so a missing class here escapes the constructor.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * This method creates a new toggle button depending on the
     * arguments passed...example:
     * createToggleButton(
     *             new Object[] {label, buttonActionListener, name},
     *             "Hide/Show button");
     *
     * @param args - the arguments to send to the toggle button
     * construtor.
     * @param name - the name used in the error message.
     *
     */

    public ImageToggleItem createToggleButton(Object[] args, String name) {
        // args must match (String, ActionListener, String) in that order. Any failure, including a
        // constructor that was never found, is logged and null is returned, so callers must check
        // for null.
        ImageToggleItem button = null;
        try {
            button = (ImageToggleItem)constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ResizableToggleButtonFactory(): Error creating " + name + e.toString());
        }
        return button;
    }


	/**
	 * The first call fixes the button class from the current 508 setting; later setting changes
	 * take effect only after reset().
	 */
	public static ResizableToggleButtonFactory getInstance() {
		if (instance == null) {
			instance = new ResizableToggleButtonFactory();
		}
		return instance;
	}
    private ResizableToggleButtonFactory() {

        // The accessible class is used only when accessibility is available and SECTION_508_MODE
        // is set.
        if(PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
            className = "com.zenvinor.legacy.awt.accessibility.ResizableToggleButton";
        } else {
            className = "com.zenvinor.legacy.awt.ImageToggleItem";
        }

        try {
            buttonClass = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println( "ResizableToggleButtonFactory(): Error loading " + className + e.toString() );
        }

        try {
        argumentTypes = new Class[] { (stringClass == null ? (stringClass = ResizableToggleButtonFactory.loadClass("java.lang.String")) : stringClass),
                (actionListenerClass == null ? (actionListenerClass = ResizableToggleButtonFactory.loadClass("java.awt.event.ActionListener")) : actionListenerClass),
                (stringClass == null ? (stringClass = ResizableToggleButtonFactory.loadClass("java.lang.String")) : stringClass) };
            // If the class failed to load, buttonClass is null and this throws; the exception is
            // caught and constructor stays unset.
            constructor = buttonClass.getConstructor(argumentTypes);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println( "ResizableToggleButtonFactory(): Error finding constructor for " + className + e.toString());
        }
    }
    // Clears the cached instance, button class and constructor.
    public static void reset() {
         // stringClass and actionListenerClass are not cleared; they stay cached across resets.
         instance = null;
         buttonClass = null;
         argumentTypes = null;
         constructor = null;
        }

}
