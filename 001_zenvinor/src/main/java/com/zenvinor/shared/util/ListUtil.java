package com.zenvinor.shared.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helpers for lists of audio names. Numbered names ("intro_1", "intro_2") form a group whose
 * prefix is the name up to and including the last underscore.
 */
public class ListUtil {

    /**
     * A comma list as a vector of trimmed, non-empty names.
     */
    public static Vector splitList(String list) {
        Vector names = new Vector();
        if (list != null) {
            StringTokenizer st = new StringTokenizer(list, ",");
            while (st.hasMoreTokens()) {
                String name = st.nextToken().trim();
                if (name.length() > 0) {
                    names.addElement(name);
                }
            }
        }
        return names;
    }

    /**
     * Index of the number after the last underscore, or -1 when the name does not end in one.
     */
    public static int groupSuffixIndex(String name) {
        int at = name.lastIndexOf('_') + 1;
        if (at == 0 || at >= name.length()) {
            return -1;
        }
        for (int i = at; i < name.length(); i++) {
            if (!Character.isDigit(name.charAt(i))) {
                return -1;
            }
        }
        return at;
    }

    /**
     * How many numbered names in the list share the name's prefix; 1 for a name without a number.
     */
    public static int countInGroup(String name, Vector names) {
        int at = groupSuffixIndex(name);
        if (at == -1) {
            return 1;
        }
        String prefix = name.substring(0, at);
        int count = 0;
        for (int i = 0; i < names.size(); i++) {
            String other = (String) names.elementAt(i);
            if (groupSuffixIndex(other) == at && other.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Number of tracks the list makes: each name on its own, except that a run of names from
     * one group counts once.
     */
    public static int countGroups(Vector names) {
        int count = 0;
        String lastPrefix = "";
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            if (countInGroup(name, names) > 1 && groupSuffixIndex(name) != -1) {
                String prefix = name.substring(0, name.lastIndexOf('_') + 1);
                if (lastPrefix.equals(prefix)) {
                    continue;
                }
                lastPrefix = prefix;
            }
            count++;
        }
        return count;
    }

    /**
     * An audio name reduced for comparison: no folder, no extension, lower case. Null gives "".
     */
    public static String normalize(String name) {
        if (name == null) {
            return "";
        }
        String s = name.replace('\\', '/');
        s = s.substring(s.lastIndexOf('/') + 1);
        int dot = s.lastIndexOf('.');
        if (dot > 0) {
            s = s.substring(0, dot);
        }
        return s.toLowerCase();
    }
}
