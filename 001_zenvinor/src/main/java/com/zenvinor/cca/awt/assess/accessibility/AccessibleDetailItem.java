package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.assess.AssessDetailItemBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleDetailItem extends AssessDetailItemBase implements Accessible
{
    AccessibleContext accessibleContext;

    /**
     * Created lazily on first request and reused until freePageResources clears it.
     */
    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleDetailItemContainer( this );
        }
        return accessibleContext;
    }

    public void freePageResources()
    {
        super.freePageResources();
        accessibleContext = null;
    }
}
