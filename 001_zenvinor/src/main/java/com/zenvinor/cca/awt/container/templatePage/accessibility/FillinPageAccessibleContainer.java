package com.zenvinor.cca.awt.container.templatePage.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleRole;

public class FillinPageAccessibleContainer 
        extends Container.AccessibleAWTContainer
{
    private final FillinPageAccessible page;

    @Override
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.PANEL;
    }

    public FillinPageAccessibleContainer(FillinPageAccessible p)
    {
        // AccessibleAWTContainer is an inner class of Container, so the page has to be passed in
        // as its enclosing instance.
        p.super();
        page = p;
    }
}
