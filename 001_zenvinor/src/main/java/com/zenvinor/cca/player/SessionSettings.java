package com.zenvinor.cca.player;

import com.zenvinor.cca.io.courseinterface.CourseStructure;

/**
 * What a session plays: the course (course.xml of the course folder), the folder's URL, and the
 * index of the page it starts at.
 */
public class SessionSettings {

	private CourseStructure course;
	private String courseUrl;
	private int startIndex = 0;

	/**
	 * courseUrl is the course folder, without a closing slash.
	 */
	public SessionSettings(CourseStructure course, String courseUrl) {
		this.course = course;
		this.courseUrl = courseUrl;
	}

	public CourseStructure getCourseStructure() {
		return course;
	}

	public String getCourseUrl() {
		return courseUrl;
	}

	/**
	 * 1 when the window shows the page's title after the course's, otherwise the course's title
	 * alone: the course's titleMode attribute.
	 */
	public int getTitleMode() {
		return course.getAttributes().getInt("titleMode");
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}
}
