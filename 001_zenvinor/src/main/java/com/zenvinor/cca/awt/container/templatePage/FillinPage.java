package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.InputTextItem;
import com.zenvinor.cca.awt.item.PageItemAwt;

import java.util.Vector;

/**
 * A page where the learner fills in an answer: the page's input text item that takes typing.
 */
public class FillinPage extends TemplatePage {

	/**
	 * Where the learner types the answer; null until findFillinItem finds it, and on a page
	 * without one.
	 */
	protected InputTextItem fillinItem = null;

	/**
	 * Finds the fill-in: the first of the page's input text items that the learner can type in.
	 */
	protected void findFillinItem() {
		Vector items = getPageItems();
		for(int i = 0; i < items.size() && fillinItem == null; i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			if(item instanceof InputTextItem && item.getAttributes().getBoolean("textItem.editable")) {
				fillinItem = (InputTextItem)item;
			}
		}
	}
}
