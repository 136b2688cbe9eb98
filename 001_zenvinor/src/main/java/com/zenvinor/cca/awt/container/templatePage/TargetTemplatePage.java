package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.TargetItem;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

import java.util.Vector;

/**
 * An editable page whose actions aim at its target items; its embedded text is one of its
 * embedded items.
 */
public class TargetTemplatePage extends EditableTemplatePage {

	/**
	 * The page's target items in page order.
	 */
	protected Vector targetItems = new Vector();

	public void init(CourseInterface data) {
		super.init(data);
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			if(items.elementAt(i) instanceof TargetItem) {
				targetItems.addElement(items.elementAt(i));
			}
		}
	}

	protected void announceEmbeddedText() {
		announceEmbeddedItem();
	}

	/**
	 * The page starts with its embedded items: a page that speaks reads the first here.
	 */
	protected void announceEmbeddedItem() {
	}
}
