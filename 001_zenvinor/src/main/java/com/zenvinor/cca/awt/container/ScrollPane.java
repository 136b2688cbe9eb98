package com.zenvinor.cca.awt.container;

/**
 * A scroll pane of a page: a container whose items scroll in the room it has
 * (ScrollableContainerAwt).
 */
public class ScrollPane extends ScrollableContainerAwt {
}
