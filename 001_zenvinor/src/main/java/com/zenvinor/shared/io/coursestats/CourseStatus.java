package com.zenvinor.shared.io.coursestats;

import java.util.Date;

/**
 * The view of an E3 module's progress that the completion check reads.
 */
public interface CourseStatus
{
	/**
	 * True when every learning object of the module has been completed.
	 */
	public boolean isVisitationComplete();

	/**
	 * True when the scored topics reach the given score.
	 */
	public boolean hasMinimumScore(int score, boolean allObjs);

	/**
	 * Records the moment the module was completed; the first recorded time is kept.
	 */
	public void setCompletionTime(Date completionTime);
}
