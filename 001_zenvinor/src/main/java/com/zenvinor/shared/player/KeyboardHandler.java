package com.zenvinor.shared.player;

/**
 * Marks the parts of the player that take keyboard input.
 */
public interface KeyboardHandler
{
}
