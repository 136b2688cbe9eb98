/*
 * Makes the compare page accessible through a panel-role accessible context that is created on
 * first request. It announces the page title through the accessibility helper and keeps the page
 * text buffer in step with visible items. The buffer is built in full after setup, and items shown
 * later are added singly. After init, the item with id "compare" gets a localized accessible
 * description. While a response area exists but is hidden, no first interactive item is offered.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.templatePage.ExemptPageA;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePage;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleComparePage extends ExemptPageA
        implements Accessible {
    AccessibleContext accessibleContext;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    protected void announcePageTitle() {
        // The title is turned into plain text and announced, and the buffer is then reset before
        // the superclass continues its own announcement.
        AccessibilityUtil.announce(getAccessibleContext(), TextUtil.toPlainText(getPageTitle()), true);
        textBuffer.reset();
        super.announcePageTitle();
    }

    public Component getFirstInteractiveItem(ContainerAwt rootContainer) {
        // A present but hidden response area yields no first interactive item; with no response
        // area at all, the superclass decides.
        if ((this.responseArea != null) && (!this.responseArea .isVisible())) {
            return null;
        }
        return super.getFirstInteractiveItem(rootContainer);
    }

    public AccessibleContext getAccessibleContext() {
        // Created on the first request and reused on every later call.
        if (this.accessibleContext == null) {
            this.accessibleContext = new MarkedPageContainerAccessible(this);
        }
        return this.accessibleContext;
    }

    public void setupPage(boolean b) {
        // Raised so that items shown during the superclass setup are left to the full buffer build
        // that follows.
        this.updatingBuffer = true;
        super.setupPage(b);
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void setItemsVisibility(PageItemAwt arg, boolean b) {
        super.setItemsVisibility(arg, b);
        if ((!this.updatingBuffer) && (b)) {
            updateBuffer(arg, false);
        }
    }

    public void init(CoursePage coursePage) {
        super.init(coursePage);
        PageItemAwt item = getPageItemById("compare");
        // A page without a "compare" item keeps no description; a found item must implement
        // Accessible for the cast to succeed.
        if (item != null) {
            ((Accessible)item).getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_ReflectCompare2"));
        }
    }

    public static class MarkedPageContainerAccessible extends Container.AccessibleAWTContainer {
        private final AccessibleComparePage owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public MarkedPageContainerAccessible(AccessibleComparePage accessibleObject) {
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
