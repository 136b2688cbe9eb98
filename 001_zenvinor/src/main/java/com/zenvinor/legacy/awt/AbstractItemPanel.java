/*
 * Base class for a toolbar panel that keeps its items in a table keyed by name and leaves adding,
 * replacing, state changes and captions to subclasses. The constructor sets a centered flow layout
 * and binds the panel to the shared PlayerContext and PlayerController singletons, taking the
 * controller's navigator once. The availability checks and callers read items through getItems,
 * which copies the table's values into a new list. paint sizes image buttons to their measured
 * labels before laying out and drawing. dispose clears and nulls the table, so call it only once
 * the panel is no longer used, because getItems reads that table.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.ToolbarComponent;
import com.zenvinor.shared.awt.item.ActionableItem;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 *  A base class for a panel on the toolbar.  This panel displays
 *  a caption and a set of items kept by name.
 */
public abstract class AbstractItemPanel extends PageView implements ToolbarComponent, NavigationListener
{
    /**
     * Maps item names to items; hasEnabledItem casts every value to Component, so only Components
     * may be stored. Hashtable rejects null keys and values.
     */
    protected Hashtable itemsByName;
    PlayerContext context;
    CourseNavigator state;
    PlayerController controller3 = null;

    /**
     * Stops at the first item that is both visible and enabled; with no items it returns false.
     * Unlike isItemAvailable, it ignores whether the panel itself is visible.
     */
    public boolean hasEnabledItem() {
        boolean found = false;
        Iterator i = getItems().iterator();
        while (i.hasNext() && !found) {
            Component c = (Component)i.next();
            found = c.isVisible() && c.isEnabled();
        }
        return found;
    } 

    /**
     * True only when the item is non-null, the panel is visible, the item is one of the table's
     * values (matched by equals), and the item is visible and enabled.
     */
    public boolean isItemAvailable(ActionableItem ct)
    {
        boolean result = false;
        if (null != ct && isVisible()) {
            if (getItems().contains(ct)) {
                if (ct.isVisible() && ct.isEnabled()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Builds a new list on every call, so callers may change it without touching the table. Its
     * order follows Hashtable iteration, not the order in which items were added.
     */
    public List getItems() {
        List ret = null;
        if (null == ret) {
            ret = new ArrayList();
            ret.addAll(itemsByName.values());
        }
        return ret;
    }

    /**
     * A null Graphics skips everything. Each ImageButton child that has a label is measured with
     * this Graphics, and its content width is set to the label's width.
     */
    public void paint(Graphics g)
    {
        if( g != null ) {
            for(int i=0; i<getComponentCount(); i++)
            {
                Component c = getComponent(i);
                if( c instanceof ImageButton )
                {
                    if( ((ImageButton)c).labelItem != null )
                    {
                        ((ImageButton)c).labelItem.measureAndResize(g);
                        ((ImageButton)c).setContentWidth(((ImageButton)c).labelItem.getBounds().width);
                    }
                }
            }
            // Laying out again here makes the flow layout use the widths just changed, before
            // super.paint draws the children.
            getLayout().layoutContainer(this);
            super.paint(g);
        }
    } 

    public abstract Dimension getPreferredSize();

    public abstract String getTitle();

    /**
     *  Adds an item to the panel with the given name.  Exact behavior
     *  is determined by subclasses.
     */
    public abstract void addItem( String name,  String value,  String className, boolean clonable, int inIndex);

    /**
     *  Inserts an item into the panel.  Exact behavior is determined
     *  by subclasses.
     */
    public abstract void insertItem( String name,  String value,  String className, boolean clonable, int inIndex);

    public abstract void replaceItem( String s,  String s1,  String s2, boolean flag, int i);

    public abstract void setItemEnabled( String name, boolean bEnable);

    public abstract Object getItem( String name);

    public abstract void setItemState(String name, boolean bEnable, boolean bVisible);

    public abstract void setItemVisible( String name, boolean visible);

    public abstract void refresh();

    public abstract String getCaption();

    public abstract void setCaption( String text);

    /**
     * Create an <code>AbstractItemPanel</code>.
     */
    public AbstractItemPanel()
    {
        state = null;
        context = null;

        itemsByName = null;

        // Items are centered, with 10 pixels between them horizontally and no vertical gap.
        setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));

        context = PlayerContext.getInstance();

        this.controller3 = PlayerController.getInstance();
        // The navigator is read once here, so a later change to the controller's navigator is not
        // seen by this panel.
        state = controller3.navigator;
        itemsByName = new Hashtable();
    }

    public void dispose()
    {
        if(itemsByName != null){
            itemsByName.clear();
            itemsByName = null;
        }

        state = null;
        context = null;

        this.controller3 =  null;
    }

} // end class AbstractItemPanel
