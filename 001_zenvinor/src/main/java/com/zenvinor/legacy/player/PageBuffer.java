package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.Page;

/**
 this is used to store a set of pages, and the information
 necessary for the <CODE>PagePrefetcher</CODE> to use.
*/
class PageBuffer {
	/**
	 * Holds one set of pages with per-slot load state; lastLoaded -1 means nothing is loaded yet.
	 */
	public Page[] pages;
	public boolean[] loaded;	// which pages have been loaded
	public int lastLoaded = -1;	// last loaded page index
}
