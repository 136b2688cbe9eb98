/*
 * Exposes a course's descriptive fields, such as code, title, subtitle, name, version, author and
 * description, and fills them through load from an input stream. InstanceManager.createCourseInfo
 * picks the implementation from the isE3Launch setting and keeps it in its static courseInfo
 * field.
 */
package com.zenvinor.legacy.io.courseinterface;

import com.zenvinor.legacy.io.course.Bookmark;

import java.io.IOException;
import java.io.InputStream;

/**
 * General information about a course, such as title, subtitle,
 * author, version, and description.
 */
public interface CourseInfo
{

    public void load(InputStream inputstream) throws IOException;
    public Bookmark getBookmark();
    public String getCode();
    public String getTitle();
    public String getSubtitle();
    public String getName();
    public String getVersion();
    public String getAuthor();
    public String getDescription();
    public String getCopyright();
    public void setTitle(String title);
    public void setAuthor(String author);
    public void setVersion(String version);
    public void setDescription(String description);
    public void setSubtitle(String subtitle);
    public void setFormat(String format);
    public void setName(String name);
    public void setCode(String courseCode);
}
