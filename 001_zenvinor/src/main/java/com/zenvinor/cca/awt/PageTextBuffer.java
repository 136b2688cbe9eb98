package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Component;
import java.util.Vector;

import javax.accessibility.Accessible;

/**
 * The spoken text of a page: its items and texts in read order. An item is read as it is at the
 * time (its accessible text, nothing while it is hidden), so the text follows what the page shows.
 * A read position marks what has been spoken: flush speaks what follows it, rewind and moveToEnd
 * move it.
 */
public class PageTextBuffer {

	/**
	 * The items the buffer was built from.
	 */
	private Vector source = new Vector();

	/**
	 * Items, containers and texts (String) in read order.
	 */
	private Vector entries = new Vector();

	/**
	 * The first entry not spoken yet.
	 */
	private int position = 0;

	/**
	 * The page the buffer speaks through; null to speak through the focused item.
	 */
	private PageAwt page;

	/**
	 * Whether the buffer speaks its text (the session's speech options); true until set.
	 */
	private boolean speech = true;

	public PageTextBuffer() {
	}

	/**
	 * A buffer of the items (PageItemAwt) in that order.
	 */
	public PageTextBuffer(Vector items) {
		if(items != null) {
			source = (Vector)items.clone();
		}
		build();
	}

	/**
	 * An empty buffer that speaks through the page.
	 */
	public PageTextBuffer(PageAwt page) {
		this.page = page;
	}

	/**
	 * Whether the buffer speaks its text, as the session's speech options say.
	 */
	public void setSpeechOptions(boolean speech) {
		this.speech = speech;
	}

	/**
	 * Builds the buffer again from the items it was made of, and rewinds.
	 */
	public void build() {
		entries.removeAllElements();
		addItems(source);
		position = 0;
	}

	/**
	 * Back to the items the buffer was built from, read from the start.
	 */
	public void reset() {
		build();
	}

	/**
	 * Empties the buffer.
	 */
	public void clear() {
		entries.removeAllElements();
		position = 0;
	}

	/**
	 * Adds an item at the end, unless it is in the buffer already.
	 */
	public void addItem(PageItemAwt item) {
		if(item != null && !entries.contains(item)) {
			entries.addElement(item);
		}
	}

	public void addItems(Vector items) {
		if(items != null) {
			for(int i = 0; i < items.size(); i++) {
				addItem((PageItemAwt)items.elementAt(i));
			}
		}
	}

	/**
	 * Adds a text, or an item or container of the page (read as it is), at the end; null adds
	 * nothing.
	 */
	public void append(Object entry) {
		if(entry != null) {
			entries.addElement(entry);
		}
	}

	public void addText(String text) {
		append(text);
	}

	/**
	 * Puts a text before everything else.
	 */
	public void prepend(String text) {
		if(text != null) {
			entries.insertElementAt(text, 0);
			position = position > 0 ? position + 1 : 0;
		}
	}

	public void rewind() {
		position = 0;
	}

	public void moveToEnd() {
		position = entries.size();
	}

	/**
	 * The whole text, each entry as a sentence.
	 */
	public String getText() {
		return textOf(0);
	}

	/**
	 * Speaks the whole text.
	 */
	public void announce() {
		speak(getText());
	}

	/**
	 * Speaks what has not been spoken yet, and moves to the end.
	 */
	public void flush() {
		String text = textOf(position);
		position = entries.size();
		if(text.length() > 0) {
			speak(text);
		}
	}

	private String textOf(int from) {
		StringBuffer text = new StringBuffer();
		for(int i = from; i < entries.size(); i++) {
			text.append(TextUtil.toSpeechText(entryText(entries.elementAt(i))));
		}
		return text.toString().trim();
	}

	private static String entryText(Object entry) {
		if(entry instanceof PageItemAwt) {
			PageItemAwt item = (PageItemAwt)entry;
			return item.isVisible() ? item.getAccessibleText() : "";
		}
		if(entry instanceof ContainerAwt) {
			ContainerAwt container = (ContainerAwt)entry;
			return container.isVisible() ? container.getAccessibleText() : "";
		}
		if(entry instanceof Component) {
			return "";
		}
		return entry.toString();
	}

	private void speak(String text) {
		if(!speech) {
			return;
		}
		if(page instanceof Accessible) {
			AccessibilityUtil.announce(((Accessible)page).getAccessibleContext(), text, true);
		}
		else {
			AccessibilityUtil.announce(text);
		}
	}
}
