package com.zenvinor.cca.awt;

/**
 * A page of items that stand together in a group (the badges of a page header); an item that
 * changes its size has the group laid out again.
 */
public class GroupPageAwt extends PageAwt {

	/**
	 * Lays the group out again at its items' new sizes and draws it afresh.
	 */
	public void relayout() {
		invalidate();
		validate();
		repaint();
	}
}
