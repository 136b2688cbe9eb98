/*
 * Gives the dialog template page an accessible context with the window role, created on first
 * request and cleared when page resources are freed. Setup rebuilds the whole page text buffer.
 * Showing a single item outside setup updates the buffer before the superclass changes that item's
 * visibility.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.DialogTemplatePage;
import com.zenvinor.cca.awt.item.PageItemAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleDialogPage extends DialogTemplatePage
        implements Accessible {
    AccessibleContext accessibleContext;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new WindowAccessible(this);
        }
        return this.accessibleContext;
    }

    public void setItemsVisibility(PageItemAwt arg, boolean b) {
        // The buffer is updated ahead of the superclass call, so the item is buffered before its
        // visibility changes.
        if ((!this.updatingBuffer) && (b)) {
            updateBuffer(arg, false, true);
        }
        super.setItemsVisibility(arg, b);
    }

    public void setupPage(boolean b) {
        this.updatingBuffer = true;
        super.setupPage(b);
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void freePageResources() {
        super.freePageResources();
        // Clearing the field lets the next getAccessibleContext call build a fresh context.
        this.accessibleContext = null;
    }

    public static class WindowAccessible extends Container.AccessibleAWTContainer {
        private final AccessibleDialogPage owner;

        public AccessibleRole getAccessibleRole() {
            // Window rather than panel, so assistive tools present the dialog as its own window.
            return AccessibleRole.WINDOW;
        }

        public WindowAccessible(AccessibleDialogPage accessibleObject) {
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
