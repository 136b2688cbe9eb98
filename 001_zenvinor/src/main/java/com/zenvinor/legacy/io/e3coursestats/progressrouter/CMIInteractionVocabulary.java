/*
 * Accepts one of the eight interaction type names in the base class's list, such as "choice" or
 * "likert", ignoring case.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMIInteractionVocabulary extends CMIVocabulary{

	public boolean validate(String value) {
		
		String[] buffer;
		buffer = buildInteractionList();
		if (checkVocabulary(buffer, value)) {
			return true;
		} else {
			return false;
		}
			}
}
