package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.AwtPlayer;
import com.zenvinor.cca.awt.assess.TestStatusPage;
import com.zenvinor.shared.awt.item.ActionableItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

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

    /**
     * Clears the remembered focus after repopulating, so stale items are not refocused.
     */
    public void populatePage()
    {
        super.populatePage();

        lastFocusedItem = null;
    }

    /**
     * Focus override is set before base setup. The text buffer is built after it, once the page is
     * set up.
     */
    public void setupPage(boolean initialize)
    {
        ActionableItem button = AwtPlayer.getInstance().getControlPanel().getDefaultButton();
        if(button != null)
        {
            button.setOverrideFocus(true);
        }

        super.setupPage(initialize);
        setupPageTextBuffer();
    }

    /**
     * The next getAccessibleContext() creates a fresh context.
     */
    public void freePageResources()
    {
        super.freePageResources();
        accessibleContext = null;
    }
}
