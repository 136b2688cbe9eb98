/*
 * Read-only view of a topic's settings and launch helpers, implemented by Topic. Topic.hasAncestor
 * accepts it, so ancestry checks work against this view rather than the concrete class.
 */
package com.zenvinor.legacy.io.e3coursestats.em.topic;

import java.io.PrintWriter;

public abstract interface TopicInfo
{
	public abstract boolean isExpanded();
	public abstract boolean isTestTopic();
	public abstract String getObjective();
	public abstract String getTranscript();
	public abstract String getResources();
	public abstract String getMentoring();
	public abstract String getMedia();
	public abstract String getAssessment();
	public abstract String getType();
	public abstract String getDownload();
	public abstract int getDuration();
	public abstract int getIndex();
	public abstract String getRawAttribute(String key);
	/**
	 * Looks a value up by name without regard to case, falling back to objectives.
	 */
	public abstract String findValue(String name);
	public abstract boolean writeLaunchScript(PrintWriter writer);
	public abstract String getSetLocationScript();
	public abstract boolean openPlayer();
	public abstract boolean hasLocation();
	public abstract boolean isInterfaceTopic();
	public abstract boolean isMapTopic();
	public abstract String getId();
	public abstract String getName();
}
