/*
 * Shows a set of assessment items built from an assessment model, scores the learner's attempts
 * and reveals the page elements tied to each result code. The constructor builds the items, picks
 * a scoring mode from the objective type, sets the attempt limit from that mode, and adds optional
 * helper texts. Each attempt goes through evaluateAttempt, which computes the score, counts the
 * attempt, picks a result code, updates the shared control bar, shows the matching result elements
 * and finishes the items. The state field, the passed flag and the attempt count are shared by
 * activation, visibility, scoring and point reporting. The AssessmentHost singleton is told when
 * the page is busy and when it should watch this page.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.AccessibilityCache;
import com.zenvinor.legacy.awt.AccessibleItem;
import com.zenvinor.legacy.awt.assess.AssessmentHost;
import com.zenvinor.legacy.awt.ControlBar;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageSelection;
import com.zenvinor.legacy.awt.PointSelection;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.io.course.AssessmentModel;
import com.zenvinor.legacy.io.course.ChecklistPage;
import com.zenvinor.legacy.io.course.ItemDefinition;
import com.zenvinor.legacy.io.course.Objective;
import com.zenvinor.legacy.io.course.ResultRules;
import com.zenvinor.legacy.io.courseinterface.ResultEntry;
import com.zenvinor.legacy.io.coursestats.ScoreTracker;
import com.zenvinor.legacy.player.PlayerContainer;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.legacy.player.PlayerNavigable;
import com.zenvinor.legacy.util.ArrayUtil;
import com.zenvinor.shared.awt.DisplayFlags;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.io.courseinterface.CourseObserver;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.DynamicClassHelper;
import com.zenvinor.shared.util.SettingsProvider;

import java.awt.Rectangle;
import java.util.Enumeration;

public abstract class AssessmentPage extends Page implements CourseObserver, PlayerNavigable, PageListener {
	/**
	 * Cache for the String class, filled lazily through classForName when addPartialFeedback needs
	 * the two-String constructor signature.
	 */
	static Class stringClass;
    protected AssessmentItem[] questions;
    /**
     * Holds one of the four mode constants, set by determineMode in the constructor and read by
     * scoring, control bar and partial feedback logic.
     */
    protected int scoringMode;
    TextItem resultText;
    TextItem caseStudyReview;
    TextItem feedbackHint;
    /**
     * Set once in the constructor: 3 or 2 in DOUBLE_MODE, depending on whether result code 7 has a
     * target, and 1 in every other mode.
     */
    int maxAttempts;
    /**
     * Incremented by evaluateAttempt, cleared by resetState and forced to 1 by updateScores when
     * forceCorrect is on; isAtMaxAttempts compares it to maxAttempts.
     */
    int attempts;
    public boolean started = true;
    private TextItem partialCorrectFeedback;
    private ControlBar controlBar;
    public double score;
    public boolean passed;
    /**
     * 0 means not started; evaluateAttempt moves PRIMARY and TRIPLE pages to 1, which keeps
     * results across activation and visibility changes; isComplete tests for 2, which only
     * setState can assign here.
     */
    public int state = 0;
    public int pointValue = 1;
    /**
     * True after resetView and false after finishItems, so it tells whether the items currently
     * show a finished attempt.
     */
    private boolean reset = true;
    protected boolean hasRetry;
    static final int PRIMARY_MODE = 0;
    static final int SINGLE_MODE = 1;
    static final int DOUBLE_MODE = 2;
    static final int TRIPLE_MODE = 3;
    /**
     * Static and shared by every page; the constructor only ever sets it to true, when the
     * FORCE_CORRECT setting is present.
     */
    public static boolean forceCorrect = false;

    protected boolean isSkippable() {
        return false;
    }

    /**
     * Returns a copy so the questions array keeps its order. For a non-randomized model the copy
     * is bubble sorted by bounds.y, smallest first, so items at y 120, 40, 80 come out as 40, 80,
     * 120. Strict comparison keeps items with equal y in their original order. A randomized model
     * keeps the array order, which buildItems already shuffled.
     */
    private AssessmentItem[] sortByPosition() {
        AssessmentItem[] items = new AssessmentItem[this.questions.length];
        System.arraycopy(this.questions, 0, items, 0, this.questions.length);

        if (!getAssessmentModel().randomized) {
            // bubble sort by vertical position
            for (int i = items.length; --i >= 0;) {
                for (int j = 0; j < i; j++) {
                    if (items[j].getBounds().y > items[j + 1].getBounds().y) {
                        AssessmentItem tmp = items[j];
                        items[j] = items[j + 1];
                        items[j + 1] = tmp;
                    }
                }
            }
            return items;
        }

        return items;
    }

    /**
     * Builds a fresh cache each call, and only in accessible mode with a non-null accessible name.
     * Content goes in reading order: items from top to bottom, then the partial feedback text if
     * it is showing, then the result text. In standalone mode it is not published.
     */
    public void buildAccessibilityData() {
        if (PlayerContext.getInstance().isAccessible()) {
            if (getAccessibleName() == null) {
                return;
            }

            this.accessibilityCache = new AccessibilityCache(getAccessibleName());
            if (this.questions != null) {
                // must sort the items from top to bottom for the section
                this.accessibilityCache.addItems(sortByPosition());
            }

            // must account for possibility that partial correct text item is visible
            if (this.partialCorrectFeedback != null && this.partialCorrectFeedback.isVisible()) {
                this.accessibilityCache.addText(TextUtil.cleanText(this.partialCorrectFeedback.getAccessibleText()));
            }

            if (this.resultText != null) {
                this.accessibilityCache.addText(this.resultText.getAccessibleText());
            }

            if (!DisplayFlags.standaloneMode) {
                this.accessibilityCache.publish();
            }

        }
    }

    /**
     * The control bar is removed from this page and nulled after the superclass releases, and
     * questions is cleared.
     */
    public void releaseResources() {
        // The superclass releases first; then the three helper texts are released and the items
        // are dropped.
        super.releaseResources();
        releaseItem((AccessibleItem) this.resultText);
        releaseItem((AccessibleItem) this.caseStudyReview);
        releaseItem((AccessibleItem) this.feedbackHint);

        this.questions = null;

        if (this.controlBar != null) {
            // The bar comes from the player view and may be parented by another page, so it is
            // only removed when this page still holds it.
            if (this.controlBar.getParent() == this) {
                remove(this.controlBar);
            }
            this.controlBar = null;
        }
    }

    /**
     * In state 1 the saved state is restored and the bar is shown while the host is marked busy.
     * The host then watches this page until the attempt is decided, or its watch is cleared. Any
     * other state just shows the bar and activates normally.
     */
    public void activate() {
        switch (this.state) {
        case 1:
            super.restoreState();
            repaint();

            AssessmentHost.getInstance().setBusy(true);
            showControlBar();
            AssessmentHost.getInstance().setBusy(false);

            // True when feedback is off, or when the learner has neither passed nor used every
            // attempt. The non-short-circuit | gives the same result as || here, only without
            // skipping the second test.
            if ((!isFeedbackEnabled() | (!this.passed && !isAtMaxAttempts()))) {
                AssessmentHost.getInstance().watch(this);
                break;
            }

            AssessmentHost.getInstance().clearWatch();
            break;
            
        default:
            showControlBar();
            super.activate();
        }
    }

    public void onAttemptIndex(int index) {
    }

    /**
     * Acts only in the opposite case of the watch test: feedback on and the attempt decided. It
     * unfocuses the current item, focuses choice i of question item, and records that choice as
     * the page's focused item.
     */
    public void focusItem(int item, int i) {
        if ((!isFeedbackEnabled() | (!this.passed && !isAtMaxAttempts()))) {
            return;
        }

        if (super.focusedItem != null) {
            super.focusedItem.setFocused(false);
        }

        this.questions[item].choices[i].requestItemFocus();
        super.focusedItem = (TextItem) this.questions[item].choices[i];
    }

    /**
     * Passes the flag and each question's index to markResult; does nothing before items exist.
     */
    protected void setItemsEnabled(boolean value) {
        if (this.questions == null) {
            return;
        }
        for (int i = 0; i < this.questions.length; i++) {
            this.questions[i].markResult(value, i);
        }
    }

    public boolean isReset() {
        return this.reset;
    }

    public void reportToParent() {
        if (getParentPage() != null) {
            getParentPage().childChanged(this);
        }
    }

    public boolean isInteractive() {
        return false;
    }

    public void onPrepare() {

    }

    /**
     * Tolerates a null questions array and a missing control bar.
     */
    public void showItems() {
        if (this.questions != null) {
            for (int i = 0; i < this.questions.length; i++) {
                this.questions[i].setVisible(true);
            }
        }

        if (this.controlBar != null) {
            this.controlBar.setVisible(true);
        }
    }

    public void hideItems() {
        for (int i = 0; i < this.questions.length; i++) {
            this.questions[i].setVisible(false);
        }
        // The shared bar is hidden only while this page is its parent, so another page's bar is
        // left alone.
        if ((this.controlBar != null) && (this.controlBar.getParent() == this)) {
            this.controlBar.setVisible(false);
        }
    }

    /**
     * With forceCorrect on, the page counts as passed on one attempt; otherwise a page with no
     * attempts counts as not passed. Recording happens only outside review mode and when preScore
     * is set. SINGLE_MODE and DOUBLE_MODE record nothing, TRIPLE_MODE records without accumulation
     * and PRIMARY_MODE records with it.
     */
    public void updateScores(boolean preScore) {
        if (forceCorrect) {
            this.passed = true;
            this.attempts = 1;
        } else if (this.attempts == 0) {
            this.passed = false;
        }

        if (!isReviewMode() && preScore) {
            Objective obj = getAssessmentModel().getObjective();
            if (obj == null) {
                // The passed and attempts changes above have already been applied when this early
                // return is taken.
                System.out.println("AssessmentPage.updateScores: null objective " + this);
                return;
            }

            switch (this.scoringMode) {
            case SINGLE_MODE:
                break;

            case TRIPLE_MODE:
                recordScore(obj, this.passed, false);
                break;

            case PRIMARY_MODE:
                recordScore(obj, this.passed, true);
                break;
            }
        }
    }

    /**
     * A passed page always records 100; otherwise the last calculated score goes to the statistics
     * tracker.
     */
    public void recordScore(Objective obj, boolean passedSetting, boolean doScoreAccumulation) {
        if (passedSetting) {
            ((ScoreTracker) PlayerContext.getInstance().getStatistics()).recordScore(obj, 100.00D, doScoreAccumulation);
        } else {
            ((ScoreTracker) PlayerContext.getInstance().getStatistics()).recordScore(obj, this.score, doScoreAccumulation);
        }
    }

    /**
     * Passing overrides the stored score, so a passed page reports 100 even if calculateScore gave
     * less.
     */
    public double getScore() {
        if (this.passed) {
            return 100.00D;
        }
        return this.score;
    }

    /**
     * Used when the last allowed attempt fails. On attempt 1, TRIPLE_MODE gives 61 when partial
     * scoring is on and the score is positive, otherwise 8; mode 0 gives 61 or 9 the same way; any
     * other mode gives 5. Attempt 2 gives 6, and any other count gives 7. For example TRIPLE_MODE,
     * one attempt, partial scoring on, score 50 gives 61.
     */
    protected int computeResultCode(int scoringMode, int attempts, double score) {
        int resultCode = 0;
        switch (attempts) {
        case 1:
            switch (scoringMode) {
            case TRIPLE_MODE:
                if (SettingsProvider.getInstance().isPartialScoring() && (score > 0.0)) {
                    resultCode = 61;
                } else {
                    resultCode = 8;
                }
                break;
            case 0:
                if (SettingsProvider.getInstance().isPartialScoring() && (score > 0.0)) {
                    resultCode = 61;
                } else {
                    resultCode = 9;
                }
                break;
            default:
                resultCode = 5;
            }
            break;
        case 2:
            resultCode = 6;
            break;
        default:
            resultCode = 7;
        }

        return resultCode;
    }

    /**
     * Code for a passing attempt: 2 on the first, 3 on the second, 4 on any later count.
     */
    protected int computeAttemptCode(int attempts) {
        int resultCode = 0;
        switch (attempts) {
        case 1:
            resultCode = 2;
            break;
        case 2:
            resultCode = 3;
            break;
        default:
            resultCode = 4;
        }

        return resultCode;
    }

    public boolean isAtMaxAttempts() {
        // Exact equality: a count below or above maxAttempts both give false.
        return this.attempts == this.maxAttempts;
    }

    /**
     * Only PRIMARY and TRIPLE pages enter state 1 here. Example in DOUBLE_MODE with maxAttempts 3:
     * a first failure gives attempts 1 and code 5 with items left open; passing on the second try
     * gives code 3 and completes; a third failure hits the limit and gets code 7 from
     * computeResultCode.
     */
    public void evaluateAttempt() {
        if (this.scoringMode == PRIMARY_MODE || this.scoringMode == TRIPLE_MODE) {
            this.state = 1;
        }

        this.score = calculateScore();
        int scoredResult;
        // calculateScore returns exactly 100 only when every item is correct, so the exact
        // comparison is reliable.
        if (this.score == 100.0D) {
            this.passed = true;
        } else {
            this.passed = false;
        }
        boolean evaluationComplete = false;

        AssessmentHost.getInstance().setBusy(true);

        this.attempts++;
        // The linked page gets the same count, so both pages agree on attempts used and on
        // isAtMaxAttempts.
        if (super.linkedPage != null) {
            ((AssessmentPage) super.linkedPage).attempts = this.attempts;
        }

        if (this.passed) {
            evaluationComplete = true;
            scoredResult = computeAttemptCode(this.attempts);
        } else {
            if (this.attempts == this.maxAttempts) {
                evaluationComplete = true;
                scoredResult = computeResultCode(this.scoringMode, this.attempts, this.score);
            } else {
                switch (this.attempts) {
                case 1:
                    scoredResult = 5;
                    break;
                case 2:
                    scoredResult = 6;
                    break;
                default:
                    // A count of three or more that is still below the limit also ends evaluation.
                    scoredResult = 7;
                    evaluationComplete = true;
                    break;
                }
            }
        }

        // Runs before applyResult so the bar already reflects state 1, which disables its action
        // button.
        updateControlBar();

        applyResult(scoredResult);
        finishItems(evaluationComplete);
        // Same watch test as in activate, applied after the attempt is counted.
        if ((!isFeedbackEnabled() | (!this.passed && !isAtMaxAttempts()))) {
            AssessmentHost.getInstance().watch(this);
        }
    }

    public void reportCompletion() {
        if (getParentPage() != null) {
            getParentPage().childCompleted(this);
        }
    }

    /**
     * Clears the view and state but keeps attempts and passed; resetState clears those as well.
     */
    public void reset() {
        resetView();
        this.state = 0;
    }

    /**
     * Clears each item's answers, shows the result text again and turns item result marking off.
     */
    protected void resetView() {
        if (this.questions != null) {
            for (int i = 0; i < this.questions.length; i++) {
                this.questions[i].clear();
            }
        }

        if (this.resultText != null) {
            this.resultText.setVisible(true);
        }

        this.reset = true;
        setItemsEnabled(false);
        repaint();
    }

    /**
     * Each item is finished with the completion flag; the result text is hidden and the cache
     * refreshed without a flush. Results are marked and the feedback hint shown only once the
     * attempt is decided, by passing or by reaching the limit.
     */
    protected void finishItems(boolean finished) {
        if (this.questions != null) {
            for (int i = 0; i < this.questions.length; i++) {
                this.questions[i].finish(finished);
            }
        }

        if (this.resultText != null) {
            this.resultText.setVisible(false);
            syncToCache(false);
        }

        this.reset = false;
        if (this.passed || isAtMaxAttempts()) {
            showFeedbackHint();
            setItemsEnabled(true);
        }
    }

    /**
     * Requires partialCorrectFeedback to exist; applyResult checks this before calling.
     */
    protected void showPartialFeedback() {
        this.partialCorrectFeedback.setVisible(true);
        showElement(this.partialCorrectFeedback, false);

    }

    /**
     * Looks up the result rules for this page's id and the code, and shows each listed element.
     * Code 61 also shows the partial feedback box when addPartialFeedback created one.
     */
    protected void applyResult(int result) {
        Enumeration enum2 = ResultRules.getEntries(((com.zenvinor.legacy.io.course.Page) getAssessmentModel()).id, result);
        while (enum2.hasMoreElements()) {
            ResultEntry entry = (ResultEntry) enum2.nextElement();
            showElement(entry.getElement(), true);
        }

        if ((result == 61) && (this.partialCorrectFeedback != null)) {
            showPartialFeedback();
        }

    }

    /**
     * Hides the same elements applyResult shows for a code; the partial feedback box is not
     * touched.
     */
    protected void removeResultEffects(int result) {
        Enumeration enum2 = ResultRules.getEntries(((com.zenvinor.legacy.io.course.Page) getAssessmentModel()).id, result);
        while (enum2.hasMoreElements()) {
            ResultEntry entry = (ResultEntry) enum2.nextElement();
            hideElement(entry.getElement());
        }
    }

    protected double calculateScore() {
        // notAnswered counts items that report a response, not unanswered ones; it only decides
        // whether partial scoring can give a nonzero score.
        int correctCount = 0, total = 0, notAnswered = 0;

        if (this.questions != null) {
            total = this.questions.length;

            for (int i = 0; i < total; i++) {
                if (this.questions[i].isCorrect())
                    correctCount++;
                if (this.questions[i].hasResponse()) {
                    notAnswered++;
                }

            }
        }

        double endScore = 0.0;
        // Partial scoring works by percentage: 4 items, 3 correct and at least one response give
        // 75.0; no responses give 0. Otherwise scoring is all or nothing: 4 of 4 correct gives
        // 100. With no items, the all-or-nothing branch returns 100 because 0 equals 0.
        if ((isScoredByItem()) && SettingsProvider.getInstance().isPartialScoring()) {
            if (notAnswered == 0) {
                endScore = 0.0D;
            } else {
                endScore = (correctCount * 100.0D / total);
            }
        } else {
            if (correctCount == total) {
                endScore = 100.00D;
            } else {
                endScore = 0.0D;
            }
        }

        return endScore;
    }

    public void onFinish() {

    }

    /**
     * When shown, an evaluated page (state 1) keeps its results, while any other state is fully
     * reset first. When hidden, only the accessibility cache is released here.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            switch (this.state) {
            case 1:
                showControlBar();
                super.setVisible(visible);
                break;
            default:
                resetState();
                showControlBar();
                super.setVisible(visible);
            }
        } else {
            if (this.accessibilityCache != null) {
                this.accessibilityCache.release();
            }
        }
    }

    /**
     * A full reset, including attempts and passed, followed by the view reset.
     */
    protected void resetState() {
        this.state = 0;
        this.passed = false;
        this.attempts = 0;
        resetView();
    }

    protected String getHintText() {
        return null;
    }

    /**
     * Objective type 0 becomes SINGLE_MODE when neither result code 7 nor 6 has a target (-1),
     * else DOUBLE_MODE. For example, type 0 with a target only for code 6 gives DOUBLE_MODE, and
     * the constructor then sets maxAttempts to 2. Types 8, 2 and 9 give PRIMARY_MODE; every other
     * type gives TRIPLE_MODE.
     */
    void determineMode() {
        int objectiveType = this.objectiveInfo.getObjectiveType();
        switch (objectiveType) {

        case 0:
            int incorrectNav1 = ((com.zenvinor.legacy.io.course.Page) getAssessmentModel()).getResultTarget(7);
            int incorrectNav2 = ((com.zenvinor.legacy.io.course.Page) getAssessmentModel()).getResultTarget(6);
            if (((incorrectNav1 == -1) && (incorrectNav2 == -1))) {
                this.scoringMode = SINGLE_MODE;
            } else {
                this.scoringMode = DOUBLE_MODE;
            }
            break;
        case 8:
        case 2:
        case 9:
            this.scoringMode = PRIMARY_MODE;
            break;
        default:
            this.scoringMode = TRIPLE_MODE;
        }
    }

    protected boolean allowsRetry() {
        return this.hasRetry;
    }

    protected boolean isScoredByItem() {
        return false;
    }

    boolean isSpecialMode() {
        return false;
    }
    
    /**
     * A model without items gets an empty array. Otherwise any earlier items are removed as
     * components before the array is rebuilt, and each new item is made read-only if the model is
     * not editable, then added to the page.
     */
    void buildItems()  {
        if (getAssessmentModel().getItems() == null) {
            this.questions = new AssessmentItem[0];
            return;
        }

        if (this.questions != null) {
            for (int i = 0; i < this.questions.length; i++) {
                remove(this.questions[i]);
            }
        }

        Rectangle[][] sets = null;
        
        this.questions = new AssessmentItem[getAssessmentModel().getItems().length];
        int vPointer = 0;
        
        if (usesLayout()) {
            if (getAssessmentModel().randomized) {
                // For a randomized layout, items are stacked vertically in shuffled order,
                // starting at the y of the first model item's first field. This needs that item to
                // have at least one field.
                ItemDefinition[] tempDefs = (ItemDefinition[]) ArrayUtil.shuffle(getAssessmentModel().getItems());

                vPointer = getAssessmentModel().getItems()[0].getFields()[0].bounds.y;

                for (int i = 0; i < tempDefs.length; i++) {
                    ItemDefinition item = tempDefs[i];
                    
                    AssessmentItem sample = null;
                    sample = createItem(item, vPointer);
                    
                    this.questions[i] = sample;
                    
                    // The label uses the item's index in the model, not its shuffled position, so
                    // it stays the same across shuffles. The scan keeps the last equal match and
                    // defaults to 0.
                    int realIndex = 0;
                    for (int j = 0; j < getAssessmentModel().getItems().length; j++) {
                        if (getAssessmentModel().getItems()[j].equals(tempDefs[i])) {
                            realIndex = j;
                        }
                    }
                    this.questions[i].setAccessibleLabel("Assess " + realIndex);

                    if ((Object) getAssessmentModel() instanceof ChecklistPage) {
                        // Checklists overlap rows by 4 pixels while other items get a 6 pixel gap:
                        // starting at y 100 with height 30, the next item goes to 126 or 136.
                        vPointer += item.getFields()[0].bounds.height - 4;
                    } else {
                        vPointer += item.getFields()[0].bounds.height + 6;
                    }

                }

            } else {
                // Outer index - items
                // Inner index - item fields
                sets = getAssessmentModel().getItemBounds();

                for (int i = 0; i < getAssessmentModel().getItems().length; i++) {
                    ItemDefinition item = getAssessmentModel().getItems()[i];
                    this.questions[i] = createItem(item, (sets != null) ? sets[i] : null);
                    this.questions[i].setAccessibleLabel("Assess " + i);
                }
            }

        } else {
            // Without layout, sets is still null here, so every item is created with a null field
            // set.
            for (int i = 0; i < getAssessmentModel().getItems().length; i++) {
                ItemDefinition item = getAssessmentModel().getItems()[i];
                this.questions[i] = createItem(item, (sets != null) ? sets[i] : null);
                this.questions[i].setAccessibleLabel("Assess " + i);
            }
        }

        for (int i = 0; i < this.questions.length; i++) {
            if (!super.model.isEditable()) {
                this.questions[i].setReadOnly();
            }
            add(this.questions[i]);
        }
    }
    
    /**
     * Lets the model place the item's fields at the given vertical position before the item is
     * created.
     */
    AssessmentItem createItem(ItemDefinition item, int counter)  {
        return item.createItem(this, getAssessmentModel().layoutItem(item ,counter));
    }
    
    AssessmentItem createItem(ItemDefinition item, Rectangle[] fieldSet)  {
        return item.createItem(this, fieldSet);
    }
    
    protected boolean usesLayout() {
        return true;
    }

    /**
     * Runs in the constructor after determineMode, because it reads scoringMode. The box exists
     * only with partial scoring on, item-based scoring and PRIMARY or TRIPLE mode. Its class
     * depends on accessible mode, and it is built reflectively through a two-String constructor
     * taking an id and the localized text.
     */
    private void addPartialFeedback() {
        if (!SettingsProvider.getInstance().isPartialScoring()) {
            return;
        }
        if (isScoredByItem()) {
            if ((this.scoringMode == TRIPLE_MODE) || (this.scoringMode == PRIMARY_MODE)) {
                String className = null;
                if (super.accessibleMode) {
                    className = "com.zenvinor.legacy.awt.accessibility.f";
                } else {
                    className = "com.zenvinor.legacy.awt.TextItem";
                }
                // Both parameter types reuse the cached String class, loading it on first use.
                this.partialCorrectFeedback = (TextItem) DynamicClassHelper.newInstance(
                    new Class[] {
                        stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                        stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass
                    }, new Object[] {
                        "FeedbackText", PlayerContext.getInstance().getText("M_PartialCorrectFeedbackText")
                    }, className);
                this.partialCorrectFeedback.setStyle("M_ColorBox");
                this.partialCorrectFeedback.setBoxed(true);
                this.partialCorrectFeedback.setOnTop(true);

                this.partialCorrectFeedback.setInsetX(PlayerContext.getInstance().getInt("FeedbackText_OFFSET"));
                this.partialCorrectFeedback.setInsetY(PlayerContext.getInstance().getInt("FeedbackText_OFFSET"));

                add(this.partialCorrectFeedback);
                this.partialCorrectFeedback.keyboardAccessible = true;
            }
        }
    }

    /**
     * Only PRIMARY and TRIPLE pages use the bar. It is fetched from the player view on every call
     * and added here; because AWT's add moves a component out of its old parent, the page that
     * called this last holds the bar.
     */
    protected void showControlBar() {
        if ((this.scoringMode == TRIPLE_MODE) || (this.scoringMode == PRIMARY_MODE)) {
            this.controlBar = ((ControlBar) PlayerController.getInstance().getView().getControlBar());
            updateControlBar();
            add(this.controlBar);
        }
    }

    protected void updateControlBar() {
        if (this.controlBar != null) {
            this.controlBar.refresh();

            // A finished page hides the bar. Otherwise it shows navigation, hides the hint and
            // sets the action button.
            if (isFinished()) {
                this.controlBar.setVisible(false);
            }
            else {
                this.controlBar.setVisible(true);

                // Expanded, this disables the action when state is 1, the page is locked, or a
                // nested page is blocked; the action is enabled only in every other case.
                if (!(this.state != 1 && !isLocked() && (!isNested() || !((NestedAssessmentPage) (Object) this).blocked))) {
                    this.controlBar.setActionEnabled(false);
                } else {
                    this.controlBar.setActionEnabled(true);
                }
                this.controlBar.setNavigationEnabled(true);
                this.controlBar.setHintEnabled(false);
            }
        }
    }

    private void addCorrectAnswerText() {
        // The label is shown only when a subclass asks for it and the player is in neither
        // keyboard nor text-only mode. It is not kept in a field, so releaseResources does not
        // release it.
        if (!isMultipleCorrectShown() || SettingsProvider.getInstance().isKeyboardMode() || SettingsProvider.getInstance().isTextOnlyMode()) {
            return;
        }

        String text;
        TextItem label;

        Rectangle area = PlayerContext.getInstance().getRectangle("MultipleCorrectAnswerText");
        text = PlayerContext.getInstance().getText("M_MultipleCorrectAnswerText");
        label = new TextItem(area, text, true, true);
        label.setEnabled(false);
        label.setInsetX(5);
        label.setInsetY(5);
        label.setTracked(false);
        label.keyboardAccessible = false;
        add(label);
    }
    
    /**
     * Rebuilds the cache from the page buttons and the items, then updates it. It is written out
     * only when write is true: finishItems passes false, and clearing a selection passes true.
     */
    public void syncToCache(boolean write) {
        if (PlayerContext.getInstance().isAccessible() && (this.accessibilityCache != null)) {
            this.accessibilityCache.clearItems();
            this.accessibilityCache.clearText();
            this.accessibilityCache.addButtons(buttons);
            this.accessibilityCache.addItems(this.questions);
            this.accessibilityCache.update();
            if (write) {
                this.accessibilityCache.flush();
            }
        }
    }
    
    /**
     * With feedback enabled the host watch is cleared even when no hint item exists; with feedback
     * off nothing changes.
     */
    public void showFeedbackHint() {
        if (!isFeedbackEnabled()) {
            return;
        }
        if (this.feedbackHint != null) {
            this.feedbackHint.setVisible(true);
            this.feedbackHint.bringToFront();
            showElement(this.feedbackHint, false);
        }
        AssessmentHost.getInstance().clearWatch();
    }
    
    /**
     * The constructor calls this only when feedback is enabled, so feedbackHint stays null
     * otherwise.
     */
    protected void createFeedbackHint() {
        Rectangle area;
        area = PlayerContext.getInstance().getRectangle("AssessmentFeedbackHint");
        String text = PlayerContext.getInstance().getText("M_AssessmentFeedbackHint");
        this.feedbackHint = new TextItem(area, text, false);
        this.feedbackHint.setEnabled(false);
        add(this.feedbackHint);
    }
    
    /**
     * After adding the text, only the first button whose command matches "ReviewCS", ignoring
     * case, is emphasized.
     */
    public void createCaseStudyReview() {
        Rectangle area = PlayerContext.getInstance().getRectangle("CaseStudyReview");
        
        String text = PlayerContext.getInstance().getText("M_CaseStudyReview");
        this.caseStudyReview = new TextItem(area, text, false);
        this.caseStudyReview.setEnabled(false);
        
        add(this.caseStudyReview);
       
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                if ((buttons[i].getCommand() != null) && buttons[i].getCommand().equalsIgnoreCase("ReviewCS")) {
                    buttons[i].setEmphasized(true);
                    return;
                }
            }    
        }
    }
    
    public boolean isCaseStudyVisible() {
        if (this.caseStudyReview != null) {
            return this.caseStudyReview.isVisible();
        }
        return false;
    }

    /**
     * Clearing the selection hides the review text and flushes the cache. A new selection shows
     * the text and disables Next. Point selections in keyboard mode call showElement with false,
     * all other selections with true.
     */
    public void onSelection(PageSelection target) {
        super.onSelection(target);

        if (this.caseStudyReview != null) {
            if (target == null) {
                this.caseStudyReview.setVisible(false);
                syncToCache(true);
            } else {
                this.caseStudyReview.setVisible(true);
                if (getNavigationBar() != null) {
                    getNavigationBar().setNextEnabled(false);
                }
                if ((target instanceof PointSelection) && SettingsProvider.getInstance().isKeyboardMode()) {
                    showElement(caseStudyReview, false);
                } else {
                    showElement(caseStudyReview, true);
                }
            }
        }
    }

    protected boolean isMultipleCorrectShown() {
        return false;
    }
    
    public void setState(int state) {
        this.state = state;
    }
    
    public int getState() {
        return this.state;
    }
  
    public boolean isNavigable() {
        return true;
    }
    
    /**
     * Points are all or nothing: after evaluation, any positive score earns the full pointValue,
     * so a score of 25 with pointValue 1 gives 1.
     */
    public int getEarnedPoints() {
        if (this.state == 1) {
            if (this.score > 0.0) {
                return this.pointValue;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Counts the page's points as attempted only once it has been evaluated (state 1).
     */
    public int getPoints() {
        if (this.state == 1) {
            return this.pointValue;
        }
        return 0;
    }

    public int getMaxPoints() {
        return this.pointValue;
    }
    
    public boolean isComplete() {
        return (getState() == 2);
    }

    public boolean isStarted() {
        return (getState() != 0);
    }
    
    public boolean isPrimaryMode() {
        return this.scoringMode == PRIMARY_MODE;
    }
    
    public boolean isSecondaryMode() {
        return this.scoringMode == TRIPLE_MODE;
    }
    
    public Objective getObjective() {
        return getAssessmentModel().getObjective();
    }
    
    protected final AssessmentModel getAssessmentModel() {
        return (AssessmentModel) super.model;
    }
    
    /**
     * The order matters: items are built first, then determineMode reads the objective info, then
     * the attempt limit and partial feedback depend on the chosen mode. Keyboard and text-only
     * players register the page for keyboard navigation.
     */
    AssessmentPage(PlayerContainer player, AssessmentModel assessment) {
        super(player, assessment);
        
        buildItems();
        determineMode();
        
        if (this.scoringMode == DOUBLE_MODE) {
            if (((com.zenvinor.legacy.io.course.Page)getAssessmentModel()).getResultTarget(7) != -1) {
                this.maxAttempts = 3;
            } else {
                this.maxAttempts = 2;
            }
        } else {
            this.maxAttempts = 1;
        }
        
        if (SettingsProvider.getInstance().isSet("FORCE_CORRECT")) {
            forceCorrect = true;
        }
        
        this.hasRetry = isSpecialMode();
        
        if (SettingsProvider.getInstance().isKeyboardMode() || SettingsProvider.getInstance().isTextOnlyMode()) {
            keyboardNavigator.register(this);
        }
        
        addCorrectAnswerText();
        addPartialFeedback();
        
        if (isFeedbackEnabled()) {
            createFeedbackHint();
        }
        
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookup can be used inline in the cached-class expressions.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
