/*
 * Holds a set of PageLabels entries and several descriptive strings, filled from the stream or
 * through setters, and answers which captions belong to a given name. findByName draws on two
 * sources. It adds this collection's own name string when a matching, selected Topic exists in the
 * loaded course, and it adds the caption of each entry whose footer equals the name. The Topic
 * lookup first finds the course Lesson whose title equals this collection's code, then the Topic
 * in that lesson whose type equals the name.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.CourseLoader;
import com.zenvinor.legacy.io.courseinterface.LabelledValue;
import com.zenvinor.legacy.io.courseinterface.Section;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;

import java.io.IOException;
import java.util.Vector;

public class ObjectiveCollection extends SerializedObject implements
        Section {
    public byte getClassCode()
    {
        return 44;
    }
    private Vector items;

    private String group;

    private String category;
    private String label;
    private String name;
    private String code;

    private String id;

    /**
     * The argument must be a PageLabels instance; any other LabelledValue fails the cast with a
     * ClassCastException.
     */
    public void addLabel(LabelledValue label)
    {
        addItem((PageLabels) label);
    }

    /**
     * Reads the course from the static CourseLoader.courseData and returns the first lesson whose
     * title equals code. It returns null when the course, its lesson array or a matching lesson is
     * absent.
     */
    private Lesson findMatchingTopic()
    {
        Lesson result = null;
        Course course =
                (Course) CourseLoader.courseData;
        if (course != null) {
            Lesson[] lessons = course.getLessonArray();
            if (lessons != null) {
                for (int index = 0; index < lessons.length; index++) {
                    String title = lessons[index].getTitle();
                    if (title != null && title.equals(code)) {
                        result = lessons[index];
                        return result;
                    }
                }
            }
        }
        return result;
    }

    private Topic findMatchingTarget(String subject)
    {
        Topic result = null;
        Lesson lesson = findMatchingTopic();
        if (lesson != null) {
            Topic[] topics = lesson.getTopics2();
            if (topics != null) {
                for (int index = 0; index < topics.length; index++) {
                    String type = topics[index].getType();
                    // A null subject never matches, so no Topic is returned for it.
                    if (subject != null && type != null &&
                        type.equals(subject)) {
                        result =
                                topics[index];
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts the same values findByName collects, so a selected matching Topic adds one to the
     * number of matching footers.
     */
    public int countItemsFor(String name)
    {
        int result = 0;
        Vector list = findByName(name);
        result = list.size();
        return result;
    }

    /**
     * Returns an empty Vector, not null, when no entries have been added or read.
     */
    public Vector findByName(String name)
    {
        Vector result =
                new Vector();
        int count = 0;
        if (items != null) {
            if (this.name != null) {
                Topic module = findMatchingTarget(name);
                if (module != null && module.isSelected()) {
                    result.addElement(this.name);
                }
            }
            for (int index = 0; index < items.size(); index++) {
                PageLabels item = (PageLabels) items.elementAt(index);
                if (item.getFooter().equals(name)) {
                    result.addElement(item.getCaption());
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Reads id, code, name, label, category and group in that order, then an int count followed by
     * that many PageLabels records; the records are appended to any entries already held.
     */
    public void readFrom(SerializeDataInputStream s) throws IOException {
        id = s.readOptionalString();
        if (items == null) {
            items =
                    new Vector();
        }
        code = s.readOptionalString();
        name = s.readOptionalString();
        label = s.readOptionalString();
        category = s.readOptionalString();
        group = s.readOptionalString();
        int size = s.readInt();
        for (int i = 0; i < size; i++) {
            PageLabels item = new PageLabels();
            item.readFrom(s);
            items.addElement(item);
        }
    }
    public Vector getTopics() { return
                                        items;
    }
    /**
     * Getter and setter pairs share fields unevenly: setSubtitle writes the value getName returns,
     * setDescription writes the value getSubtitle returns, and setType writes the code used for
     * the lesson lookup.
     */
    public String getTitle() { return group;
    }
    public String getCode() { return category;
    }
    public String getSubtitle() { return label;
    }
    public String getName() { return name; }

    public String getType() { return code; }

    public void addItem(PageLabels item) {
        if (items == null)
            items =
                    new Vector();
        items.addElement(item);
    }

    public void setTopics(Vector b)
    {
        items = b;
    }

    public void setTitle(String s)
    {
        group = s;
    }

    public void setCode(String s)
    {
        category = s;
    }

    public void setDescription(String s)
    {
        label = s;
    }

    public void setSubtitle(String s)
    {
        name = s;
    }

    public void setType(String s)
    {
        code = s;
    }
}
