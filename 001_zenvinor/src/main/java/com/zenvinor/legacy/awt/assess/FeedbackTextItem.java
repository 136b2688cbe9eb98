/*
 * Feedback text for an assessment page whose visibility is gated. A request to show it succeeds
 * only when the parent AssessmentPage is not being reviewed and either every answer was correct or
 * this is the final attempt. Showing it also hides the page's other text items and its prompt
 * through AssessFeedback, while hiding is never gated. Constructors go through setVisibleInternal,
 * which skips the gate. The text color and the alt label both depend on whether
 * M_AssessmentFeedbackTextColor has a string value.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;

public class FeedbackTextItem extends TextItem {

    /**
     * High-contrast mode wins over a set textColor, which in turn wins over the inherited label.
     */
    public String getLabel() {
        if (Settings.getInstance().isHighContrastMode()) {
            return "textItem.enabledForeground.color";
        } else if (textColor != null) {
            return textColor;
        } else {
            return super.getLabel();
        }
    }

    public void setVisible(boolean aFlag) {
        if (aFlag) {
            // The cast throws ClassCastException if the parent is any other container type; with
            // no parent the request to show is dropped.
            AssessmentPage page = (AssessmentPage) getParent();
            if (page != null && !page.isReviewing() && (page.allCorrect || page.isFinalAttempt())) {
                super.setVisible(aFlag);
                AssessFeedback.hideTextItems(page);
                AssessFeedback.hidePrompt(page);
            }
        } else {
            super.setVisible(aFlag);
        }
    }

    public int getZIndex() {
        return 5;
    }

    public boolean isTabStop() {
        return true;
    }

    public boolean isActive() {
        return true;
    }
    
    public String getAltLabel() {
        // Returns the key name itself rather than its value, and null when the key has no string.
        if (PlayerContext.getString("M_AssessmentFeedbackTextColor") != null) {
            return "M_AssessmentFeedbackTextColor";
        } else {
            return null;
        }
    }
        
    public Color getTextColor() {
        if (PlayerContext.getString("M_AssessmentFeedbackTextColor") != null) {
            return PlayerContext.getInstance().getColor("M_AssessmentFeedbackTextColor");
        } else {
            return null;
        }
    }

    protected void setVisibleInternal(boolean flag) {
        super.setVisible(flag);
    }

    public FeedbackTextItem() {
    }

    public FeedbackTextItem(Rectangle location, String text, boolean visible) {
        super(location, text, visible, true);
        setVisibleInternal(visible);
    }

    public FeedbackTextItem(Rectangle location, PageItemInfo item, Page page) throws IOException {
        super(location, item.getTitle(), item.isVisible(), true);
        page.setCourseMenuVisible(true);
        setCourseItem(item);
        setVisibleInternal(item.isVisible());
        setBordered(true);
        alignment = 5;
        paddingX = 5;
    }
}
