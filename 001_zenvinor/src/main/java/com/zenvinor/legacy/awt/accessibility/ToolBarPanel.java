package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ButtonBarPanel;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * A button bar exposed as a TOOL_BAR. Its context is built lazily and cleared in dispose, so a
 * later call builds a new one.
 */
public class ToolBarPanel extends ButtonBarPanel implements Accessible {
    public AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new ToolBarPanelAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    @Override
    public void dispose() {
        super.dispose();
        this.accessibleContext = null;
    }
}
