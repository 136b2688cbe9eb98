package com.zenvinor.cca.io.courseinterface;

/**
 * The data of an item or container as the page holds it. The readers make every item's data one
 * of these.
 */
public class PageItemData extends ItemSettings {

	/**
	 * The container's items: the same list as setItems.
	 */
	public void setChildren(PageItemData[] children) {
		setItems(children);
	}
}
