package com.zenvinor.shared.awt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Font measures as a Graphics gives them.
 */
public class FontHelper
{
    private static FontMetrics getMetrics(Font font, Graphics g)
    {
        return font != null ? g.getFontMetrics(font) : g.getFontMetrics();
    }

    public static int getDescent(Font font, Graphics g)
    {
        return getMetrics(font, g).getDescent();
    }

    public static int getLeading(Font font, Graphics g)
    {
        return getMetrics(font, g).getLeading();
    }

    /**
     * Ascent, descent and leading of one line.
     */
    public static int getLineHeight(Font font, Graphics g)
    {
        return getMetrics(font, g).getHeight();
    }
}
