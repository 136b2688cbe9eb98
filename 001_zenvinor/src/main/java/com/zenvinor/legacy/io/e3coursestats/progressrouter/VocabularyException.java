/*
 * Checked exception whose message constructor echoes the supplied text to standard error.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class VocabularyException extends Exception {
	public VocabularyException (String theErrorMsg) {
		System.err.println(theErrorMsg);
	}
	public VocabularyException () {
		super();
	}

}
