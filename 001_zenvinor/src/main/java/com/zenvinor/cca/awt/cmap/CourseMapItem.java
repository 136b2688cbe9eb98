package com.zenvinor.cca.awt.cmap;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.player.NavigationManager;

/**
 * An entry of the course map: a lesson (category lesson) or a topic of the course, with its
 * items, among them the button of its test. A lesson's test may be its pretest (the pretest
 * attribute).
 */
public class CourseMapItem extends ContainerAwt {

	private CourseItemData entry = null;

	public void init(CourseInterface data) {
		if(data instanceof CourseItemData) {
			entry = (CourseItemData)data;
		}
		super.init(data);
	}

	public boolean isLesson() {
		return "lesson".equals(getCategory());
	}

	public boolean isPretest() {
		return getAttributes().getBoolean("pretest");
	}

	/**
	 * The lesson's entry, with its name; null for a topic.
	 */
	public CourseItemData getLesson() {
		return isLesson() ? entry : null;
	}

	/**
	 * The topic's node of the course, with its title; null for a lesson.
	 */
	public NavigationManager.Node getTopic() {
		return isLesson() || entry == null ? null : new NavigationManager.Node(entry.getName(), entry.getString("title"));
	}
}
