/*
 * Accepts any string of at most 255 characters; a null value throws NullPointerException.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMIIdentifier implements CMIVocabularyInterface {


	public boolean validate(String value) {
		boolean rv = false;
		if (value.length() <= 255) {
			rv = true;
		}
		return rv;
	}

}
