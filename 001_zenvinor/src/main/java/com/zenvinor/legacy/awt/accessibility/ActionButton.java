package com.zenvinor.legacy.awt.accessibility;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Accessible image button. Its name and description are worked out on each request rather than
 * stored.
 */
public class ActionButton extends com.zenvinor.legacy.awt.ButtonItem2 implements
        Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new ActionButtonAccessibility(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public ActionButton(String imageName, String tooltip,
            ActionListener listener, String actionCommand) {
        // Sets nothing on the context; ActionButtonAccessibility reads the button text and label3
        // when asked.
        super(imageName, tooltip, listener, actionCommand);
    }
}
