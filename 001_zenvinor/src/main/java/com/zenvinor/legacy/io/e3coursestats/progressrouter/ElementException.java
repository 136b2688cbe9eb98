/*
 * Checked exception whose message constructor prints the supplied text to standard error.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class ElementException extends Exception {
	public ElementException (String theErrorMsg) {
		System.err.println(theErrorMsg);
	}
	public ElementException () {
		super();
	}

}
