package com.zenvinor.cca.awt.container;

/**
 * The container of the resources of a page (documents and links the learner may open).
 */
public class ResourceContainerAwt extends ContainerAwt {

	/**
	 * Frees what the resources hold while they are shown.
	 */
	public void releaseResources() {
		freePageResources();
	}
}
