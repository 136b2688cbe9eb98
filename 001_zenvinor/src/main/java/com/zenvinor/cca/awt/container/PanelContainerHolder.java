package com.zenvinor.cca.awt.container;

/**
 * A panel holder: the container that holds panels of a page, one under the other.
 */
public class PanelContainerHolder extends ContainerAwt {
}
