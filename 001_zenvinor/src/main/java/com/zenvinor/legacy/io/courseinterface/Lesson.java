package com.zenvinor.legacy.io.courseinterface;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.coursestats.Constants;
import com.zenvinor.shared.awt.image.ImageData;

import java.util.Hashtable;

/**
 * Player Object Interface that defines the Lesson contract
 */
public interface Lesson extends Constants {

    /**
     * Returns this lessons completion status
     */
    public boolean isComplete();

    /**
     * Returns this lessons locked status
     */
    public boolean isLocked();

    /**
     * Returns the hashtable containing this lesson's attributes
     */
    public Hashtable getAttributes();

    /**
     * Returns the page layouts for this lesson
     */
    public PageLayout[] getLayouts();

    /**
    * Returns this lesson's required status
    */
    public boolean isRequired();

    /** Indicates whether this lesson has been passed or not */
    public boolean isPassed();

    /** Indicates whether this lesson is hidden or not */
    public boolean isHidden();

    public int getScoreFor( int type );

    public boolean isExpanded();

    public int getTopicCount();

    public int getIndex();

    public int getSequence();


    public double getScore();

    public double getMaxScore();
    public double getWeight();
    public int getChildIndex( int index );

    /**
     * Declared to throw any Exception, so callers must catch broadly.
     */
    public PageIterator createIterator( boolean flag ) throws Exception;

    public void setImage( ImageData image );

    public void load();

    public void unload();

    public boolean isReadOnly();

    /** Returns the title for this lesson */
    public String getTitle();

    public void setIndex( int index );

    public int getDuration();

    public Bookmark getBookmark();

    public Bookmark getStartBookmark();

    /**
     * Bookmark.getLesson compares this bookmark's version with a versioned bookmark when debugging
     * is on.
     */
    public Bookmark getEndBookmark();

    public int countChildren( boolean flag );

    public int getLevel();

    public String getDescription();

    public int getOrder();

    /**
     * Bookmark.getTopic indexes this array with a bookmark's topic index after checking both
     * bounds.
     */
    public Topic[] getTopics();

}
