/*
 * Builds one row of an assessment index. The one-argument constructor makes a heading row holding
 * only a title. The other constructors make a question row with a button labelled with the
 * question number, plus a letter for sub-questions. The button is enabled only when the assessment
 * state is non-zero, and it is followed by a score text in state 1 or a skip icon in state 2.
 * actionPerformed sends the row's question, and any sub-question, to the content toolbar and
 * commits it. The skip icon image is static and shared by all rows.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.ButtonFilteredItemFactory;
import com.zenvinor.legacy.awt.ChildItem;
import com.zenvinor.legacy.awt.ImageItem;
import com.zenvinor.legacy.awt.NavigationBar;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.SimpleItem;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

public class AssessmentIndexItem extends Container implements ActionListener, NavigationListener, ChildItem {
    KeyListener keyListener;
    PlayerController controller;
    String label;
    ImageItem skipIcon;
    TextItem scoreItem;
    ButtonFilteredItem questionItem;
    int subIndex;
    int questionNumber;
    AssessmentPage assessment;
    Rectangle bounds;
    /**
     * Shared by every row; loadSharedImage must run before a state-2 row is built so its skip icon
     * has an image.
     */
    protected static ImageData iconImage;
    private boolean enabled = false;

    public boolean isEnabledFlag() {
        return false;
    }

    public String getText() {
        return null;
    }

    public void setActive(boolean active) {
    }

    public void setVisited(boolean v) {
    }

    /**
     * Rows are equal when they hold the same question button instance. Heading rows have no
     * button, so any two heading rows compare equal.
     */
    public boolean equals(Object obj) {
        boolean retVal = false;
        if (!(obj instanceof AssessmentIndexItem)) {
            return false;
        } else if (((AssessmentIndexItem)obj).questionItem == questionItem) {
            retVal = true;
        }

        return retVal;
    }

    private void buildTitle() {
        // The label is the key of the row's fill colour (M_TestStatusItemBkgr), not a text.
        SimpleItem title = new SimpleItem("TSAssessmentIndexItem");
        title.setAltLabel(this.label);
        title.setBounds(this.bounds);
        title.clickable = false;
        this.add(title);
    }

    private void buildQuestion() {
        ButtonFilteredItemFactory factory = ButtonFilteredItemFactory.getInstance();
        // Example: questionNumber 0 gives " 1"; with subIndex 1 the comment below appends 'b',
        // giving " 1b".
        String questionNumberStr = new String(" " + (questionNumber + 1));
        if (subIndex >= 0) {
            // sub-questions are labelled a, b, c, ...
            questionNumberStr = questionNumberStr + (char)('a' + (char)subIndex);
        }

        questionItem = factory.create(new Object[]{"TSQuestion", this, "Question" + questionNumberStr, new Boolean(true)});
        questionItem.visibleFlag = true;
        questionItem.clickable = true;
        // In state 0 the button stays disabled and gets neither focus highlighting nor the key
        // listener.
        if (this.assessment.getCurrentState() != 0) {
            enabled = true;
            questionItem.setFocusHighlightEnabled(true);
            this.questionItem.addKeyListener(this.keyListener);
        } else {
            enabled = false;
        }

        this.questionItem.setEnabled(enabled);
        // The visible label is the caption with any markup stripped, followed by the number suffix
        // built above.
        questionItem.setLabelText(TextUtil.toPlainText(questionItem.getCaption()) + questionNumberStr, true);
        Rectangle questionBounds = PlayerContext.getInstance().getRectangle("TSQuestion");
        questionItem.setBounds(questionBounds);
        this.add(questionItem);
        if (this.assessment.getCurrentState() == 1) {
            // The score text has a "|> " prefix and a "%" suffix around the assessment's formatted
            // score.
            scoreItem = new TextItem("TSQuestionScoreItem", "|> " + this.assessment.formatScore(this.assessment.getScore()) + "%");
            scoreItem.clickable = true;
            this.add(scoreItem);
        } else if (this.assessment.getCurrentState() == 2) {
            Rectangle rBounds = PlayerContext.getInstance().getRectangle("TSQuestionSkipIcon");
            skipIcon = new ImageItem(rBounds, iconImage, true);
            this.add(skipIcon);
        }
    }

    /**
     * All three sizes are fixed to the rectangle from the player context, so layout managers keep
     * the row at that size.
     */
    public Dimension getMaximumSize() {
        return new Dimension(bounds.width, bounds.height);
    }

    public Dimension getMinimumSize() {
        return new Dimension(bounds.width, bounds.height);
    }

    public Dimension getPreferredSize() {
        return new Dimension(bounds.width, bounds.height);
    }

    /**
     * The order matters. The question index is set first, then the optional sub-question, and the
     * toolbar's commit runs last so it sees both. In review mode the selection change is reported
     * before the sub-question is set.
     */
    public void actionPerformed(ActionEvent evt) {
        controller.setReady(true);
        NavigationBar questionNavigator = (NavigationBar)controller.getToolbarManager().getContentToolbar();
        // Passing -1 and null clears any earlier sub-question. For a plain question this is the
        // only call, so the commit sees the question alone.
        questionNavigator.setPendingQuestion(questionNumber, -1, null);
        if (subIndex >= 0) {
            if (this.assessment.assessment.isReviewMode()) {
                this.assessment.assessment.onSelectionChanged(subIndex);
            }

            questionNavigator.setPendingQuestion(questionNumber, subIndex, this.assessment);
        }

        questionNavigator.commitPendingAnswer();
    }

    public boolean isVisibleFlag() {
        return false;
    }

    public boolean isSelected() {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean acceptsFocus() {
        return false;
    }

    public boolean isActive() {
        return true;
    }

    public void onNavigate(int oldActiveSection, int newActiveSection, NavigationState state) {
    }

    /**
     * Resets every ChildItem child, then the three named parts explicitly, then removes all
     * children. The fields still point at the removed components.
     */
    public void reset() {
        for(int index = 0; index < this.getComponentCount(); ++index) {
            if (this.getComponent(index) instanceof ChildItem) {
                ((PageItem2)this.getComponent(index)).reset();
            }
        }

        if (questionItem != null) {
            questionItem.reset();
        }

        if (scoreItem != null) {
            scoreItem.reset();
        }

        if (skipIcon != null) {
            skipIcon.reset();
        }

        this.removeAll();
    }

    /**
     * The assessment is released and disposed before the children are reset. releaseImage clears
     * the static icon for every row, so another state-2 row needs loadSharedImage again.
     */
    public void dispose() {
        if (assessment != null) {
            assessment.release();
            assessment.dispose();
            assessment = null;
        }

        reset();
        this.subIndex = -1;
        enabled = false;
        this.releaseImage();
    }

    public void applyVisibility() {
    }

    public String getAccessibleText() {
        return null;
    }

    public void releaseImage() {
        if (iconImage != null) {
            iconImage.release();
            iconImage = null;
        }

    }

    /**
     * Loads only when no image is held yet, so repeated calls reuse one shared image.
     */
    public static void loadSharedImage() {
        MediaTracker tracker = ImageLoader.getMediaTracker();
        if (iconImage == null) {
            iconImage = ImageLoader.loadIndexedImageByFormat(4, 3, tracker);
        }

    }

    /**
     * Heading rows have no question button, so calling this on one throws NullPointerException.
     */
    public void requestFocus() {
        this.questionItem.requestFocus();
    }

    public boolean isQuestionEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Heading-row constructor: no assessment, controller or question button is set, only the
     * title.
     */
    public AssessmentIndexItem(String titleLabel) {
        this.bounds = PlayerContext.getInstance().getRectangle("TSAssessmentIndexItem");
        this.setBounds(this.bounds);
        this.label = titleLabel;
        this.buildTitle();
        ColorUtil.applyColors(this, false);
    }

    public AssessmentIndexItem(AssessmentPage _assessment, int qNum, String label, KeyListener keyListener) {
        this(_assessment, qNum, -1, label, keyListener);
    }

    public AssessmentIndexItem(AssessmentPage _assessment, int qNum, int subIndex, String label, KeyListener keyListener) {
        this.bounds = PlayerContext.getInstance().getRectangle("TSAssessmentIndexItem");
        this.assessment = _assessment;
        this.questionNumber = qNum;
        this.subIndex = subIndex;
        this.label = label;
        this.keyListener = keyListener;
        controller = PlayerController.getInstance();
        this.setBounds(this.bounds);
        // The question button and its score or icon are added before the title, so they come first
        // in the child order.
        this.buildQuestion();
        this.buildTitle();
        ColorUtil.applyColors(this, false);
    }
}
