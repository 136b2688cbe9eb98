package com.zenvinor.shared.io.coursestats;

import java.util.Date;

/**
 * The view of a learner's course results that the completion check reads.
 */
public interface ResultsView
{
	/**
	 * True when all of the course content that counts has been visited.
	 */
	public boolean isContentVisited();

	/**
	 * True when every lesson with assessments has a score not below the threshold.
	 */
	public boolean passesLessonThreshold(int threshold, boolean useBestScore);

	/**
	 * The course score, -1 when there is none.
	 */
	public double getScore();

	/**
	 * Records the moment the course was completed; the first recorded time is kept.
	 */
	public void recordCompletionTime(Date completion);
}
