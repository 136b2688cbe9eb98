package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

import java.awt.event.ComponentEvent;
import java.util.Vector;

/**
 * A list of items that opens from a component of the player (a screen reader hears it as a
 * toolbar): its items stand in childContainer, its first container, and source is the event that opened it, whose
 * component the learner goes back to from the list. componentList, the components the learner
 * goes through in turn, is built when it is first asked for, and built again after
 * releaseAccessibleContext.
 */
public class ItemListAwt extends ContainerAwt {

	protected ContainerAwt childContainer = null;

	protected ComponentEvent source = null;

	protected Vector componentList = null;

	/**
	 * Builds the list from its data: its items stand in its first container.
	 */
	public void init(CourseInterface data) {
		super.init(data);
		for(int i = 0; i < childItems.size() && childContainer == null; i++) {
			if(childItems.elementAt(i) instanceof ContainerAwt) {
				childContainer = (ContainerAwt)childItems.elementAt(i);
			}
		}
	}

	public void releaseAccessibleContext() {
		componentList = null;
	}
}
