/*
 * Wraps an attribute name string, which toString returns. No equals override is present, so
 * instances compare by identity.
 */
package com.zenvinor.legacy.io.e3coursestats.em.topic;

public class AttributeName
{

	private String name;

	public String toString()
	{
		return name;
	}

	protected AttributeName(String name1)
	{
		name = null;
		name = name1;
	}

	@SuppressWarnings("unused")
	private AttributeName()
	{
		name = null;
	}
}
