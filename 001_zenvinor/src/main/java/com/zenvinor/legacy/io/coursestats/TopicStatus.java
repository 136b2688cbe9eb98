package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.io.coursestats.ObjectiveStatusTable;
import com.zenvinor.shared.util.Settings;

/**
 * Tracks the status flags, scores and attempts of a topic.
 * 
 */
public class TopicStatus implements CourseStatsObserver {
    /**
     * Recomputes the status bits from the table for one child and keeps the pending bit. Returns
     * true when the stored status differs from the table's.
     */
    public boolean updateStatus(Bookmark child) {
        boolean updated = false;
        if (statusTable == null) {
            statusTable = getStatusTable();
        }

        int oldBits = getStatusBits();
        int newBits = statusTable.statusFor(child.toString());
        if (oldBits != newBits) {
            updated = true;
        }
        setStatusBits(newBits);

        return updated;
    }

    public ObjectiveStatusTable getStatusTable() {
        if (statusTable == null) {
            // The table is sized from the topic's objective count on first use and reused
            // afterwards.
            int objectiveCount = lesson.getTopic().getIndex();
            statusTable = new ObjectiveStatusTable(objectiveCount);
        }
        return statusTable;
    }

    public void addObjectives(Bookmark mark) {
        int count = mark.getStatus();
        // Runs from 0 to count inclusive, so count+1 children. Each call overwrites the status
        // bits, and the last child's status remains.
        for (int i = 0; i <= count; i++) {
            updateStatus(new Bookmark(mark, i));
        }
        return;
    }

    public String getStatusCode() {
        int status = getStatusBits();
        // Status bits 2 give "i" and 4 give "c". Anything else, including the default 8, gives
        // "n".
        String statusCode = "n";
        if (status == 2) {
            statusCode = "i";
        } else if (status == 4) {
            statusCode = "c";
        }
        return statusCode;
    }

    public String getSummary() {
        String statusDesc = getStatusCode();
        if (isPending()) {
            statusDesc = statusDesc + ",p";
        }

        String desc = " | attempts: " + attemptCount + " | score summary: pre[" + preScore + "] best[" + bestScore
                + "] last[" + lastScore + "] | obj count:" + objectiveCount;

        return lesson.toString() + " | status:" + statusDesc + desc;
    }

    public String toString() {
        return getSummary();
    }

    /**
     * Is this item done and marked pending?
     * 
     * @return boolean indicates status.
     *  
     */
    public boolean isPending() {
        boolean isPending = false;
        if (getPendingBit() == 1) {
            isPending = true;
        }
        return isPending;
    }

    /**
     * Set whether this item's status is pending.
     * 
     * @param status
     *  
     */
    public void setPendingBit(int status) {
        // Bit 0 is the pending flag, and only the low bit of status is used.
        flags = ((flags & ~1) | (status & 1));
    }

    /**
     * Set the status code of this item.
     * 
     * @param status
     *  
     */
    public void setStatusBits(int status) {
        // Bit 0 of status is dropped and the pending bit is kept: setStatusBits(5) stores status
        // 4.
        flags = ((flags & 1) | (status & ~1));
    }

    /**
     * get the pending status of this item.
     * 
     * @return int
     *  
     */
    public int getPendingBit() {
        return flags & 1;
    }

    /**
     * Does this item have an associated score?
     * 
     * @return boolean indicates if score exists.
     *  
     */
    public boolean hasScore() {
        boolean hasScore = false;
        // -1 means no score. bestScore is not checked.
        if ((lastScore != -1) || (preScore != -1)) {
            hasScore = true;
        }
        return hasScore;
    }

    /**
     * Get the status of this item.
     * 
     * @return the status code.
     *  
     */
    public int getStatusBits() {
        return flags & ~1;
    }

    /**
     * set the raw status field
     * 
     * @param flags
     *  
     */
    protected void setRawFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Get the raw flags for this item.
     * 
     * @return the raw flags.
     *  
     */
    public int getRawFlags() {
        return flags;
    }

    /**
     * Get the lesson associated with this status item
     * 
     * @return the lesson object
     */
    public Bookmark getLesson() {
        return lesson;
    }

    /**
     * Get the last score for this topic
     * 
     * @return the last score
     */
    public double getLastScore() {
        return lastScore;
    }

    /**
     * Get the pre score for this topic
     * 
     * @return the pre score
     */
    public double getPreScore() {
        return preScore;
    }

    /**
     * Get the best score for this topic
     * 
     * @return the best score
     */
    public double getBestScore() {
        return bestScore;
    }

    /**
     * Returns the number of objectives, looking it up from the lesson on first use.
     *
     * @return an <code>int</code> value
     */
    public int getNumberOfObjectives() {
        // -999 marks the count as not yet looked up. It is resolved once and cached, and 0 is
        // cached when the lesson cannot be resolved.
        if (objectiveCount == -999) {
            Lesson l = lesson.resolveLesson();
            int index = lesson.getTopicIndex();

            if (l != null) {
                objectiveCount = l.getScoreFor(index);
            } else {
                System.out
                        .println("WARNING: TopicStatusItem.getNumberOfObjectives(): "
                                + "could not get number of objectives from Lesson, defaulting to zero");
                objectiveCount = 0;
            }
        }

        return objectiveCount;
    }

    public void setNumberOfObjectives(int n) {
        objectiveCount = n;
    }

    //
    // Score accessors
    //
    private void applyScoreStatus(double theScore) {
        lastScore = theScore;
        // Pending is set only for a score of exactly 100.0, so any other new score clears it.
        if (theScore == 100.0) {
            setPendingBit(1);
        } else {
            setPendingBit(0);
        }

    }

    public void recordScore(double theScore, boolean isPreScore) {

        if (isPreScore) {
            preScore = theScore;
        }

        // Always take the best score
        if (theScore > bestScore) {
            // While locked, bestScore never rises, but last and pre scores still update.
            if (!Settings.isBestScoreLocked()) {
                bestScore = theScore;
            }
        }

        // Always take the last score
        applyScoreStatus(theScore);

    }

    public void incrementAttempts() {
        attemptCount++;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    /** constructor */
    public TopicStatus(Bookmark bkmk) {
        // Default raw flags are 8: status 8, pending clear, reported as "n".
        this(bkmk, 8);
    }

    /** constructor */
    public TopicStatus(ScoreTracker item) {
        this(item.getLesson(), item.getStatus());

        // A full score list marks the topic pending on top of the item's raw status.
        if (item.hasScoreList() && item.isFullScore()) {
            setPendingBit(1);
        }
    }

    /** constructor */
    public TopicStatus(Bookmark bkmk, int status) {
        // -1 means no score recorded, and -999 defers the objective count lookup.
        objectiveCount = -999;
        bestScore = -1;
        lastScore = -1;

        lesson = bkmk;
        setRawFlags(status);
    }

    /**
     * place flag for bitwise manipulation; bit 0 is the pending flag, the other bits hold the status
     */
    private int flags;

    protected int attemptCount;

    protected int objectiveCount;

    protected double lastScore;

    protected double bestScore;

    protected double preScore = -1;

    /**
     * the associated item/lesson object
     */
    protected Bookmark lesson;

    private ObjectiveStatusTable statusTable;

}
