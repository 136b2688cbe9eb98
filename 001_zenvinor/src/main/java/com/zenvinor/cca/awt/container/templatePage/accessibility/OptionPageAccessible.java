/*
 * Adds accessibility to a choice page. It gives the page an accessible context with the panel
 * role, built on first request, refreshes the text buffer with different sets of items, and lets
 * option items speak on pickup only while the page is active. Lifecycle hooks pick the refresh:
 * entering the page flushes all visible items, while a try-again reset flushes only the visible
 * canned items. setupPage uses the same inSetup guard as the other accessible pages, and init
 * clears the last choice each time new page data arrives.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.accessibility.AccessiblePage;
import com.zenvinor.cca.awt.container.templatePage.ChoicePage;
import com.zenvinor.cca.awt.item.OptionActivityItem;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.accessibility.MatchingOptionItem;
import com.zenvinor.cca.io.courseinterface.CoursePageData;

import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class OptionPageAccessible 
        extends ChoicePage
        implements Accessible
{
    private boolean inSetup = false;
    private AccessibleContext accessContext;

    @Override
    public AccessibleContext getAccessibleContext()
    {
        if (accessContext == null)
        {
            accessContext = new OptionPageAccessibleContainer(this);
        }
        return accessContext;
    }

    public void refreshCannedItems(boolean flush)
    {
        // All three refresh methods do nothing until a text buffer exists. Each clears it first,
        // so the buffer holds only the filtered set, and sends it only when flush is true.
        if (textBuffer != null)
        {
            textBuffer.clear();
            Vector items = getPageItemsByReadOrder();
            if (items != null) 
            {
                for (int i = 0; i < items.size(); i++) 
                {
                    PageItemAwt item = (PageItemAwt)items.elementAt(i);
                    if (item.isVisible() && ("canned".equals(item.getCategory())))
                    {
                        textBuffer.addItem(item);
                    }
                }
            }
            if (flush)
            {
                textBuffer.flush();
            }
        }
    }

    public void refreshVisibleItems(boolean flush)
    {
        if (textBuffer != null)
        {
            textBuffer.clear();
            Vector items = getPageItemsByReadOrder();
            if (items != null) 
            {
                for (int i = 0; i < items.size(); i++) 
                {
                    PageItemAwt item = (PageItemAwt)items.elementAt(i);
                    if (item.isVisible())
                    {
                        textBuffer.addItem(item);
                    }
                }
            }
            if (flush)
            {
                textBuffer.flush();
            }
        }
    }

    public void refreshNonOptionItems(boolean flush)
    {
        if (textBuffer != null)
        {
            textBuffer.clear();
            Vector items = getPageItemsByReadOrder();
            if (items != null) 
            {
                for (int i = 0; i < items.size(); i++) 
                {
                    PageItemAwt item = (PageItemAwt)items.elementAt(i);
                    // Keeps visible items other than the optionActivity ones, so the options
                    // themselves are left out.
                    if (item.isVisible() && 
                        !("optionActivity".equals(item.getCategory())))
                    {
                        textBuffer.addItem(item);
                    }
                }
            }
            if (flush)
            {
                textBuffer.flush();
            }
        }
    }

    protected void setOptionActivityFocus(boolean withFocus)
    {
        PageItemAwt[] optionItems = getPageItemsByCategory("optionActivity");
        if (optionItems != null)
        {
            for (int i=0; i < optionItems.length; i++) 
            {
                // Every optionActivity item must be a MatchingOptionItem here, or the cast fails.
                MatchingOptionItem oai = (MatchingOptionItem)optionItems[i];
                oai.setSpeakOnPickup(withFocus);
            }
        }
    }

    public void setOptionsEnabled(boolean enabled)
    {
        PageItemAwt[] optionItems = getPageItemsByCategory("optionActivity");
        if (optionItems != null)
        {
            for (int i=0; i<optionItems.length; i++)
            {
                // Here the same items must also be OptionActivityItem instances.
                OptionActivityItem od = (OptionActivityItem)optionItems[i];
                // With lockOptions set, options are locked or unlocked instead, and their enabled
                // state is left alone.
                if (lockOptions)
                {
                    od.setLocked(!enabled);
                }
                else
                {
                    od.setEnabled(enabled);
                }
            }
        }
    }

    @Override
    public void resetTryAgain()
    {
        super.resetTryAgain();
        refreshCannedItems(true);
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
        // On entry the buffer takes every visible item, not only the canned ones, after the base
        // enter logic has run.
        refreshVisibleItems(true);
    }

    @Override
    protected void onActivate() 
    {
    	super.onActivate();
        // Options speak when picked up only while the page is active; onDeactivate switches this
        // off again.
        setOptionActivityFocus(true);   
    }

    @Override
    public void onDeactivate(boolean boldForward) 
    {
    	super.onDeactivate(boldForward);

        setOptionActivityFocus(false);
    }

    @Override
    public void setupPage(boolean animateItems) 
    {
        inSetup = true;
        super.setupPage(animateItems);
        setupPageTextBuffer();
        inSetup = false;
    }

    @Override
    public void fireBehaviorAction(String srcId, String targetId, String action)
    {
        // clear the text buffer for clickOnShow actions
        if (targetId != null) 
        {
            // Only a clickOnShow action with a target clears the buffer, and it does so before the
            // base class runs the action.
            if ("clickOnShow".equals(action)) 
            {
                textBuffer.clear();
            }
        }
        super.fireBehaviorAction(srcId, targetId, action);
    }

    @Override
    public void setItemsVisibility(PageItemAwt item, boolean visibility) 
    {
        super.setItemsVisibility(item, visibility);

        if (!inSetup && visibility)
        {
            updateBuffer(item, false);
        }
    }

    @Override
    public void setupHotspotAltText()
    {
        // Hotspot alt text comes from the shared AccessiblePage helper; the base behaviour is not
        // called.
        AccessiblePage.applyHotspotAltText(this);
    }

    @Override
    public void freePageResources()
    {
        super.freePageResources();
        accessContext = null;
    }

    @Override
    public void init(CoursePageData cItemData)
    {
        super.init(cItemData);
        // These are reset after super.init, so each newly loaded page starts with no choice
        // recorded.
        choiceMade = false;
        lastChoice = null;
    }

    public static class OptionPageAccessibleContainer 
            extends Container.AccessibleAWTContainer
    {
        private final OptionPageAccessible page;

        @Override
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.PANEL;
        }

        public OptionPageAccessibleContainer(OptionPageAccessible p)
        {
            // The qualified super call gives the inner container class the page as its enclosing
            // instance.
            p.super();
            page = p;
        }

    }
}
