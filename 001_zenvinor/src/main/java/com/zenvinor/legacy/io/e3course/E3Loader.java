/*
 * Parses an E3 course manifest into static course state that the other classes in this package
 * read. loadCourse, reached through load, parses the stream and records the language and the
 * mix-and-match flag. A manifest with no module_src is wrapped into a synthetic module/topic tree,
 * and each child of the root becomes a TopicGroup of attribute tables whose type text is replaced
 * by a numeric code from toTypeCode. baseUrl, language, initialized, topicGroups and
 * moduleAttributes are shared statics that only reset restores. getBaseUrl fills baseUrl lazily,
 * and Topic resolves its src and assessment against it.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.io.CourseLoader;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.io.xml.XmlElement;
import com.zenvinor.shared.io.xml.XmlParser;
import com.zenvinor.shared.util.Settings;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

class E3Loader
  implements CourseInterfaceConstants
{
  /**
   * Cached result of getBaseUrl; stays null until a lookup succeeds and is cleared by reset.
   */
  static URL baseUrl = null;
  static String language = "en";
  /**
   * Set to true only when wrapLegacyTopic has to build a module for a manifest without module_src.
   */
  static boolean initialized = false;
  static TopicGroup[] topicGroups;
  /**
   * Root attributes of the manifest, or of its synthetic wrapper; isLoaded treats any non-null
   * value as loaded.
   */
  static Hashtable moduleAttributes;
  
  /**
   * Puts every static back to its initial value so the next load starts fresh; the base URL is
   * looked up again on next use.
   */
  public static void reset()
  {
    moduleAttributes = null;
    topicGroups = null;
    baseUrl = null;
    language = "en";
    initialized = false;
  }
  
  public static boolean isInitialized()
  {
    return initialized;
  }
  
  /**
   * Reduces a relative path to its last segment, while http, https or file URLs are returned whole
   * (the prefix test ignores case). Example: courses/abc/elo.xml becomes elo.xml; a path without a
   * slash comes back unchanged.
   */
  private static String stripPath(String paramString)
  {
    String str = paramString.toLowerCase();
    if ((str.startsWith("http://")) || (str.startsWith("file://")) || (str.startsWith("https://"))) {
      return paramString;
    }
    int i = paramString.lastIndexOf("/");
    if (i != -1) {
      paramString = paramString.substring(i + 1);
    }
    return paramString;
  }
  
  // a manifest without module_src is wrapped into a module/topic structure
  private static XmlElement wrapLegacyTopic(XmlElement paramXmlElement)
  {
    Hashtable localHashtable1 = paramXmlElement.getAttributes();
    String str1 = (String)localHashtable1.get("module_src");
    // A root that already has module_src is returned untouched; only a root without it falls
    // through to the synthetic wrapper.
    if (str1 == null)
    {
      initialized = true;
      String str2 = (String)localHashtable1.get("name");
      String str4 = (String)localHashtable1.get("id");
      // The single xmlfile entry points at the course path reduced by stripPath, and takes its id
      // and name from the original root, each escaped for a double-quoted attribute.
      String str3 = stripPath(Settings.getInstance().getCoursePath());
      StringBuffer localStringBuffer = new StringBuffer();
      // The outer topic becomes the new root, so its attributes become moduleAttributes; the inner
      // topic becomes the one TopicGroup holding the xmlfile entry.
      localStringBuffer.append("<topic id=\"1122334455\" ");
      localStringBuffer.append("name=\"\" ");
      localStringBuffer.append("module_src=\"{$PlayerBase}/player/pages/module.html\" ");
      localStringBuffer.append("target=\"sfCourseFrame\" ");
      localStringBuffer.append("download=\"\" ");
      localStringBuffer.append("objective=\"\" ");
      localStringBuffer.append("duration=\"\" ");
      localStringBuffer.append("assessment=\"\"> ");
      localStringBuffer.append("<topic id=\"1122334456\" ");
      localStringBuffer.append("name=\"\"> ");
      localStringBuffer.append("<xmlfile id=\"" + escapeAttr(str4) + "\" ");
      localStringBuffer.append("name=\"" + escapeAttr(str2) + "\" ");
      localStringBuffer.append("src=\"" + escapeAttr(str3) + "\" ");
      localStringBuffer.append("download=\"\" ");
      localStringBuffer.append("duration=\"\" ");
      localStringBuffer.append("type=\"\" ");
      localStringBuffer.append("media=\"\" ");
      localStringBuffer.append("assessment=\"\" ");
      localStringBuffer.append("objective=\"\" ");
      localStringBuffer.append("resources=\"\" ");
      localStringBuffer.append("mentoring=\"\" ");
      localStringBuffer.append("transcript=\"\"/> ");
      localStringBuffer.append("</topic>");
      localStringBuffer.append("</topic>");
      Object localObject = null;
      try
      {
        // Encoding to UTF-8 and decoding again yields the same characters; if the encoding name
        // were rejected, the plain buffer text is parsed instead.
        String str5 = new String(localStringBuffer.toString().getBytes("UTF8"), "UTF8");
        localObject = str5;
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localObject = localStringBuffer.toString();
      }
      XmlParser localXmlParser = new XmlParser();
      return localXmlParser.parse((String)localObject);
    }
    return paramXmlElement;
  }
  
  /**
   * Escapes the four characters that would break a double-quoted XML attribute, and turns null
   * into an empty string. Example: A&B "x" becomes A&amp;B &quot;x&quot;.
   */
  private static String escapeAttr(String paramString)
  {
    if (paramString == null) {
      return "";
    }
    StringBuffer localStringBuffer = new StringBuffer();
    for (int i = 0; i < paramString.length(); i++)
    {
      char c = paramString.charAt(i);
      if (c == '&') {
        localStringBuffer.append("&amp;");
      } else if (c == '<') {
        localStringBuffer.append("&lt;");
      } else if (c == '>') {
        localStringBuffer.append("&gt;");
      } else if (c == '"') {
        localStringBuffer.append("&quot;");
      } else {
        localStringBuffer.append(c);
      }
    }
    return localStringBuffer.toString();
  }
  
  /**
   * Builds the base URL from the E3_XML_URL setting and caches it. Any exception, including a
   * missing setting, is swallowed and leaves baseUrl null, so the next call tries again.
   */
  static URL getBaseUrl()
  {
    if (baseUrl == null)
    {
      String str;
      try
      {
        str = (String)Settings.getInstance().getProperty("E3_XML_URL");
        // Drops the query string at the last '?', so a.xml?x=1 resolves as a.xml.
        int i = str.lastIndexOf("?");
        if (i != -1) {
          str = str.substring(0, i);
        }
        // Unlike the check in stripPath, this scheme test is case-sensitive; any other value is
        // resolved relative to the course loader's base URL.
        if ((str.startsWith("http://")) || (str.startsWith("file://")) || (str.startsWith("https://"))) {
          baseUrl = new URL(str);
        } else {
          baseUrl = new URL(CourseLoader.getBaseUrl(), str);
        }
      }
      catch (Exception localException)
      {
        if (Settings.getInstance().getBoolean("DEBUG")) {
          localException.printStackTrace();
        }
      }
    }
    return baseUrl;
  }
  
  static String getLanguage()
  {
    return language;
  }
  
  static void loadCourse(InputStream paramInputStream)
  {
    // Assigned before parsing starts; it is replaced with the root attributes once wrapping is
    // done.
    moduleAttributes = new Hashtable();
    Vector localVector1 = new Vector();
    XmlParser localXmlParser = new XmlParser();
    XmlElement localXmlElement1 = localXmlParser.parse(paramInputStream);
    Hashtable localHashtable1 = localXmlElement1.getAttributes();
    String str1 = (String)localHashtable1.get("module_src");
    if (str1 != null)
    {
      // The language is the text after the last ?lang= in the original root's module_src, so
      // .../module.html?lang=de gives de. ja is stored as jp, and without the marker the previous
      // value stays.
      int i = str1.lastIndexOf("?lang=");
      if (i != -1)
      {
        language = str1.substring(i + 6, str1.length());
        if (language.equals("ja")) {
          language = "jp";
        }
      }
    }
    String str2 = (String)localHashtable1.get("E3MixAndMatch");
    if ((str2 != null) && (str2.equalsIgnoreCase("TRUE"))) {
      // Stored as a global setting when E3MixAndMatch is TRUE in any letter case; a missing or
      // different value leaves the setting untouched.
      Settings.getInstance().put("IS_E3_MIXANDMATCH_LAUNCH", "true");
    }
    // Wrapping runs after language detection, so a manifest without module_src keeps the current
    // language.
    XmlElement localXmlElement2 = wrapLegacyTopic(localXmlElement1);
    moduleAttributes = localXmlElement2.getAttributes();
    Enumeration localEnumeration1 = localXmlElement2.getChildren();
    while (localEnumeration1.hasMoreElements())
    {
      XmlElement localXmlElement3 = (XmlElement)localEnumeration1.nextElement();
      String str3 = localXmlElement3.getAttribute("name");
      Vector localVector2 = new Vector();
      for (Enumeration localEnumeration2 = localXmlElement3.getChildren(); localEnumeration2.hasMoreElements();)
      {
        XmlElement localXmlElement4 = (XmlElement)localEnumeration2.nextElement();
        Hashtable localHashtable2 = localXmlElement4.getAttributes();
        String str4 = (String)localHashtable2.get("type");
        // The textual type is overwritten with its numeric code as a string, which Topic later
        // reads back with Integer.parseInt.
        int j = toTypeCode(str4);
        localHashtable2.put("type", Integer.toString(j));
        if ((Settings.getInstance().isCustomizedPlayer()) || (Settings.getInstance().isCustomLaunch())) {
          // Only code 30, which toTypeCode returns for unrecognised types in customized-player or
          // custom-launch mode, keeps the original text under customizedtype.
          if (j == 30) {
            localHashtable2.put("customizedtype", str4);
          }
        }
        localVector2.addElement(localHashtable2);
      }
      TopicGroup localTopicGroup = new TopicGroup(str3, localVector2);
      localVector1.addElement(localTopicGroup);
    }
    // Copies the groups into an array in document order; a root with no children yields an empty
    // array, so getTopicGroupCount returns 0.
    topicGroups = new TopicGroup[localVector1.size()];
    for (int k = 0; k < topicGroups.length; k++) {
      topicGroups[k] = ((TopicGroup)localVector1.elementAt(k));
    }
  }
  
  /**
   * Maps a type name to a numeric topic code after normalising it: hyphens and spaces become
   * underscores and letters are upper-cased. Example: Case-Study becomes CASE_STUDY, matches
   * TOPIC_TYPE_CASE_STUDY and returns 12. Null gives 14; an unmatched name gives 30 in
   * customized-player or custom-launch mode and 14 otherwise.
   */
  static int toTypeCode(String paramString)
  {
    String str = "TOPIC_TYPE_";
    if (paramString == null) {
      return 14;
    }
    paramString = paramString.replace('-', ' ');
    // Locale.ENGLISH keeps upper-casing independent of the default locale, so letters such as i
    // map to plain I.
    paramString = paramString.toUpperCase(Locale.ENGLISH);
    paramString = paramString.replace(' ', '_');
    if ((str = str + paramString) != null) {
      try
      {
        if (str.equals("TOPIC_TYPE_SOFTWARE_SIMULATION")) {
          return 10;
        }
        if (str.equals("TOPIC_TYPE_ARTICLE")) {
          return 11;
        }
        if (str.equals("TOPIC_TYPE_CASE_STUDY")) {
          return 12;
        }
        // Exercise and conceptual simulation share code 13.
        if ((str.equals("TOPIC_TYPE_EXERCISE")) || (str.equals("TOPIC_TYPE_CONCEPTUAL_SIMULATION"))) {
          return 13;
        }
        // Instruction maps to 14, the same code a null or unrecognised type gets outside the
        // customized modes.
        if (str.equals("TOPIC_TYPE_INSTRUCTION")) {
          return 14;
        }
        if (str.equals("TOPIC_TYPE_MENTORED_EXERCISE")) {
          return 15;
        }
        if (str.equals("TOPIC_TYPE_SEMINAR")) {
          return 16;
        }
        if (str.equals("TOPIC_TYPE_ROLE_PLAY_SIMULATION")) {
          return 17;
        }
        if (str.equals("TOPIC_TYPE_WHITEPAPER")) {
          return 18;
        }
        if (str.equals("TOPIC_TYPE_WORKSHOP")) {
          return 19;
        }
        if (str.equals("TOPIC_TYPE_RECORDED_SESSION")) {
          return 20;
        }
        if (str.equals("TOPIC_TYPE_EXPERT_SESSION")) {
          return 21;
        }
      }
      catch (Exception localException)
      {
        if (Settings.getInstance().getBoolean("DEBUG")) {
          localException.printStackTrace();
        }
      }
    }
    if (((Settings.getInstance().isCustomizedPlayer()) || (Settings.getInstance().isCustomLaunch())) && 
      (paramString != null)) {
      return 30;
    }
    return 14;
  }
  
  /**
   * Returns null when nothing is loaded or the index is at or beyond the group count.
   */
  static TopicGroup getTopicGroup(int paramInt)
  {
    TopicGroup localTopicGroup = null;
    if ((topicGroups != null) && (topicGroups.length > paramInt)) {
      localTopicGroup = topicGroups[paramInt];
    }
    return localTopicGroup;
  }
  
  /**
   * Returns null before a course is loaded or when the attribute is absent.
   */
  static String getModuleAttribute(String paramString)
  {
    String str = null;
    if (moduleAttributes != null) {
      str = (String)moduleAttributes.get(paramString);
    }
    return str;
  }
  
  static int getTopicGroupCount()
  {
    int i = 0;
    if (topicGroups != null) {
      i = topicGroups.length;
    }
    return i;
  }
  
  public static void load(InputStream paramInputStream)
  {
    loadCourse(paramInputStream);
  }
  
  public static boolean isLoaded()
  {
    boolean bool = false;
    if (moduleAttributes != null) {
      bool = true;
    }
    return bool;
  }
}
