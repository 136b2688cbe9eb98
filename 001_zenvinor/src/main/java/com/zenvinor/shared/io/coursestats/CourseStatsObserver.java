package com.zenvinor.shared.io.coursestats;

/**
 * Marks the objects that take part in progress tracking: the course model, the results records and
 * the views that show progress.
 */
public interface CourseStatsObserver
{
}
