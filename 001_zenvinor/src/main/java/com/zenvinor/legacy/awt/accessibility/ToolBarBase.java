package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.AbstractItemPanel;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public abstract class ToolBarBase extends AbstractItemPanel implements Accessible {

    /**
     * Public and lazily filled. dispose sets it back to null so a new ToolBarAccessibility is
     * built on the next request.
     */
    public AccessibleContext accessibleContext;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new ToolBarAccessibility(this);
        }
        return accessibleContext;
    }

	public void dispose() {
		super.dispose();
		accessibleContext = null;
	}
}
