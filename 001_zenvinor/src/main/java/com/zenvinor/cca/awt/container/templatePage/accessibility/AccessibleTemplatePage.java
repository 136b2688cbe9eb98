/*
 * Adds accessibility to the target template page through a panel-role context created on first
 * request. A page text buffer is rebuilt after setup and extended when single items are shown.
 * After the superclass places focus on start and on return, focus is reset through the playback
 * API when the focused item is missing, disabled or hidden. findFirstIdItem scans the target items
 * in enumeration order for the first IdentifiedItem. An embedded item's accessible text is
 * announced after the superclass announcement.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.PlaybackApi;
import com.zenvinor.cca.awt.container.templatePage.TargetTemplatePage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.IdentifiedItem;
import com.zenvinor.cca.awt.item.PageItem3;
import com.zenvinor.cca.awt.item.TargetItem;
import com.zenvinor.cca.io.courseinterface.CoursePage;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleTemplatePage extends TargetTemplatePage
        implements Accessible {
    AccessibleContext accessibleContext;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new AccessibleTemplatePageContainer(this);
        }
        return this.accessibleContext;
    }

    public void setupPage(boolean b ) {
        this.updatingBuffer = true;
        // Items shown during this call are not buffered singly; the rebuild below covers them.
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

    public TargetItem findFirstIdItem() {
        // Returns null when there are no target items or none is an IdentifiedItem; a match must
        // also be a TargetItem for the cast.
        if (this.targetItems != null) {
            Enumeration e = this.targetItems.elements();
            while (e.hasMoreElements()) {
                Object obj = e.nextElement();
                if ((obj instanceof IdentifiedItem)) {
                    return (TargetItem)obj;
                }
            }
        }
        return null;
    }

    public void ensureFocusedItemValidOnStart() {
        super.ensureFocusedItemValidOnStart();
        // Read after the superclass has placed focus, through the item class's static getter.
        PageItem3 firstItem = PageItemAwt.getCurrentlyFocusedItem();
        // Short-circuiting means isEnabled and isVisible are only called when an item is focused.
        if ((firstItem == null) || (!firstItem.isEnabled()) || (!firstItem.isVisible())) {
            PlaybackApi.getInstance().resetFocus();
        }
    }

    public void ensureFocusedItemValidOnReturn() {
        super.ensureFocusedItemValidOnReturn();
        PageItem3 firstItem = PageItemAwt.getCurrentlyFocusedItem();
        // The same check as on start, applied when the page is returned to.
        if ((firstItem == null) || (!firstItem.isEnabled()) || (!firstItem.isVisible())) {
            PlaybackApi.getInstance().resetFocus();
        }
    }

    protected void disableEditing() {
        // Editing is switched off only when editable text exists; otherwise nothing happens.
        if (this.editableText != null) {
            this.editableText .setEditable(false);
        }
    }

    protected void announceEmbeddedItem() {
        super.announceEmbeddedItem();
        PageItemAwt[] embeddedItems = getPageItemsByCategory("embedded");
        // Only the first embedded item is announced, and index 0 is read after the null check, so
        // a returned array must not be empty.
        if ((embeddedItems != null) && (embeddedItems[0] != null)) {
            AccessibilityUtil.announce(embeddedItems[0] .getAccessibleText());
        }
    }

    public void freePageResources() {
        super.freePageResources();
        // Cleared so a later getAccessibleContext call builds a new context.
        this.accessibleContext = null;
    }

    public void init(CoursePage coursePage) {
        super.init(coursePage);
    }

    public static class AccessibleTemplatePageContainer extends Container.AccessibleAWTContainer {
    	private final AccessibleTemplatePage page;

      public AccessibleRole getAccessibleRole() {
    	  return AccessibleRole.PANEL;
      }

      public AccessibleTemplatePageContainer(AccessibleTemplatePage templatePage) {
    		templatePage.super();
    		page = templatePage;
    	}
    }
}
