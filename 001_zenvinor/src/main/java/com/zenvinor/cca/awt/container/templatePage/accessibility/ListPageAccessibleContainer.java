package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class ListPageAccessibleContainer 
        extends Container.AccessibleAWTContainer
{
    private final ListPageAccessible page;

    @Override
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.PANEL;
    }

    public ListPageAccessibleContainer(ListPageAccessible p)
    {
        // AccessibleAWTContainer is an inner class of Container, so the page has to be passed in
        // as its enclosing instance.
        p.super();
        page = p;
    }

}
