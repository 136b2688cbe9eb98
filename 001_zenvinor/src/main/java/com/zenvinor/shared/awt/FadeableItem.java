package com.zenvinor.shared.awt;

/**
 * An item that a FadeScheduler animates.
 */
public interface FadeableItem
{
    /**
     * Shows the next step; false once the animation is over, which takes the item off the
     * scheduler.
     */
    boolean advanceFrame();
}
