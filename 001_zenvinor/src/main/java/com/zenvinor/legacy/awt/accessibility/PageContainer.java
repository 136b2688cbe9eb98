/*
 * Hosts one PageView at a time inside a GeneralContent container and exposes it as an accessible
 * window that is always active. showPage swaps the displayed page. It removes and hides the old
 * page, then adds and shows the new one. It resizes the new page to the PagePanel rectangle from
 * PlayerContext when the page's bounds differ, and lets Page instances build their contents.
 * refresh announces the current page's media URL through AccessibilityUtil. release drops the
 * cached accessible context.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.GeneralContent;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Container;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class PageContainer extends GeneralContent implements Accessible
{
    /**
     * Cached context; null until the first request and again after release.
     */
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new PageContainerAccessibleContext(this);
        }
        return accessibleContext;
    }

    public void refresh()
    {
        super.refresh();
        // Only pages with page info are announced, and the text passed on is the media URL from
        // that info.
        if (getCurrentPage().getPageInfo() != null)
        {
            AccessibilityUtil.announce(getCurrentPage().getPageInfo().getMediaUrl());
        }
    }

    public void showPage(PageView pageToShow)
    {
        // Does nothing when asked for the page already shown or for a null page.
        if ((currentPage != pageToShow) && (pageToShow != null))
        {
            // The old page is removed only when the container has children and a page is current;
            // pageToShow is already known to be non-null here.
            if ((pageToShow != null) && (getComponentCount() > 0) && (currentPage != null))
            {
                remove(currentPage);
            }
            if (currentPage != null)
            {
                // The old page is hidden even when it was not removed because the container had no
                // children.
                currentPage.setVisible(false);
            }
            // From here on currentPage is the new page, and every later step acts on it.
            currentPage = pageToShow;
            if (!currentPage.isVisible())
            {
                currentPage.setVisible(true);
            }
            // The add happens while holding the new page's monitor, so it is serialised with other
            // code that synchronises on the same page.
            synchronized (currentPage)
            {
                add(pageToShow);
            }
            // The PagePanel rectangle is fetched on each switch. For example, a page at
            // (0,0,640,480) with a PagePanel of (0,0,800,600) differs in width and height, so it
            // is resized.
            Rectangle newPageSize = PlayerContext.getInstance().getRectangle("PagePanel");
            if (currentPage.getBounds().width != newPageSize.width || currentPage.getBounds().x != newPageSize.x
                    || currentPage.getBounds().height != newPageSize.height || currentPage.getBounds().y != newPageSize.y)
            {
                // The cast needs the page to be a Container; a PageView that is not a Container
                // throws ClassCastException here.
                sizeToPagePanel((Container) currentPage);
            }
            // Only Page instances build their contents, with this container passed in.
            if (currentPage instanceof Page)
            {
                ((Page) currentPage).initContents(this);
            }
        }
    }

    public void release()
    {
        super.release();
        accessibleContext = null;
    }

    public static class PageContainerAccessibleContext extends Container.AccessibleAWTContainer
    {
        private final PageContainer owner;

        public AccessibleStateSet getAccessibleStateSet()
        {
            // Starts from the superclass set and always adds ACTIVE, whatever the container's
            // visibility.
            AccessibleStateSet accessibleStateSet = super.getAccessibleStateSet();

            accessibleStateSet.add(AccessibleState.ACTIVE);

            return accessibleStateSet;
        }

        public AccessibleRole getAccessibleRole()
        {
            // The role is always WINDOW.
            return AccessibleRole.WINDOW;
        }

        protected PageContainerAccessibleContext(PageContainer pc)
        {
            // pc.super() makes the container the enclosing instance of the inner-class context.
            pc.super();
            owner = pc;
        }
    }
}
