/*
 * Adds accessibility to the excluded page through a panel-role accessible context made on first
 * request. It keeps a page text buffer in step with what is visible. Setup also initializes and
 * refreshes the items before the buffer is built, and returning to the page rebuilds the buffer.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.ExcludedPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePage;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleReturnPage extends ExcludedPage
        implements Accessible {
    AccessibleContext accessibleContext;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new SortedPageContainerAccessible(this);
        }
        return this.accessibleContext;
    }

    public void setupPage(boolean b ) {
        this.updatingBuffer = true;
        super.setupPage(b );
        // These calls go through normal dispatch, so any subclass overrides of initializeItems and
        // refreshPage run here, before the buffer is built.
        initializeItems();
        refreshPage();
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void returnToPage() {
        // No flag is raised here, so items shown during the superclass return also reach
        // updateBuffer before the full rebuild.
        super.returnToPage();
        setupPageTextBuffer();
    }

    public void setItemsVisibility(PageItemAwt arg, boolean b) {
        super.setItemsVisibility(arg, b);
        // Single updates happen only for shows outside setup.
        if ((!this.updatingBuffer) && (b)) {
            updateBuffer(arg, false);
        }
    }

    public void init(CoursePage coursePage) {
        super.init(coursePage);
    }

    public static class SortedPageContainerAccessible extends Container.AccessibleAWTContainer {
        private final AccessibleReturnPage owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public SortedPageContainerAccessible(AccessibleReturnPage accessibleObject) {
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
