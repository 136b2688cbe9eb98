/*
 * Accepts the empty string, "time-out", "suspend" or "logout", compared case-insensitively against
 * the base class's exit list.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMIExitVocabulary extends CMIVocabulary {


	public boolean validate(String value) {
		
		String[] buffer;
		buffer = buildExitList();
		if (checkVocabulary(buffer, value)) {
			return true;
		} else {
			return false;
		}		
	
	}
	
}
