package com.zenvinor.shared.awt;

/**
 * Clears the static state of the player's AWT layer when the player is torn down, so a player
 * started later in the same virtual machine begins unlocked and unpainted-over. The closing flag
 * stays set until a player starts again (ContentPanel.resetFlags), so that no focus event on the
 * screens left behind brings the player's state back.
 */
public class AwtRegistry
{
    public static void clear()
    {
        OffscreenImageContainer.uiLocked = false;
        OffscreenImageContainer.modalPanelShown = false;
        OffscreenImageContainer.paintingSuspended = false;
    }
}
