/*
 * Adds accessibility behaviour to a standard page. It supplies a lazily built window-role context,
 * and it keeps the page text buffer in step with which items are visible. Static helpers match
 * hotspot items (group id "hs") to label items (group id "lb") and append the label text to each
 * hotspot's answer value. The click-on-show and visibility overrides manage hotspot focus and push
 * newly shown items into the buffer. setupPage rebuilds the whole buffer after the base setup,
 * under the inSetup flag.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.TitledContainerAwt;
import com.zenvinor.cca.awt.item.LabelItem;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.accessibility.DraggableItem;

import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessiblePage extends PageAwt
    implements Accessible {

    public AccessiblePage() {
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessiblePageContext(this);
        return accessContext;
    }

    /**
     * Returns the first "lb" group item whose getText equals text, or null when text is null, when
     * the page has no such group, or when nothing matches. For example, labels with the texts
     * "Roof" and "Door" plus text "Door" return the second label.
     */
    public static PageItemAwt findLabelByText(PageAwt page, String text) {
        PageItemAwt label[] = page.findPageItemByGroupId("lb");
        if(text == null || label == null) {
            return null;
        } else {
            for(int i = 0; i < label.length; i++) {
                PageItemAwt item = label[i];
                if(text.equals(item.getText())) {
                    return item;
                }
            }

            return null;
        }
    }

    /**
     * Every "hs" item is cast to DraggableItem. Hotspots with no alttextValue attribute, or with
     * no matching LabelItem, are left unchanged.
     */
    public static void applyHotspotAltText(PageAwt page) {
        PageItemAwt hotspots[] = page.findPageItemByGroupId("hs");
        if(hotspots == null) {
            return;
        } else {
            // Each hotspot's alt text names a label whose text is appended to the hotspot.
            for(int i = 0; i < hotspots.length; i++) {
                DraggableItem draggableItem = (DraggableItem)hotspots[i];
                String role = draggableItem.getData().getAttributes().getAttribute("alttextValue");
                if(role != null) {
                    PageItemAwt labelItem = findLabelByText(page, role);
                    if(labelItem != null && (labelItem instanceof LabelItem)) {
                        LabelItem lb = (LabelItem)labelItem;
                        // The new answer is the old answer, a space, and the label text. For
                        // example, the answer "A" and the label text "Door" give "A Door". Each
                        // further call appends the label text again.
                        draggableItem.setAnswerValue((new StringBuffer()).append(draggableItem.getAnswerValue()).append(" ").append(lb.getLabelText()).toString());
                    }
                }
            }

            return;
        }
    }

    public void setupHotspotAltText() {
        applyHotspotAltText(this);
    }

    /**
     * Before the base hides the click-on-show items, every key containing "hs" other than idexept
     * is made focus traversable. When idexept is null, all such hotspots qualify.
     */
    public void hideAllClickonShow(String idexept) {
        if(clickOnShowItems != null) {
            for(Enumeration ketcoll = clickOnShowItems.keys(); ketcoll.hasMoreElements();) {
                String id = (String)ketcoll.nextElement();
                if((idexept == null || !id.equals(idexept)) && id != null && id.indexOf("hs") != -1) {
                    DraggableItem comp = (DraggableItem)getPageItemById(id);
                    comp.setFocusTraversable(true);
                }
            }

        }
        super.hideAllClickonShow(idexept);
    }

    protected void onItemVisibilityChanged(String item, PageItemAwt comp, boolean isCompGroup) {
        super.onItemVisibilityChanged(item, comp, isCompGroup);
        // This runs after the base change, so comp.isVisible reflects the new state. Only visible
        // hotspot ids clear the page's stop-focus-forward flag and the hotspot's own focus flag.
        if(item != null && item.indexOf("hs") != -1 && comp.isVisible()) {
            DraggableItem comp2 = (DraggableItem)getPageItemById(item);
            setStopFocusForward(false);
            comp2.setHasFocus(false);
        }
    }

    /**
     * The target is repainted and added to the text buffer before the base handling runs.
     */
    public void handleVisibleClickOnShowTarget(PageItemAwt pi) {
        pi.clippedPaint();
        updateBuffer(pi, false, true);
        super.handleVisibleClickOnShowTarget(pi);
    }

    /**
     * The buffer is updated before the base visibility change. For an item inside a titled
     * container, the container title is added first, so it comes before the item in the buffer.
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
        // inSetup is cleared on every call, whether or not the buffer was updated above.
        inSetup = false;
        super.setItemsVisibility(curPageItem, isVis);
    }

    public boolean previous() {
        boolean ret = super.previous();
        // When the base previous returns false, the text buffer is rebuilt for the current page.
        // The result is passed through unchanged.
        if(!ret)
            setupPageTextBuffer();
        return ret;
    }

    public void setupPage(boolean initializeVisibility) {
        // The flag is raised before the base setup so that setItemsVisibility can tell setup calls
        // apart from later ones. The full buffer rebuild follows the base setup.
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

    public static class AccessiblePageContext extends Container.AccessibleAWTContainer {

        public AccessiblePageContext(AccessiblePage accessiblepage) {
            accessiblepage.super();
            page = accessiblepage;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.WINDOW;
        }

        private final AccessiblePage page;
    }
}
