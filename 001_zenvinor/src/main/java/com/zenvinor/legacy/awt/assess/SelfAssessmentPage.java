package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.TitleTextItem;
import com.zenvinor.legacy.io.course.QuadrantSummaryPage;
import com.zenvinor.legacy.io.course.QuestionPageBase;
import com.zenvinor.legacy.player.PageNavigator;

/**
 * Summary of a self assessment. Each branch page adds the value of the chosen answer; back from
 * the run, the title shows the quadrant the total falls in.
 */
public class SelfAssessmentPage extends RoleplaySummaryPage {
    /**
     * Points per answer category, in column 0; used by the attribute summary.
     */
    protected int[][] categoryScores = new int[10][1];
    protected int quadrantScore;
    /**
     * Index of the title item in items, or -1 without one.
     */
    protected int titleIndex = -1;

    public SelfAssessmentPage(PageNavigator navigator, QuestionPageBase data) {
        super(navigator, data);
        for (int i = 0; items != null && i < items.length; i++)
            if (items[i] instanceof TitleTextItem) {
                titleIndex = i;
                break;
            }
    }

    protected void clearCounts() {
        super.clearCounts();
        quadrantScore = 0;
    }

    /**
     * Adds the value of the answer a branch page took; -1 means no answer.
     */
    public void setSelectedChoice(int value) {
        if (value >= 0 && !submitted)
            quadrantScore += value;
    }

    protected void showResults() {
        submitted = true;
        jumpBack();
    }

    /**
     * Shows the quadrant of the total score in the title.
     */
    public void jumpBack() {
        markDirty();
        if (titleIndex != -1 && pageData instanceof QuadrantSummaryPage)
            ((TextItem)items[titleIndex]).setFormattedText(((QuadrantSummaryPage)pageData).getQuadrantLabel(quadrantScore));
    }
}
