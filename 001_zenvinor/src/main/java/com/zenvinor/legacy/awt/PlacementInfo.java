package com.zenvinor.legacy.awt;

import java.awt.Rectangle;

/**
 * Placement information used in the layout.
 *
 */
class PlacementInfo
{

    public boolean visible;
    public int index;
    public Rectangle bounds;

    /**
     * The owner is accepted but not stored.
     */
    PlacementInfo(LinkTextItem owner)
    {
        this();
    }

    private PlacementInfo()
    {
    }

}
