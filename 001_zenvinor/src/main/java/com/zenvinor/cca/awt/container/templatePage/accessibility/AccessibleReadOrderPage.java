/*
 * Adds accessibility to the roleplay page through a panel-role context created on first request.
 * The text buffer is rebuilt after setup and after returning to the page, and single items are
 * added when shown between those rebuilds. Read order comes from the superclass unless
 * useAlternateReadOrder is set, in which case the boolean overload is called with true.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.RoleplayPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePage;

import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleReadOrderPage extends RoleplayPage
        implements Accessible {
    AccessibleContext accessibleContext;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new PageContainerAccessible(this);
        }
        return this.accessibleContext;
    }

    public void setupPage(boolean b ) {
        this.updatingBuffer = true;
        super.setupPage(b );
        // Items are initialized and the page refreshed through the superclass versions before the
        // buffer is built, so the buffer reads the page in its refreshed state.
        super.initializeItems();
        super.refreshPage();
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void returnToPage() {
        // Raised around the item reset and the superclass return too, so items shown while the
        // page is restored are left to the full rebuild that follows.
        this.updatingBuffer = true;
        resetItems();
        super.returnToPage();
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void setItemsVisibility(PageItemAwt arg, boolean b) {
        super.setItemsVisibility(arg, b);
        if ((!this.updatingBuffer) && (b)) {
            updateBuffer(arg, false);
        }
    }

    public Vector getPageItemsByReadOrder() {
        // When the flag is clear, the inherited order is used unchanged.
        if (!useAlternateReadOrder) {
            return super.getPageItemsByReadOrder();
        }
        return getPageItemsByReadOrder(true);
    }

    public void freePageResources() {
        super.freePageResources();
        // Cleared so the next request builds a fresh context.
        this.accessibleContext = null;
    }

    public void init(CoursePage coursePage) {
        super.init(coursePage);
    }

    public static class PageContainerAccessible extends Container.AccessibleAWTContainer {
        private final AccessibleReadOrderPage owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public PageContainerAccessible(AccessibleReadOrderPage accessibleObject) {
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
