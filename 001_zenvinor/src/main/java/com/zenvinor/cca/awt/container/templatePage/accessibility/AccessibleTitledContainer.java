/*
 * Adds accessibility to the titled template page through a panel-role context created on first
 * request. The page text buffer is rebuilt after setup and after a previous call that returns
 * false. Single items are added to the buffer as they are shown. A shown item inside a titled
 * container puts that container's title into the buffer first, so the title comes before the item.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.TitledContainerAwt;
import com.zenvinor.cca.awt.container.templatePage.TitledTemplatePage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePage;

import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleTitledContainer extends TitledTemplatePage {
    AccessibleContext accessibleContext;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new TitledPanelAccessible(this);
        }
        return this.accessibleContext;
    }

    public void setupPage(boolean b) {
        this.updatingBuffer = true;
        super.setupPage(b);
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void setItemsVisibility(PageItemAwt arg, boolean b) {
        // Buffer updates happen before the superclass changes visibility, and are skipped during
        // setup and when hiding.
        if ((!this.updatingBuffer) && (b)) {
            // A titled item is read together with its container's title.
            if (arg.isTitled()) {
                // A titled item must have a parent titled container here, since par is used
                // directly.
                TitledContainerAwt par = arg.getParentTitledContainer();
                // The title is added only when it exists and has text; otherwise only the item is
                // buffered.
                if ((par .getTitle() != null) && (par .getTitle().getTitleText() != null)) {
                    updateBuffer(par .getTitle(), false, true);
                }
            }
            updateBuffer(arg, false, true);
        }
        super.setItemsVisibility(arg, b);
    }

    public void init(CoursePage coursePage) {
        super.init(coursePage);
    }

    public boolean previous() {
        boolean retVal = false;
        retVal = super.previous();
        // A false result rebuilds the whole buffer; a true result returns with the buffer
        // unchanged.
        if (!retVal) {
            setupPageTextBuffer();
        }
        return retVal;
    }

    public void freePageResources() {
        super.freePageResources();
        // Cleared so the next request creates a fresh context.
        this.accessibleContext = null;
    }

    public static class TitledPanelAccessible extends Container.AccessibleAWTContainer {
        private final AccessibleTitledContainer owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public TitledPanelAccessible(AccessibleTitledContainer accessibleObject) {
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
