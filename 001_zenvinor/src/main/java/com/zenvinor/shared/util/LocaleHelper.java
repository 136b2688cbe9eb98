package com.zenvinor.shared.util;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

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
     * A fresh graphics context, off screen, to set a font on and measure with.
     */
    public static Graphics getGraphics() {
        return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    }
}
