package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

/**
 * A row of a list: its items stand in its content, and its default component takes the keyboard
 * focus for the row, so the learner goes through the list row by row.
 */
public class ListItemAwt extends ContainerAwt {

	/**
	 * What holds the row's items: the row itself.
	 */
	protected Container content = this;

	/**
	 * The component that takes the focus for the row; null when none can.
	 */
	protected Component defaultComponent = null;

	public void init(CourseInterface data) {
		super.init(data);
		setUpComponents();
		updateDefaultComponent();
	}

	/**
	 * Only the row's first item that the learner can reach keeps the keyboard focus; the others
	 * are passed over.
	 */
	protected void setUpComponents() {
		Component first = getFirstInteractiveItem(this);
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			if(items.elementAt(i) != first) {
				((PageItemAwt)items.elementAt(i)).setFocusTraversable(false);
			}
		}
	}

	/**
	 * The default component is the row's first item that the learner can reach.
	 */
	protected void updateDefaultComponent() {
		defaultComponent = getFirstInteractiveItem(this);
	}

	/**
	 * The row hands the focus to its default component.
	 */
	public void requestFocus() {
		if(defaultComponent != null) {
			defaultComponent.requestFocus();
		}
		else {
			super.requestFocus();
		}
	}
}
