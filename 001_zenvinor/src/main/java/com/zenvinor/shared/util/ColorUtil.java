package com.zenvinor.shared.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

/**
 * Small helpers for colours, keys and the launch strings (URL-encoded query text).
 */
public class ColorUtil {

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Colour as "#rrggbb", the form colour specs ("KEY||#rrggbb") use for their fallback value.
     */
    public static String toColorString(Color color) {
        String hex = Integer.toHexString(color.getRGB() & 0xFFFFFF);
        while (hex.length() < 6) {
            hex = "0" + hex;
        }
        return "#" + hex;
    }

    /**
     * In high-contrast mode gives the component (and, with children, everything inside it) white
     * text on black; otherwise the component keeps its colours.
     */
    public static void applyColors(Component component) {
        applyColors(component, true);
    }

    public static void applyColors(Component component, boolean children) {
        if (component == null || !Settings.getInstance().isHighContrastMode()) {
            return;
        }
        component.setBackground(Color.black);
        component.setForeground(Color.white);
        if (children && component instanceof Container) {
            Component[] parts = ((Container) component).getComponents();
            for (int i = 0; i < parts.length; i++) {
                applyColors(parts[i], true);
            }
        }
    }

    /**
     * Drops the component's own colours so it takes its parent's again.
     */
    public static void clearColors(Component component) {
        component.setBackground(null);
        component.setForeground(null);
    }

    /**
     * A component that is not opaque lets what is behind it show through.
     */
    public static void setOpaque(Component component, boolean opaque) {
        if (component instanceof JComponent) {
            ((JComponent) component).setOpaque(opaque);
        } else if (!opaque) {
            component.setBackground(null);
        }
    }

    /**
     * Enter and space activate the focused item.
     */
    public static boolean isActivationKey(KeyEvent e) {
        int code = e.getKeyCode();
        return code == KeyEvent.VK_ENTER || code == KeyEvent.VK_SPACE;
    }

    public static void focusPrevious(Component component) {
        component.transferFocusBackward();
    }

    /**
     * The component marked as holding the focus, which gets it back after a message closes when
     * there is no navigation bar to take it.
     */
    public static Component focused = null;

    public static void markFocused(Component component) {
        focused = component;
    }

    /**
     * Decodes %xx and %uxxxx escapes and '+' as a space. A malformed escape is kept as it is.
     */
    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        byte[] bytes = new byte[s.length()];
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '+') {
                sb.append(' ');
                i++;
            } else if (c == '%' && i + 1 < s.length() && (s.charAt(i + 1) == 'u' || s.charAt(i + 1) == 'U')
                    && isHex(s, i + 2, 4)) {
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '%' && isHex(s, i + 1, 2)) {
                // a run of %xx escapes is one UTF-8 byte sequence
                int n = 0;
                while (i < s.length() && s.charAt(i) == '%' && isHex(s, i + 1, 2)) {
                    bytes[n++] = (byte) Integer.parseInt(s.substring(i + 1, i + 3), 16);
                    i += 3;
                }
                sb.append(bytesToString(bytes, n));
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int start, int count) {
        if (start + count > s.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    // UTF-8 when the bytes are valid UTF-8, else ISO-8859-1 (as older pages escape text)
    private static String bytesToString(byte[] bytes, int n) {
        try {
            java.nio.charset.CharsetDecoder utf8 = java.nio.charset.Charset.forName("UTF-8").newDecoder();
            return utf8.decode(java.nio.ByteBuffer.wrap(bytes, 0, n)).toString();
        } catch (Exception e) {
            try {
                return new String(bytes, 0, n, "ISO-8859-1");
            } catch (java.io.UnsupportedEncodingException e2) {
                return new String(bytes, 0, n);
            }
        }
    }

    /**
     * Escapes the way the page's unescape() reverses: letters, digits and @*_+-./ stay, other
     * characters become %xx, or %uxxxx above 255.
     */
    public static String escape(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length() * 2);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || "@*_+-./".indexOf(c) != -1) {
                sb.append(c);
            } else if (c < 256) {
                sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 0xF));
            } else {
                sb.append("%u").append(HEX.charAt((c >> 12) & 0xF)).append(HEX.charAt((c >> 8) & 0xF))
                        .append(HEX.charAt((c >> 4) & 0xF)).append(HEX.charAt(c & 0xF));
            }
        }
        return sb.toString();
    }

    /**
     * The value of a parameter in a query string or URL ("...?A=1&B=2", or ".../A=1&B=2" where a
     * query was made into a path), up to the next '&'. Names match in any letter case. A missing
     * parameter gives "".
     */
    public static String getParam(String query, String name) {
        if (query == null || name == null) {
            return "";
        }
        String lower = query.toLowerCase();
        String key = name.toLowerCase() + "=";
        int from = 0;
        while (true) {
            int at = lower.indexOf(key, from);
            if (at == -1) {
                return "";
            }
            char before = at == 0 ? '&' : lower.charAt(at - 1);
            if (before == '&' || before == '?' || before == ';' || before == '/') {
                int start = at + key.length();
                int end = query.indexOf('&', start);
                return end == -1 ? query.substring(start) : query.substring(start, end);
            }
            from = at + 1;
        }
    }
}
