package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.Bookmark;

/**
 * State codes for setState: 0 unanswered, 1 partially answered, 2 answered. Use the constants
 * rather than the numbers.
 */
public interface AssessmentSettings {

    /**
     * not answered.
     */
    int STATE_UNANSWERED = 0;

    /**
     * partially answered, not complete.
     */
    int STATE_PARTIAL = 1;

    /**
     * answered or completed.
     */
    int STATE_ANSWERED = 2;

    /**
     * Set the current state.
     */
    void setState(int state);

    boolean isAnswered();

    boolean isSkipped();

    double getScore();

    /**
     * Get the original Course item.
     */
     Bookmark getCourseItem();

    /**
     * set reviewed state
     */
    void setReviewed(boolean review);

    /**
     * get the number of times the question has already been attempted.
     */
	int getAttemptCount();

    /**
     * Return the maximum number of possible tries.
     */
    int getMaxAttempts();

    int getTimeLimit();

    /**
     * return the reviewed or flagged state if appropriate
     */
    boolean isMarked();

    boolean isLocked();

    int getCurrentState();

    void setIndex3(int nIndex);
    
}
