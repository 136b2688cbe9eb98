package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.PageItemAwt;

import java.util.Vector;

/**
 * A page whose items show one after the other: its build steps (PageAwt.next).
 */
public class SequencedTemplatePage extends TemplatePage {

	/**
	 * The items stand as far as the sequence has gone: the steps shown so far show, the later ones
	 * are hidden.
	 */
	public void arrangeItems() {
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			int step = item.getAttributes().getInt("build");
			if(step > 0 && item.isVisible() != (step < getItemCounter())) {
				setItemsVisibility(item, step < getItemCounter());
			}
		}
		validate();
	}

	/**
	 * Readies the sequence: when no step shows yet, the first one shows.
	 */
	public void prepareNext() {
		if(getItemCounter() == 1 && isBuildable()) {
			next();
		}
	}

	/**
	 * The learner comes back to the page: its items stand as the learner left them.
	 */
	public void returnToPage() {
		arrangeItems();
	}
}
