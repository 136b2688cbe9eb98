package com.zenvinor.cca.awt.container;

import java.util.Vector;

/**
 * A simple window of a page: a container of a group of items, one under the other, that are read
 * together.
 */
public class SimpleContainerBase extends ContainerAwt {

	/**
	 * The container's own items, in order.
	 */
	public Vector getItems() {
		return itemList;
	}
}
