/*
 * Adds accessibility to the rating page and replaces how its text buffer is built. The buffer
 * lists the page items in read order without hotspot and input-text items. Every item whose parent
 * container has the ID "cont_rate" is moved to the end, keeping its relative order. Setup rebuilds
 * this buffer after the superclass has run, and items shown later are passed singly to
 * updateBuffer. The accessible context has the panel role, is created on first request and is
 * cleared when resources are freed.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.PageTextBuffer;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.templatePage.RatingPage2;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePage;

import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleSortedPage extends RatingPage2
        implements Accessible {
    AccessibleContext accessibleContext;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    public void setupPageTextBuffer() {
        // With no page items, nothing is done and the existing buffer stays in place.
        if (getPageItems() != null) {
            Vector unsorted = getPageItemsByReadOrder();
            Vector toSort = new Vector();
            for (int i = 0; i < unsorted.size(); i++) {
                // Hotspot and input-text items are never put in the buffer.
                if ((!((PageItemAwt)unsorted.elementAt(i)).isHotspotItem()) && (!((PageItemAwt)unsorted.elementAt(i)).isInputTextItem())) {
                    toSort.addElement(unsorted.elementAt(i));
                }
            }
            // Items of the rating container are moved to the end of the read order.
            Vector ratingSelections = new Vector();
            // Example: for the order A, R1, B, R2 with R1 and R2 inside cont_rate, the loop leaves
            // A, B and collects R1, R2, giving A, B, R1, R2.
            for (int i = 0; i < toSort.size(); i++) {
                PageItemAwt item = (PageItemAwt)toSort.elementAt(i);
                if (item.getParent() != null) {
                    // The parent is cast to ContainerAwt, so every item that has a parent here
                    // must sit in one.
                    String itemID = ((ContainerAwt)item.getParent()).getID();
                    if ((itemID != null) && (itemID.equals("cont_rate"))) {
                        // The index is decremented after removal so the element that slides into
                        // slot i is checked next.
                        toSort.remove(i--);
                        ratingSelections.add(item);
                    }
                }
            }
            toSort.addAll(ratingSelections);

            // A new buffer replaces the old one, takes the session's speech options and is only
            // then built.
            this.textBuffer = new PageTextBuffer(toSort);
            this.textBuffer.setSpeechOptions(this.getNavigationMgr().getSession().getSpeechOptions());
            this.textBuffer.build();
        }
    }

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new ReflectPageContainerAccessible(this);
        }
        return this.accessibleContext;
    }

    public void setupPage(boolean b ) {
        this.updatingBuffer = true;
        // Setup runs with the flag raised, and the overridden buffer build runs afterwards.
        super.setupPage(b );
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void setItemsVisibility(PageItemAwt arg, boolean b) {
        super.setItemsVisibility(arg, b);
        if ((!this.updatingBuffer) && (b)) {
            updateBuffer(arg, false);
        }
    }

    public void freePageResources() {
        super.freePageResources();
        this.accessibleContext = null;
    }

    public void init(CoursePage coursePage) {
        super.init(coursePage);
    }

    public static class ReflectPageContainerAccessible extends Container.AccessibleAWTContainer {
        private final AccessibleSortedPage owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public ReflectPageContainerAccessible(AccessibleSortedPage accessibleObject) {
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
