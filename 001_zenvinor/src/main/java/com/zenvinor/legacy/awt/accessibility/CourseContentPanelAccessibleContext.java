package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class CourseContentPanelAccessibleContext extends Component.AccessibleAWTComponent
{
    private final CourseContentPanel owner;

    public AccessibleRole getAccessibleRole()
    {
        // The role is always panel. Other properties come from the inherited AWT context.
        return AccessibleRole.PANEL;
    }

    public CourseContentPanelAccessibleContext(CourseContentPanel cp)
    {
        cp.super();
        owner = cp;
    }
}
