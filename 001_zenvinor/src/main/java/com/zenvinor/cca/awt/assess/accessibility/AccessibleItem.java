package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.assess.AssessItemBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleItem extends AssessItemBase implements Accessible
{
    AccessibleContext accessibleContext = null;

    /**
     * Created lazily on first request and reused until freePageResources clears it.
     */
    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleItemContainer( this );
        }
        return accessibleContext;
    }

    public void freePageResources()
    {
        super.freePageResources();
        accessibleContext = null;
    }
}
