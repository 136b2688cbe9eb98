package com.zenvinor.cca.awt;

/**
 * A page that shows an authored component (a tree of containers and items of a collection)
 * rather than a template's page. Freeing it frees everything it holds.
 */
public class ComponentPageAwt extends PageAwt {

	/**
	 * Frees the page's items and containers and removes them.
	 */
	public void freeResources() {
		super.freeAllResources();
	}

	public void freeAllResources() {
		freeResources();
	}
}
