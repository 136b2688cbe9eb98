package com.zenvinor.shared.awt;

/**
 * Whether the navigation bars show a "work in progress" indicator while the UI is locked.
 * Setup sets it from the settings.
 */
public class WipIndicator
{
    public static boolean enabled = false;

    /**
     * Back to the start: no indicator.
     */
    public static void reset()
    {
        enabled = false;
    }
}
