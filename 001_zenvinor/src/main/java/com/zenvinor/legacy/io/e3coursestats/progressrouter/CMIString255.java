/*
 * Accepts any string up to 255 characters long; a null value throws NullPointerException.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMIString255 implements CMIVocabularyInterface {

	public boolean validate(String value) {
		boolean rv = false;
		if (value.length() <= 255) {
			rv = true;	
		}
		return rv;
		
	}

}
