/*
 * Keeps a hidden item hidden: setVisible forwards only false to the superclass, so any request to
 * show the item does nothing. init hides the item and marks it as not initially visible.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.BaseHiddenItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;

/**
 * HiddenItem
 */
public class HiddenItem extends BaseHiddenItem {

    public void setVisible(boolean b) {
        if (b == false) {
            super.setVisible(b);
        }
    }
    
    public void init(CourseItemData iad) {
        super.init(iad);
        setVisible(false);
        setInitiallyVisible(false);
    }
}
//------------------------------------------------------------------------------
// End of HiddenItem.java
//----------------------------------------------------------------------------//
