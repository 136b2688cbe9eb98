/*
 * Caches parsed QTI items by ID in a Hashtable; clearItems swaps in a new table rather than
 * emptying the old one.
 */
package com.zenvinor.legacy.uae;

import com.zenvinor.legacy.uae.QTIParser.QTIItem;

import java.util.Hashtable;

public class QTIItemCache {
	Hashtable items;

	public QTIItemCache() {
		items = new Hashtable();
	}

	public QTIItem getItem(String itemID) {

		QTIItem item;
		if (containsItem(itemID)) {
			item = (QTIItem) items.get(itemID);
		} else {
			Log.log(
				12,
				"Couldn't find the Item of ID " + itemID + " in the cache manager");
			// A missing ID yields a new empty item that is not stored, so each later miss for that
			// ID logs again.
			item = new QTIItem();
		}

		return item;
	}

	public boolean containsItem(String itemID) {
		return (items.containsKey(itemID));
	}

	public void putItem(String itemID, QTIItem item) {
		items.put(itemID, item);
	}

	public void clearItems() {
		items = new Hashtable();
	}
}
