/*
 * Builds one exception message from a SCORM call's operation, parameters, error number, error text
 * and diagnostic text. When no error text is given, it is filled in from a fixed table keyed by
 * the error-number string.
 */
package com.zenvinor.legacy.io.coursestats.scorm;

import java.util.Hashtable;

public class ScormException extends java.lang.Exception {

	private String message;

	/**
	 * Returns the text composed in the constructor, because the superclass is never given a
	 * message.
	 */
	public String getMessage(){
		return message;
	}

	public ScormException (String operation, String parms, String errorNo, String errorMsg, String diagMsg) {
		// A null or empty error number replaces the whole message, so every other argument is
		// dropped.
		if (errorNo == null || errorNo.equals(""))
			message = "errorNo was null or empty";
		else {
			// look up a human-readable error message if we're not given one...
			if (errorMsg == null || errorMsg.equals("")) {
				// A code missing from the table leaves errorMsg as passed. For example, "403" with
				// an empty errorMsg prints "error message: Element is read only".
				String temp = (String)errorMessages.get(errorNo);
				if (temp != null) errorMsg = temp;
			}
			message = "Operation: " + operation + ", parameters: " + parms + " error no: " + errorNo + ", error message: " + errorMsg + ", diagnostic message: " + diagMsg ;
		}
	}


	/**
	 * Keys are exact strings, so "403" matches but " 403" or "0403" does not.
	 */
	private static final Hashtable errorMessages = new Hashtable();

	static {
		errorMessages.put("0", "No error");
		errorMessages.put("101", "General exception");
		errorMessages.put("201", "Invalid argument error");
		errorMessages.put("202", "Element cannot have children");
		errorMessages.put("203", "Element not an array. Cannot have count.");
		errorMessages.put("301", "Not initialized");
		errorMessages.put("401", "Not implemented error");
		errorMessages.put("402", "Invalid set value, element is a keyword");
		errorMessages.put("403", "Element is read only");
		errorMessages.put("404", "Element is write only");
		errorMessages.put("405", "Incorrect Data Type");
	}

}
