package com.zenvinor.shared.io.coursestats;

import com.zenvinor.shared.util.Settings;

import java.util.Date;
import java.util.Locale;

/**
 * Decides course completion by content visited and, when a completion threshold is set
 * (CCA_COMPLETION_THRESHOLD, which a mastery score from the LMS replaces), by score.
 */
public class CompletionChecker
{
	/**
	 * The moment completion was first seen in this player session; reset() clears it.
	 */
	private static Date completedAt = null;

	/**
	 * Content visited and, with a threshold, the score reached: with checkAllLessons every lesson
	 * with assessments must reach it, otherwise the course score must.
	 */
	public static boolean isComplete(ResultsView results, boolean checkAllLessons)
	{
		if (!results.isContentVisited())
			return false;

		int threshold = getThreshold();
		if (threshold <= 0)
			return true;

		if (checkAllLessons)
			return results.passesLessonThreshold(threshold, Settings.getInstance().isUseBestScore());
		else
			return results.getScore() >= threshold;
	}

	/**
	 * The AICC lesson status for the results: "Completed" or "Incomplete".
	 */
	public static String getCompletionStatus(ResultsView results)
	{
		return isComplete(results, true) ? "Completed" : "Incomplete";
	}

	/**
	 * Checks completion and, when the course is complete, records the completion time.
	 */
	public static boolean checkComplete(ResultsView results)
	{
		boolean complete = isComplete(results, true);
		if (complete)
			results.recordCompletionTime(getCompletionDate());
		return complete;
	}

	/**
	 * The cmi lesson status of an E3 module: "completed" once every learning object is completed
	 * and, with a threshold, the scored topics reach it; "incomplete" otherwise.
	 */
	public static String computeStatus(CourseStatus status)
	{
		boolean complete = status.isVisitationComplete();
		int threshold = getThreshold();
		if (complete && threshold > 0)
			complete = status.hasMinimumScore(threshold, true);
		return complete ? "completed" : "incomplete";
	}

	/**
	 * Gives the module its completion time when it is complete now.
	 */
	public static void loadCompletionTime(CourseStatus status)
	{
		if (computeStatus(status).equals("completed"))
			status.setCompletionTime(getCompletionDate());
	}

	/**
	 * Turns an AICC or cmi status ("Completed", "I", "passed", ...) into the cmi vocabulary:
	 * completed, incomplete, passed, failed, browsed or not attempted. Other text is only
	 * lower-cased; null stays null.
	 */
	public static String normalizeStatus(String status)
	{
		if (status == null)
			return null;
		String s = status.trim().toLowerCase(Locale.ENGLISH);
		if (s.length() == 0)
			return s;
		switch (s.charAt(0))
		{
			case 'c':
				return "completed";
			case 'i':
				return "incomplete";
			case 'p':
				return "passed";
			case 'f':
				return "failed";
			case 'b':
				return "browsed";
			case 'n':
				return "not attempted";
			default:
				return s;
		}
	}

	/**
	 * Forgets the completion time seen in this session.
	 */
	public static void reset()
	{
		completedAt = null;
	}

	private static synchronized Date getCompletionDate()
	{
		if (completedAt == null)
			completedAt = new Date();
		return completedAt;
	}

	/**
	 * The completion threshold in percent; 0 when none is set or it is not a number.
	 */
	private static int getThreshold()
	{
		String value = Settings.getInstance().getCcaCompletionThreshold();
		if (value == null)
			return 0;
		try
		{
			return (int)Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
