/*
 * Declares navigation over the ordered items of a course. Callers hold a Position and pass it in,
 * and the seek, move and sibling methods read it and may move it to the topic they return.
 * Position's value can only be read or set from this package, so outside code moves a Position
 * only through these calls. acquire and release count references, and CourseCache drops a course
 * from its code table when release returns 0.
 */
package com.zenvinor.legacy.io.e3coursestats.em.course;

import com.zenvinor.legacy.io.e3coursestats.em.topic.Topic;
import com.zenvinor.legacy.io.e3coursestats.em.topic.TopicInfo;

/**
 * Course Navigation Utilities
 * 
 *                 Navigation over the items of a course. Positions are
 *                 passed in and moved by the seek and move methods.
 */
public interface Course 
{
    public TopicInfo moveToNext(Position pbDest);

    public int getLevel(Position pbDest);

    public TopicInfo advanceIfMore(Position pbSource);

    public String getTitle();

    public String getCourseCode();
    
    public void acquire();

    /**
     * In RefCounted the result is the count before the decrement, so a course opened once and
     * never reacquired gives 0 on its first release.
     */
    public int release();
    
    public int getItemCount();

    public String titleAt(Position pbSpineIndex,
    int Distance);

    public String titleAtIndex(int index);

    public String getCodeKey();

    public int getSpanToNext(Position pbSource);

    public String[] getChildTitles(Position pbPosition);

    public int getCachedItemCount(Position pbPosition);
    
    public TopicInfo seekForward(Position pbSource,
    int index);

    public TopicInfo seekFromIndex(Position pbSource, 
        int index);

    public TopicInfo current(Position pbSource);

    public TopicInfo seekByName(Position pbSource, String topicName);

    /**
     * Each hidden topic found extends the scan by one item. For example, distance 3 with one
     * hidden topic scans 4 items, stopping early at the next topic on the same level.
     */
    public int countSkipped(Position pbSource, int distance);

    /**
     * In GhostCourse, passing true leaves hidden topics out of the skip count.
     */
    public TopicInfo seekByIndex(Position pbDest,
    int index, boolean populate);

    public TopicInfo seekOffset(Position pbDest,
    int index);
    
    public TopicInfo seekRelative(Position pbDest,
    int index);

    public TopicInfo jumpTo(Position pbSource,
    int destIndex);

    public TopicInfo moveToParent(Position pbDest);

    public TopicInfo getLastChildTopic(Position pbSource);

    public TopicInfo getPreviousSibling(Position pbSource);

    public TopicInfo getNextSibling(Position pbSource);

    public TopicInfo getPreviousTopic(Position pbSource);

    public TopicInfo getNextMatch(Position pbSource, 
        boolean returnBubble);

    public Topic advanceToNextItem(Position pbSource);

    public TopicInfo getNextTopic(Position pbSource);

    public boolean isFirstAtLevel(Position pbSource);

    public boolean isLastAtLevel(Position pbSource);
 
    public boolean isAtStart(Position pbSource);
    
    public boolean isAtEnd(Position pbSource);
}
