package com.zenvinor.shared.io.courseinterface;

/**
 * Supplies the pages of a topic to the player.
 */
public interface PageSource
{
}
