/*
 * Adds accessibility to the editable template page through a panel-role context created on first
 * request. A page text buffer is rebuilt after setup and extended when single items are shown.
 * After the superclass places focus on start and on return, the currently focused item is checked,
 * and focus is reset through the playback API when there is none or it is disabled or hidden.
 * Embedded text is announced from the active text item, or from the first text item when none is
 * active.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.PlaybackApi;
import com.zenvinor.cca.awt.container.templatePage.EditableTemplatePage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.awt.item.PageItem3;
import com.zenvinor.cca.io.courseinterface.CoursePage;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleEditablePage extends EditableTemplatePage
        implements Accessible {
    AccessibleContext accessibleContext;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new PageContainerAccessibleB(this);
        }
        return this.accessibleContext;
    }

    public void setupPage(boolean b ) {
        // Items shown during the superclass setup are left to the full buffer build that follows.
        this.updatingBuffer = true;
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

    public void refreshPage() {
        super.refreshPage();
    }

    public void ensureFocusedItemValidOnStart() {
        super.ensureFocusedItemValidOnStart();
        // The focused item is read through a static getter on the item class after the superclass
        // has run.
        PageItem3 firstItem = PageItemAwt.getCurrentlyFocusedItem();
        // Null, disabled and hidden all count as no usable focus; short-circuiting means isEnabled
        // and isVisible are only called on a non-null item.
        if ((firstItem == null) || (!firstItem.isEnabled()) || (!firstItem.isVisible())) {
            PlaybackApi.getInstance().resetFocus();
        }
    }

    public void ensureFocusedItemValidOnReturn() {
        super.ensureFocusedItemValidOnReturn();
        // The same check as on start, applied when the page is returned to.
        PageItem3 firstItem = PageItemAwt.getCurrentlyFocusedItem();
        if ((firstItem == null) || (!firstItem.isEnabled()) || (!firstItem.isVisible())) {
            PlaybackApi.getInstance().resetFocus();
        }
    }

    protected void disableEditing() {
        this.editableText .setEditable(false);
    }

    protected void announceEmbeddedText() {
        super.announceEmbeddedText();
        // With no active item, textItems[0] is used, so textItems must hold at least one element
        // then; the chosen item must be a TextItem2 for the cast.
        AccessibilityUtil.announce(((TextItem2)(this.activeTextItem != null ? this.activeTextItem : this.textItems[0])).getAccessibleText());
    }

    public void freePageResources() {
        super.freePageResources();
        // Cleared so a later getAccessibleContext call creates a new context.
        this.accessibleContext = null;
    }

    public void init(CoursePage coursePage) {
        super.init(coursePage);
    }

    public static class PageContainerAccessibleB extends Container.AccessibleAWTContainer {
        private final AccessibleEditablePage owner;

        public AccessibleRole getAccessibleRole() {
            // Reported as a panel grouping the page's items.
            return AccessibleRole.PANEL;
        }

        public PageContainerAccessibleB(AccessibleEditablePage accessibleObject) {
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
