package com.zenvinor.shared.awt;

/**
 * The content root of the player, which holds the pages.
 */
public interface ContentListener
{
}
