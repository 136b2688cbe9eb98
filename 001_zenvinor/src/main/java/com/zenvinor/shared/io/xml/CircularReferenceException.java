package com.zenvinor.shared.io.xml;

/**
 * Thrown when an XML file refers, directly or through other files, back to itself.
 */
public class CircularReferenceException extends Exception
{
	public CircularReferenceException(String message)
	{
		super(message);
	}
}
