/*
 * Stand-alone page item that treats setShowing as setVisible and paints itself at its origin only
 * while visible.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.PlayerComponent;

import java.awt.Graphics;

/**
 * basic implementation of a stand-alone item in the player
 *
 */
public class SimpleItem extends PageItem2 implements PlayerComponent
{
    public void setShowing(boolean bShowing) {
        setVisible(bShowing);
    }

    // -------------------------------------
    public void paint(Graphics g) {
        if (isVisible() )  {
            // Copies the alternate label into backgroundColorName before the inherited paintAt
            // runs.
            backgroundColorName = getAltLabel();
            super.paintAt(g, 0, 0);
        }
    }

    public void release() {
    	/* nothing to be done */
    }

    /**
     * Only this constructor sets the enabled state; the String constructor keeps the inherited
     * default.
     */
    public SimpleItem()
    {
        setEnabledState(true);
    }

    public SimpleItem(String item) {
        super(item);
    }
}
