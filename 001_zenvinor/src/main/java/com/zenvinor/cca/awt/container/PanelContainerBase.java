package com.zenvinor.cca.awt.container;

/**
 * A panel of a page that holds containers; like a content container, it makes those whose data
 * names no kind of container of its own with createContainer.
 */
public class PanelContainerBase extends ContentContainerAwt {
}
