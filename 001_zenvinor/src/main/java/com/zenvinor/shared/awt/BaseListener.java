package com.zenvinor.shared.awt;

/**
 * A listener for the player's course events.
 */
public interface BaseListener
{
}
