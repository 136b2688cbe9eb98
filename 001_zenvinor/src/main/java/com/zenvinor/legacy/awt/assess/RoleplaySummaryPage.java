package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.io.course.MultiPathSummaryPage;
import com.zenvinor.legacy.io.course.PagedItem;
import com.zenvinor.legacy.io.course.QuestionPageBase;
import com.zenvinor.legacy.player.PageNavigator;

/**
 * Summary page of a role play. It builds the tree of branch pages from the answers of its data,
 * starts it on show(), collects every answer and, once the learner is back, shows for each
 * section it went through the pass or fail item of that section.
 */
public class RoleplaySummaryPage extends AssessmentPage {
    /**
     * Rows of the result text, as indexes into the text pointers of the page data.
     */
    public static final int HEADER_SCORE = 0;
    public static final int HEADER_SKIPPED = 1;
    /**
     * Outcomes a branch choice gives: a wrong answer, or leaving the role play.
     */
    public static final int OUTCOME_WRONG = 1;
    public static final int OUTCOME_SKIPPED = 2;

    /**
     * Label of the branch tree; each branch page appends its position to it.
     */
    public String scoreText = "";
    /**
     * Set once the results of a run are shown.
     */
    public boolean submitted;
    /**
     * Set when the learner left the role play before its end.
     */
    public boolean roleplay;
    protected RolePlayAssessPage root;
    protected RolePlayAssessPage activePage;
    protected int answerCount;
    protected int sectionIndex;
    protected boolean[] sectionVisited;
    protected boolean[] sectionFailed;

    public RoleplaySummaryPage(PageNavigator navigator, QuestionPageBase data) {
        super(navigator, data);
        int sections = getSectionIds().length;
        sectionVisited = new boolean[sections];
        sectionFailed = new boolean[sections];
        if (data instanceof MultiPathSummaryPage && ((MultiPathSummaryPage)data).getLabels() != null
                && ((MultiPathSummaryPage)data).getLabels().length > 0)
            scoreText = ((MultiPathSummaryPage)data).getLabels()[0];
        PagedItem answers = data.getAnswers();
        if (answers != null) {
            root = (RolePlayAssessPage)answers.createPage(navigator, false);
            root.setReturnScreen(this);
            root.setNavigator(this);
            root.assignLabel(1);
        }
    }

    private int[] getSectionIds() {
        if (pageData instanceof MultiPathSummaryPage && ((MultiPathSummaryPage)pageData).getSectionIds() != null)
            return ((MultiPathSummaryPage)pageData).getSectionIds();
        return new int[0];
    }

    /**
     * Starts a new run of the role play at its first branch page.
     */
    public void show() {
        if (root == null)
            return;
        clearCounts();
        submitted = false;
        roleplay = false;
        activePage = root;
        navigator.showPage(0, root);
    }

    protected void clearCounts() {
        answerCount = 0;
        sectionIndex = -1;
        for (int i = 0; i < sectionVisited.length; i++) {
            sectionVisited[i] = false;
            sectionFailed[i] = false;
        }
    }

    /**
     * Records the section the branch pages are in, by its section id.
     */
    public void setIndex(int sectionId) {
        int[] ids = getSectionIds();
        for (int i = 0; i < ids.length; i++)
            if (ids[i] == sectionId) {
                sectionIndex = i;
                sectionVisited[i] = true;
            }
    }

    /**
     * One answer of a branch page: its score, its outcome, its choice value and its position.
     * A wrong answer fails the current section.
     */
    public void recordAnswer(int score, int outcome, int choiceValue, int position) {
        answerCount++;
        if (outcome == OUTCOME_WRONG && sectionIndex >= 0)
            sectionFailed[sectionIndex] = true;
    }

    /**
     * True when the learner can no longer pass, which ends the role play before its last page.
     * A summary without points never ends it early.
     */
    public boolean isRoleplayCapable() {
        return false;
    }

    public boolean getRoleplay() {
        return roleplay;
    }

    public void setRoleplay(boolean left) {
        roleplay = left;
    }

    public void setActivePage(RolePlayAssessPage page) {
        activePage = page;
    }

    public boolean requestFocusOnBar(boolean disableCycling) {
        return NavigationBarSwitcher.getInstance().requestFocusOnBar(disableCycling);
    }

    /**
     * The summary takes part in the timed test rules: Answer Later is off once it is submitted.
     */
    public boolean isTimed() {
        return true;
    }

    /**
     * Back from a run, the results replace the start screen.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible && activePage != null && !submitted)
            showResults();
    }

    /**
     * Shows the pass or fail item of each section the learner went through and scores the run.
     */
    protected void showResults() {
        submitted = true;
        if (!(pageData instanceof MultiPathSummaryPage))
            return;
        int[] pass = ((MultiPathSummaryPage)pageData).getPassTargets();
        int[] fail = ((MultiPathSummaryPage)pageData).getFailTargets();
        int visited = 0;
        int passed = 0;
        for (int i = 0; i < sectionVisited.length; i++) {
            if (!sectionVisited[i])
                continue;
            visited++;
            if (sectionFailed[i]) {
                if (fail != null && i < fail.length && fail[i] >= 0)
                    showItemAt(fail[i], true);
            } else {
                passed++;
                if (pass != null && i < pass.length && pass[i] >= 0)
                    showItemAt(pass[i], true);
            }
        }
        allCorrect = !roleplay && passed == visited;
        percentScore = visited == 0 ? 0.0D : (100D * passed) / visited;
        pageState = 1;
        attemptCount = 1;
    }
}
