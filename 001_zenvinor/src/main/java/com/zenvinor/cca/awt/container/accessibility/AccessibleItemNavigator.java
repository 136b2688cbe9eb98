/*
 * Extends item navigation so that moving back announces the newly shown item through the
 * accessibility helper. The page's item counter selects either the first stem item or an entry of
 * the items map. The first child of the dialog container can also be captured for assistive
 * technology, and page-change handling is overridden to do nothing.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.ItemNavigatorBase;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Component;

public class 
AccessibleItemNavigator 
extends ItemNavigatorBase
{
	public 
	AccessibleItemNavigator()
	{
		super();
	}	
	
	public boolean previous()
	{
		boolean success = super.previous();
		PageItemAwt item = null;
		
		// The announcement uses the counter as it stands after super.previous(). A counter of 1
		// announces the first stem item, if one exists. A counter of 3 looks up the map key "2".
		// If no item is found, nothing is announced.
		if ( page.getItemCounter() == 1 )
		{			
			PageItemAwt[] stemItems = page.getPageItemsByCategory( 
				"stem" );
		
			if ( stemItems != null 
					&& ( stemItems.length > 0 ) )
			{				
				item = stemItems[ 0 ];
			}
		}
		else
		{
			item = ( PageItemAwt ) items.get( 
					String.valueOf( page.getItemCounter() -1 ) );
		}
		
		if ( item != null )
		{	
			AccessibilityUtil.announce( 
					item.getAccessibleText(), 
					true );			
		}		
         		
		// This returns the parent's result whether or not an announcement was made.
		return success;
	}	        
    
    /**
     * Captures the current shutter first dialog child, for 
     * AT purposes.      
     * 
     */
    protected void captureFirstDialogChild()
    {
        ContainerAwt dlgContainer = getDialogContainer();
        
        if (null != dlgContainer
            && dlgContainer.getChildComponents().size() > 0)
        {
            // Only element 0 is kept. The method changes nothing when the dialog container is null
            // or has no children.
            firstDialogChild = (Component) 
                dlgContainer.getChildComponents().elementAt( 0 );

        }
    }	
	
    /**
     * The empty override means the base implementation is not called, so a page change triggers no
     * work here.
     */
    protected void onPageChanged()
    {
    }
	
		
		
}
