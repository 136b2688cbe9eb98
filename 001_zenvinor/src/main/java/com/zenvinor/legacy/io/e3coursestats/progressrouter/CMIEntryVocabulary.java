/*
 * Accepts the empty string, "ab-initio" or "resume", matched without regard to case against the
 * base class's entry list.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMIEntryVocabulary extends CMIVocabulary {


	public boolean validate(String value) {
		
		String[] buffer;
		buffer = buildEntryList();
		if (checkVocabulary(buffer, value)) {
			return true;
		} else {
			return false;
		}
		
	}
}
