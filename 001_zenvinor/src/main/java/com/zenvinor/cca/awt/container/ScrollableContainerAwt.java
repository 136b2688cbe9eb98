package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.io.course.ContainerSettings;
import com.zenvinor.cca.io.courseinterface.CourseItemData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * A container whose items scroll in the room it has: they stand in a view container, laid out as
 * the layout attribute says, in a scroll pane that shows a scrollbar where the view is larger.
 */
public class ScrollableContainerAwt extends ContainerAwt {

	private java.awt.ScrollPane pane = null;

	private ContainerAwt view = null;

	protected void initLayout(String style) {
		setLayout(new BorderLayout());
	}

	/**
	 * The items go into the view, the container's one child.
	 */
	protected void createChildren(CourseItemData[] items) {
		ContainerSettings settings = new ContainerSettings();
		settings.setAttribute("id", getID() + "_view");
		settings.setAttribute("itemSpacing", String.valueOf(itemSpacing));
		if(getAttributes().getString("layout") != null) {
			settings.setAttribute("layout", getAttributes().getString("layout"));
		}
		settings.setItems(items);
		view = (ContainerAwt)createComponent(settings);
		childItems.addElement(view);
	}

	protected void addToLayout(Component child) {
		pane = new java.awt.ScrollPane();
		pane.add(child);
		add(pane, BorderLayout.CENTER);
	}

	/**
	 * The container asks for the room its view takes; it scrolls where it gets less.
	 */
	public Dimension getPreferredSize() {
		if(pane == null) {
			return super.getPreferredSize();
		}
		Dimension size = view.getPreferredSize();
		Insets insets = getInsets();
		Insets border = pane.getInsets();
		return new Dimension(size.width + insets.left + insets.right + border.left + border.right,
			size.height + insets.top + insets.bottom + border.top + border.bottom);
	}
}
