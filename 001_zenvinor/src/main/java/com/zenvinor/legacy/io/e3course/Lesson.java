/*
 * Represents one lesson built from a TopicGroup. The constructor makes a lesson bookmark from the
 * course id and lesson index and wraps each group entry in a Topic whose id extends the course id
 * with the lesson and entry positions. Most status queries scan the topics array, while score,
 * weight and several other accessors return fixed values. load opens each topic, then empties
 * every slot and drops the bookmark.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.legacy.io.courseinterface.PageLayout;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;

import java.util.Hashtable;

public class Lesson implements CourseStatsObserver, com.zenvinor.legacy.io.courseinterface.Lesson {
   protected int state;
   protected Bookmark courseData;
   Topic[] items;
   int completedCount;
   boolean available;
   boolean finished;
   String label;
   String name;

   public boolean isLocked() {
      return false;
   }
   /**
    * Slots whose group entry is null stay null in items.
    */
   Lesson(String courseId, int lessonIndex, TopicGroup group) {
      this.name = "Dummy Lesson Name";
      this.finished = false;
      this.available = true;
      this.completedCount = 0;
      this.state = 0;
      // The group's name replaces the placeholder name set just above.
      this.name = group.getName();
      this.courseData = new Bookmark(CourseIdUtil.buildLessonId(courseId, lessonIndex, 0));
      this.items = new Topic[group.getEntryCount()];

      for(int index = 0; index < this.items.length; ++index) {
         Hashtable entry = group.getEntry(index);
         if (entry != null) {
            this.items[index] = new com.zenvinor.legacy.io.e3course.Topic(CourseIdUtil.appendRangeSegment(courseId, lessonIndex, index, 0), entry);
         }
      }

   }

   /**
    * Leaves items unset, so the methods that read items.length need it assigned first.
    */
   Lesson() {
      this.name = "Dummy Lesson Name";
      this.finished = false;
      this.available = true;
      this.completedCount = 0;
      this.state = 0;
   }

   /**
    * The cast requires each slot to hold a Topic from this package; a null slot throws.
    */
   public boolean hasPendingItem() {
      for(int index = 0; index < this.items.length; ++index) {
         com.zenvinor.legacy.io.e3course.Topic topic = (com.zenvinor.legacy.io.e3course.Topic)this.items[index];
         if (topic.isHidden()) {
            return true;
         }
      }

      return false;
   }

   public boolean isRequired() {
      return false;
   }

   public boolean isPassed() {
      return false;
   }

   public boolean isHidden() {
      return this.available;
   }

   /**
    * Delegates to getScoreFor, which returns the index reported by the topic at that position;
    * index must lie within the topics array.
    */
   public int getChildIndex(int index) {
      return this.getScoreFor(index);
   }

   public int getScoreFor(int index) {
      return this.items[index].getIndex();
   }

   /**
    * Returns true as soon as any one topic reports complete, and false for an empty lesson.
    */
   public boolean isComplete() {
      for(int index = 0; index < this.items.length; ++index) {
         com.zenvinor.legacy.io.e3course.Topic topic = (com.zenvinor.legacy.io.e3course.Topic)this.items[index];
         if (topic.isComplete()) {
            return true;
         }
      }

      return false;
   }

   /**
    * True when at least one topic is open.
    */
   public boolean isExpanded() {
      for(int index = 0; index < this.items.length; ++index) {
         if (this.items[index].isOpen()) {
            return true;
         }
      }

      return false;
   }

   public int getTopicCount() {
      return this.items.length;
   }

   public int getIndex() {
      return 8;
   }

   public int getSequence() {
      return 8;
   }

   public double getScore() {
      return -1.0D;
   }

   public double getMaxScore() {
      return -1.0D;
   }

   public double getWeight() {
      return -1.0D;
   }

   public PageIterator createIterator(boolean flag) throws Exception {
      return null;
   }

   public void setImage(ImageData image) {
   }

   /**
    * Opens each non-null topic before clearing its slot; the array keeps its length, so
    * getTopicCount is unchanged while the per-topic scans meet null slots.
    */
   public void load() {
      if (this.items != null) {
         for(int index = 0; index < this.items.length; ++index) {
            if (this.items[index] != null) {
               this.items[index].open();
            }

            this.items[index] = null;
         }
      }

      this.courseData = null;
   }

   public void unload() {
   }

   public boolean isReadOnly() {
      return this.finished;
   }

   public String getTitle() {
      return this.name;
   }

   public int getDuration() {
      return this.state;
   }

   public void setIndex(int value) {
      this.state = value;
   }

   public Hashtable getAttributes() {
      return null;
   }

   public PageLayout[] getLayouts() {
      return null;
   }

   public Bookmark getBookmark() {
      return null;
   }

   public Bookmark getStartBookmark() {
      return null;
   }

   /**
    * Returns the bookmark built in the constructor, or null after load, while getBookmark and
    * getStartBookmark always return null.
    */
   public Bookmark getEndBookmark() {
      return this.courseData;
   }

   public int countChildren(boolean flag) {
      return this.getLevel();
   }

   /**
    * Counts open topics: three topics with the first and last open give 2. countChildren returns
    * this same count whatever its flag.
    */
   public int getLevel() {
      int count = 0;

      for(int index = 0; index < this.items.length; ++index) {
         if (this.items[index].isOpen()) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Each topic name is followed by a newline, so topics named A and B give "A\nB\n"; with items
    * null the result is empty.
    */
   public String getDescription() {
      String description = "";
      if (this.items != null) {
         StringBuffer buffer = new StringBuffer();

         for(int index = 0; index < this.items.length; ++index) {
            buffer.append(this.items[index].getName() + "\n");
         }

         description = buffer.toString();
      }

      return description;
   }

   public int getOrder() {
      return this.items.length;
   }

   public Topic[] getTopics() {
      return this.items;
   }
}
