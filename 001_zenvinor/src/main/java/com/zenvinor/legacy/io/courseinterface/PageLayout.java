/*
 * A PageInfo that adds a replaceable item list, a two-dimensional array of bounds, a count for
 * each cell and a settable bookmark.
 */
package com.zenvinor.legacy.io.courseinterface;

import com.zenvinor.legacy.io.course.Bookmark;

import java.awt.Rectangle;
import java.util.Vector;

public interface PageLayout
    extends PageInfo
{
    public void clear();
    public int getCellCount(int cell);
    public void setBookmark(Bookmark bookmark);
    public Rectangle[][] getBounds();
    public Bookmark getBookmark();
    public void setItems(Vector items);
}
