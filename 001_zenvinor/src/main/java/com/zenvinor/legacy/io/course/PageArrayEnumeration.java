/*
 * Walks a fixed Page array with a cursor that rewind sets back to the start; a null array counts
 * as size 0 and has no next page.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.legacy.io.courseinterface.PageInfo;

public class PageArrayEnumeration implements PageIterator {
	public PageArrayEnumeration(Page[] toks) {
		pages = toks;
		index = 0;
	}

	/**
	 * Does not check bounds, so call hasNext first; reading past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Page nextPage() { return pages[index++]; }

	public void rewind() { index = 0; }

	public boolean hasNext() { return pages == null ? false
											 : (index < pages.length); }

	public Page[] getPages2() { return pages; }

	public int size() {
		return pages == null ? 0 : pages.length;
	}

	private int index;
	private Page[] pages;
	public PageInfo[] getPages() {
		return pages;
	}

	public boolean isEmpty() { return true; }

	public PageInfo next() throws Exception {
		return nextPage();
	}

	public void close() {}
}
