package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.awt.item.ToolItem;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

/**
 * A toolbar container of the player that holds a tool button: its first tool item.
 */
public class ToolBarContainerBase extends ContainerAwt {

	/**
	 * The toolbar's button; null when it has none.
	 */
	protected ToolItem button = null;

	public void init(CourseInterface data) {
		super.init(data);
		for(int i = 0; i < itemList.size() && button == null; i++) {
			if(itemList.elementAt(i) instanceof ToolItem) {
				button = (ToolItem)itemList.elementAt(i);
			}
		}
	}

	public void freeAllResources() {
		super.freeAllResources();
		button = null;
	}
}
