/*
 * Pairs a name with a value. Topic.findValue matches objectives on the value and returns the name.
 */
package com.zenvinor.legacy.io.e3coursestats.em.topic;

public class TopicObjective
{

	private String name;
	private String value;

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public TopicObjective(String name, String value)
	{
		this.name = null;
		this.value = null;
		this.name = name;
		this.value = value;
	}

	@SuppressWarnings("unused")
	private TopicObjective()
	{
		name = null;
		value = null;
	}
}
