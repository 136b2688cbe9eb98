/*
 * Base of Topic. It keeps two independent attribute stores: the TopicProperties map that Topic's
 * getters read, and a list of AttributeEntry name/value pairs behind getAttribute and
 * setAttribute. YES and NO hold the exact spellings that Topic compares attribute values against.
 */
package com.zenvinor.legacy.io.e3coursestats.em.topic;

import java.util.Enumeration;
import java.util.Vector;

public abstract class TopicBase
{
	protected Vector entries;
	TopicProperties attributes;
	protected static String YES;
	protected static String NO;

	// Entries are matched by string content.
	private AttributeEntry findEntry(String name)
	{
		if (null == name)
		{
			return null;
		}
		for (Enumeration e = entries.elements(); e.hasMoreElements();)
		{
			AttributeEntry entry = (AttributeEntry) e.nextElement();
			if (name.equals(entry.getName()))
			{
				return entry;
			}
		}

		return null;
	}

	/**
	 * Returns null for a null or unknown name, because findEntry's null result is dereferenced and
	 * the resulting exception is caught.
	 */
	public String getAttribute(String name)
	{
		try
		{
			return findEntry(name).getValue();
		}
		catch (NullPointerException e)
		{
			return null;
		}
	}

	/**
	 * Names are case-sensitive. An existing entry is updated in place, so each name appears at
	 * most once; a new name is appended.
	 */
	public boolean setAttribute(String name, String value)
	{
		if ((name == null) || (value == null))
		{
			return false;
		}

		AttributeEntry entry = findEntry(name);
		if (entry != null)
		{
			entry.setValue(value);
		}
		else
		{
			entries.addElement(new AttributeEntry(this, name, value));
		}

		return true;
	}

	public String toString()
	{
		return attributes.toString();
	}

	public TopicProperties getAttributes()
	{
		return attributes;
	}

	public void setAttributes(TopicProperties attributes1)
	{
		attributes = attributes1;
	}

	protected TopicBase(TopicProperties attributes1)
	{
		attributes = null;
		entries = new Vector();
		attributes = attributes1;
	}

	public TopicBase()
	{
		attributes = null;
		entries = new Vector();
	}

	static
	{
		YES = "yes";
		NO = "no";
	}
}
