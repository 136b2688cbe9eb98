package com.zenvinor.shared.awt;

import com.zenvinor.shared.awt.item.PaintableItem;

/**
 * Gives the item a navigation bar keeps on top of its centre items.
 */
public interface OverlayHolder
{
    PaintableItem getOverlay();

    void dispose();
}
