/*
 * Draws an arrow image beneath the first selected choice of a multi-choice page. The arrow's
 * horizontal anchor is the centre of the third choice, computed once in the constructor, and every
 * selection change repaints so the arrow follows it. Feedback is always blocked, multiple correct
 * answers are not shown, and finishAttempt passes false to the superclass whatever it receives.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;

import java.awt.Graphics;
import java.awt.Image;

public class AssessmentArrowContainer extends MultiChoicePage {
    private int arrowX;
    private Image arrowImage = ImageLoader.loadIndexedGifImage(2, 78).getImage();

    public void paint(Graphics g) {
        int arrowY = 0;
        int xIndex = 0;
        super.paint(g);

        // draw the arrow below the first selected item, offset from the middle item
        for(int i = 0; i < this.assessItems.length; ++i) {
            if (this.assessItems[i].isRequired()) {
                // Moves from the anchor by (i - 2) item widths plus (i - 2) pixels of spacing, so
                // all choices are taken to share one width; with width 40 and i = 4 the arrow sits
                // at arrowX + 82.
                int currentX = this.arrowX + (i - 2) * this.assessItems[i].getSize().width + (i - 2);
                int currentY = this.assessItems[i].getLocation().y + 25;
                g.drawImage(this.arrowImage, currentX, currentY, null, null);
                break;
            }
        }

    }

    void selectOption(AssessmentChoiceItem item) {
        super.selectOption(item);
        // Repaints after the superclass records the choice, so paint draws the arrow under the new
        // selection.
        this.repaint();
    }

    boolean isFeedbackBlocked() {
        return true;
    }

    public boolean usesItemBounds() {
        return false;
    }

    protected void finishAttempt(boolean success) {
        super.finishAttempt(false);
    }

    protected boolean shouldShowMultipleCorrect() {
        return false;
    }

    public AssessmentArrowContainer(PageNavigator navigator, MultiItemPage page) {
        super(navigator, page);
        // Needs at least three choices, since index 2 is the reference; fewer throws
        // ArrayIndexOutOfBoundsException during construction.
        this.arrowX = this.assessItems[2].getLocation().x + this.assessItems[2].getSize().width / 2;
    }
}
