package com.zenvinor.shared.awt.item;

/**
 * Base type of the player's page items; the item interfaces of the player extend it.
 */
public interface Item
{
}
