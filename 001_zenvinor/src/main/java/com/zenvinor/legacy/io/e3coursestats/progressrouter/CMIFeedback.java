/*
 * Accepts every value, null included, because validate ignores its argument.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMIFeedback implements CMIVocabularyInterface {

	public boolean validate(String value) {
		return true;
	}

}
