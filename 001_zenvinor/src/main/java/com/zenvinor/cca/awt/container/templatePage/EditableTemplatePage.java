package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.InputTextItem;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

import java.awt.Component;
import java.util.Vector;

/**
 * A page with a text the learner edits (its first input text item that takes typing) and
 * embedded texts (items of category embedded). While the learner reviews the course the text
 * can't be edited. As the page starts the focus goes to its first item the learner can reach, or,
 * when the learner comes back, to the item the learner left it in.
 */
public class EditableTemplatePage extends TemplatePage {

	/**
	 * The text the learner edits; null when the page has none.
	 */
	protected InputTextItem editableText = null;

	/**
	 * The page's embedded texts in page order.
	 */
	protected PageItemAwt[] textItems = new PageItemAwt[0];

	/**
	 * The embedded text the learner left the page in; null for none.
	 */
	protected PageItemAwt activeTextItem = null;

	private boolean returning = false;

	public void init(CourseInterface data) {
		super.init(data);
		Vector items = getPageItems();
		for(int i = 0; i < items.size() && editableText == null; i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			if(item instanceof InputTextItem && item.getAttributes().getBoolean("textItem.editable")) {
				editableText = (InputTextItem)item;
			}
		}
		textItems = getPageItemsByCategory("embedded");
	}

	/**
	 * Set up anew (initializeVisibility) the page starts afresh; else the learner comes back to it.
	 */
	public void setupPage(boolean initializeVisibility) {
		returning = !initializeVisibility;
		super.setupPage(initializeVisibility);
		if(editableText != null && isReviewMode()) {
			disableEditing();
		}
	}

	public void start() {
		super.start();
		activeTextItem = null;
		if(returning) {
			ensureFocusedItemValidOnReturn();
			for(int i = 0; i < textItems.length; i++) {
				if(textItems[i] == lastFocusedItem) {
					activeTextItem = textItems[i];
				}
			}
		}
		else {
			ensureFocusedItemValidOnStart();
		}
		if(textItems.length > 0) {
			announceEmbeddedText();
		}
	}

	/**
	 * The page starts with the focus on its first item the learner can reach.
	 */
	public void ensureFocusedItemValidOnStart() {
		Component item = getFirstInteractiveItem(this);
		if(item != null) {
			item.requestFocus();
		}
	}

	/**
	 * The learner comes back: the item that had the focus gets it again while it is shown and
	 * enabled; else the first item the learner can reach.
	 */
	public void ensureFocusedItemValidOnReturn() {
		Component item = lastFocusedItem;
		if(item == null || !item.isVisible() || !item.isEnabled() || !isAncestorOf(item)) {
			item = getFirstInteractiveItem(this);
		}
		if(item != null) {
			item.requestFocus();
		}
	}

	/**
	 * The text takes no more typing.
	 */
	protected void disableEditing() {
		editableText.setEditable(false);
	}

	/**
	 * The page starts with its embedded texts (the active one, else the first): a page that
	 * speaks reads it here; the plain page shows it as it is.
	 */
	protected void announceEmbeddedText() {
	}
}
