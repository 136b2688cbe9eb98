/*
 * Adds accessibility to the compare-and-reflect page through a panel-role context that is created
 * on first request. The page text buffer is built in full after setup and extended by single items
 * that become visible later. After the superclass init, the item with id "compare", when present,
 * gets a localized accessible description.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.ExemptPageB;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePage;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleCompareReflectPage extends ExemptPageB
        implements Accessible {
    AccessibleContext accessibleContext;
    protected String label;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    public AccessibleContext getAccessibleContext() {
        // Created lazily and reused on every later call.
        if (this.accessibleContext == null) {
            this.accessibleContext = new ComparePageContainerAccessible(this);
        }
        return this.accessibleContext;
    }

    public void setupPage(boolean b) {
        // Items shown during the superclass setup are not buffered singly, because the whole
        // buffer is rebuilt right after it.
        this.updatingBuffer = true;
        super.setupPage(b);
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void setItemsVisibility(PageItemAwt arg, boolean b) {
        super.setItemsVisibility(arg, b);
        // Only a show outside setup triggers an update; hiding leaves the buffer as it is.
        if ((!this.updatingBuffer) && (b)) {
            updateBuffer(arg, false);
        }
    }

    public void init(CoursePage coursePage) {
        super.init(coursePage);
        // Looked up only after the superclass init has run; a missing item leaves the description
        // unset, and a found item must implement Accessible for the cast.
        PageItemAwt compareItem = getPageItemById("compare");
        if (compareItem != null) {
            ((Accessible)compareItem).getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_ReflectCompare"));
        }
    }

    public static class ComparePageContainerAccessible extends Container.AccessibleAWTContainer {
        private final AccessibleCompareReflectPage owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public ComparePageContainerAccessible(AccessibleCompareReflectPage accessibleObject) {
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
