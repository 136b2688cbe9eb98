package com.zenvinor.shared.awt.item;

/**
 * Marks an item that paints an image of its own.
 */
public interface ItemPaintable
{
}
