/*
 * Describes one item placed on a page: its bounds, index, kind, enabled and visible state,
 * counters, children, title and description. Its content is loaded from a ContentSource and can be
 * copied or saved, and createView builds a PageItem2 for a given page.
 * InstanceManager.createPageItemInfo chooses the implementation.
 */
package com.zenvinor.legacy.io.courseinterface;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.shared.io.courseinterface.AudioSource;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

public interface PageItemInfo
    extends Cloneable
{
    public void setEnabled(boolean enabled);
    public void setIndex(int index);
    public void setBounds(Rectangle bounds);
    public void setKind(int kind);
    public void setSource(ContentSource source);
    public Rectangle getBounds();
    public int getIndex();
    public boolean isEnabled();
    public boolean isVisible();
    public Counter[] getCounters();
    /**
     * Redeclared as public so an item can be cloned through this interface.
     */
    public Object clone() throws CloneNotSupportedException;
    public PageItem2 createView(Rectangle bounds, Page parent);
    public int getLevel();
    public String getTitle();
    public void setChildren(Vector children);
    public boolean isLocked();
    public Object copyContent() throws IOException;
    public Object loadContent(ContentSource source);
    public Object saveContent() throws IOException;
    public AudioSource getStats();
    public void setTitle(String title);
    public String getDescription();
}
