/*
 * Holds one name/value pair in a TopicBase's attribute list. The name is fixed at construction,
 * and TopicBase.setAttribute overwrites the value when a name repeats.
 */
package com.zenvinor.legacy.io.e3coursestats.em.topic;

class AttributeEntry
{

	private String name;
	private String value;
	private final TopicBase owner;

	public void setValue(String value1)
	{
		value = value1;
	}

	public String getValue()
	{
		return value;
	}

	public String getName()
	{
		return name;
	}

	public AttributeEntry(TopicBase owner1, String name, String value1)
	{
		owner = owner1;
		this.name = name;
		value = value1;
	}

	@SuppressWarnings("unused")
	private AttributeEntry(TopicBase owner1)
	{
		owner = owner1;
	}
}
