package com.zenvinor.cca.io.course;

/**
 * Where a component's topic lies: its course, the prefix of its files, its language and culture.
 */
public class TopicEntry {

	private String courseId;
	private String culture;
	private String prefix;
	private String language;

	public TopicEntry(String courseId, String culture, String prefix, String language) {
		this.courseId = courseId;
		this.culture = culture;
		this.prefix = prefix;
		this.language = language;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCulture() {
		return culture;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getLanguage() {
		return language;
	}
}
