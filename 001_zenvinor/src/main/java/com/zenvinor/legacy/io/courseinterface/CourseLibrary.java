package com.zenvinor.legacy.io.courseinterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Course library data: a name to identify itself and a list
 * of named sections.
 */
public interface CourseLibrary
{
    /**
     * InstanceManager.createCourseLibrary also stores the new instance in
     * InstanceManager.courseLibrary. Sections are kept in raw Vectors.
     */
    public void load(InputStream stream) throws IOException;
	public int findIndex(String abbreviation, String scormId);
	public Section findSection(String name);
	public Vector findMatches(String name1, String searchText);
	public Vector findMatchesAt(int index, String text);
    public void addSection(Section section);
    public void setSections(Vector sections);
    public Vector getSections();
    public String getName();
    public void setName(String name);
}
