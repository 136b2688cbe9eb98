/*
 * Matching-question assessment page. recordMatch first selects the result on the given base.
 * showMatch then writes the result's optional choice label and label text onto the sending item
 * and, with feedback on, hands the result to every other assess item. FeedbackItem entries among
 * the page items are enabled again on reset and disabled when an attempt finishes, each time
 * before the superclass step runs. Partial credit is supported.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.FeedbackItem;
import com.zenvinor.legacy.awt.HotspotTracker;
import com.zenvinor.legacy.awt.NotifyingBase;
import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;

/**
 * An assessment page with matching questions.
 */
public class MatchingPage extends AssessmentPage {
    public boolean matched = false;

    /**
     * Shows the chosen match on the sender and, with feedback enabled, passes it on to the
     * other items.
     */
    void showMatch(MatchingAssessBase sender, final FeedbackItem result) {
        // Example: choice label "B" and label text "Paris" give "B Paris"; a null choice label
        // gives just "Paris".
        String label = "";
        if (result.getChoiceLabel() != null)
            label = result.getChoiceLabel() + " ";

        sender.setText(label + result.getLabel4());

        if (isFeedbackEnabled()) {
            for (int i = 0; i < assessItems.length; ++i) {
                // Skips the sender by reference; every other assess item is cast to
                // MatchingAssessBase, so any other type throws.
                if (assessItems[i] != sender)
                    ((MatchingAssessBase) assessItems[i]).handleResult(result);
            }
        }
    }

    public void recordMatch(NotifyingBase base, final MatchingAssessBase sender,
            final FeedbackItem result) {
        base.selectIndex(result);
        showMatch(sender, result);
    }

    public void resetItems() {
        for (int i = 0; i < items.length; ++i) {
            if (items[i] instanceof FeedbackItem)
                items[i].setEnabled(true);
        }
        super.resetItems();
    }

    protected void finishAttempt(boolean correct) {
        for (int i = 0; i < items.length; ++i) {
            if (items[i] instanceof FeedbackItem)
                items[i].setEnabled(false);
        }
        super.finishAttempt(correct);
    }

    protected boolean supportsPartialCredit() {
        return true;
    }

    /**
     * Example: three FeedbackItem entries against three assess items gives true, and two against
     * three gives false. Null assessItems always gives false, while null items counts as zero and
     * matches only an empty assessItems.
     */
    protected boolean isFeedbackBlocked() {
        int matchItems = 0;
        if (items != null) {
            for (int i = 0; i < items.length; ++i) {
                if (items[i] instanceof FeedbackItem)
                    ++matchItems;
            }
        }
        if (assessItems != null)
            return matchItems == assessItems.length;
        else
            return false;
    }

    public void onUpdate() {
        HotspotTracker.getInstance().dismiss();
    }

    protected String getTitleText() {
        return PlayerContext.getInstance().getString("M_MatchingPageScreenHint");
    }

    public MatchingPage(PageNavigator nav, MultiItemPage item) {
        super(nav, item);
        AssessFeedback.addReaderHint(this);
    }
}
