package com.zenvinor.cca.awt.container;

/**
 * A container of the panels of a page, one under the other.
 */
public class PanelContainerAwt extends ContainerAwt {
}
