package com.zenvinor.shared.awt;

import com.zenvinor.shared.awt.item.PaintableItem;

/**
 * The overlay of a navigation bar is the tool tip of its loading indicator.
 */
public class DefaultOverlayHolder implements OverlayHolder
{
    private LoadingHelper helper;

    public DefaultOverlayHolder(LoadingHelper helper)
    {
        this.helper = helper;
    }

    public PaintableItem getOverlay()
    {
        return helper != null ? helper.getToolTip() : null;
    }

    public void dispose()
    {
        helper = null;
    }
}
