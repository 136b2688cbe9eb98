/*
 * Gives a content page an accessible context with the panel role, built on first request, and
 * keeps its page text buffer in step with what becomes visible. start turns on focus override for
 * the player's active item before the base start runs, and finishPage turns it off on whatever
 * item is active at that later time. setupPage flags the base setup so visibility changes made
 * during it are not added to the buffer one by one; setupPageTextBuffer then fills the buffer
 * once. freePageResources drops the context, so the next getAccessibleContext builds a new one.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.PlaybackApi;
import com.zenvinor.cca.awt.container.templatePage.ContentPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePageData;
import com.zenvinor.shared.awt.item.ActionableItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class ContentPageAccessible extends ContentPage implements Accessible 
{
    AccessibleContext accessContext = null;

    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessContext == null) {
            accessContext = new ReturnPageContainerAccessible(this);
        }
        return accessContext;
    }

    @Override
    public void start() {
        // blocks focus handling of the active item
        ActionableItem item = PlaybackApi.getInstance().getPlayer().getActiveItem();
        // Only the item active when start runs is overridden; with no active item nothing is
        // blocked.
        if (item != null) {
            item.setOverrideFocus(true);
        }
        super.start();
    }

    /**
     * Undoes start's focus override on whichever item is active now.
     */
    public void finishPage() {
        // restore focus handling
        ActionableItem item = PlaybackApi.getInstance().getPlayer().getActiveItem();
        if (item != null) {
            item.setOverrideFocus(false);
        }
    }

    /**
     * True only while setupPage runs, so setItemsVisibility can tell visibility changes made
     * during setup from later ones.
     */
    private boolean inSetup = false;

	public void setupPage(boolean animateItems) {
		inSetup = true;
    	super.setupPage(animateItems);
    	setupPageTextBuffer();
    	inSetup = false;
	}

	public void setItemsVisibility(PageItemAwt item, boolean visibility)
	{
		super.setItemsVisibility(item, visibility);


		if (!inSetup && visibility) {
			updateBuffer(item, false);
		}
	}    

    public void freePageResources()
    {
        super.freePageResources();
        accessContext = null;
    }

	public void init(CoursePageData cItemData) {
		super.init(cItemData);
    }

    public static class ReturnPageContainerAccessible extends Container.AccessibleAWTContainer {
        private final ContentPageAccessible owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public ReturnPageContainerAccessible(ContentPageAccessible accessibleObject) {
            // AccessibleAWTContainer is an inner class of Container, so its constructor needs the
            // page as enclosing instance, which this qualified super call supplies.
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
