/*
 * Accessible row of a matching or sequence page. Each change of its matched text, expected text or
 * settled state first goes to the superclass and then to AssessFeedback.decorateMatch with this
 * row. showLabel names the row's drop target with the plain text of the label and, when asked,
 * announces it. The accessible context is built on first request and dropped by dispose.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MatchingItem;
import com.zenvinor.legacy.io.course.SequenceItem;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Component;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

/**
 * Accessible matching or sequence row: every change of its match or result is put into its
 * spoken label.
 */
public class MatchingAssessPanel extends HotspotItem implements Accessible {
    /**
     * Built lazily by getAccessibleContext; after dispose sets it back to null, the next request
     * builds a fresh one.
     */
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new ComponentAccessible(this);
        }
        return accessibleContext;
    }

    void setText(String matched) {
        super.setText(matched);
        // The flag is true for a new match and for a settled state, and false only when the
        // expected text changes.
        AssessFeedback.decorateMatch(this, true);
    }

    void setTitle(String expected) {
        super.setTitle(expected);
        AssessFeedback.decorateMatch(this, false);
    }

    void setActive(boolean settled) {
        super.setActive(settled);
        AssessFeedback.decorateMatch(this, true);
    }

    /**
     * The drop target takes the label as its name; it is spoken only when speakNow is set and
     * painting is not suppressed.
     */
    protected void showLabel(String text, boolean speakNow) {
        super.showLabel(text, speakNow);
        // Both the target and its context may be null; the name is then left unset.
        if (item != null && item.getAccessibleContext() != null) {
            item.getAccessibleContext().setAccessibleName(TextUtil.toPlainText(text));
        }
        // Painting suppression also silences speech, so rows updated offscreen announce nothing.
        if (speakNow && !OffscreenImageContainer.suppressPaint) {
            AccessibilityUtil.announce(TextUtil.toPlainText(text));
            announce();
        }
    }

    public void dispose() {
        super.dispose();
        accessibleContext = null;
    }

    public MatchingAssessPanel(MatchingItem source, AssessmentPage page, Rectangle[] bounds, int rows,
            int expectedIndex, int columns) {
        super(source, page, bounds, rows, expectedIndex, columns);
    }

    /**
     * Sequence items are created by reflection with boxed numbers.
     */
    public MatchingAssessPanel(SequenceItem source, AssessmentPage page, Rectangle[] bounds, Integer rows,
            Integer expectedIndex, Integer columns) {
        // Unboxing a null Integer here throws NullPointerException.
        super(source, page, bounds, rows.intValue(), expectedIndex.intValue(), columns.intValue());
    }

    public static class ComponentAccessible extends Component.AccessibleAWTComponent {

        private final MatchingAssessPanel owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.AWT_COMPONENT;
        }

        public ComponentAccessible(MatchingAssessPanel owner) {

            // AccessibleAWTComponent is an inner class of Component, so it needs an enclosing
            // instance; this row is that instance.
            owner.super();
            this.owner = owner;
        }
    }
}
