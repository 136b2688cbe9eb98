/*
 * Implements ProgressApi without storing any state or contacting anything: every success-style
 * call returns "true", getLastError reports "0", getDiagnostic and getErrorString return empty
 * strings, and close and reset do nothing.
 */
package com.zenvinor.legacy.io.e3coursestats.em.progress;

public class DummyTracking implements ProgressApi
{

	public void close()
	{
	}

	public void reset()
	{
	}

	public String getDiagnostic(String initData)
	{
		return "";
	}

	public String getErrorString(String errorCode)
	{
		return "";
	}

	public String getLastError()
	{
		return "0";
	}

	public String commit(String initData)
	{
		return "true";
	}

	public String commit()
	{
		return "true";
	}

	public String setValue(String data, String value)
	{
		return "true";
	}

	public String getValue(String data)
	{
		// Every key, including unknown or null ones, gets this same constant text.
		return "Dummy Tracking";
	}

	public String finish(String initData)
	{
		return "true";
	}

	public String finish()
	{
		return "true";
	}

	public String initialize(String initData)
	{
		return "true";
	}

	public String initialize()
	{
		return "true";
	}

}
