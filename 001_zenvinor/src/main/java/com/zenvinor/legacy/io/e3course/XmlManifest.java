/*
 * Parses a course manifest and sorts its elements into lists. The constructor records the course
 * id and parses at once; walkNodes visits every element below the root and files its attribute
 * table as a topic entry, a lesson reference or the map entry. Callers then read these
 * package-visible fields, or query a root attribute or a lesson reference's src by type. The
 * parsed root element is also stored in the player context under the course id.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.io.xml.XmlElement;
import com.zenvinor.shared.io.xml.XmlParser;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class XmlManifest implements CourseInterfaceConstants {
   String courseId;
   protected Hashtable mapEntry;
   protected Vector lessonRefs;
   protected Vector topicEntries;
   protected Hashtable rootAttributes;

   /**
    * Null before parse has run or when the key is absent.
    */
   public String getRootAttribute(String key) {
      return this.rootAttributes == null ? null : (String)this.rootAttributes.get(key);
   }

   /**
    * Scans lesson references in order for a type match, ignoring case, and stops at the first with
    * a non-empty src. Otherwise the result is the src of the last matching reference, which may be
    * null or empty, or an empty string when none match.
    */
   public String findSrcByType(String type) {
      String source = "";
      Enumeration refs = this.lessonRefs.elements();
      String refType = null;

      while(refs.hasMoreElements()) {
         Hashtable attributes = (Hashtable)refs.nextElement();
         refType = (String)attributes.get("type");
         if (refType != null && refType.equalsIgnoreCase(type)) {
            source = (String)attributes.get("src");
            if (source != null && !source.equals("")) {
               break;
            }
         }
      }

      return source;
   }

   /**
    * Requires map to be exactly yes and src to be non-empty.
    */
   public boolean isMapEntry(XmlElement element) {
      Hashtable attributes = element.getAttributes();
      String map = (String)attributes.get("map");
      String source = (String)attributes.get("src");
      if (map != null && map.equals("yes") && source != null && !source.equals("")) {
         return true;
      } else {
         return false;
      }
   }

   public boolean isLessonRef(XmlElement element) {
      if (element.getTagName() != null && element.getTagName().equals("lr")) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * A topic element counts only when it is not marked yes as map or as interface.
    */
   public boolean isTopicNode(XmlElement element) {
      Hashtable attributes = element.getAttributes();
      String map = (String)attributes.get("map");
      String iface = (String)attributes.get("interface");
      if (map == null || !map.equals("yes")) {
         if (iface == null || !iface.equals("yes")) {
            if (element.getTagName() != null && element.getTagName().equals("topic")) {
               return true;
            }

            return false;
         }
      }

      return false;
   }

   /**
    * Children are walked before their parent is classified, so nested topics land ahead of the
    * topic that contains them. Topic wins over lesson reference, which wins over map entry, and a
    * later map entry replaces an earlier one.
    */
   public void walkNodes(Enumeration nodes) {
      while(nodes.hasMoreElements()) {
         XmlElement element = (XmlElement)nodes.nextElement();
         if (element.getChildren().hasMoreElements()) {
            this.walkNodes(element.getChildren());
         }

         Hashtable attributes = element.getAttributes();
         if (this.isTopicNode(element)) {
            this.topicEntries.addElement(attributes);
         } else if (this.isLessonRef(element)) {
            this.lessonRefs.addElement(attributes);
         } else if (this.isMapEntry(element)) {
            this.mapEntry = attributes;
         }
      }

   }

   /**
    * The lists are created fresh on each parse, before the walk; the root itself is never
    * classified, only its attributes are kept.
    */
   public void parse(InputStream stream) {
      boolean debugEnabled = Settings.getInstance().getBoolean("DEBUG");
      if (debugEnabled) {
         System.out.println("Parsing ELO XML");
      }

      XmlParser parser = new XmlParser();
      XmlElement root = parser.parse(stream);
      this.rootAttributes = root.getAttributes();
      Enumeration children = root.getChildren();
      this.topicEntries = new Vector();
      this.lessonRefs = new Vector();
      this.walkNodes(children);
      // The cast requires the shared player context to be a PlayerAppletContext; otherwise a
      // ClassCastException is thrown.
      PlayerAppletContext context = (PlayerAppletContext)PlayerContext.getInstance();
      context.setAttribute(this.courseId, root);
   }

   public void load(InputStream stream) {
      this.parse(stream);
   }

   /**
    * courseId is assigned before load because parse uses it as the context key.
    */
   XmlManifest(InputStream stream, String courseId) {
      this.courseId = courseId;
      this.load(stream);
   }
}
