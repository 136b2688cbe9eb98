package com.zenvinor.shared.io.coursestats;

import java.util.Hashtable;

/**
 * Tracks which objectives (child locators) of a topic the learner has reached. The topic is
 * complete once as many different objectives as it has have been reached.
 */
public class ObjectiveStatusTable
{
	private int objectiveCount;
	private Hashtable reached;

	public ObjectiveStatusTable(int objectiveCount)
	{
		this.objectiveCount = objectiveCount;
		this.reached = new Hashtable();
	}

	/**
	 * Records that the child was reached and returns the topic's status bits: 4 when every
	 * objective has been reached, 2 (incomplete) otherwise.
	 */
	public int statusFor(String childLocator)
	{
		reached.put(childLocator, Boolean.TRUE);
		return reached.size() >= objectiveCount ? 4 : 2;
	}
}
