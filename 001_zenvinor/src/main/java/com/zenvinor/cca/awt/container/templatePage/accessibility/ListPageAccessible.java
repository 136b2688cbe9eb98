/*
 * Gives a list-style assessment page an accessible context with the panel role, built on first
 * request, and builds its page text buffer from the items in read order. announceItems adds plain
 * items one at a time. For the first ItemBase item and the first LaunchItem it adds that item's
 * whole parent group in one step. setupPageTextBuffer replaces the buffer, sets the page's
 * accessible name to the buffer text and then announces it. returnToPage appends the current
 * navigation node's title.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.PageTextBuffer;
import com.zenvinor.cca.awt.container.SimpleContainerBase;
import com.zenvinor.cca.awt.container.templatePage.AssessmentPage;
import com.zenvinor.cca.awt.item.ItemBase;
import com.zenvinor.cca.awt.item.LaunchItem;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePageData;

import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class ListPageAccessible extends AssessmentPage implements Accessible {

	private boolean inSetup = false;
 	AccessibleContext accessContext = null;

	public AccessibleContext getAccessibleContext() {
		if (accessContext == null) {
			accessContext = new ListPageAccessibleContainer(this);
		}
		return accessContext;
	}
	
	public void returnToPage() {
		super.returnToPage();
		textBuffer.addText(getNavigationMgr().getCurrentNode().getTitle());
	}

	protected void announceGroup(PageItemAwt item) {
		// The parent must be a SimpleContainerBase, or the cast fails; all of its items are added,
		// not only the one passed in.
		Vector itemGroup = ((SimpleContainerBase)item.getParent()).getItems();
		textBuffer.addItems(itemGroup);	
	}
	
	protected void announceItems() {
		boolean groupAnnounced = false;
		boolean launchGroup = false;

		Vector items = getPageItemsByReadOrder();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				PageItemAwt item = (PageItemAwt)items.elementAt(i);
				if (item instanceof ItemBase) {
					// Example: in read order text T, A, B, launch L, where A and B are ItemBase. T
					// is added, then A's group, B is skipped even if its parent differs, and then
					// L's group is added.
					if (groupAnnounced == false) {
						announceGroup(item);	
						groupAnnounced = true;
					}
				} else if (item instanceof LaunchItem) {
					if (launchGroup == false) {
						announceGroup(item);	
						launchGroup = true;
					}
				} else {
					textBuffer.addItem(item);
				}
			}
		}
	}
	
	public void setupPageTextBuffer() {
		// With no page items, the old buffer stays in place and nothing is announced.
		if (getPageItems() != null) {
			textBuffer = new PageTextBuffer();
			announceItems();
			this.getAccessibleContext().setAccessibleName(textBuffer.getText());
			textBuffer.announce();
		}		
	}
	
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

	public static class ListPageAccessibleContainer 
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
	        p.super();
	        page = p;
	    }

	}
}
