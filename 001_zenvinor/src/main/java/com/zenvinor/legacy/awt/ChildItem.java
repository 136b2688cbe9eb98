/*
 * Declares an item that reports accessible text and its available, enabled, visible, selected and
 * active state, reacts to navigation, and can be reset, disposed and shown again.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.awt.item.Item;

public interface ChildItem extends Item {
    String getAccessibleText();

    boolean isAvailable();

    boolean isEnabledFlag();

    boolean isVisibleFlag();

    boolean isSelected();

    boolean isActive();

    void onNavigate(int row, int column, NavigationState state);

    void reset();

    void dispose();

    void applyVisibility();

    boolean isVisible();
}
