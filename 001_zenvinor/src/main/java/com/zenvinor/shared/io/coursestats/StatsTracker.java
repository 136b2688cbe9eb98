package com.zenvinor.shared.io.coursestats;

/**
 * Session-wide progress tracking state.
 */
public class StatsTracker
{
	/**
	 * Starts idle accounting afresh: no idle time counted and no idle period running.
	 */
	public static void resetIdle()
	{
		CourseDate.idleMillis = 0;
		CourseDate.timestamp = 0;
		CourseDate.startTime = System.currentTimeMillis();
	}
}
