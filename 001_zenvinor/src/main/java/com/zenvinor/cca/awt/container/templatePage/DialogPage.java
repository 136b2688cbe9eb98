package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.NumberedTextItem;
import com.zenvinor.cca.awt.item.PageItemAwt;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A page of a dialog (cont_dia): its lines, each with its speaker's label (a numbered text item).
 */
public class DialogPage extends TemplatePage {

	/**
	 * The speakers' labels under their number in page order: "1", "2", ...
	 */
	public Hashtable getLabelTable() {
		Hashtable labels = new Hashtable();
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			if(item instanceof NumberedTextItem) {
				labels.put(String.valueOf(labels.size() + 1), item);
			}
		}
		return labels;
	}
}
