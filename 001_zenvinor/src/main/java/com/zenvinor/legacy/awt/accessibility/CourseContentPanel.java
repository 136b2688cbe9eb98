/*
 * Makes a ReflectiveReportPage accessible as a panel. The context is created on the first request
 * and cached. undo and resetPage rerun initAccessibility after the superclass has done its work.
 * release clears the cache, so a later request builds a fresh context.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ReflectiveReportPage;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.legacy.io.courseinterface.PageInfo;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class CourseContentPanel extends ReflectiveReportPage implements Accessible
{
    /**
     * Null until the first getAccessibleContext call, and null again after release.
     */
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new CourseContentPanelAccessibleContext(this);
        }

        return accessibleContext;
    }

    public void undo()
    {
        super.undo();
        // Runs after super.undo, so accessibility setup sees the page as undo left it.
        initAccessibility();
    }

    public void resetPage()
    {
        super.resetPage();
        // Same ordering as undo: reset first, then accessibility setup on the reset page.
        initAccessibility();
    }

    public void release()
    {
        super.release();
        accessibleContext = null;
    }

    public CourseContentPanel(PageNavigator coursCont, PageInfo pgInfo)
    {
        super(coursCont, pgInfo);
    }

    /**
     * Reports the PANEL role; all other values come from AccessibleAWTComponent.
     */
    public static class CourseContentPanelAccessibleContext extends Component.AccessibleAWTComponent
    {
        private final CourseContentPanel owner;

        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.PANEL;
        }

        public CourseContentPanelAccessibleContext(CourseContentPanel cp)
        {
            // cp.super() ties this inner-class context to the page it describes.
            cp.super();
            owner = cp;
        }
    }
}
