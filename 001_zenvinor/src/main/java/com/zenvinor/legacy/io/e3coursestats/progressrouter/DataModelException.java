/*
 * Checked exception whose message constructor writes the given text to standard error.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;


public class	DataModelException	extends	Exception	{
	public DataModelException (String theErrorMsg) {
		System.err.println(theErrorMsg);
	}
	public DataModelException () {
		super();
	}
}
