package com.zenvinor.shared.io.xml;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads an XML document into a tree of XmlElements. The parsing itself is done by the JDK's XML
 * parser; a document that cannot be read or parsed gives an IllegalArgumentException.
 */
public class XmlParser
{
	/**
	 * Parses the document in the stream and returns its root element. The stream is not closed.
	 */
	public XmlElement parse(InputStream stream)
	{
		return parse(new InputSource(stream));
	}

	/**
	 * Parses the document held in the string and returns its root element.
	 */
	public XmlElement parse(String xml)
	{
		return parse(new InputSource(new StringReader(xml)));
	}

	private XmlElement parse(InputSource source)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			try
			{
				// The documents are read from streams with no base URL, so a DTD named in them
				// could not be found; it is not needed for plain element and attribute data.
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (Exception e)
			{
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(source);
			return toElement(document.getDocumentElement());
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("XmlParser: cannot parse the XML document: " + e);
		}
	}

	private XmlElement toElement(Element node)
	{
		XmlElement element = new XmlElement(node.getTagName());
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			Attr attribute = (Attr)attributes.item(i);
			element.setAttribute(attribute.getName(), attribute.getValue());
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				element.addChild(toElement((Element)child));
			}
		}
		return element;
	}
}
