package com.zenvinor.cca.awt.container;

/**
 * The base page container of a window of the player: the container in which the window's pages
 * stand.
 */
public class WindowContainerBase extends ContainerAwt {
}
