/*
 * Builds text area components through reflection. It picks the accessible pair of classes when
 * accessibility is enabled and SECTION_508_MODE is set, and the standard pair otherwise. The first
 * getInstance call resolves both classes and looks up two constructors of the primary class: one
 * taking (secondary, Boolean) and one taking (secondary). The four create methods call those
 * cached constructors with the caller's arguments. Classes and constructors live in static fields,
 * so the chosen mode holds until reset() clears them and the next getInstance builds a new
 * factory.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

public class TextAreaFactory {
    /**
     * Cached Boolean class, filled on first use; reset() does not clear it.
     */
    static Class booleanClass;
    private String primaryClassName = null;
    private static Class secondaryClass;
    private String secondaryClassName;
    private static Class primaryClass = null;
    private static Class[] boolArgumentTypes;
    private static Class[] singleArgumentTypes;
    /**
     * Primary-class constructor taking (secondary instance, Boolean); it backs createTextArea and
     * both WithoutScrollBars methods.
     */
    private static Constructor boolConstructor;
    private static Constructor singleConstructor;
    private static TextAreaFactory instance = null;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so the constructor's catch
     * (Exception) blocks do not absorb it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * This method creates a new text area item depending on the
     * argumentTypes passed...example:
     *             createTextArea(
     *             new Object[] {txt, new Boolean(false)});
     * @param args - the arguments to send to the text area item
     * construtor.
     *
     */

    public AutoSizeTextArea createTextArea(Object[] args) {
        AutoSizeTextArea textArea = null;
        try {
            // args must hold an instance of the secondary class and a Boolean, in that order; any
            // failure, including a constructor left null by a failed lookup, is printed and null
            // is returned.
            textArea = (AutoSizeTextArea)boolConstructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("TextAreaFactory(): Error creating text area " + e.toString());
        }
        return textArea;
    }

    public TextAreaItem createBasicTextArea(Object[] args) {
        TextAreaItem textArea = null;
        try {
            // Uses the one-argument constructor, so args holds only the secondary-class instance.
            textArea = (TextAreaItem)singleConstructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("TextAreaFactory(): Error creating text area " + e.toString());
        }
        return textArea;
    }

    public AutoSizeTextArea createTextAreaWithoutScrollBars(Object[] args) {
        AutoSizeTextArea textArea = null;
        try {
            textArea = (AutoSizeTextArea)boolConstructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("TextAreaFactory(): Error creating text area with no scroll bars "+e.toString());
        }
        return textArea;
    }

    public TextAreaItem createBasicTextAreaWithoutScrollBars(Object[] args) {
        TextAreaItem textArea = null;
        try {
            // Shares boolConstructor with the other Boolean variants, so args follows the same
            // two-element form.
            textArea = (TextAreaItem)boolConstructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("TextAreaFactory(): Error creating text area with no scroll bars "+e.toString());
        }
        return textArea;
    }

    /**
     * Lazily creates the single instance; the accessibility choice made then holds until reset().
     */
    public static TextAreaFactory getInstance() {
        if (instance == null) {
            instance = new TextAreaFactory();
        }
        return instance;
    }
    private TextAreaFactory() {
        secondaryClassName = null;
        if(PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
            primaryClassName = "com.zenvinor.legacy.awt.accessibility.TextEntryField";
            secondaryClassName = "com.zenvinor.legacy.awt.TextEntryItem2";
        } else {
            primaryClassName = "com.zenvinor.legacy.awt.TextAreaItem";
            secondaryClassName = "com.zenvinor.legacy.awt.TextEntryItem";
        }

        // Both loads share one try, so a missing primary class also leaves the secondary class
        // unloaded.
        try {
            primaryClass = Class.forName(primaryClassName);
            secondaryClass = Class.forName(secondaryClassName);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println( "TextAreaFactory(): Error loading " + primaryClassName + e.toString() );
        }
        try {
            boolArgumentTypes = new Class[] {secondaryClass, (booleanClass == null ? (booleanClass = TextAreaFactory.loadClass("java.lang.Boolean")) : booleanClass)};
            singleArgumentTypes = new Class[] {secondaryClass};
            // If a class failed to load, getConstructor throws here and the constructors stay
            // null.
            boolConstructor = primaryClass.getConstructor(boolArgumentTypes);
            singleConstructor = primaryClass.getConstructor(singleArgumentTypes);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println( "TextAreaFactory(): Error finding constructor for " + primaryClassName + e.toString());
        }
    }
    // Clears the cached instance, classes and constructors.
    public static void reset() {
         // Clearing instance makes the next getInstance re-read the accessibility settings and
         // resolve fresh classes.
         instance = null;
         primaryClass = null;
         singleArgumentTypes = null;
         boolArgumentTypes = null;
         boolConstructor = null;
         singleConstructor = null;
         secondaryClass = null;
        }

}
