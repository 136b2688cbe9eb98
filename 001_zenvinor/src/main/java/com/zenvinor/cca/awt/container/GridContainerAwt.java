package com.zenvinor.cca.awt.container;

/**
 * A container that lays its items out in the grid of its layout attribute: one column from the
 * top, each item as wide as the container, itemSpacing apart.
 */
public class GridContainerAwt extends ContainerAwt {
}
