package com.zenvinor.shared.awt;

/**
 * Clears the static state of the player's AWT layer when the player is torn down, so a player
 * started later in the same virtual machine begins unlocked, unpainted-over and open.
 */
public class AwtRegistry
{
    public static void clear()
    {
        OffscreenImageContainer.idleFlagD = false;
        OffscreenImageContainer.idleFlagE = false;
        OffscreenImageContainer.paintingSuspended = false;
        OffscreenImageContainer.closing = false;
    }
}
