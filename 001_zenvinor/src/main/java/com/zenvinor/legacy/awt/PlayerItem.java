/*
 * Contract for items drawn in the player, covering painting, visibility, text, active and enabled
 * state, activation, reset and position.
 */
package com.zenvinor.legacy.awt;

import java.awt.Graphics;

/**
 *
 * Interface for items in the player.
 *
 */
public interface PlayerItem
{

    /**
     * A field in an interface is implicitly public static final, so this is a shared constant
     * false, not state held by each item.
     */
    boolean defaultFlag = false;

    void paint(Graphics g);

    void setVisible(boolean visible);

    String getText();

    void setText(String text);

    void setActive(boolean bActive);

    void setEnabled(boolean bEnabled);

    void activate();

    void reset();

    void setLocation(int x, int y);

}
