/*
 * Switches the parent's cursor to a hand while the pointer is over a header element, storing the
 * previous cursor in the header panel and restoring it when the pointer leaves.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.event.HeaderEventAdapter;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

class HeaderCursorListener extends HeaderEventAdapter {
	
	private final HeaderPanel header;
	ButtonFilteredItem item;
	
	public void mouseExited(MouseEvent mouseevent) {
		item.getParent().setCursor(HeaderPanel.getCursor(header));
	}
	
	public void mouseEntered(MouseEvent mouseevent) {
		Cursor cursor = item.getParent().getCursor();
		// Type 12 is the hand cursor; skipping it keeps mouseExited from restoring the hand
		// itself.
		if (cursor.getType() != 12)
			HeaderPanel.setCursor(header, cursor);
		item.getParent().setCursor(Cursor.getPredefinedCursor(12));
	}
	
	public HeaderCursorListener(HeaderPanel headerPanel, ButtonFilteredItem filteredItem) {
		header = headerPanel;
		item = filteredItem;
	}

}
