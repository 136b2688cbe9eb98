/*
 * Makes a dialog page accessible in two ways: it supplies a lazily built window-role context, and
 * it keeps the page text buffer in step with item visibility. setupPage sets inSetup while the
 * base setup runs and then rebuilds the whole text buffer in one pass. After setup, each item that
 * becomes visible is added through updateBuffer. freePageResources drops the context so that a
 * later request creates a fresh one.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.DialogPageAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleDialogPage extends DialogPageAwt
    implements Accessible {

    public AccessibleDialogPage() {
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleDialogPageContext(this);
        return accessContext;
    }

    public void setItemsVisibility(PageItemAwt curPageItem, boolean isVis) {
        super.setItemsVisibility(curPageItem, isVis);
        // Items shown during setup are skipped here because setupPage rebuilds the whole buffer
        // right after the base setup. Hidden items are never added.
        if(!inSetup && isVis)
            updateBuffer(curPageItem, false);
    }

    public void setupPage(boolean initializeVisibility) {
        inSetup = true;
        super.setupPage(initializeVisibility);
        setupPageTextBuffer();
        inSetup = false;
    }

    public void freePageResources() {
        super.freePageResources();
        accessContext = null;
    }

    AccessibleContext accessContext;
    private boolean inSetup = false;

    public static class AccessibleDialogPageContext extends Container.AccessibleAWTContainer {

        public AccessibleDialogPageContext(AccessibleDialogPage accessibledialogpage) {
            accessibledialogpage.super();
            page = accessibledialogpage;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.WINDOW;
        }

        private final AccessibleDialogPage page;
    }
}
