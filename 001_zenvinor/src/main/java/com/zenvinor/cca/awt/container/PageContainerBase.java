package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.cca.player.PlayerSession;

import java.awt.Component;
import java.util.Vector;

/**
 * The bar of the pages of a session: its button goes on to the next page, and its accessible item
 * (its first other item) tells the learner what to do on the page.
 */
public class PageContainerBase extends ContainerAwt {

	/**
	 * The bar's button: its first item that the learner can reach; null when it has none.
	 */
	protected Component button = null;

	private PageItemAwt accessibleItem = null;

	public void init(CourseInterface data) {
		super.init(data);
		button = getFirstInteractiveItem(this);
		Vector items = getPageItems();
		for(int i = 0; i < items.size() && accessibleItem == null; i++) {
			if(items.elementAt(i) != button) {
				accessibleItem = (PageItemAwt)items.elementAt(i);
			}
		}
	}

	/**
	 * The session whose pages the bar goes through; null while none runs.
	 */
	public PlayerSession getController() {
		return PlayerSession.getCurrent();
	}

	/**
	 * The item that tells the learner what to do on the page; null when the bar has none.
	 */
	public PageItemAwt getAccessibleItem() {
		return accessibleItem;
	}

	/**
	 * A new page is shown: the bar tells its button and the page's text again.
	 */
	public void resetPage() {
		updateButtonDescription(true);
		updatePageText(true);
	}

	/**
	 * The description of the button for the page shown; the plain bar gives none.
	 */
	protected void updateButtonDescription(boolean bRespondToAccessibilityChange) {
	}

	/**
	 * The bar's part of the shown page's spoken text; the plain bar adds none.
	 */
	public void updatePageText(boolean bRespondToAccessibilityChange) {
	}

	public void freeAllResources() {
		super.freeAllResources();
		button = null;
		accessibleItem = null;
	}
}
