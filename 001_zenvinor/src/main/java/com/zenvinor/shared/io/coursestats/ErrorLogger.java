package com.zenvinor.shared.io.coursestats;

/**
 * Logs the errors of progress tracking to the Java console. Each line names the method that
 * reported the error, so an empty message still tells where the error happened.
 */
public class ErrorLogger
{
	public static void log(String message)
	{
		print("ERROR", message);
	}

	public static void log(Exception e)
	{
		print("ERROR", String.valueOf(e));
		if (e != null)
			e.printStackTrace();
	}

	/**
	 * The LMS (or the page's SCORM API) did not answer or refused the connection.
	 */
	public static void reportConnectionError(String message)
	{
		print("LMS CONNECTION ERROR", message);
	}

	private static void print(String kind, String message)
	{
		// [0] is print, [1] the ErrorLogger method, [2] its caller.
		StackTraceElement[] trace = new Throwable().getStackTrace();
		String where = trace.length > 2 ? trace[2].getClassName() + "." + trace[2].getMethodName() + "()" : "";
		System.out.println(kind + " [" + where + "]: " + (message == null ? "" : message));
	}
}
