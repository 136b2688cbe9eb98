/*
 * Describes one topic of a lesson: its title, file name, source, URL, keywords, type, score,
 * weight, duration and states such as hidden, locked, passed and complete. A topic opens and
 * closes, and createPage or createDefaultPage gives a PageIterator over its pages.
 * Bookmark.getTopic picks a topic by index from Lesson.getTopics.
 */
package com.zenvinor.legacy.io.courseinterface;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.coursestats.Constants;
import com.zenvinor.shared.awt.image.ImageData;

import java.net.URL;

public interface Topic
    extends Constants
{
    public boolean isComplete();
    public boolean isHidden();
    public boolean isLocked();

    public String getTitle();
    public String getFileName();
    public String getDescription();
    public String[] getKeywords();
    public Bookmark getBookmark();
    public URL getUrl();
    public boolean isSelected();
    public boolean isPassed();
    public boolean isExpanded();
    public void setImage(ImageData image);
    public void open();
    public void close2();
    public int getIndex();
    public boolean isOpen();
    public PageIterator createPage (boolean flag) throws Exception;
    public PageIterator createDefaultPage() throws Exception;
    public String getSource();
    public int getOrder();
    public String getName();
    public double getScore();
    public double getWeight();
    /**
     * This is a double here, while Lesson.getDuration returns an int.
     */
    public double getDuration();
    public String getType();
    public int getPageCount();
    public Bookmark getStartBookmark();
}
