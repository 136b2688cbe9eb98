/*
 * Adapts the course map panel for the completion stage by keeping its accessible name and the
 * completion-status button label in step with the page. buildControls caches the started and
 * completed strings that onPageShown later puts on that button, and onPageShown then rebuilds the
 * panel's name through updateAccessibleName. The accessible context is created on first use,
 * dropped in dispose, and its name is announced when the panel goes from hidden to shown.
 */
package com.zenvinor.legacy.awt.cmap;

import com.zenvinor.legacy.awt.HeaderPanel;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.accessibility.AccessibleButton;
import com.zenvinor.legacy.awt.accessibility.CompletionStatusLabel;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * This is the Course Map panel for use during completion.
 */

public class CompletionCourseMapPanel extends CourseMapPanel implements Accessible {

    /**
     * Created on demand by getAccessibleContext and set back to null by dispose, so a later call
     * builds a fresh context.
     */
    public AccessibleContext accessibleContext;
    /**
     * Plain-text status strings cached by buildControls and appended to the status button's name
     * in onPageShown, so buildControls has to run before the page is shown.
     */
    private String startedText = null;
    private String completedText = null;

    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleCompletionPanel(this);
        }
        return accessibleContext;
    }

    public TextItem createTextItem(String fontName, String text) {
        return new CompletionStatusLabel(fontName, text);
    }

    protected void buildControls() {
        super.buildControls();

        startedText = TextUtil.toPlainText(PlayerContext.getString("M_CompletionStatusStarted"));
        completedText = TextUtil.toPlainText(PlayerContext.getString("M_CompletionStatusCompleted"));
    }

    /**
     * The announcement only happens on a hidden-to-shown change, and it reads the name before
     * super.setVisible, so it uses whatever updateAccessibleName last stored.
     */
    public void setVisible(boolean bool) {
        if (bool == true && this.isVisible() == false) {
            String accessibleName = this.getAccessibleContext().getAccessibleName();
            AccessibilityUtil.announce(accessibleName);
        }
        super.setVisible(bool);
    }

    public void updateAccessibleName() {
        // Clearing body and footer too rebuilds the name from scratch. The order is title, goal,
        // score and then instructions. Instructions go to the body, the rest to the heading.
        pageHandler.clearHeading();
        pageHandler.clearBody();
        pageHandler.clearFooter();
        if (getCourseTitle() != null) {
            pageHandler.appendHeading(getCourseTitle() + ". ");
        }

        if (super.goalEnabled) {
            pageHandler.appendHeading(getGoalText());
        }
        // The score goes into the name only when the score box exists, has text, is visible and
        // the header supplies a best-score item, whose text comes first, as in "Best score 80"
        // followed by the course score text.
        if (courseScoreBox != null && courseScoreBox.getText() != null && courseScoreBox.isVisible() == true) {
            if (HeaderPanel.getInstance().getBestCourseScoreItem() != null) {
                pageHandler.appendHeading(TextUtil.toPlainText(HeaderPanel.getInstance().getBestCourseScoreItem().getText() + " " + getCourseScoreText()));
            }
        }
        if (getInstructionsText() != null) {
            pageHandler.appendText(" " + getInstructionsText());
        }
        this.getAccessibleContext().setAccessibleName(pageHandler.getAllText());
    }

    public void onPageShown() {
        super.onPageShown();

        // Selection is cleared, the name is changed to the status label plus the started or
        // completed text, and selection is set again, so the button ends up selected under its new
        // name.
        if (super.completionStatusButton != null) {
            ((AccessibleButton)completionStatusButton).setSelected(false);
            String status = PlayerContext.getString("M_CompletionStatusButton");
            if (PlayerContext.getInstance().isCourseComplete()) {
                completionStatusButton.getAccessibleContext().setAccessibleName(status + " " + completedText);
            } else {
                completionStatusButton.getAccessibleContext().setAccessibleName(status + " " + startedText);
            }
            ((AccessibleButton)completionStatusButton).setSelected(true);
        }
        updateAccessibleName();
    }

    public void dispose() {
        super.dispose();
        accessibleContext = null;
    }

    /**
     * AccessibleCompletionPanel: takes care of exposing semantic info
     * for the active panel in the player
     */
    public static class AccessibleCompletionPanel extends Container.AccessibleAWTContainer {

        private final CompletionCourseMapPanel panel;

        public String getAccessibleDescription() {
            return "";
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.WINDOW;
        }

        protected AccessibleCompletionPanel(CompletionCourseMapPanel aPanelToAccess) {
            // AccessibleAWTContainer is an inner class of Container, so it needs the panel as its
            // enclosing instance.
            aPanelToAccess.super();
            panel = aPanelToAccess;
        }
    }
}
