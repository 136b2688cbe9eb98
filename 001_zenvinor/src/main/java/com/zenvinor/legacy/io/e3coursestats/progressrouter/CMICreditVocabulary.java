/*
 * Accepts a value only if it matches "credit" or "no credit", ignoring case, through the base
 * class's credit list.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMICreditVocabulary extends CMIVocabulary {

	public boolean validate(String value) {

		String[] buffer;
		buffer = buildCreditList();
		if (checkVocabulary(buffer, value)) {
			return true;
		} else {
			return false;
		}
	}
}
