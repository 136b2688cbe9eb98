/*
 * Common contract that DataModelValidator casts each reflectively loaded validator class to before
 * calling validate.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public interface CMIVocabularyInterface {

	public boolean validate(String value);
	
	
}
