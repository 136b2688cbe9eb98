/*
 * Breaks a whitespace-separated string into lines that fit a pixel width, measured with the given
 * FontMetrics. Every line after the first begins with char_value and counts leftInset again. A
 * word too wide even for an empty line is cut short. The constructor does all the layout and fixes
 * bounds, line height and baseline; paintLines and paintAll only draw the stored lines. paintAll
 * stops at maxLines, although bounds counts every line built.
 */
package com.zenvinor.legacy.awt.tree;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implementation of a multi - line text wrapper
 * used to perform layout of the text.
 */

public class WrappedText {
    public Vector lines;
    public Rectangle bounds;
    private int maxLines = 3;
    private int style = -1;
    private int leftInset;				// left inset of the first line's text
    private int baseline;				// the baseline of the chracters
    private int lineHeight;				// pixel height of one line

    public void setStyle(int style) {
        this.style = style;
    }

    public WrappedText(String char_value, FontMetrics fm,
                       int x,
                       int y,
                       int leftInset,
                       int width,
                       int lead,
                       String s) {
        // The first line also starts at leftInset, although only later lines get char_value.
        int currentWidth = leftInset;

        int charWidth = fm.stringWidth(char_value);
        TextLine line = null;
        String savedSpace = null;
        lines = new Vector(maxLines);
        StringBuffer sb = new StringBuffer();
        line = new TextLine(this, sb);
        lines.addElement(line);

        StringTokenizer st = new StringTokenizer(s);

        while (st.hasMoreTokens()) {
            String part = st.nextToken();
            // savedSpace is null only until the first word is added; after that each fitting word
            // is preceded by one space.
            int spaceWidth =
                    (savedSpace == null
                            ? 0
                            : fm.stringWidth(savedSpace));
            int wordWidth = fm.stringWidth(part);
            // The sum must be strictly less than the width. Example: width 100, current 80, word
            // 15, space 4 gives 99, so it fits; a next word of 5 gives 108, so it wraps.
            if (currentWidth + wordWidth + spaceWidth < width) {
                currentWidth += wordWidth + spaceWidth;
                if (savedSpace != null)
                    line.text.append(savedSpace);

                line.text.append(part);
                savedSpace = " ";
            } else {
                if (currentWidth > 0) {
                    line.setWidth(currentWidth);
                    sb = new StringBuffer();
                    line = new TextLine(this, sb);
                    lines.addElement(line);
                    currentWidth = leftInset;
                    line.text.append(char_value);

                }
                // cut a word that does not fit on a line by itself
                if ((wordWidth + charWidth) > width) {
                    try {
                        int j = part.length() - 1;
                        String s2 = part.substring(0, --j);
                        while ((fm.stringWidth(s2) + charWidth) >
                                width) {
                            s2 = part.substring(0, --j);
                        }
                        part = s2;
                    }
                    catch (StringIndexOutOfBoundsException sii) {
                        part = "";
                    }
                }
                currentWidth += charWidth + wordWidth;
                line.text.append(part);
            }
        }
        line.setWidth(currentWidth);
        bounds =
        new Rectangle(x, y, width, (lines.size() * lead));
        lineHeight = lead;
        // Centers the text vertically in a line; for example, lead 16 and ascent 12 give 8 + 6 =
        // 14.
        baseline = lead / 2 + fm.getAscent() / 2;
        this.leftInset = leftInset;
    }

    /**
     * Integer halves of the box and the string width; for example, x 0, width 200 and a string of
     * 80 give 60.
     */
    private int centerX(Graphics gc, TextLine tl) {
        FontMetrics fm = gc.getFontMetrics();
        return bounds.x +
                bounds.width /2 -fm.stringWidth(tl.text.toString())/2;
    }

    public void paintLines(Graphics gc, boolean underline, boolean center,
                           int clamp) {
        int y = bounds.y;
        int x = bounds.x + leftInset;
        Enumeration e = lines.elements();
        // Stops after clamp lines or at the last line, so a clamp of 0 draws nothing.
        for (int number = 1; e.hasMoreElements() && number <= clamp; number++) {
            TextLine tl = (TextLine) e.nextElement();
            if (center) {
                x = centerX(gc, tl);
            }

            gc.drawString(tl.text.toString(), x, y + baseline);
            // Style starts at -1, so nothing is underlined until setStyle gives 1 or 2; the line
            // sits 2 pixels below the baseline.
            if (underline && ((style == 1)
                    || (style == 2))) {
                FontMetrics fm = gc.getFontMetrics();
                int w = fm.stringWidth(tl.text.toString());
                gc.drawLine(x, y + baseline + 2, x + w, y + baseline + 2);
            }
            y += lineHeight;
        }
    }

    public void paintAll(Graphics gc, boolean underline, boolean center) {
        paintLines(gc, underline, center, maxLines);
    }
}
