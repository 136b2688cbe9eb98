/*
 * Accepts any string up to 4096 characters long; a null value throws NullPointerException.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMIString4096 implements CMIVocabularyInterface {

	public boolean validate(String value) {
		boolean rv = false;
		if (value.length() <= 4096 ) {
			rv = true;
		}
		return rv;
	}

}
