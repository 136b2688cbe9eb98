/*
 * Exposes one or more LinkTextItem objects as the actions of an accessible hyperlink. The
 * constructor seeds a Vector with the first item, and addAction appends more. The index passed to
 * the action methods picks an item from that Vector. doAccessibleAction opens that item's first
 * link, and getAccessibleActionDescription returns that link's URL as text. The action count is
 * the size of the Vector.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.LinkTextItem;

import java.util.Vector;

import javax.accessibility.AccessibleHyperlink;

public class ComponentHyperlinkAccessible extends AccessibleHyperlink
{
    /**
     * Holds the LinkTextItem actions in insertion order; the constructor fills it, so it is
     * non-null once an instance exists.
     */
    Vector actions;

    public Object getAccessibleActionObject(int i)
    {
        // Index i must be below getAccessibleActionCount(); otherwise Vector.elementAt throws
        // ArrayIndexOutOfBoundsException.
        if (actions != null && actions.size() != 0)
        {
            return actions.elementAt(i);
        }
        else
        {
            return null;
        }
    }

    public boolean doAccessibleAction(int i)
    {
        // Opens the link at index 0 of the i-th item, so an item that holds several links opens
        // only its first one here.
        if (actions != null && actions.size() != 0)
        {
            ((LinkTextItem) actions.elementAt(i)).openLinkAt(0);
            return true;
        }
        else
        {
            return true;
        }
    }

    public int getStartIndex()
    {
        throw new java.lang.UnsupportedOperationException("Method getStartIndex() not yet implemented.");
    }

    public int getAccessibleActionCount()
    {
        if (actions != null)
        {
            return actions.size();
        }
        else
        {
            return 0;
        }
    }

    public int getEndIndex()
    {
        throw new java.lang.UnsupportedOperationException("Method getEndIndex() not yet implemented.");
    }

    public boolean isValid()
    {
        return true;
    }

    public Object getAccessibleActionAnchor(int i)
    {
        throw new java.lang.UnsupportedOperationException("Method getAccessibleActionAnchor() not yet implemented.");
    }

    public String getAccessibleActionDescription(int i)
    {
        String linkDesc = null;
        if (actions != null && actions.size() != 0)
        {
            // Describes action i by the string form of its first link's URL.
            linkDesc = ((com.zenvinor.legacy.awt.LinkTextItem) actions.elementAt(i)).linkUrlAt(0).toString();
            return linkDesc;
        }
        else
        {
            return null;
        }
    }

    public void addAction(LinkTextItem action)
    {
        // Appends to the Vector the constructor created; the second item added becomes action
        // index 1.
        actions.addElement(action);
    }

    public ComponentHyperlinkAccessible(LinkTextItem action)
    {
        // actions has no initialiser, so it is null here and a new Vector is made; the given item
        // becomes action 0.
        if (actions == null)
        {
            actions = new Vector();
        }
        actions.addElement(action);
    }
}
