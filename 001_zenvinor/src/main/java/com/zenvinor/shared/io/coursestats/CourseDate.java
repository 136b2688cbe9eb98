package com.zenvinor.shared.io.coursestats;

import java.util.Date;

/**
 * The clock of a learner's session: the session date, and the time spent since the clock started,
 * with or without idle time. Durations are returned as Dates whose hours, minutes and seconds
 * hold the duration, which is how AiccFormatter.formatTime reads them.
 */
public class CourseDate
{
	/**
	 * Idle time in milliseconds that is left out of the active session time.
	 */
	public static long idleMillis = 0;

	/**
	 * When the current idle period began, in milliseconds; 0 while the learner is active.
	 */
	public static long timestamp = 0;

	/**
	 * When idle accounting last started, in milliseconds; 0 after the idle timer was reset.
	 */
	public static long startTime = 0;

	private Date date;
	private long start;

	public CourseDate()
	{
		this(new Date());
	}

	public CourseDate(Date date)
	{
		this.date = date;
		this.start = System.currentTimeMillis();
	}

	public Date getDate()
	{
		return date;
	}

	/**
	 * Time since the clock started.
	 */
	public Date getElapsedTime()
	{
		return toDuration(System.currentTimeMillis() - start);
	}

	/**
	 * Time since the clock started; without includeIdle the idle time, including a current idle
	 * period, is left out.
	 */
	public Date getActiveTime(boolean includeIdle)
	{
		long now = System.currentTimeMillis();
		long time = now - start;
		if (!includeIdle)
		{
			long idle = idleMillis;
			if (timestamp > 0 && timestamp < now)
				idle += now - timestamp;
			time = Math.max(0, time - idle);
		}
		return toDuration(time);
	}

	private static Date toDuration(long millis)
	{
		long seconds = millis / 1000;
		// Local fields, so the hours read back are the duration's in every time zone.
		return new Date(70, 0, 1, (int)(seconds / 3600), (int)(seconds / 60 % 60), (int)(seconds % 60));
	}
}
