/*
 * Keeps a hotspot page's text buffer current. Setup rebuilds the whole buffer once under the
 * inSetup flag, and each item made visible afterwards is added through updateBuffer.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.ItemPageAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;

public class AccessibleHotspot extends ItemPageAwt {

    public AccessibleHotspot() {
        inSetup = false;
    }

    public void setItemsVisibility(PageItemAwt curPageItem, boolean isVis) {
        super.setItemsVisibility(curPageItem, isVis);
        if(!inSetup && isVis)
            updateBuffer(curPageItem, false);
    }

    public void setupPage(boolean initializeVisibility) {
        inSetup = true;
        super.setupPage(initializeVisibility);
        setupPageTextBuffer();
        inSetup = false;
    }

    private boolean inSetup;
}
