package com.zenvinor.shared.awt;

import com.zenvinor.shared.awt.item.ActionableItem;
import com.zenvinor.shared.awt.item.PaintableItem;

/**
 * A navigation bar, as the bar manager and the bar's loading indicator use it.
 */
public interface NavigationBarControl
{
    ActionableItem getDefaultButton();

    ActionableItem getFirstButton();

    ActionableItem getLastItem();

    boolean isActive();

    void activate();

    void setEnabled(boolean enabled);

    void setLocked(boolean locked);

    void refresh();

    void clear();

    /**
     * Shows the item in the bar's centre in place of the navigation buttons; null shows the
     * buttons again.
     */
    void swapItemComponent(PaintableItem item);

    /**
     * Paints the item at once.
     */
    void repaintItem(PaintableItem item);
}
