/*
 * Declares the contract for tracking a learner's progress through a course. Status, score, attempt
 * count and location are reported per Bookmark, while suspension and start and end dates cover the
 * whole session. Implementations also take raw values by integer key and expose commit, save and
 * flush to pass accumulated data on.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;

import java.util.Date;
import java.util.Vector;

public abstract interface CourseStatistics
{
    /**
     * Status codes run from 0 (not attempted) to 4 (failed) and are plain ints, so callers compare
     * getStatus results against these constants.
     */
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_PASSED = 3;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_INCOMPLETE = 1;
    public static final int STATUS_NOT_ATTEMPTED = 0;

    public abstract Date getStartDate();

    public abstract boolean isSuspended();

    public abstract Date getEndDate();

    public abstract boolean isFinished();

    public abstract boolean shouldSkip(boolean flag);

    public abstract boolean isReady();

    public abstract void setStatValue(int key, Object value);

    public abstract String lookupEntry(String key, Vector entries);

    public abstract void setSuspended(boolean suspended);

    public abstract void setStatus(Bookmark bookmark, int progress);

    public abstract void recordScore(Bookmark bookmark, double score, boolean flag);

    public abstract void setLocation(Bookmark bookmark);

    public abstract void reset();

    public abstract boolean isPassed(Bookmark bookmark);

    public abstract boolean isAttempted(Bookmark bookmark);

    public abstract int getAttemptCount(Bookmark bookmark);

    public abstract int getStatus(Bookmark bookmark);

    public abstract double getScore(Bookmark bookmark, int index);

    public abstract Bookmark getCurrentItem();

    public abstract int getStatusCode(int status);

    public abstract void commit();

    public abstract void save();

    public abstract void flush();
}
