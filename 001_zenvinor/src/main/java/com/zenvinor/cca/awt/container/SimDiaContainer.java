package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.item.ButtonBase;
import com.zenvinor.cca.awt.item.accessibility.FocusableItemAccessible;

import java.awt.GridBagLayout;
import java.util.Hashtable;

/**
 * The container of a simulated dialog: the dialog's items play one after the other, and a skip
 * button lets the learner go past the rest.
 */
public class SimDiaContainer extends ContainerAwt {

	/**
	 * The items of the dialog played so far, by their number ("1", "2", ...).
	 */
	protected Hashtable pageItems = new Hashtable();

	/**
	 * Skips the rest of the dialog; initSimDia makes it.
	 */
	protected FocusableItemAccessible skipButton = null;

	private int itemCounter = 1;

	/**
	 * The number of the next item of the dialog to play; 1 before the first.
	 */
	public int getItemCounter() {
		return itemCounter;
	}

	/**
	 * Readies the dialog of the page to go on after the items already played (by number); the
	 * container shows its skip button.
	 */
	public void initSimDia(PageAwt playerPage, Hashtable items) {
		pageItems = items != null ? items : new Hashtable();
		itemCounter = pageItems.size() + 1;
		if(skipButton == null) {
			skipButton = ButtonBase.createButton("", "SkipDialog_Button");
			childItems.addElement(skipButton);
			skipButton.addToParent(this, getLayout() instanceof GridBagLayout ? getGridBagConstraints() : null);
		}
	}

	/**
	 * What a screen reader says the skip button does.
	 */
	public void setAccessibleDescription(String description) {
		if(skipButton != null) {
			skipButton.setAccessibleDescription(description);
		}
	}
}
