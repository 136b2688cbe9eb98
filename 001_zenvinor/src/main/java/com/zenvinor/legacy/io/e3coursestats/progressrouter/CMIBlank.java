/*
 * Accepts only the empty string; a null value throws NullPointerException from length().
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;


public class CMIBlank implements CMIVocabularyInterface {

public boolean validate(String value) {
	boolean rv = false;
	if (value.length() == 0) {
		rv = true;
	}
	return rv;
}

}
