package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.io.course.MultiPathSummaryPage;
import com.zenvinor.legacy.io.course.QuestionPageBase;
import com.zenvinor.legacy.player.PageNavigator;

/**
 * Role play summary that keeps points: a run starts with the maximum attempts of its data, each
 * answer uses the attempts its choice costs, and a learner who drops under the pass mark (the
 * threshold percent of the maximum) ends the role play. The result rows are laid out one under
 * the other.
 */
public class ScoredAssessPage extends RoleplaySummaryPage {
    /**
     * Attempts of a whole run, attempts still left, and the pass mark.
     */
    protected int maxAttempts2;
    protected int attemptIndex;
    protected int positionIndex;
    /**
     * Set with the results: the learner left the role play, or used up every attempt.
     */
    protected boolean locked;
    protected boolean finished;

    public ScoredAssessPage(PageNavigator navigator, QuestionPageBase data) {
        super(navigator, data);
        maxAttempts2 = data.getMaxAttempts();
        attemptIndex = maxAttempts2;
        setPassPercent(maxAttempts2);
    }

    /**
     * Sets the pass mark for a run of the given attempts from the threshold percent of the data.
     */
    protected void setPassPercent(int total) {
        positionIndex = total * ((QuestionPageBase)pageData).getThreshold() / 100;
    }

    protected void clearCounts() {
        super.clearCounts();
        attemptIndex = maxAttempts2;
    }

    public void recordAnswer(int attempts, int outcome, int choiceValue, int position) {
        super.recordAnswer(attempts, outcome, choiceValue, position);
        attemptIndex -= attempts;
    }

    public boolean isRoleplayCapable() {
        return maxAttempts2 > 0 && attemptIndex < positionIndex;
    }

    protected void showResults() {
        locked = roleplay;
        finished = attemptIndex <= 0;
        super.showResults();
        if (maxAttempts2 > 0)
            percentScore = Math.max(0, attemptIndex) * 100D / maxAttempts2;
        int[] textPtr = ((MultiPathSummaryPage)pageData).getBranchTargets();
        if (textPtr != null && textPtr.length > HEADER_SKIPPED)
            layoutScoreText(textPtr, items[textPtr[HEADER_SCORE]].getLocation().y);
    }

    /**
     * Shows the score row at y and returns the y under it. textPtr holds the item index of each
     * result row.
     */
    protected int layoutScoreText(int[] textPtr, int y) {
        TextItem score = (TextItem)items[textPtr[HEADER_SCORE]];
        score.setFormattedText("|> " + formatScore(percentScore) + "%");
        y = layoutItem(y, score);
        score.setVisible(true);
        return y;
    }

    /**
     * Moves the item to y and returns the y of the next row.
     */
    protected int layoutItem(int y, TextItem item) {
        item.setLocation(item.getLocation().x, y);
        return y + item.getSize().height;
    }
}
