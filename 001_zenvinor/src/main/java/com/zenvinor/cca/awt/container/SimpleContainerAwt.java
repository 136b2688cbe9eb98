package com.zenvinor.cca.awt.container;

/**
 * A plain container of a page: its items one under the other, with no frame or title.
 */
public class SimpleContainerAwt extends ContainerAwt {
}
