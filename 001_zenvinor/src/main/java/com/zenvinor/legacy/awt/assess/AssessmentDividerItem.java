/*
 * Draws a one-pixel-high divider whose width comes from the rectangle given at construction.
 * Minimum, preferred and maximum sizes are all that width by 1, so layouts cannot stretch it
 * vertically.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.SimpleItem;

import java.awt.Dimension;
import java.awt.Rectangle;

class AssessmentDividerItem extends SimpleItem {
    Rectangle bounds;
    private final AssessmentIndexContainer owner;

    public Dimension getMaximumSize() {
        return new Dimension(this.bounds.width, 1);
    }

    public Dimension getMinimumSize() {
        return new Dimension(this.bounds.width, 1);
    }

    public Dimension getPreferredSize() {
        return new Dimension(this.bounds.width, 1);
    }

    public AssessmentDividerItem(AssessmentIndexContainer parent, String label, Rectangle bounds) {
        super(label);
        this.owner = parent;
        // The rectangle is kept by reference and only its width is used; the divider's own
        // position is fixed at 0,0.
        this.bounds = bounds;
        this.visibleFlag = true;
        this.setBounds(0, 0, bounds.width, 1);
    }
}
