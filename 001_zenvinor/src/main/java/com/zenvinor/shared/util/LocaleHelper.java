package com.zenvinor.shared.util;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Locale;

/**
 * Something to measure text with before an item is on screen.
 */
public class LocaleHelper {

    private static Component component;

    /**
     * A component whose font metrics measure text.
     */
    public static synchronized Component getComponent() {
        if (component == null) {
            component = new Canvas();
        }
        return component;
    }

    /**
     * The locale of the course (COURSE_LOCALE, "en" until the course says), to measure its text
     * in.
     */
    public static Locale getLocale() {
        String name = Settings.getInstance().getProperty("COURSE_LOCALE", "en");
        int at = name.indexOf('_');
        return at < 0 ? new Locale(name) : new Locale(name.substring(0, at), name.substring(at + 1));
    }

    /**
     * Drops the measuring component, as the player shuts down.
     */
    public static synchronized void clear() {
        component = null;
    }

    /**
     * A fresh graphics context, off screen, to set a font on and measure with.
     */
    public static Graphics getGraphics() {
        return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    }
}
