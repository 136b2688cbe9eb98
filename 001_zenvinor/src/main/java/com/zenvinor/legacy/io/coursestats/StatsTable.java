/*
 * Collects values under keys at three levels and serializes them as a courseid header line
 * followed by one CRLF-terminated line per value-level key, written as value, dot, key, colon,
 * lesson entry, colon, topic entry.
 */
package com.zenvinor.legacy.io.coursestats;

import java.util.Enumeration;
import java.util.Hashtable;

class StatsTable {

	private Hashtable topicTable;
	private Hashtable lessonTable;
	private Hashtable valueTable;

	public final static int LEVEL_TOPIC = 2;
	public final static int LEVEL_LESSON = 1;
	public final static int LEVEL_VALUE = 0;

	private String courseId = "";
	
	/*
	 * @see Object#toString()
	 */
	public String toString() {
		StringBuffer resultsFile = new StringBuffer(buildHeader());
		// Only value-level keys produce lines, so lesson or topic entries without one are never
		// written, and a missing level leaves its slot empty.
		for (Enumeration e=valueTable.keys();e.hasMoreElements();) {
			String key = (String)e.nextElement();
			resultsFile.append(valueTable.get(key) + "." + key + ":");
			if (lessonTable.containsKey(key)) {
				resultsFile.append(lessonTable.get(key));
			}
			resultsFile.append(":");
			if (topicTable.containsKey(key)) {
				resultsFile.append(topicTable.get(key));
			}
			resultsFile.append("\r\n");
		}
		return resultsFile.toString();
	}
	
	private String buildHeader() {
		String header = "";
		header = "courseid=" + courseId + "\r\n" +
				 "";
		return header;
	}
	
	/**
	 * Sets the courseId.
	 * @param courseId The courseId to set
	 */
	public void setCourseId(String courseId)
	{
		// Stored upper-cased; a null id throws NullPointerException.
		this.courseId = courseId.toUpperCase();
	}

	public void putValue(Object key,Object value,int level) {
		// A level other than the three constants is ignored without any error.
		switch (level) {
			case LEVEL_TOPIC:
				topicTable.put(key, value);
				break;

			case LEVEL_LESSON:
				lessonTable.put(key, value);
				break;

			case LEVEL_VALUE:
				valueTable.put(key, value);
				break;
		}
	}
	
	public StatsTable() {
		super();
		valueTable = new Hashtable();
		lessonTable = new Hashtable();
		topicTable = new Hashtable();
	}
}
