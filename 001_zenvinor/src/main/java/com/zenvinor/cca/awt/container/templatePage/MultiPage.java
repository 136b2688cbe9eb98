package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.Vector;

/**
 * The master page of a case study: it holds child pages, which branch pages of the course go to.
 */
public class MultiPage extends PageAwt {

	/**
	 * The pages the page holds, in order.
	 */
	public Vector getPages() {
		Vector pages = new Vector();
		collectPages(this, pages);
		return pages;
	}

	private static void collectPages(Container container, Vector pages) {
		Component[] children = container.getComponents();
		for(int i = 0; i < children.length; i++) {
			if(children[i] instanceof PageAwt) {
				pages.addElement(children[i]);
			}
			else if(children[i] instanceof Container) {
				collectPages((Container)children[i], pages);
			}
		}
	}

	/**
	 * The child page of that key, its id or page name; null when there is none.
	 */
	public PageAwt findChildPage(Object key) {
		Vector pages = getPages();
		for(int i = 0; i < pages.size(); i++) {
			PageAwt page = (PageAwt)pages.elementAt(i);
			if(key != null && (key.equals(page.getID())
					|| (page.getPageData() != null && key.equals(page.getPageData().getPageName())))) {
				return page;
			}
		}
		return null;
	}

	/**
	 * The page's items in read order; byPosition reads them as they stand on the screen instead,
	 * row by row from the top, each row from the left.
	 */
	public Vector getPageItemsByReadOrder(boolean byPosition) {
		if(!byPosition) {
			return getPageItemsByReadOrder();
		}
		Vector items = getPageItems();
		Vector sorted = new Vector();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			int at = sorted.size();
			while(at > 0 && isAfter((PageItemAwt)sorted.elementAt(at - 1), item)) {
				at--;
			}
			sorted.insertElementAt(item, at);
		}
		return sorted;
	}

	private boolean isAfter(PageItemAwt a, PageItemAwt b) {
		int ay = positionOf(a).y;
		int by = positionOf(b).y;
		return ay > by || (ay == by && positionOf(a).x > positionOf(b).x);
	}

	private Point positionOf(Component item) {
		Point p = item.getLocation();
		for(Container c = item.getParent(); c != null && c != this; c = c.getParent()) {
			p.translate(c.getX(), c.getY());
		}
		return p;
	}

	public boolean isAssessmentPageMulti() {
		return true;
	}
}
