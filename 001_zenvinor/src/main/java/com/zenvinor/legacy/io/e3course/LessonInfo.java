/*
 * Adapts one TopicGroup to the Section interface. The constructor wraps each non-null entry table
 * in a CourseItemInfo and keeps the group name, which getType returns. The other text fields are
 * filled only through the setters.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.io.courseinterface.LabelledValue;
import com.zenvinor.legacy.io.courseinterface.Section;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Section built from one TopicGroup; each non-null entry becomes a CourseItemInfo. Field mapping:
 * getCode and setCode use description, setDescription fills category (returned by getSubtitle),
 * and setSubtitle fills overview (returned by getName).
 */
public class LessonInfo
  implements Section
{
  /**
   * Holds CourseItemInfo objects from the constructor, or values added through addLabel or
   * setTopics; findByName casts every element to LabelledValue.
   */
  Vector items;
  String title;
  String description;
  String category;
  String overview;
  String groupName;
  
  /**
   * Entries are taken in index order, so items keep the group's document order.
   */
  LessonInfo(TopicGroup paramTopicGroup)
  {
    this.groupName = paramTopicGroup.getName();
    this.items = new Vector();
    for (int i = 0; i < paramTopicGroup.getEntryCount(); i++)
    {
      Hashtable localHashtable = paramTopicGroup.getEntry(i);
      if (localHashtable != null)
      {
        CourseItemInfo localCourseItemInfo = new CourseItemInfo(localHashtable);
        this.items.addElement(localCourseItemInfo);
      }
    }
  }
  
  /**
   * Leaves items null; addLabel creates the vector on first use, and until then findByName returns
   * an empty result.
   */
  LessonInfo() {}
  
  /**
   * Collects the value of every item whose label equals the given name, in item order, so a
   * duplicate label yields several values. When nothing matches and the name is Lesson Overview,
   * the stored overview text is returned instead. Example: with no Lesson Overview label and
   * overview set, the result holds that one string.
   */
  public Vector findByName(String paramString)
  {
    Vector localVector = new Vector();
    boolean bool = false;
    if (this.items != null)
    {
      for (int i = 0; i < this.items.size(); i++)
      {
        LabelledValue localLabelledValue = (LabelledValue)this.items.elementAt(i);
        if (localLabelledValue.getLabel().equals(paramString))
        {
          bool = true;
          localVector.addElement(localLabelledValue.getValue());
        }
      }
      if ((bool == false) && (paramString.equals("Lesson Overview")) && (this.overview != null)) {
        localVector.addElement(this.overview);
      }
      return localVector;
    }
    return localVector;
  }
  
  /**
   * Returns the stored vector itself, so a caller's changes show up in later findByName calls.
   */
  public Vector getTopics()
  {
    return this.items;
  }
  
  public String getName()
  {
    return this.overview;
  }
  
  public String getCode()
  {
    return this.description;
  }
  
  public String getSubtitle()
  {
    return this.category;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public String getType()
  {
    return this.groupName;
  }
  
  public void addLabel(LabelledValue paramLabelledValue)
  {
    if (this.items == null) {
      this.items = new Vector();
    }
    this.items.addElement(paramLabelledValue);
  }
  
  public void setTopics(Vector paramVector)
  {
    this.items = paramVector;
  }
  
  public void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  public void setCode(String paramString)
  {
    this.description = paramString;
  }
  
  public void setDescription(String paramString)
  {
    this.category = paramString;
  }
  
  public void setSubtitle(String paramString)
  {
    this.overview = paramString;
  }
  
  public void setType(String paramString)
  {
    this.groupName = paramString;
  }
}
