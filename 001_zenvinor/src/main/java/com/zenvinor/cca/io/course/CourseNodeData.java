package com.zenvinor.cca.io.course;

import com.zenvinor.cca.io.courseinterface.CourseNode;

/**
 * A component as it is built: its container tree, and the topics it shows.
 */
public class CourseNodeData extends CourseNode {

	private TopicEntry[] topics = new TopicEntry[0];

	public TopicEntry[] getTopics() {
		return topics;
	}

	public void setTopics(TopicEntry[] topics) {
		this.topics = topics;
	}
}
