/*
 * Holds a mutable XML tree node, which is either an element with a tag name, an ordered list of
 * attributes and a list of children, or a text node when the tag name is null. An element can also
 * carry raw byte content with a source name. The child-adding methods and the parented
 * constructors set each child's back-reference to its parent, and removeChild clears it. The toXml
 * variants all lead to toXmlFormatted, which renders the subtree recursively. toStartTag and
 * toString render only the opening part of an element. The parent field is transient, so a
 * serialized copy loses its upward link.
 */
package com.zenvinor.legacy.uae;

import java.io.Serializable;
import java.util.Locale;

public class XmlElement
	implements Serializable, Cloneable
{
	String sourceName;

	byte[] content;

	ResizableVector children;

	ResizableVector attributes = new ResizableVector();

	String tagName;

	String text;

	/**
	 * Back-reference kept in step by addChild, insertChild and removeChild; transient, so it is
	 * null after deserialization.
	 */
	transient XmlElement parent;

	/**
	 * Empties the whole subtree depth-first, then drops this element's attributes; parent fields
	 * of removed children are left as they were.
	 */
	public void clearChildren()
	{
		// Walking from the last index down keeps the remaining indices valid while elements are
		// removed.
		for ( int i = children.size() - 1; i >= 0; i-- )
		{
			XmlElement x = ( XmlElement ) children.elementAt(i);
			x.clearChildren();
			children.removeElementAt(i);
		}

		attributes.removeAllElements();
		children.removeAllElements();
	}

	/**
	 * @param bfr
	 * @param tabs
	 * @param tab
	 */
	private void appendRepeated(StringBuffer bfr,
		int tabs,
		String tab)
	{
		// Appends tab once per level; zero or negative depth appends nothing.
		for (int i = tabs; i > 0; i--)
		{
			bfr.append(tab);
		}
	}

	/**
	 * @param parent
	 */
	protected void setParent(XmlElement parent)
	{
		this.parent = parent;
	}

	/**
	 * @return Object
	 */
	public Object clone()
	{
		Object copy = null;

		try
		{
			XmlElement elem = ( XmlElement ) super.clone();
			// Keeps the same parent, so the copy is not registered among that parent's children.
			elem.parent = this.parent;
			elem.text = this.text;
			elem.tagName = this.tagName;
			elem.attributes = ( ResizableVector ) this.attributes.clone();
			elem.children = ( ResizableVector ) this.children.clone();

			if ( this.content != null )
			{
				// The byte content gets its own array, so changing one copy's bytes leaves the
				// other unchanged.
				elem.content = new byte[this.content.length];
				System.arraycopy(this.content, 0, elem.content, 0, this.content.length);
			}

			elem.sourceName = this.sourceName;
			copy = elem;
		}
		catch (CloneNotSupportedException x)
		{
		}

		return copy;
	}

	/**
	 * @return String
	 */
	public String toXml()
	{
		// Starts at depth 0 with a four-space tab, and writes childless elements self-closed.
		return this.toXmlWithIndent(0 /*tab depth*/, "    ");
	}

	/**
	 * @param depth int
	 * @return String
	 */
	public String toXmlAtDepth(int depth)
	{
		return this.toXmlWithIndent(depth, "    ");
	}

	/**
	 * @param indent int
	 * @param tab String
	 * @return String
	 */
	public String toXmlWithIndent(int indent, String tab)
	{
		return this.toXmlFormatted(indent, tab, false /*write empty elements with a closing tag*/);
	}

	/**
	 * @param indent int
	 * @param tab String
	 * @param expand boolean
	 * @return String
	 */
	public String toXmlFormatted(int indent,
		String tab,
		boolean expand)
	{
		// For example, indent 1, tab "    ", element a with one childless child b, expand false
		// gives "    <a>\n        <b/>\n    </a>\n".
		StringBuffer bfr = new StringBuffer();
		XmlElement xe;
		appendRepeated(bfr, indent, tab);

		if ( this.tagName != null )
		{
			bfr.append("<");
			bfr.append(this.tagName);

			for ( int i = 0; i < this.attributes.size(); i++ )
			{
				bfr.append(" ");
				bfr.append(( ( Attribute ) this.attributes.elementAt(i) ).toString());
			}

			if ( this.content != null )
			{
				// Binary payloads are shown only by their byte length and optional source name,
				// never inline.
				bfr.append(" size=\"" + content.length + "\"");

				if ( sourceName != null )
				{
					bfr.append(" sourcename=\"");
					bfr.append(sourceName);
					bfr.append("\"");
				}
			}

			if ( this.children.isEmpty() )
			{
				// When expand is true, childless elements get an explicit closing tag; otherwise
				// they are written as self-closing tags.
				if ( expand )
				{
					bfr.append("></" + this.tagName + ">\n");
				}
				else
				{
					bfr.append("/>\n");
				}
			}
			else
			{
				bfr.append(">\n");

				for ( int j = 0; j < this.children.size(); j++ )
				{
					xe = ( XmlElement ) this.children.elementAt(j);
					// Each child is rendered one level deeper, and its text already ends in a
					// newline.
					bfr.append(xe.toXmlFormatted(indent + 1, tab, expand));
				}

				appendRepeated(bfr, indent, tab);
				bfr.append("</");
				bfr.append(this.tagName);
				bfr.append(">\n");
			}
		}
		else
		{
			// A text node is written at the current indent, followed by a newline.
			bfr.append(text);
			bfr.append("\n");
		}

		return bfr.toString();
	}

	/**
	 * @return String
	 */
	public String toStartTag()
	{
		StringBuffer bfr = new StringBuffer();

		// A text node returns its raw text; a null text produces the string "null".
		if ( this.tagName == null )
		{
			bfr.append(this.text);
		}
		else if ( !this.tagName.equals("CDATA") )
		{
			bfr.append("<");
			bfr.append(this.tagName);

			for (int i = 0; i < this.attributes.size(); i++)
			{
				bfr.append(" ");
				bfr.append(((Attribute) this.attributes
									.elementAt(i))
									.toString());
			}

			bfr.append(">");
		}
		else
		{
			// A CDATA element must have at least one attribute, because the first attribute's
			// value becomes the section body.
			String s = ( ( Attribute ) this.attributes.elementAt(0) ).getValue();
			bfr.append("<![CDATA[" + s + "]]>");
		}

		return bfr.toString();
	}

	/**
	 * @return String
	 */
	public String toString()
	{
		StringBuffer bfr = new StringBuffer();

		// Same as toStartTag except that CDATA elements are written as ordinary tags.
		if ( this.tagName != null )
		{
			bfr.append("<");
			bfr.append(this.tagName);

			for (int i = 0; i < this.attributes.size(); i++)
			{
				Attribute att = ( Attribute ) this.attributes.elementAt(i);
				String temp = att.getName().toLowerCase(new Locale("en", ""));
				bfr.append(" ");
				bfr.append(((Attribute) this.attributes
									.elementAt(i))
									.toString());
			}

			bfr.append(">");
		}
		else
		{
			bfr.append(this.text);
		}

		return bfr.toString();
	}

	/**
	 * @param attName String
	 * @return String
	 */
	public String getAttributeValue(String attName)
	{
		String rc = null;
		Attribute att = this.getAttribute(attName);

		if ( att != null )
		{
			rc = att.getValue();
		}

		return rc;
	}

	/**
	 * @param attName String
	 * @return Attribute
	 */
	public Attribute getAttribute(String attName)
	{
		// Matches names without regard to case, returns the first match, and skips attributes
		// whose name is null.
		Attribute rc = null;
		for (int i = 0; i < this.attributes.size(); i++)
		{
			Attribute att = (Attribute) this.attributes.elementAt(i);
			String nam = null;

			if ( ( ( nam = att.getName() ) != null ) &&
			        ( nam.equalsIgnoreCase(attName) ) )
			{
				rc = ( Attribute ) this.attributes.elementAt(i);
				break;
			}
		}

		return rc;
	}

	/**
	 * @return ResizableVector
	 */
	public ResizableVector getAttributes()
	{
		return this.attributes;
	}

	/**
	 * @return String
	 */
	public String getTagName()
	{
		return this.tagName;
	}

	/**
	 * @return ResizableVector
	 */
	public ResizableVector getChildren()
	{
		return this.children;
	}

	/**
	 * @return XmlElement
	 */
	public XmlElement getParent()
	{
		return this.parent;
	}

	/**
	 * @param att
	 */
	public void setAttribute(Attribute att)
	{
		// Replaces at most one attribute with a matching name (case ignored). Because the new
		// attribute is always appended, a replaced attribute moves to the end. Existing names must
		// be non-null here.
		for (int i = 0; i < this.attributes.size(); i++)
		{
			Attribute a = ( Attribute ) this.attributes.elementAt(i);

			if ( a.getName().equalsIgnoreCase(att.getName()) )
			{
				this.attributes.removeElementAt(i);
				break;
			}
		}

		this.attributes.addElement(att);
	}

	/**
	 * @param child
	 */
	public void removeChild(XmlElement child)
	{
		this.children.removeElement(child);
		// The parent link is cleared even if child was not in this list.
		child.setParent(null);
	}

	/**
	 * @param child
	 */
	public void addChild(XmlElement child)
	{
		this.children.addElement(child);
		child.setParent(this);
	}

	/**
	 * @param child
	 * @param index
	 */
	public void insertChild(XmlElement child,
		int index)
	{
		// index must lie between 0 and the current child count inclusive.
		this.children.insertElementAt(child, index);
		child.setParent(this);
	}

	/**
	 * @return byte array
	 */
	public byte[] getContent()
	{
		return this.content;
	}

	/**
	 * @param src String
	 * @param content byte[]
	 */
	public void setSourceContent(String src, byte[] content)
	{
		sourceName = src;
		this.content = content;
	}

	/**
	 * @param content byte[]
	 */
	public void setContent(byte[] content)
	{
		this.content = content;
	}

	/**
	 * @param elem XmlElement
	 */
	public XmlElement(XmlElement elem)
	{
		this.children = new ResizableVector();
		// Copies the parent pointer without adding itself to that parent's children; byte content
		// and source name are not carried over.
		this.parent = elem.parent;
		this.text = elem.text;
		this.tagName = elem.tagName;
		this.attributes = ( ResizableVector ) elem.attributes.clone();
		this.children = ( ResizableVector ) elem.children.clone();
	}

	/**
	 * @param parent XmlElement
	 * @param text String
	 * @param text2 boolean
	 */
	public XmlElement(XmlElement parent, String text, boolean text2)
	{
		super();
		this.children = new ResizableVector();
		this.parent = parent;
		// tagName stays null, which marks this node as text for every renderer.
		this.text = text;

		if ( parent != null )
		{
			// Registering with the parent last means the node's own fields are already set when it
			// joins the tree.
			parent.addChild(this);
		}
	}

	/**
	 * @param parent XmlElement
	 * @param tagName String
	 */
	public XmlElement(XmlElement parent, String tagName)
	{
		super();
		this.children = new ResizableVector();
		this.parent = parent;
		this.tagName = tagName;

		if ( parent != null )
		{
			parent.addChild(this);
		}
	}

	/**
	 * @param parent XmlElement
	 * @param tagName String
	 * @param attr Attribute
	 */
	public XmlElement(XmlElement parent, String tagName,
		Attribute attr)
	{
		super();
		this.children = new ResizableVector();
		this.parent = parent;
		this.tagName = tagName;
		this.attributes.addElement(attr);

		if ( parent != null )
		{
			parent.addChild(this);
		}
	}

	/**
	 * @param parent XmlElement
	 * @param tagName String
	 * @param attrs Attributes
	 */
	public XmlElement(XmlElement parent, String tagName,
		Attribute[] attrs)
	{
		super();
		this.children = new ResizableVector();
		this.parent = parent;
		this.tagName = tagName;

		// Attributes are added in array order, and duplicate names are not checked, unlike
		// setAttribute.
		for (int i = 0; i < attrs.length; i++)
		{
			this.attributes.addElement(attrs[i]);
		}

		if ( parent != null )
		{
			parent.addChild(this);
		}
	}
}
