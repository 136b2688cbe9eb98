/*
 * Acts as a course library with one LessonInfo section per topic group in the shared E3Loader
 * module, titled with the module name. Lookups find the first section whose type matches and ask
 * it for entries by name. Sections can also be added one at a time, or the whole Vector can be
 * replaced.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.io.courseinterface.CourseLibrary;
import com.zenvinor.legacy.io.courseinterface.Section;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class MetadataSet implements CourseInterfaceConstants, CourseLibrary {
   String version;
   Vector nodes;
   String title;

   /**
    * Only the first load in the process parses its stream into the static E3Loader; each call
    * rebuilds the section list from scratch and skips null groups.
    */
   public void load(InputStream stream) throws IOException {
      if (!E3Loader.isLoaded()) {
         E3Loader.load(stream);
      }

      this.title = E3Loader.getModuleAttribute("name");
      this.nodes = new Vector();

      for(int index = 0; index < E3Loader.getTopicGroupCount(); ++index) {
         TopicGroup group = E3Loader.getTopicGroup(index);
         if (group != null) {
            LessonInfo info = new LessonInfo(group);
            this.nodes.addElement(info);
         }
      }

   }

   /**
    * Returns the number of name matches in the first section of that type, or 0 when no section
    * has that type.
    */
   public int findIndex(String type, String name) {
      int count = 0;
      Section section = this.findSection(type);
      if (section != null) {
         count = section.findByName(name).size();
      }

      return count;
   }

   /**
    * Walks the sections in order and skips any with a null type; returns the first exact,
    * case-sensitive type match, or null when nodes is unset or nothing matches.
    */
   public Section findSection(String type) {
      if (this.nodes == null) {
         return null;
      } else {
         Enumeration sections = this.nodes.elements();

         Section section;
         String sectionType;
         do {
            if (!sections.hasMoreElements()) {
               return null;
            }

            section = (Section)sections.nextElement();
            sectionType = section.getType();
         } while(sectionType == null || !sectionType.equals(type));

         return section;
      }
   }

   /**
    * Null, not an empty Vector, when no section of that type exists.
    */
   public Vector findMatches(String type, String name) {
      Section section = this.findSection(type);
      Vector matches = null;
      if (section != null) {
         matches = section.findByName(name);
      }

      return matches;
   }

   /**
    * Unlike findMatches, an index outside the list or a null slot yields an empty Vector.
    */
   public Vector findMatchesAt(int index, String name) {
      Vector matches = new Vector();
      if (this.nodes != null && index >= 0 && index < this.nodes.size() && this.nodes.elementAt(index) != null) {
         Section section = (Section)this.nodes.elementAt(index);
         matches = section.findByName(name);
      }

      return matches;
   }

   public void addSection(Section section) {
      if (this.nodes == null) {
         this.nodes = new Vector();
      }

      this.nodes.addElement(section);
   }

   /**
    * Stores the caller's Vector itself, so later changes on either side are shared.
    */
   public void setSections(Vector sections) {
      this.nodes = sections;
   }

   public Vector getSections() {
      return this.nodes;
   }

   public String getName() {
      return this.title;
   }

   public void setName(String name) {
      this.title = name;
   }

   public MetadataSet() {
      this.version = "1";
   }
}
