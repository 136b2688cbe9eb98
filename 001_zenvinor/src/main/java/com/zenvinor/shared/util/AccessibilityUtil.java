package com.zenvinor.shared.util;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Passes text to a screen reader. Assistive technology reads the accessible description of the
 * focused item, so the text becomes that description, which fires the change a screen reader
 * listens for.
 */
public class AccessibilityUtil {

    /**
     * Announces the text through the item that has the keyboard focus.
     */
    public static void announce(String text) {
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focused instanceof Accessible) {
            AccessibleContext context = ((Accessible) focused).getAccessibleContext();
            if (context != null) {
                announce(context, text, true);
            }
        }
    }

    /**
     * Announces the text through the item that has the keyboard focus; without force, a text equal
     * to its current description is not announced again.
     */
    public static void announce(String text, boolean force) {
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focused instanceof Accessible) {
            announce(((Accessible) focused).getAccessibleContext(), text, force);
        }
    }

    /**
     * Announces the text through the given item. Without force, text equal to the current
     * description is not announced again.
     */
    public static void announce(AccessibleContext context, String text, boolean force) {
        if (context == null || text == null) {
            return;
        }
        String old = context.getAccessibleDescription();
        if (force && text.equals(old)) {
            // clear first so that the same text is heard again
            context.setAccessibleDescription(null);
        } else if (text.equals(old)) {
            return;
        }
        context.setAccessibleDescription(text);
    }
}
