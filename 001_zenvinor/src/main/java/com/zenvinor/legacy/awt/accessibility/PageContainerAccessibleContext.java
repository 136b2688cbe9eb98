package com.zenvinor.legacy.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class PageContainerAccessibleContext extends Container.AccessibleAWTContainer
{
    private final PageContainer owner;

    public AccessibleStateSet getAccessibleStateSet()
    {
        AccessibleStateSet accessibleStateSet = super.getAccessibleStateSet();

        // ACTIVE is added on every call, whether or not the container is showing.
        accessibleStateSet.add(AccessibleState.ACTIVE);

        return accessibleStateSet;
    }

    public AccessibleRole getAccessibleRole()
    {
        // Role WINDOW, the same as ActivePanelAccessibleContext.
        return AccessibleRole.WINDOW;
    }

    protected PageContainerAccessibleContext(PageContainer pc)
    {
        pc.super();
        owner = pc;
    }
}
