package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.assess.AssessListItemBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleListItem extends AssessListItemBase implements Accessible
{
    AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleListItemContainer( this );
        }
        return accessibleContext;
    }

    /**
     * The title becomes focus-traversable after the base focus restore, so keyboard users can
     * reach it.
     */
    public void restoreFocus()
    {
        super.restoreFocus();

        if(titleItem != null)
        {
            titleItem.setFocusTraversable(true);
        }
    }

    public void freePageResources()
    {
        super.freePageResources();
        accessibleContext = null;
    }
}
