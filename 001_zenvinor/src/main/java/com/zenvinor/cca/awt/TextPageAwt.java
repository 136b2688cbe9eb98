package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.container.ContainerAwt;

import java.awt.Component;

/**
 * A window that holds a page (its child) and reads it as text: refreshTextBuffer builds the
 * page's spoken text afresh once the page changed; releaseResources frees what the page holds.
 */
public class TextPageAwt extends ContainerAwt {

	/**
	 * The page in the window; null while it holds none.
	 */
	public PageAwt getPage() {
		Component[] children = getComponents();
		for(int i = 0; i < children.length; i++) {
			if(children[i] instanceof PageAwt) {
				return (PageAwt)children[i];
			}
		}
		return null;
	}

	public void refreshTextBuffer() {
		if(getPage() != null) {
			getPage().setupPageTextBuffer();
		}
	}

	public void releaseResources() {
		if(getPage() != null) {
			getPage().freePageResources();
		}
	}
}
