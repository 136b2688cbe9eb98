package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.awt.ComponentFactory;
import com.zenvinor.cca.io.courseinterface.CourseItemData;

import java.awt.Component;

/**
 * The content container of a page: its items, and containers that createContainer makes where
 * the data names no kind of container of its own.
 */
public class ContentContainerAwt extends ContainerAwt {

	protected Component createComponent(CourseItemData data) {
		if(!ComponentFactory.isPlainContainer(data)) {
			return super.createComponent(data);
		}
		ContainerAwt container = createContainer();
		container.init(data);
		return container;
	}

	/**
	 * A new container for the data of a plain container in this one.
	 */
	public ContainerAwt createContainer() {
		return new ContainerAwt();
	}
}
