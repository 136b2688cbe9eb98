/*
 * Extends MultiItemPage with the question items, an answers object and three counters read from
 * the stream; until readFrom runs, maxAttempts is -1 and threshold and attempts are 0.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.io.IOException;

/**
 * A multi-item question page with attempt counts, a threshold and
 * its answers.
 */

public abstract class QuestionPageBase extends MultiItemPage {
    public QuestionPageBase()
    {
        maxAttempts = -1;
        threshold = 0;
        attempts = 0;
    }

    protected int attempts;
    protected int threshold;
    protected int maxAttempts;
    protected String version5 = "1";
    protected PagedItem answers;

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getPenalty() {
        return 0;
    }

    /**
     * After the parent fields the stream holds the item array stored into items2, a version
     * string, the answers object, then maxAttempts, threshold and attempts as ints.
     */
    public void readFrom(SerializeDataInputStream s) throws IOException {
        super.readFrom(s);
        super.items2 =
                (QuestionButtonItem2[]) s.readObjectArray(
                        "com.zenvinor.legacy.io.course.QuestionButtonItem");
        version5 = s.readOptionalString();
        answers = (PagedItem) s.readObject();
        maxAttempts = s.readInt();
        threshold = s.readInt();
        attempts = s.readInt();
    }

    public PagedItem getAnswers() { return answers; }
}
