package com.zenvinor.cca.util;

/**
 * Names one page of one course in the navigation record.
 */
public class ComponentId {

	private String courseId;
	private String pageId;

	public ComponentId(String courseId, String pageId) {
		this.courseId = courseId;
		this.pageId = pageId;
	}

	/**
	 * course/page, as the key it was resolved from.
	 */
	public String toString() {
		return (courseId != null ? courseId + "/" : "") + pageId;
	}
}
