package com.zenvinor.legacy.io.e3coursestats.em.course;

import com.zenvinor.legacy.io.e3coursestats.em.topic.TopicInfo;

/**
 * <p>Description: Reads the title, code and topics of a course
 */
public interface CourseReader
{        
    /**
     * Throws NullPointerException when a topic cannot be read; GhostCourse stops reading there.
     */
    public TopicInfo readNextTopic() 
	throws NullPointerException;
    public boolean hasMoreTopics();
    public String readTitle();
	public String readCode();
}
