package com.zenvinor.shared.awt;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.shared.util.ColorUtil;

/**
 * Holds the player's two navigation bars (the default one and the alternate one) and the one
 * that is current.
 */
public class NavigationBarManager
{
    protected NavigationBarControl defaultBar;
    protected NavigationBarControl alternateBar;
    protected NavigationBarControl currentBar;
    /**
     * The alternate bar's last button while it listens to its own keys (so Tab leaves the bar).
     */
    protected ButtonFilteredItem keyHandler;

    public void setPanels(NavigationBarControl primary, NavigationBarControl secondary)
    {
        defaultBar = primary;
        alternateBar = secondary;
        currentBar = primary;
    }

    public NavigationBarControl getPrimaryBar()
    {
        return defaultBar;
    }

    public NavigationBarControl getSecondaryBar()
    {
        return alternateBar;
    }

    public NavigationBarControl getActiveBar()
    {
        return currentBar;
    }

    /**
     * Unlocks both bars.
     */
    public void unlock()
    {
        if (defaultBar != null)
        {
            defaultBar.setLocked(false);
        }
        if (alternateBar != null)
        {
            alternateBar.setLocked(false);
        }
    }

    /**
     * Makes the alternate bar's last button listen to its own keys.
     */
    protected void installKeyHandler()
    {
        if (keyHandler != null || alternateBar == null)
        {
            return;
        }
        if (alternateBar.getLastItem() instanceof ButtonFilteredItem)
        {
            keyHandler = (ButtonFilteredItem) alternateBar.getLastItem();
            keyHandler.addKeyListener(keyHandler);
            ColorUtil.applyColors(keyHandler);
        }
    }
}
