package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.course.ContainerSettings;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.io.courseinterface.CourseNode;

import java.awt.Component;

/**
 * Builds the container or item of a piece of page data: the class that ComponentRegistry holds
 * for its kind (its type attribute, else its name), else a ContainerAwt for the data of a
 * container or a component, a PageItemAwt for any other. The init of a new container or item
 * builds it from the data, and a container's init builds its children here in turn.
 */
public class ComponentFactory {

	/**
	 * The component of the data; null when its class can't be made.
	 */
	public static Component create(CourseItemData data) {
		Class type = ComponentRegistry.getInstance().getComponentClass(kindOf(data));
		if(type == null) {
			type = data instanceof ContainerSettings || data instanceof CourseNode ? ContainerAwt.class : PageItemAwt.class;
		}
		Object component;
		try {
			component = type.newInstance();
		}
		catch(Exception e) {
			System.out.println("ComponentFactory: cannot make a " + type.getName() + ": " + e);
			return null;
		}
		if(component instanceof ContainerAwt) {
			((ContainerAwt)component).init(data);
		}
		else if(component instanceof PageItemAwt) {
			((PageItemAwt)component).init(data);
		}
		return (Component)component;
	}

	/**
	 * Whether the data is a container's (or a component's) of a kind that no row registers, built
	 * as a plain container.
	 */
	public static boolean isPlainContainer(CourseItemData data) {
		return (data instanceof ContainerSettings || data instanceof CourseNode)
			&& ComponentRegistry.getInstance().getComponentClass(kindOf(data)) == null;
	}

	/**
	 * The name the data's kind is registered under: its type, else its name.
	 */
	static String kindOf(CourseItemData data) {
		return data.getType() != null ? data.getType() : data.getName();
	}
}
