package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Goes through the dialog of a page item by item: the dialog's items are the page's build steps,
 * which the page shows one after the other (PageAwt.next) and hides again (previous).
 */
public class ItemNavigatorBase {

	/**
	 * The page whose dialog is gone through; null until setPage.
	 */
	protected PageAwt page = null;

	/**
	 * The page's items by their build step: "1", "2", ...
	 */
	protected Hashtable items = new Hashtable();

	/**
	 * The first child of the page's dialog container as the page was set, for assistive
	 * technology.
	 */
	protected Component firstDialogChild = null;

	/**
	 * Goes through the dialog of that page from now on.
	 */
	public void setPage(PageAwt page) {
		this.page = page;
		items.clear();
		Vector pageItems = page.getPageItems();
		for(int i = 0; i < pageItems.size(); i++) {
			PageItemAwt item = (PageItemAwt)pageItems.elementAt(i);
			if(item.getAttributes().getInt("build") > 0) {
				items.put(String.valueOf(item.getAttributes().getInt("build")), item);
			}
		}
		captureFirstDialogChild();
		onPageChanged();
	}

	/**
	 * Hides the dialog's item shown last; true when none is shown, so the player goes back a page.
	 */
	public boolean previous() {
		return page.previous();
	}

	/**
	 * The container of the page's dialog (SimDiaContainer); null when the page has none.
	 */
	public ContainerAwt getDialogContainer() {
		return page != null ? findDialogContainer(page) : null;
	}

	private static ContainerAwt findDialogContainer(ContainerAwt container) {
		Vector children = container.getChildComponents();
		for(int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if(child instanceof SimDiaContainer) {
				return (ContainerAwt)child;
			}
			if(child instanceof ContainerAwt) {
				ContainerAwt found = findDialogContainer((ContainerAwt)child);
				if(found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Keeps what assistive technology needs of the page's dialog (firstDialogChild); the plain
	 * navigator keeps nothing.
	 */
	protected void captureFirstDialogChild() {
	}

	/**
	 * Another page's dialog is gone through now.
	 */
	protected void onPageChanged() {
	}
}
