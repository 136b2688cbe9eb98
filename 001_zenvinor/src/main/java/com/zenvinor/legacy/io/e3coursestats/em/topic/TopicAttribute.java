/*
 * Pairs an AttributeName key with a string value and defines shared AttributeName constants. The
 * constants spell the same key names as TopicProperties, but they are AttributeName objects rather
 * than strings, so they compare by identity and cannot be used directly as TopicProperties keys.
 * LOCATION is initialised in its declaration and the rest in the static block; both run when the
 * class is first loaded.
 */
package com.zenvinor.legacy.io.e3coursestats.em.topic;

public class TopicAttribute
{
	private AttributeName key;
	private String value;
	public static final AttributeName INTERFACE;
	public static final AttributeName HREF;
	public static final AttributeName HIDDEN;
	public static final AttributeName CACHE;
	public static final AttributeName ACTIVE_CHILD;
	public static final AttributeName RETURN_TO_PARENT;
	public static final AttributeName MAP_TOPIC;
	public static final AttributeName SAVE_STATE;
	public static final AttributeName TARGET;
	public static final AttributeName NAME;
	public static final AttributeName ID;
	public static final AttributeName SCRIPT;
	public static final AttributeName LOCATION = new AttributeName("Location");

	public AttributeName getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}

	public TopicAttribute(AttributeName key1, String value1)
	{
		key = null;
		value = null;
		key = key1;
		value = value1;
	}

	@SuppressWarnings("unused")
	private TopicAttribute()
	{
		key = null;
		value = null;
	}

	static
	{
		INTERFACE = new AttributeName("Interface");
		HREF = new AttributeName("Href");
		HIDDEN = new AttributeName("Hidden");
		CACHE = new AttributeName("Cache");
		ACTIVE_CHILD = new AttributeName("ActiveChild");
		RETURN_TO_PARENT = new AttributeName("ReturnToParent");
		MAP_TOPIC = new AttributeName("MapTopic");
		SAVE_STATE = new AttributeName("SaveState");
		TARGET = new AttributeName("Target");
		NAME = new AttributeName("Name");
		ID = new AttributeName("ID");
		SCRIPT = new AttributeName("Script");
	}
}
