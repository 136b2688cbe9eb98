/*
 * Represents one node of a course topic tree whose settings live in a TopicProperties map keyed by
 * the constants of that class. Most getters read a single key, return "" or false when it is
 * absent, and treat an exact "yes" or "true" as set. Several methods walk the parent chain: target
 * inheritance, return targets, active topic, depth and ancestry. A walk ends when it reaches the
 * root and its null parent throws a NullPointerException, which the method catches. The launch
 * helpers build JavaScript snippets from Href, Location and the inherited target.
 */
package com.zenvinor.legacy.io.e3coursestats.em.topic;

import com.zenvinor.legacy.io.e3coursestats.em.course.Position;
import com.zenvinor.shared.util.Logger;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class Topic extends TopicBase implements AttributeHolder, TopicInfo
{
	private Topic parent;
	/**
	 * -1 until getReflectedDepth first computes it.
	 */
	private int depth;
	private Topic activeChild;
	/**
	 * Result of the parent walk in getActiveTopic. A null result is not kept, so the walk repeats
	 * on the next call.
	 */
	private Topic cachedActive;
	private String cachedId;
	private int index;
	/**
	 * Inherited from the parent as a shallow copy in the properties constructor, then extended by
	 * addObjective.
	 */
	private Vector objectives;
	private Position course;
	private int level;
	private boolean expanded;
	private boolean visible;

	public boolean isVisible()
	{
		return visible;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	/**
	 * Sets the value that isVisible returns.
	 */
	public void setTestDelivered(boolean flag)
	{
		visible = flag;
	}

	/**
	 * Sets the value that isExpanded returns.
	 */
	public void setDelivered(boolean flag)
	{
		expanded = flag;
	}

	/**
	 * The value must be exactly "true", so "TRUE" or "yes" count as false. Null attributes are
	 * caught and also give false.
	 */
	public boolean isTestTopic()
	{
		try
		{
			if (null == attributes.lookup(TopicProperties.TEST))
			{
				return false;
			}
			return attributes.lookup(TopicProperties.TEST).equals("true");
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	public boolean targetsContentFrame()
	{
		try
		{
			if (null == attributes.lookup(TopicProperties.TARGET))
			{
				return false;
			}
			return attributes.lookup(TopicProperties.TARGET).equals("sfNavContentFrame");
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * Writes a window.open call for the launch URL and the inherited target; a missing target is
	 * written as the text null by StringBuffer. Returns true whenever a Location exists.
	 */
	public boolean writeLaunchScript(PrintWriter w)
	{
		if (true == hasLocation())
		{
			String launchUrl = getLaunchUrl();
			String target = getTargetOrParent();
			if (null != launchUrl)
			{
				w.write(new StringBuffer().append("var player_target = window.open(\"").append(launchUrl).append("\",\"")
						.append(target).append("\");\n").toString());
			}
			return true;
		}

		return false;
	}

	/**
	 * The result depends only on hasLocation().
	 */
	public boolean openPlayer()
	{
		if (true == hasLocation())
		{
			String launchUrl = getLaunchUrl();
			String target = getTargetOrParent();
			return true;
		}
		return false;
	}

	public String getSetLocationScript()
	{
		if (true == hasLocation())
		{
			String launchUrl = getLaunchUrl();
			String target = getTargetOrParent();
			if (null != launchUrl)
			{
				return new StringBuffer().append("setLocation('").append(launchUrl).append("','").append(target).append("');")
						.toString();
			}
		}
		return null;
	}

	/**
	 * An empty Location counts as absent. This check has no NullPointerException guard, unlike its
	 * neighbours.
	 */
	public boolean hasLocation()
	{
		return (attributes.lookup(TopicProperties.LOCATION) != null)
				&& (!attributes.lookup(TopicProperties.LOCATION).equals(""));
	}

	/**
	 * With a Location but no Track key, equals is called on null and the catch returns true, so
	 * tracking is on by default. Only an exact "no" turns it off.
	 */
	public boolean isTracked()
	{
		try
		{
			if (null == attributes.lookup(TopicProperties.LOCATION))
			{
				return false;
			}

			return !attributes.lookup(TopicProperties.TRACK).equals(TopicBase.NO);
		}
		catch (NullPointerException e)
		{
			return true;
		}
	}

	public boolean isHidden()
	{
		try
		{
			return attributes.lookup(TopicProperties.HIDDEN).equals(TopicBase.YES);
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	public String getReferencesPath()
	{
		if (attributes.lookup(TopicProperties.REFERENCES_PATH) != null)
		{
			return attributes.lookup(TopicProperties.REFERENCES_PATH);
		}

		return "";
	}

	/**
	 * Normalises the value case-insensitively: "TRUE" gives "true", and anything else, including
	 * an absent key, gives "false".
	 */
	public String getNasba()
	{
		if (attributes.lookup(TopicProperties.NASBA) != null)
		{
			if (attributes.lookup(TopicProperties.NASBA).equalsIgnoreCase("true"))
			{
				return "true";
			}

			return "false";
		}

		return "false";
	}

	public String getLocation()
	{
		if (attributes.lookup(TopicProperties.LOCATION) != null)
		{
			return attributes.lookup(TopicProperties.LOCATION);
		}
		return "";
	}

	public String getTranscript()
	{
		if (attributes.lookup(TopicProperties.TRANSCRIPT) != null)
		{
			return attributes.lookup(TopicProperties.TRANSCRIPT);
		}

		return "";
	}

	public String getResources()
	{
		if (attributes.lookup(TopicProperties.RESOURCES) != null)
		{
			return attributes.lookup(TopicProperties.RESOURCES);
		}

		return "";
	}

	public String getMentoring()
	{
		if (attributes.lookup(TopicProperties.MENTORING) != null)
		{
			return attributes.lookup(TopicProperties.MENTORING);
		}

		return "";
	}

	public String getAssessment()
	{
		if (attributes.lookup(TopicProperties.ASSESSMENT) != null)
		{
			return attributes.lookup(TopicProperties.ASSESSMENT);
		}

		return "";
	}

	public String getMedia()
	{
		if (attributes.lookup(TopicProperties.MEDIA) != null)
		{
			return attributes.lookup(TopicProperties.MEDIA);
		}
		return "";
	}

	public String getSimulationFormat()
	{
		if (attributes.lookup(TopicProperties.SIMULATION_FORMAT) != null)
		{
			return attributes.lookup(TopicProperties.SIMULATION_FORMAT);
		}

		return "";
	}

	public String getType()
	{
		if (attributes.lookup(TopicProperties.TYPE) != null)
		{
			return attributes.lookup(TopicProperties.TYPE);
		}

		return "";
	}

	/**
	 * Maps "true"/"yes" in any case to "yes", and "false"/"no"/"" to "no". An absent key gives "",
	 * and any other value, such as "maybe", is returned unchanged.
	 */
	public String getDownload()
	{
		String download = super.attributes.lookup(TopicProperties.DOWNLOAD);
		if (download == null)
		{
			return "";
		}
		if ((download.equalsIgnoreCase("true")) || (download.equalsIgnoreCase("yes")))
		{
			return "yes";
		}
		if ((download.equalsIgnoreCase("false")) || (download.equalsIgnoreCase("no")) || (download.equals("")))
		{
			return "no";
		}
		return download;
	}

	/**
	 * lookup returns null for an absent key without throwing, so "" comes back only when the
	 * attribute map itself is null. getObjective behaves the same way.
	 */
	public String getObjectiveText()
	{
		try
		{
			return super.attributes.lookup(TopicProperties.OBJECTIVE_TEXT);
		}
		catch (NullPointerException e)
		{
		}
		return "";
	}

	public String getObjective()
	{
		try
		{
			return super.attributes.lookup(TopicProperties.OBJECTIVE);
		}
		catch (NullPointerException e)
		{
		}
		return "";
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a null value too, so a missing key and
	 * text such as "abc" both give -1, while "30" gives 30.
	 */
	public int getDuration()
	{
		try
		{
			return Integer.parseInt(super.attributes.lookup(TopicProperties.DURATION));
		}
		catch (NullPointerException e)
		{
			return -1;
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public boolean isInterfaceTopic()
	{
		try
		{
			return attributes.lookup(TopicProperties.INTERFACE).compareTo(TopicBase.YES) == 0;
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	public boolean isMapTopic()
	{
		try
		{
			return attributes.lookup(TopicProperties.MAP_TOPIC).compareTo(TopicBase.YES) == 0;
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	/**
	 * Checks only that the key is present, whatever its value, unlike isMapTopic.
	 */
	public boolean hasMapTopicAttribute()
	{
		try
		{
			if (null == attributes.lookup(TopicProperties.MAP_TOPIC))
			{
				return false;
			}

			return true;
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	/**
	 * True when the reader marked this topic a ModuleMapTopic, with the exact value "yes".
	 */
	public boolean hasModuleMap()
	{
		try
		{
			return attributes.lookup(TopicProperties.MODULE_MAP_TOPIC).compareTo(TopicBase.YES) == 0;
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	/**
	 * Unlike the compareTo checks nearby, "yes" is matched here without regard to case.
	 */
	public boolean isAssistiveHybrid()
	{
		try
		{
			String ret = super.attributes.lookup(TopicProperties.ASSISTIVE_HYBRID);
			if (ret == null)
			{
				return false;
			}
			if (ret.equalsIgnoreCase("yes"))
			{
				return true;
			}

			return false;
		}
		catch (NullPointerException e)
		{
		}
		return false;
	}

	public String getId()
	{
		if (attributes.lookup(TopicProperties.ID) != null)
		{
			return attributes.lookup(TopicProperties.ID);
		}
		return "";
	}

	/**
	 * Returns null when no Name is stored.
	 */
	public String getName()
	{
		return attributes.lookup(TopicProperties.NAME);
	}

	/**
	 * Matches name against the property keys without regard to case, for example "transcript" or
	 * "TRANSCRIPT". For Resources, ReferencesPath takes precedence: with ReferencesPath "refs/"
	 * and Resources "r.html", findValue("resources") returns "refs/". If no key matches, the
	 * method searches the objectives, whose values must equal name exactly. A null name throws at
	 * toLowerCase.
	 */
	public String findValue(String name)
	{
		String nameLc = name.toLowerCase(Locale.ENGLISH);

		if (nameLc.equals(TopicProperties.TRANSCRIPT.toLowerCase(Locale.ENGLISH))
				&& (super.attributes.lookup(TopicProperties.TRANSCRIPT) != null))
		{
			return super.attributes.lookup(TopicProperties.TRANSCRIPT);
		}

		if (nameLc.equals(TopicProperties.MENTORING.toLowerCase(Locale.ENGLISH))
				&& (super.attributes.lookup(TopicProperties.MENTORING) != null))
		{
			return super.attributes.lookup(TopicProperties.MENTORING);
		}

		if (nameLc.equals(TopicProperties.RESOURCES.toLowerCase(Locale.ENGLISH)))
		{
			if (super.attributes.lookup(TopicProperties.REFERENCES_PATH) != null)
			{
				return super.attributes.lookup(TopicProperties.REFERENCES_PATH);
			}
			if (super.attributes.lookup(TopicProperties.RESOURCES) != null)
			{
				return super.attributes.lookup(TopicProperties.RESOURCES);
			}

		}

		if (nameLc.equals(TopicProperties.OBJECTIVE_TEXT.toLowerCase(Locale.ENGLISH))
				&& (super.attributes.lookup(TopicProperties.OBJECTIVE_TEXT) != null))
		{
			return super.attributes.lookup(TopicProperties.OBJECTIVE_TEXT);
		}

		if (nameLc.equals(TopicProperties.ID.toLowerCase(Locale.ENGLISH))
				&& (super.attributes.lookup(TopicProperties.ID) != null))
		{
			return super.attributes.lookup(TopicProperties.ID);
		}

		for (Enumeration e = objectives.elements(); e.hasMoreElements();)
		{
			TopicObjective obj = (TopicObjective) e.nextElement();

			if (obj.getValue().equals(name))
			{
				// When Objective is requested, an objective with a null or empty name is skipped
				// so the Objective attribute below can answer. Any other request returns the
				// objective's name even if it is null.
				if (nameLc.equals(TopicProperties.OBJECTIVE.toLowerCase(Locale.ENGLISH)))
				{
					if ((null != obj.getName()) && (!obj.getName().equals("")))
					{
						return obj.getName();
					}
				}
				else
				{
					return obj.getName();
				}
			}
		}

		if (nameLc.equals(TopicProperties.OBJECTIVE.toLowerCase(Locale.ENGLISH))
				&& (super.attributes.lookup(TopicProperties.OBJECTIVE) != null))
		{
			return super.attributes.lookup(TopicProperties.OBJECTIVE);
		}

		return null;
	}

	/**
	 * Appends without checking for duplicates; the result is always true.
	 */
	public boolean addObjective(TopicObjective to)
	{
		objectives.addElement(to);
		return true;
	}

	public void setLevel(int level1)
	{
		level = level1;
	}

	public int getLevel()
	{
		return level;
	}

	public void setCourse(Position course1)
	{
		course = course1;
	}

	public Position getCourse()
	{
		return course;
	}

	public boolean isActiveChild()
	{
		try
		{
			return attributes.lookup(TopicProperties.ACTIVE_CHILD).compareTo(TopicBase.YES) == 0;
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	/**
	 * Also true when ti is this topic. At the root, the null parent ends the walk with false. A
	 * null ti equals the root's null parent, so it returns true.
	 */
	public boolean hasAncestor(TopicInfo ti)
	{
		try
		{
			if (this != ti && parent != ti)
			{
				return parent.hasAncestor(ti);
			}

			return true;
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	/**
	 * Searches from the parent upward, never this topic, for the first ancestor whose
	 * ReturnToParent is exactly "yes"; null if none is found.
	 */
	public TopicInfo getReturnTarget()
	{
		Topic t = parent;
		try
		{
			String attr = t.getRawAttribute(TopicProperties.RETURN_TO_PARENT);
			if ((attr != null) && (attr.compareTo(TopicBase.YES) == 0))
			{
				return t;
			}

			return t.getReturnTarget();
		}
		catch (NullPointerException e)
		{
		}
		return null;
	}

	/**
	 * Returns this topic if it is marked ActiveChild, otherwise the nearest marked ancestor, or
	 * null.
	 */
	public Topic getActiveTopic()
	{
		if (isActiveChild())
		{
			return this;
		}
		if (null == cachedActive)
		{
			try
			{
				cachedActive = parent.getActiveTopic();
			}
			catch (Exception e)
			{
				cachedActive = null;
			}
		}
		return cachedActive;
	}

	/**
	 * Stores t only when this topic is marked ActiveChild and t is this topic or one of its
	 * descendants; otherwise the call is ignored.
	 */
	public void setActiveChild(Topic t)
	{
		if ((!isActiveChild()) || (!t.hasAncestor(this)))
		{
			return;
		}
		activeChild = t;
	}

	/**
	 * The root's null parent throws and sets 0, and each level adds 1: root 0, child 1, grandchild
	 * 2. The value is computed once and then returned from depth. The first call also records the
	 * id in cachedId.
	 */
	public int getReflectedDepth()
	{
		try
		{
			if (-1 == depth)
			{
				cachedId = getId();
				depth = parent.getReflectedDepth();
				depth++;
			}
		}
		catch (NullPointerException e)
		{
			depth = 0;
		}
		return depth;
	}

	public Topic getParent()
	{
		return parent;
	}

	public boolean hasReturnToParent()
	{
		return null != getReturnTarget();
	}

	public Topic getActiveChild()
	{
		return activeChild;
	}

	public String getRawAttribute(String key)
	{
		return super.attributes.lookup(key);
	}

	public String getCache()
	{
		return super.attributes.lookup(TopicProperties.CACHE);
	}

	/**
	 * An absent Target gives null. The log line and "" are reached only when the attribute map is
	 * null.
	 */
	public String getTarget()
	{
		try
		{
			return super.attributes.lookup(TopicProperties.TARGET);
		}
		catch (NullPointerException npe)
		{
		}
		Logger.log(4, "Error getting target.");

		return "";
	}

	/**
	 * Uses the nearest Target set on this topic or an ancestor, or null if none has one.
	 */
	public String getTargetOrParent()
	{
		String target = super.attributes.lookup(TopicProperties.TARGET);
		if (target == null)
		{
			try
			{
				target = parent.getTargetOrParent();
			}
			catch (NullPointerException npe)
			{
				target = null;
			}
		}
		return target;
	}

	private String getLaunchUrl()
	{
		if ((super.attributes.lookup(TopicProperties.HREF) != null)
				&& (super.attributes.lookup(TopicProperties.LOCATION).indexOf(":/") <= -1))
		{
			return new StringBuffer().append(super.attributes.lookup(TopicProperties.HREF))
					.append(super.attributes.lookup(TopicProperties.LOCATION)).toString();
		}
		return super.attributes.lookup(TopicProperties.LOCATION);
	}

	public Topic(Topic parent1, String id, String name, String location, String target)
	{
		super();
		parent = null;
		depth = -1;
		activeChild = null;
		cachedActive = null;
		objectives = new Vector();
		course = null;
		level = -1;
		index = 0;
		expanded = true;
		visible = true;
		parent = parent1;
		// Only non-null arguments are stored, which keeps null values out of the map. This
		// constructor starts with no objectives, even when it has a parent.
		TopicProperties props = new TopicProperties();
		if (id != null)
		{
			props.store(TopicProperties.ID, id);
		}
		if (name != null)
		{
			props.store(TopicProperties.NAME, name);
		}
		if (location != null)
		{
			props.store(TopicProperties.LOCATION, location);
		}
		if (target != null)
		{
			props.store(TopicProperties.TARGET, target);
		}
		setAttributes(props);
	}

	public Topic(Topic parent1, TopicProperties attributes1, int index1)
	{
		this(parent1, attributes1);
		index = index1;
	}

	public Topic(Topic parent1, TopicProperties attributes1)
	{
		// The given properties object is kept as the attribute map.
		super(attributes1);
		parent = null;
		depth = -1;
		activeChild = null;
		cachedActive = null;
		objectives = null;
		course = null;
		level = -1;
		index = 0;
		expanded = true;
		visible = true;
		parent = parent1;
		objectives = new Vector();
		if (null != parent1)
		{
			objectives = (Vector) parent1.objectives.clone();
		}
	}
}
