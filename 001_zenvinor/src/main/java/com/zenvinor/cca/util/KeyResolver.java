package com.zenvinor.cca.util;

/**
 * Turns the course key and page key of a page key into the id of that page.
 */
public class KeyResolver {

	public static ComponentId resolve(String courseKey, String pageKey) {
		return new ComponentId(courseKey, pageKey);
	}
}
