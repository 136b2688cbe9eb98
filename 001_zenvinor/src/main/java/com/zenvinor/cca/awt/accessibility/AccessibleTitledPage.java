/*
 * Adds accessibility to a buffered page that can hold titled containers. It supplies a lazily
 * built window-role context and keeps the text buffer in step with visibility changes. After
 * visibility changes and after a previous step that returns false, it repaints from bufferImage
 * when an image exists. setupPage rebuilds the whole text buffer after the base setup, under the
 * inSetup flag.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.BufferedPageAwt;
import com.zenvinor.cca.awt.container.TitledContainerAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleTitledPage extends BufferedPageAwt
    implements Accessible {

    public AccessibleTitledPage() {
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleTitledPageContext(this);
        return accessContext;
    }

    /**
     * The buffer is updated before the base visibility change, and a titled item's container title
     * is added ahead of the item itself. inSetup is then cleared on every call.
     */
    public void setItemsVisibility(PageItemAwt curPageItem, boolean isVis) {
        if(!inSetup && isVis) {
            if(curPageItem.isTitled()) {
                TitledContainerAwt tc = curPageItem.getParentTitledContainer();
                if(tc.getTitle() != null && tc.getTitle().getContent() != null)
                    updateBuffer(tc.getTitle(), false, true);
            }
            updateBuffer(curPageItem, false, true);
        }
        inSetup = false;
        super.setItemsVisibility(curPageItem, isVis);
        // Repaints only when a buffer image exists, so a page without a buffer image skips the
        // clipped repaint.
        if(bufferImage != null)
            clippedPaint();
    }

    /**
     * When the base previous returns false, the text buffer is rebuilt and, if a buffer image
     * exists, the page is repainted. The base result is returned unchanged.
     */
    public boolean previous() {
        boolean ret = super.previous();
        if(!ret) {
            setupPageTextBuffer();
            if(bufferImage != null)
                clippedPaint();
        }
        return ret;
    }

    public void setupPage(boolean initializeVisibility) {
        inSetup = true;
        super.setupPage(initializeVisibility);
        setupPageTextBuffer();
        inSetup = false;
    }

    AccessibleContext accessContext;
    private boolean inSetup = false;

    public static class AccessibleTitledPageContext extends Container.AccessibleAWTContainer {

        public AccessibleTitledPageContext(AccessibleTitledPage accessibletitledpage) {
            accessibletitledpage.super();
            page = accessibletitledpage;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.WINDOW;
        }

        private final AccessibleTitledPage page;
    }
}
