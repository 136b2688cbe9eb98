package com.zenvinor.legacy.io.courseinterface;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * Standard object interface to the course data and player information.
 */
public interface Course
    extends CourseStatsObserver
{
    public static final int SCHEMA_VERSION = 3;
    
    public static final String PRODUCT_NAME = "Example-Player";
    public static final String PRODUCT_VERSION = "5";
    

    /**
    * Indicates whether this course has been opened and is available for use.
    */
    public boolean isOpen();

    /**
     * Loads the course from the provided inputstream
     */
    public void load(InputStream in) throws IOException;

    /**
     * Resets the state of the course
     */
    public void reset();

    /**
     * Returns the URL of this course.
     */
    public URL getUrl();

    /**
     * Returns true if this course is valid
     */
    public boolean isValid();

    /**
     * Returns a string representing the course
     */
    public String toString();

    public String getCode();

    public int getLessonCount();

    public int getTopicCount();
    
    public int getRevision();

    public double getScore();

    public double getMaxScore();

    public boolean isComplete();

    public boolean isDirty();

    public int countVisible(boolean showLessonOverview);

    public int getOrder();

    /**
     * Raw Vector, so element types are not checked at compile time.
     */
    public Vector getLessonList();

    public int getCurrentIndex();

    /**
     * Declared to throw any Exception, so callers must catch broadly.
     */
    public PageIterator createIterator(boolean optional) throws Exception;

    public String getTitle();

    public Bookmark getBookmark();

    public Bookmark getStartBookmark();

    /**
     * Bookmark.getLesson indexes this array with a bookmark's lesson index. It calls this twice
     * per lookup, so both calls need to return the same array.
     */
    public Lesson[] getLessons();

    public Bookmark getEndBookmark();

    public String getDescription();

    public String getAuthor();

    public String getName();

}
