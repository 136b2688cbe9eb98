/*
 * Gives a fill-in page an accessible context with the panel role, built on first request, and a
 * way to write an answer into its fill-in item. It keeps the same setup guard as the other
 * accessible pages: visibility changes during setupPage are not buffered one by one, and the
 * buffer is filled once afterwards.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.FillinPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePageData;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class FillinPageAccessible extends FillinPage implements Accessible {
 	AccessibleContext accessContext = null;

	public AccessibleContext getAccessibleContext() {
		if (accessContext == null) {
			accessContext = new FillinPageAccessibleContainer(this);
		}
		return accessContext;
	}
	
	private boolean inSetup = false;
	
	public void setupPage(boolean animateItems) {
		inSetup = true;
    	super.setupPage(animateItems);
    	setupPageTextBuffer();
    	inSetup = false;
	}
	
	public void setAnswer(String s) {
        // The fill-in item is looked up on first use; if none is found, the answer is dropped
        // without error.
        if (fillinItem == null) 
        {
            findFillinItem();
        }
        if (fillinItem != null) 
        {
			fillinItem.setItemText(s);
        }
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

 	public static class FillinPageAccessibleContainer 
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
 	        // The qualified super call gives the accessible container the page as its enclosing
 	        // Container instance.
 	        p.super();
 	        page = p;
 	    }
 	}
}
