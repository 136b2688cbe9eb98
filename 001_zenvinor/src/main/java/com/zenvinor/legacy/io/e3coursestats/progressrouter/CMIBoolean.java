/*
 * Accepts "true" or "false" in any letter case and rejects every other string.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMIBoolean implements CMIVocabularyInterface {

	public boolean validate(String value) {
		boolean rv = false;
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
			rv = true;
		}
		return rv;
	}

}
