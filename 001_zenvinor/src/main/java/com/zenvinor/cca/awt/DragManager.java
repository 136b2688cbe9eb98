package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.item.DragDropItem;

/**
 * The item the learner carries from one place of a page to another: picked up, it is dragged
 * until it is dropped.
 */
public class DragManager {

	private static DragManager instance = null;

	private DragDropItem draggedItem = null;

	public static synchronized DragManager getInstance() {
		if(instance == null) {
			instance = new DragManager();
		}
		return instance;
	}

	public boolean isDragging() {
		return draggedItem != null;
	}

	/**
	 * The item carried; null while none is.
	 */
	public DragDropItem getDraggedItem() {
		return draggedItem;
	}

	public void startDrag(DragDropItem item) {
		DragDropItem old = draggedItem;
		draggedItem = item;
		if(old != null) {
			old.repaint();
		}
		item.repaint();
	}

	public void endDrag() {
		DragDropItem old = draggedItem;
		draggedItem = null;
		if(old != null) {
			old.repaint();
		}
	}
}
