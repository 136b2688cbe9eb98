/*
 * Adds String-typed accessors to java.util.Properties and defines the key names Topic reads. Keys
 * are case-sensitive, so "ObjectiveText" would not find the "objectivetext" entry, although
 * Topic.findValue lower-cases both sides for its own checks.
 */
package com.zenvinor.legacy.io.e3coursestats.em.topic;

import java.util.Properties;

public class TopicProperties extends Properties
{
	public static final String MODULE_MAP_TOPIC = "ModuleMapTopic";
	public static final String TEST = "Test";
	public static final String MEDIA = "Media";
	public static final String SIMULATION_FORMAT = "simulation_format";
	public static final String AUDIO_CACHE = "audiocache";
	public static final String AUDIO_INTERFACE = "audiointerface";
	public static final String ASSISTIVE_HYBRID = "AssistiveHybrid";
	public static final String TRANSCRIPT = "Transcript";
	public static final String ASSESSMENT = "Assessment";
	public static final String OBJECTIVE = "Objective";
	public static final String DURATION = "Duration";
	public static final String DOWNLOAD = "Download";
	public static final String RESOURCES = "Resources";
	public static final String MENTORING = "Mentoring";
	public static final String OBJECTIVE_TEXT = "objectivetext";
	public static final String REFERENCES_PATH = "ReferencesPath";
	public static final String NASBA = "Nasba";
	public static final String INTERFACE = "Interface";
	public static final String TYPE = "Type";
	public static final String HREF = "Href";
	public static final String TRACK = "Track";
	public static final String HIDDEN = "Hidden";
	public static final String CACHE = "Cache";
	public static final String ACTIVE_CHILD = "ActiveChild";
	public static final String RETURN_TO_PARENT = "ReturnToParent";
	public static final String MAP_TOPIC = "MapTopic";
	public static final String TARGET = "Target";
	public static final String NAME = "Name";
	public static final String ID = "ID";
	public static final String LOCATION = "Location";

	public String lookup(String key)
	{
		// Uses Hashtable.get, which does not consult the defaults passed to the one-argument
		// constructor. The cast throws ClassCastException if a non-String value was put into the
		// map.
		return (String) super.get(key);
	}

	public void store(String key, String value)
	{
		// Hashtable.put throws NullPointerException for a null key or value, which is why Topic's
		// constructor skips null arguments.
		super.put(key, value);
	}

	public TopicProperties(TopicProperties deflt)
	{
		super(deflt);
	}

	public TopicProperties()
	{
	}
}
