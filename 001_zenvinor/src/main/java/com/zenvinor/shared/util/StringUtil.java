/*
 * Static string helpers: a non-empty test, and a replace-all that matches target literally rather
 * than as a pattern.
 */
package com.zenvinor.shared.util;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * Replaces every occurrence of target, left to right.
     */
    public static String replace(String s, String target, String replacement) {
        // A null or empty target returns s unchanged; an empty target would otherwise match at the
        // same index forever.
        if (s == null || target == null || target.length() == 0) {
            return s;
        }
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int at;
        while ((at = s.indexOf(target, from)) != -1) {
            sb.append(s.substring(from, at)).append(replacement);
            // The search resumes past each match, so replaced text is never rescanned;
            // replace("aaa", "aa", "b") gives "ba".
            from = at + target.length();
        }
        sb.append(s.substring(from));
        return sb.toString();
    }
}
