package com.zenvinor.cca.awt.container;

/**
 * A window container of the player: the containers of one of its windows.
 */
public class WindowContainerSuper extends ContainerAwt {
}
