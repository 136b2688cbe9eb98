/*
 * Holds the state shared by pages built from several QuestionButtonItem2 entries: the item array,
 * a title text, a completion flag and an optional bookmark. readFrom fills the title, bookmark and
 * completion flag after the Page fields, while subclasses or setItems supply items2. getBounds and
 * computeRectangles turn the items' PageItem bounds into the rectangle sets used for layout.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.courseinterface.PageLayout;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.util.CourseUtil;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

/**
 * Base class for pages made of several question button items, such as
 * QuestionPageBase and case study pages.
 */

public class MultiItemPage extends Page implements PageLayout {
    public MultiItemPage() {
        completed = false;
        titleText = "1";
    }

    public MultiItemPage(Vector items) {
        super(items);
        completed = false;
        titleText = "1";
    }

    public boolean completed;
    protected String titleText;

    protected QuestionButtonItem2[] items2;
    protected int counter = 0;
    protected Bookmark target;

    public void clear() {
        completed = true;
    }

    /**
     * Each row gets as many slots as the first item has PageItems, so items2 must not be empty and
     * each item needs at least that many. Row i takes the bounds of the i-th item after
     * CourseUtil.shuffleItems reorders the items. The stored Rectangles are the items' own
     * objects, not copies.
     */
    public Rectangle[][] getBounds() {
        int itemCount = items2[0].getItems().length;
        Rectangle[][] rsets =
                new Rectangle[items2.length][itemCount];
        for (int i = 0; i < items2.length; i++)
            rsets[i] = new Rectangle[itemCount];
        QuestionButtonItem2[] items =
                CourseUtil.shuffleItems(items2);
        for (int i = 0; i < items2.length; i++) {
            PageItem[] dispItems = items[i].getItems();
            for (int j = 0; j < itemCount; j++)
                rsets[i][j] = dispItems[j].bounds;
        }
        return rsets;
    }

    /**
     * Copies the bounds of the answer's items, shifted vertically so
     * that the first item starts at the given top.
     */

    public Rectangle[] computeRectangles(
            QuestionButtonItem2 answer,
            int top) // top of question
    {
        int count = answer.getItems().length;
        Rectangle[] answers =
                new Rectangle[count];
        PageItem[] responseItems = answer.getItems();
        // Example: a top of 200 with the first item at y 150 gives dy 50, so an item at y 180
        // lands at 230; because new Rectangles are made, the items' own bounds stay unchanged.
        int dy = top - responseItems[0].bounds.y;
        for (int i = 0; i < count; i++) {
            answers[i] = new Rectangle(responseItems[i].bounds.x,
                                       responseItems[i].bounds.y,
                                       responseItems[i].bounds.width,
                                       responseItems[i].bounds.height);
            answers[i].y += dy;
        }
        return answers;
    }

    public void setBookmark(Bookmark target) {
        this.target = target;
    }

    public byte getClassCode() {
        return 7;
    }
    public QuestionButtonItem2[] getItems2() { return items2;
    }

    public Bookmark getBookmark() { return target; }

    // Stores the given value and returns the next one.
    public int getCellCount(int version) {
        // For example, 4 leaves counter at 4 and returns 5.
        counter = version;
        return
                ++version;
    }

    public void readFrom(SerializeDataInputStream s) throws IOException {
        super.readFrom(s);
        titleText = s.readOptionalString();
        String temp = s.readOptionalString();
        // An empty bookmark string leaves target as it was, for example a value set earlier by
        // setBookmark.
        if (temp.length() > 0)
            target =
                    new Bookmark(temp);
        completed = s.readBoolean();
    }

    public void setItems(Vector items) {
        items2 = new QuestionButtonItem2[items.size()];
        items.copyInto(items2);
    }
}
