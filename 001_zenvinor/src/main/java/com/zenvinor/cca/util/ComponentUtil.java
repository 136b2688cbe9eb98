package com.zenvinor.cca.util;

import com.zenvinor.cca.awt.ImageCache;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.image.PageImage;
import com.zenvinor.cca.io.course.ContainerSettings;
import com.zenvinor.cca.io.course.CourseNodeData;
import com.zenvinor.cca.io.course.TopicEntry;
import com.zenvinor.cca.io.xml.PageReader;
import com.zenvinor.cca.io.xml.TemplateReader;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Finds, makes and formats what the pages and the renderer need: components of a collection,
 * container data, containers in a page's tree, scores and images.
 */
public class ComponentUtil {

	/**
	 * The component key of the collection: the file key.xml of the collection's folder (a URL, or
	 * a path under the player's code base), in the template format, its root element the
	 * component. A component that names no type is built as the adapter's kind. Null when it
	 * can't be read.
	 */
	public static CourseNodeData createComponent(String collection, String key, String adapter) {
		String folder = collection.endsWith("/") ? collection : collection + "/";
		try {
			CourseNodeData component = new CourseNodeData();
			TemplateReader.read(component, PageReader.parse(PlayerContext.getInstance(), folder + key + ".xml"), new Hashtable());
			if(component.getType() == null && adapter != null && adapter.length() > 0) {
				component.setType(adapter);
			}
			return component;
		}
		catch(Exception e) {
			System.out.println("ComponentUtil: cannot read the component " + folder + key + ".xml: " + e);
			return null;
		}
	}

	/**
	 * The data of a container that a page builds itself, with its style and its name.
	 */
	public static ContainerSettings createContainerSettings(String id, String style, String name) {
		ContainerSettings settings = new ContainerSettings();
		settings.setProperty("id", id);
		settings.setProperty("style", style);
		settings.setProperty("name", name);
		return settings;
	}

	public static TopicEntry createTopicEntry(String courseId, String culture, String prefix, String language) {
		return new TopicEntry(courseId, culture, prefix, language);
	}

	/**
	 * The first container of the id among the components and in the containers under them,
	 * depth first; null when there is none.
	 */
	public static ContainerAwt findChildById(Vector components, String id) {
		for(int i = 0; components != null && i < components.size(); i++) {
			Object child = components.elementAt(i);
			if(child instanceof ContainerAwt) {
				ContainerAwt container = (ContainerAwt)child;
				if(id != null && id.equals(container.getID())) {
					return container;
				}
				container = findChildById(container.getChildComponents(), id);
				if(container != null) {
					return container;
				}
			}
		}
		return null;
	}

	/**
	 * The first component of the name in root (a Vector of components or a container) and under
	 * it, depth first; null when there is none.
	 */
	public static Component findComponent(Object root, String name) {
		Object[] components = root instanceof Vector ? ((Vector)root).toArray()
			: root instanceof Container ? ((Container)root).getComponents() : new Object[0];
		for(int i = 0; i < components.length; i++) {
			Component c = (Component)components[i];
			if(name != null && name.equals(c.getName())) {
				return c;
			}
			Component found = findComponent(c, name);
			if(found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The score (a number) rounded to the decimals, without trailing zeros: 66.67, 75.
	 */
	public static String formatScore(Object score, int decimals) {
		if(!(score instanceof Number)) {
			return String.valueOf(score);
		}
		return ScoreRoundingMgr.roundAndFormatScore(((Number)score).doubleValue(), decimals);
	}

	/**
	 * What follows a score: the scores are percentages.
	 */
	public static String getScoreSuffix() {
		return "%";
	}

	/**
	 * An image of the player's image folder by its name, shared through ImageCache.
	 */
	public static PageImage loadImage(String name, boolean usePlaceholder) {
		return ImageCache.getImage(name, usePlaceholder);
	}
}
