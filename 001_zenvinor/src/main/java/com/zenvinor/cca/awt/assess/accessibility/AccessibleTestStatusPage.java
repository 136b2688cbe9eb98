/*
 * Makes the test status page accessible. setupPage overrides focus on the control bar's action
 * item, runs the inherited setup and then builds the page text buffer. populatePage clears the
 * remembered focus so that focus starts again on the new content. A WINDOW-role context is created
 * on first request and cleared on free.
 */
package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.PlaybackApi;
import com.zenvinor.cca.awt.assess.TestStatusPage;
import com.zenvinor.shared.awt.item.ActionableItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleTestStatusPage extends TestStatusPage implements Accessible
{
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleTestStatusPageContainer( this );
        }
        return accessibleContext;
    }

    public void populatePage()
    {
        super.populatePage();

        // Cleared after the panels are repopulated, so that stale focus is not restored onto the
        // new rows.
        lastFocusedItem = null;
    }

    public void setupPage(boolean initialize)
    {
        ActionableItem button = PlaybackApi.getInstance().getControlBar().getActionItem();
        if(button != null)
        {
            button.setOverrideFocus(true);
        }

        super.setupPage(initialize);
        // The text buffer is built after the inherited setup, so it reflects the page as set up.
        setupPageTextBuffer();
    }

    public void freePageResources()
    {
        super.freePageResources();
        accessibleContext = null;
    }

    public static class AccessibleTestStatusPageContainer extends Container.AccessibleAWTContainer
    {
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.WINDOW;
        }

        protected AccessibleTestStatusPageContainer( AccessibleTestStatusPage container )
    	{
    		// The qualified super call supplies this page as the enclosing Container of the inner
    		// AccessibleAWTContainer.
    		container.super();
    		owner = container;

    	}
        private final AccessibleTestStatusPage owner;
    }
}
