package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ButtonPanelContent;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class ActivePanel extends ButtonPanelContent implements Accessible
{
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new ActivePanelAccessibleContext(this);
        }

        return accessibleContext;
    }

    public void refresh()
    {
        super.refresh();
        // getCurrentPage() must be non-null. Announces only pages with page info, using the page's
        // accessible name rather than its title.
        if (getCurrentPage().getPageInfo() != null)
        {
            AccessibilityUtil.announce(getCurrentPage().getAccessibleContext().getAccessibleName());
        }
    }

    public void release()
    {
        super.release();
        accessibleContext = null;
    }
}
