package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.cca.io.courseinterface.CourseItemData;

/**
 * A text embedded in a page as a box of its own (a code sample): a container, placed where its
 * item's data says, that holds a text item made from the same data.
 */
public class EmbeddedTextItem extends ContainerAwt {

	private TextPageItem textItem = null;

	public void init(CourseItemData data) {
		init((CourseInterface)data);
	}

	public void init(CourseInterface data) {
		super.init(data);
		textItem = new TextItem2();
		textItem.init((CourseItemData)data);
		childItems.addElement(textItem);
		itemList.addElement(textItem);
		addToLayout(textItem);
	}

	public TextPageItem getTextItem() {
		return textItem;
	}
}
