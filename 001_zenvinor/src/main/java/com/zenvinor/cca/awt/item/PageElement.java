package com.zenvinor.cca.awt.item;

/**
 * What items and containers of a page have in common for the page audit: their id, read order,
 * category and whether they show text.
 */
public interface PageElement {

	String getID();

	/**
	 * The element's place in the page's read order, its order attribute; 0 when it has none.
	 */
	int getOrder();

	String getCategory();

	boolean isTextItem();
}
