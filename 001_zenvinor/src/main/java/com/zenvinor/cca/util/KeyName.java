package com.zenvinor.cca.util;

/**
 * A page key, course/page (e.g. c1/p1), split into its course key and page key. A key without "/"
 * is a page key alone.
 */
public class KeyName {

	private String courseKey;
	private String pageKey;

	public KeyName(String key) {
		int slash = key.indexOf('/');
		courseKey = slash >= 0 ? key.substring(0, slash) : null;
		pageKey = key.substring(slash + 1);
	}

	public String getCourseKey() {
		return courseKey;
	}

	public String getPageKey() {
		return pageKey;
	}
}
