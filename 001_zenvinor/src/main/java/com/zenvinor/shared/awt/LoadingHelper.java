package com.zenvinor.shared.awt;

import com.zenvinor.shared.awt.item.PaintableItem;

/**
 * Shows that the player is busy.
 */
public interface LoadingHelper
{
    /**
     * The item drawn over the indicator (its tool tip), or null.
     */
    PaintableItem getToolTip();

    void dispose();
}
