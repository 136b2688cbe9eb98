/*
 * Makes a page with a toolbar accessible. It supplies a lazily built window-role context and keeps
 * the text buffer in step with visibility. Toolbar buttons are set before every text buffer
 * rebuild. setupPage sets inSetup during the base setup, so items shown then are not added one at
 * a time; the full rebuild afterwards covers them. freePageResources drops the cached context.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.ToolbarPageAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleToolbarPage extends ToolbarPageAwt
    implements Accessible {

    public AccessibleToolbarPage() {
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleToolbarPageContext(this);
        return accessContext;
    }

    public void setItemsVisibility(PageItemAwt curPageItem, boolean isVis) {
        super.setItemsVisibility(curPageItem, isVis);
        // Only items shown outside setup are added here. Hidden items leave the buffer as it is.
        if(!inSetup && isVis)
            updateBuffer(curPageItem, false);
    }

    /**
     * setToolbarButtons runs before the base buffer setup on every rebuild, including the one
     * setupPage triggers.
     */
    public void setupPageTextBuffer() {
        setToolbarButtons();
        super.setupPageTextBuffer();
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

    public static class AccessibleToolbarPageContext extends Container.AccessibleAWTContainer {

        public AccessibleToolbarPageContext(AccessibleToolbarPage accessibletoolbarpage) {
            accessibletoolbarpage.super();
            page = accessibletoolbarpage;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.WINDOW;
        }

        private final AccessibleToolbarPage page;
    }
}
