package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class CoursePanelAccessibleContext extends Component.AccessibleAWTComponent
{
    public CoursePanelAccessibleContext(CoursePanel cp)
    {
        cp.super();
        owner = cp;
    }

    private final CoursePanel owner;

    public AccessibleRole getAccessibleRole()
    {
        // Always a panel. Name and description come from the inherited AWT context.
        return AccessibleRole.PANEL;
    }
}
