/*
 * Gives a TopicPage a lazily created, cached accessible context whose role is PANEL. resetPage and
 * undo each call initAccessibility after the superclass method returns. release discards the
 * cached context, so the next request creates a new one.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.TopicPage;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.legacy.io.courseinterface.PageInfo;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class CoursePanel extends TopicPage implements Accessible
{
    /**
     * Stays null until requested; release sets it back to null.
     */
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new CoursePanelAccessibleContext(this);
        }

        return accessibleContext;
    }

    public void resetPage()
    {
        super.resetPage();
        // Accessibility is set up again after the reset, so it runs on the page as the superclass
        // left it.
        initAccessibility();
    }

    public void undo()
    {
        super.undo();
        initAccessibility();
    }

    public void release()
    {
        super.release();
        accessibleContext = null;
    }

    public CoursePanel(PageNavigator coursCont, PageInfo pgInfo)
    {
        super(coursCont, pgInfo);
    }

    public static class CoursePanelAccessibleContext extends Component.AccessibleAWTComponent
    {
        public CoursePanelAccessibleContext(CoursePanel cp)
        {
            // Qualified superclass call: AccessibleAWTComponent is an inner class of Component, so
            // cp becomes its enclosing instance.
            cp.super();
            owner = cp;
        }

        private final CoursePanel owner;

        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.PANEL;
        }
    }
}
