/*
 * Exception for AICC errors whose message is the given text, the error number, or "number:text",
 * for example "12:bad data".
 */
package com.zenvinor.legacy.io.coursestats;

public class AiccException extends AiccTrackingException
{

	public AiccException(String message)
	{
		super(message);
	}
	public AiccException(int error)
	{
		super(Integer.toString(error));
	}
	public AiccException(int error, String message)
	{
		super(Integer.toString(error) + ":" + message);
	}
}
