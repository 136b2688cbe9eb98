/*
 * Named string attributes; TopicBase's implementation rejects null names or values.
 */
package com.zenvinor.legacy.io.e3coursestats.em.topic;

public abstract interface AttributeHolder
{
	public abstract boolean setAttribute(String name, String value);
	public abstract String getAttribute(String name);
}
