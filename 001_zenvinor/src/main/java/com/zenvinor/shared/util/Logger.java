package com.zenvinor.shared.util;

/**
 * Console log with levels: 4 trace, 8 information, 12 error, 20 severe. Messages below the
 * current level are dropped; the level is 4 with DEBUG set, else 12.
 */
public class Logger {

    private static int level = 12;

    /**
     * Sets the level from the settings.
     */
    public static void initLevel() {
        level = Settings.getInstance().getBoolean("DEBUG") ? 4 : 12;
    }

    public static void log(int messageLevel, Object message) {
        if (messageLevel >= level) {
            System.out.println(message);
        }
    }

    public static void warn(int messageLevel, Object message) {
        log(messageLevel, "WARNING: " + message);
    }

    public static void error(int messageLevel, Object message) {
        if (messageLevel >= level) {
            System.err.println("ERROR: " + message);
        }
    }

    public static void logException(int messageLevel, Throwable t) {
        if (messageLevel >= level) {
            t.printStackTrace();
        }
    }
}
