/*
 * Abstract serialized item of a multi-item page. Subclasses turn the stored PageItem array and
 * bounds into an ItemGroup through createAwtObject. readFrom and the setters supply the items and
 * an optional left, top, width and height.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.ItemGroup;
import com.zenvinor.legacy.awt.assess.AssessmentPage;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * Holds the PageItem objects and the layout of one item of a
 * multi-item page.
 */

public abstract class QuestionButtonItem2 extends SerializedObject {
    protected String version6 = "2";
    public abstract ItemGroup createAwtObject(
            AssessmentPage parent,
            Rectangle[] bounds);

    public PageItem[] getItems() { return
                                               items; }

    int height;
    int width;
    int top;
    int left;
    protected PageItem[] items;

    public int getHeight() { return height; }
    public int getWidth() {
        return width;
    }
    public int getTop() { return top; }
    public int getLeft() { return left; }

    public void readFrom(SerializeDataInputStream s) throws IOException {
        version6 = s.readOptionalString();
        items =
                (PageItem[]) s.readObjectArray(
                        "com.zenvinor.legacy.io.course.PageItem");
        // Geometry is present only in version "2" data; for any other version string the four ints
        // are not read and keep their previous values, which are 0 on a new object.
        if ("2".equals(version6)) {
            left = s.readInt();
            top = s.readInt();
            width = s.readInt();
            height = s.readInt();
        }
    }

    public void setHeight(int h) { height = h; }
    public void setItems(PageItem[] items) {
        this.items = items;
    }

    public void setTop(int t) { top = t; }
    public void setLeft(int l) { left = l; }
    public void setWidth(int w) { width =
                                            w; }

    /**
     * Sets the inherited version field to 6, which is separate from the version6 string read from
     * the stream.
     */
    public QuestionButtonItem2() { version = 6; }
}
