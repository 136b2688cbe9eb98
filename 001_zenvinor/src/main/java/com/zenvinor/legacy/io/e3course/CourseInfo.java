/*
 * Supplies course-level metadata from the module held by the shared E3Loader. load has that loader
 * parse the stream once, then copies the module's name, objective and duration into fields and
 * blanks the rest. The getters and setters read and write those string fields, and the constructor
 * fills them with placeholder text until load runs.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;

import java.io.IOException;
import java.io.InputStream;

public class CourseInfo implements CourseInterfaceConstants, com.zenvinor.legacy.io.courseinterface.CourseInfo {
   Bookmark courseData;
   String shortDescription;
   String length;
   String prereq;
   String goals;
   String objective;
   String description;
   String title;

   /**
    * E3Loader keeps its parse in static state, so only the first load in the process reads the
    * stream; later calls ignore their stream and copy from that earlier parse.
    */
   public void load(InputStream stream) throws IOException {
      if (!E3Loader.isLoaded()) {
         E3Loader.load(stream);
      }

      this.title = E3Loader.getModuleAttribute("name");
      this.objective = E3Loader.getModuleAttribute("objective");
      // Both a missing attribute and the literal text null, in any letter case, become an empty
      // string, so the objective is never null right after load.
      if (this.objective == null) {
         this.objective = "";
      }

      if (this.objective.equalsIgnoreCase("null")) {
         this.objective = "";
      }

      this.description = "";
      this.goals = "";
      this.prereq = "";
      // No fallback here: this stays null when the module has no duration attribute.
      this.length = E3Loader.getModuleAttribute("duration");
      this.shortDescription = "";
   }

   public Bookmark getBookmark() {
      return this.courseData;
   }

   public String getCode() {
      return this.shortDescription;
   }

   public String getTitle() {
      return this.length;
   }

   public String getSubtitle() {
      return this.prereq;
   }

   public String getName() {
      return this.goals;
   }

   public String getVersion() {
      return this.objective;
   }

   public String getAuthor() {
      return this.description;
   }

   /**
    * Yields null while no bookmark is held, otherwise the bookmark's base path.
    */
   public String getDescription() {
      return this.courseData != null ? this.courseData.getBasePath() : null;
   }

   public String getCopyright() {
      return this.title;
   }

   public void setTitle(String value) {
      this.shortDescription = value;
   }

   public void setAuthor(String value) {
      this.length = value;
   }

   public void setVersion(String value) {
      this.prereq = value;
   }

   public void setDescription(String value) {
      this.goals = value;
   }

   public void setSubtitle(String value) {
      this.objective = value;
   }

   public void setFormat(String value) {
      this.description = value;
   }

   public void setName(String value) {
   }

   public void setCode(String value) {
      this.title = value;
   }

   /**
    * Placeholder text keeps every string field non-null until load replaces them; the bookmark
    * stays null.
    */
   public CourseInfo() {
      this.title = "Dummy CourseInfo Title";
      this.description = "Dummy CourseInfo Descrioption";
      this.objective = "Dummy CourseInfo Goals";
      this.goals = "Dummy CourseInfo Goals";
      this.prereq = "Dummy CourseInfo Prereq";
      this.length = "Dummy CourseInfo Length";
      this.shortDescription = "Dummy CourseInfo Short Desc";
   }
}
