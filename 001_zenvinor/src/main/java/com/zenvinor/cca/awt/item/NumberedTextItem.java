package com.zenvinor.cca.awt.item;

/**
 * A text item numbered by its id (label_1, label_2, ...): a speaker's label of a dialog, whose
 * number gives its colour (ItemColors).
 */
public class NumberedTextItem extends TextItem2 {

	/**
	 * The number that ends the item's id; 0 for an id without one.
	 */
	public int getIDNum() {
		String id = getID();
		int end = id != null ? id.length() : 0;
		int start = end;
		while(start > 0 && Character.isDigit(id.charAt(start - 1))) {
			start--;
		}
		return start < end ? Integer.parseInt(id.substring(start, end)) : 0;
	}
}
