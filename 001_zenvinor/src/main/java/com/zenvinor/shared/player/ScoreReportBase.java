package com.zenvinor.shared.player;

import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;

/**
 * The printable score report: an HTML page with the learner, the course dates and completion,
 * then the score table that the subclass builds.
 */
public abstract class ScoreReportBase implements PrintProvider
{
    /**
     * Shown for a score or date that does not exist yet.
     */
    protected String emptyValue = "---";

    // the summary of the score table, for screen readers
    protected String summaryHeader = "Scores of the course, its lessons and topics: ";
    protected String summaryDateColumn = "the pre-test score, the best score, ";
    protected String summaryCompletionColumn = "";
    protected String summaryFooter = "and the current score.";

    protected abstract String getStartDate();

    protected abstract String getEndDate();

    protected abstract boolean isScoreVisible();

    protected abstract boolean isCompleted();

    public abstract String buildScoreTable();

    public abstract StringBuffer buildScoreHeader();

    public String getPrintText()
    {
        return buildScoreTable();
    }

    public String getCompletionCriteria()
    {
        String criteria = PlayerContext.getString("M_ComplCriteriaForCourse");
        return criteria != null ? criteria : "";
    }

    /**
     * A score in percent, rounded at the level given (1 course, 3 lesson, 5 topic); emptyValue
     * for a score not taken (negative) or while scores are hidden.
     */
    protected String formatScore(double score, int level)
    {
        if (score < 0 || !isScoreVisible())
            return emptyValue;
        return ScoreRoundingMgr.roundAndFormatScore(score, level) + "%";
    }

    protected String buildPageHeader()
    {
        String status = isCompleted() ? PlayerContext.getString("M_CompletionStatusCompleted") : PlayerContext.getString("M_CompletionStatusStarted");
        StringBuffer page = new StringBuffer();
        page.append("<html><head><title>").append(PlayerContext.getString("M_PrintPageScores")).append("</title>");
        page.append("<style type=\"text/css\">");
        page.append("body { font-family: Arial, Helvetica, sans-serif; font-size: 12px; }");
        page.append(".scoretable table { border-collapse: collapse; }");
        page.append(".titlecolumn, .lessonheader, .topicheader { text-align: left; }");
        page.append(".lessonrow { background-color: #e5e8dd; }");
        page.append(".topicheader { padding-left: 20px; font-weight: normal; }");
        page.append(".scoredata, .lessondata, .scoreheader { text-align: center; width: 100px; }");
        page.append(".borderbottom { border-bottom: 1px solid #e5e8dd; }");
        page.append("</style></head><body>");
        page.append("<div class=\"learner\">");
        page.append(PlayerContext.getString("M_LearnerNameLabel")).append(" ").append(PlayerContext.studentName).append("<br>");
        page.append(getStartDate()).append(" - ").append(getEndDate()).append("<br>");
        page.append(status).append("<br>");
        page.append(getCompletionCriteria());
        page.append("</div>");
        return page.toString();
    }

    protected String buildCourseRow(String title, String score)
    {
        return "<div class=\"courserow\"><b>" + title + "</b> " + score + "</div>";
    }

    protected String buildPageFooter()
    {
        return "</body></html>";
    }
}
