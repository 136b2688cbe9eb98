package com.zenvinor.cca.awt.container;

/**
 * A panel of a page: a container of items that stands beside the page's other panels.
 */
public class PanelAwt extends ContainerAwt {
}
