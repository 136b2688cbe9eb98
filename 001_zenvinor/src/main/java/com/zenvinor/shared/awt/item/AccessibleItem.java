package com.zenvinor.shared.awt.item;

/**
 * Marks an item that voices itself to a screen reader.
 */
public interface AccessibleItem
{
}
