/*
 * Accepts "normal", "review" or "browse" in any case, using the base class's mode list and lookup.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMIModeVocabulary extends CMIVocabulary {

	public boolean validate(String value) {
		String[] buffer;
		buffer = buildModeList();
		if (checkVocabulary(buffer, value)) {
			return true;
		} else {
			return false;
		}
		
	}
}
