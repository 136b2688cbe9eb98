/*
 * Adds accessibility to the roleplay branch page through an accessible context with the panel
 * role, created on first request. It keeps a page text buffer in step with what is shown. Setup
 * rebuilds the whole buffer after the superclass has laid out the page, and items shown later are
 * passed singly to updateBuffer.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.RoleplayBranchPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePage;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleMarkedPage extends RoleplayBranchPage
        implements Accessible {
    AccessibleContext accessibleContext;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    public AccessibleContext getAccessibleContext() {
        // Made once on demand; later calls return the same context.
        if (this.accessibleContext == null) {
            this.accessibleContext = new EditablePageContainerAccessible(this);
        }
        return this.accessibleContext;
    }

    public void setupPage(boolean b ) {
        // Keeps items shown during the superclass setup out of single updates, since the buffer is
        // rebuilt right after.
        this.updatingBuffer = true;
        super.setupPage(b );
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void setItemsVisibility(PageItemAwt arg, boolean b) {
        super.setItemsVisibility(arg, b);
        // Both conditions must hold: not inside setup, and the item is being shown.
        if ((!this.updatingBuffer) && (b)) {
            updateBuffer(arg, false);
        }
    }

    public void init(CoursePage coursePage) {
        super.init(coursePage);
    }

    public static class EditablePageContainerAccessible extends Container.AccessibleAWTContainer {
        private final AccessibleMarkedPage owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public EditablePageContainerAccessible(AccessibleMarkedPage accessibleObject) {
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
