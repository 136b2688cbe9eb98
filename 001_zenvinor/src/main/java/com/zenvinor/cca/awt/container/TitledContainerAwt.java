package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.course.ContainerSettings;
import com.zenvinor.cca.io.courseinterface.CourseItemData;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * A container with a title (a note, a launch box, ... as its category says): its first item is
 * the title, across its top; its other items and containers stand in its center container below
 * the title, one under the other.
 */
public class TitledContainerAwt extends ContainerAwt {

	private PageItemAwt title = null;
	private ContainerAwt centerContainer = null;

	protected void initLayout(String style) {
		setLayout(new BorderLayout());
	}

	/**
	 * The title from the first item, the center container from the others.
	 */
	protected void createChildren(CourseItemData[] items) {
		int first = 0;
		if(items.length > 0 && !(items[0] instanceof ContainerSettings)) {
			Component c = createComponent(items[0]);
			if(c instanceof PageItemAwt) {
				title = (PageItemAwt)c;
				childItems.addElement(title);
				first = 1;
			}
		}
		ContainerSettings center = new ContainerSettings();
		center.setAttribute("id", getID() + "_center");
		center.setAttribute("itemSpacing", String.valueOf(itemSpacing));
		CourseItemData[] others = new CourseItemData[items.length - first];
		System.arraycopy(items, first, others, 0, others.length);
		center.setItems(others);
		centerContainer = (ContainerAwt)createComponent(center);
		childItems.addElement(centerContainer);
	}

	protected void addToLayout(Component child) {
		add(child, child == title ? BorderLayout.NORTH : BorderLayout.CENTER);
	}

	/**
	 * The title item; null when the container's first item is a container.
	 */
	public PageItemAwt getTitle() {
		return title;
	}

	public ContainerAwt getCenterContainer() {
		return centerContainer;
	}
}
