package com.zenvinor.shared.util;

import java.awt.Color;
import java.util.StringTokenizer;

import com.zenvinor.shared.player.PlayerContext;

/**
 * Reads colour specs: alternatives separated by "||", each a message key or a literal colour
 * ("#rrggbb", "0xrrggbb" or a decimal RGB number); the first that gives a colour wins.
 */
public class ColorUtil2 {

    /**
     * A key's own prefix (up to its first '_', as in "M_") is replaced by the given prefix before
     * the lookup, so one spec can be read from another set of colours ("L_" for the legacy skin).
     * Returns null when no alternative gives a colour; the colour is the one the screens paint (high contrast).
     */
    public static Color parse(String spec, String prefix) {
        StringTokenizer st = new StringTokenizer(spec, "|");
        while (st.hasMoreTokens()) {
            String part = st.nextToken().trim();
            if (part.length() == 0) {
                continue;
            }
            Color color = toColor(part);
            if (color == null) {
                String key = prefix + part.substring(part.indexOf('_') + 1);
                color = toColor(PlayerContext.getString(key));
            }
            if (color != null) {
                return PlayerContext.displayColor(color);
            }
        }
        return null;
    }

    private static Color toColor(String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        if (value.startsWith("#") || value.startsWith("0x") || value.startsWith("0X")
                || (value.length() > 0 && Character.isDigit(value.charAt(0)))) {
            try {
                return Color.decode(value);
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }
}
