package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.FeedbackItem;
import com.zenvinor.legacy.awt.NotifyingBase;
import com.zenvinor.legacy.awt.event.ActivatableListener;
import com.zenvinor.legacy.io.course.MatchingItem;

import java.awt.Rectangle;

/**
 * One row of a matching or sequence page: its drop target takes one of the page's answer tiles.
 * The row is right when the tile dropped on it is the expected one.
 */
public class MatchingAssessBase extends ItemGroup implements ActivatableListener {
    /**
     * Index of the expected answer tile.
     */
    int index;
    /**
     * The drop target of the row.
     */
    NotifyingBase item;
    /**
     * Text of the tile matched to the row, and of the expected one.
     */
    String text;
    String title;

    /**
     * rows and columns give the layout of the row's items, which the page has already placed.
     */
    public MatchingAssessBase(MatchingItem source, AssessmentPage page, Rectangle[] bounds, int rows,
            int expectedIndex, int columns) {
        super(source, page, bounds);
        this.index = expectedIndex;
        for (int i = 0; i < items.length && item == null; i++)
            if (items[i] instanceof NotifyingBase)
                item = (NotifyingBase)items[i];
    }

    /**
     * A tile dropped on the row, or on its target, while the question still takes answers.
     */
    public void attach(FeedbackItem tile) {
        if (item != null && isInteractive())
            ((MatchingPage)page).recordMatch(item, this, tile);
    }

    public void activate() {
        if (item != null)
            item.activate();
    }

    public void deactivate() {
        if (item != null)
            item.deactivate();
    }

    /**
     * On pages that use each tile once, another row taking this row's tile clears this row.
     */
    void handleResult(FeedbackItem tile) {
        if (item != null && item.getSelectedIndex() == tile.getIndex()) {
            item.clearSelection();
            item.repaint();
            setText(null);
        }
    }

    void setText(String matched) {
        text = matched;
    }

    void setTitle(String expected) {
        title = expected;
    }

    void deactivate2() {
        super.deactivate2();
        if (item != null) {
            item.clearSelection();
            item.repaint();
        }
        setText(null);
    }

    public boolean isNavigable() {
        return item != null && item.getSelectedIndex() == index;
    }

    public boolean isRequired() {
        return item != null && item.getSelectedIndex() != NotifyingBase.NO_SELECTION;
    }
}
