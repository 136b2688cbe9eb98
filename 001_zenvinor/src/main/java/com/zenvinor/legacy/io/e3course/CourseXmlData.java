/*
 * Parses course and assessment XML into static tables that the rest of the package reads.
 * parseCourseXml keeps the root element's attributes and the attribute table of each child that
 * isTopicNode accepts; parseAssessmentXml keeps the attributes of the first "xmlfile" child. Both
 * close the stream even when parsing throws, and print close failures only when DEBUG is set. The
 * getters return null until the matching parse has run; reset clears both attribute tables but
 * leaves topicList as it was.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.io.xml.XmlElement;
import com.zenvinor.shared.io.xml.XmlParser;
import com.zenvinor.shared.util.Settings;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class CourseXmlData implements CourseInterfaceConstants {

  static Vector       topicList;
  static Hashtable    courseAttributes;
  static Hashtable    assessmentAttributes;

  public static void reset()
  {
	assessmentAttributes = null;
	courseAttributes = null;
  }

  static String getCourseAttribute(String attribute)
  {
    if (courseAttributes != null)
    {
      return (String)courseAttributes.get(attribute);
    }
    return null;
  }

  static String getAssessmentAttribute(String attribute)
  {
    if (assessmentAttributes != null)
    {
      return (String)assessmentAttributes.get(attribute);
    }
    return null;
  }


  /**
   * Rejects elements marked map="yes" or interface="yes" and elements with a null tag name;
   * otherwise only the tag "topic" passes, so an element written as topic with map="yes" gives
   * false.
   */
  public static boolean isTopicNode(XmlElement element)
  {
    Hashtable attributes = element.getAttributes();
    String htmlMap = (String) attributes.get("map");
    String trans = (String) attributes.get("interface");
    if( ((htmlMap != null)&&(htmlMap.equals("yes")))
      ||((trans != null)&&(trans.equals("yes")))
      ||(element.getTagName()== null) )
      return false;
    else if (element.getTagName().equals("topic"))
      return true;
    else
      return false;
  }

  public static void parseCourseXml( InputStream stream )
	{
    // This empty table is replaced by the root's attributes once parsing succeeds; if parse
    // throws, the empty table stays, topicList keeps its old contents, and the exception
    // propagates after the stream is closed.
    courseAttributes = new Hashtable();

    XmlParser xmlParser = new XmlParser();
    try {
    XmlElement root = xmlParser.parse( stream );

    courseAttributes = root.getAttributes();
    Enumeration child = root.getChildren();
    topicList  = new Vector();
		while( child.hasMoreElements() )
    {
      XmlElement current = (XmlElement)child.nextElement();
      if (isTopicNode(current))
			{
        topicList.addElement(current.getAttributes());
      }
    }

    } finally {
    try {
      stream.close();
    } catch (Exception ex) {
			if( Settings.getInstance().getBoolean( "DEBUG" ) ) {
				System.out.println("Problem closing InputStream for Test XML");
        ex.printStackTrace();
      }
    }
    }
  }

	public static void parseAssessmentXml( InputStream stream )
	{
    // If no child is tagged "xmlfile", or parse throws, assessmentAttributes remains this empty
    // table rather than null, so hasAssessment then returns true.
    assessmentAttributes = new Hashtable();

    new Vector();

    XmlParser xmlParser	= new XmlParser();
    try {
    XmlElement root			= xmlParser.parse( stream );
    Enumeration child		= root.getChildren();
    while( child.hasMoreElements() )
    {
      XmlElement current = (XmlElement)child.nextElement();
      if (current.getTagName().equals("xmlfile"))
			{
        assessmentAttributes = current.getAttributes();
        break;
      }
    }
    } finally {
    try {
      stream.close();
    } catch (Exception ex) {
			if( Settings.getInstance().getBoolean( "DEBUG" ) )
			{
      	System.out.println("Problem closing InputStream for Assessment XML");
        ex.printStackTrace();
      }
    }
    }
  }

  static String getAssessmentProperty(String property)
  {
  if (assessmentAttributes != null)
  {
			return (String)assessmentAttributes.get(property);
    }
    return null;
  }

  public static void loadCourseXml(InputStream stream)
  {
    parseCourseXml( stream );
  }

  public static void loadAssessmentXml(InputStream stream)
  {
    parseAssessmentXml( stream );
  }


  public static boolean hasAssessment()
  {
    if( assessmentAttributes == null ) return false; else return true;
  }

}
