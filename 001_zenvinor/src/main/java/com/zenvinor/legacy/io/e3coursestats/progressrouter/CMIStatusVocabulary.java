/*
 * Accepts one of the six lesson status words, such as "passed" or "not attempted", matched
 * case-insensitively against the base class's list.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMIStatusVocabulary extends CMIVocabulary {

	public boolean validate(String value) {
		
		String[] buffer;
		buffer = buildStatusList();
		if (checkVocabulary(buffer, value)) {
			return true;
		} else {
			return false;
		}
	}
}
