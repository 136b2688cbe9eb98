package com.zenvinor.shared.io.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One element of a parsed XML document: its tag name, its attributes and its child elements.
 * Text content is not kept.
 */
public class XmlElement
{
	private String tagName;
	private Hashtable attributes;
	private Vector children;

	public XmlElement(String tagName)
	{
		this.tagName = tagName;
		this.attributes = new Hashtable();
		this.children = new Vector();
	}

	public String getTagName()
	{
		return tagName;
	}

	/**
	 * The live table of attribute name to value, never null. Callers may change it.
	 */
	public Hashtable getAttributes()
	{
		return attributes;
	}

	/**
	 * Returns the attribute's value, or null when the element has no such attribute.
	 */
	public String getAttribute(String name)
	{
		return (String)attributes.get(name);
	}

	public Enumeration getAttributeNames()
	{
		return attributes.keys();
	}

	void setAttribute(String name, String value)
	{
		attributes.put(name, value);
	}

	/**
	 * The child elements in document order.
	 */
	public Enumeration getChildren()
	{
		return children.elements();
	}

	void addChild(XmlElement child)
	{
		children.addElement(child);
	}
}
