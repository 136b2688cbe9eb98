/*
 * Checked exception whose message constructor prints the given text to standard error when it is
 * created.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class AttributeException extends Exception {
	
	public AttributeException (String theErrorMsg) {
		System.err.println(theErrorMsg);
	}
	public AttributeException () {
		super();
	}
}
