/*
 * Builds the accessible form of the page container, whose cached context reports the TOOL_BAR
 * role. After the parent has done its own update, the container also sets the Next button's
 * description for assistive technology and maintains the current page's accessible text buffer.
 * Both updates read state from the controller and the player. freeAllResources drops the cached
 * context, so it is rebuilt on the next request.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.PageContainerBase;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.PlayerState;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessiblePageContainer extends PageContainerBase
										implements Accessible
{
	public AccessibleContext accessibleContext;
				
	public AccessibleContext getAccessibleContext()
	{										
		if ( accessibleContext == null )
		{					
			accessibleContext = new PageContainerAccessibleContext( this );						
		}					
		return accessibleContext;
	}	
	
	public void freeAllResources()
	{	
		super.freeAllResources();
		accessibleContext = null;
	}	

	public void resetPage()
	{		
		super.resetPage();		
	}
	
    /**
     * The parent update runs first, and then the description is overwritten. The start-test string
     * is used only when the player mode equals 83, and the go-to-next string is used for every
     * other mode. Nothing happens if the button is null.
     */
    protected void updateButtonDescription( boolean bRespondToAccessibilityChange )
	{		
		super.updateButtonDescription( bRespondToAccessibilityChange );
	
	    // Update the button's description for assistive technology.
	    if ( (button != null) )
	    {		    
	    	// Update 'Next' button description when entering an assessment.		
	    	if (PlayerState.getInstance().getMode() == 83)
    	    {
	    		button.getAccessibleContext().setAccessibleDescription(
					PlayerContext.getString( "M_AssessmentStartTestButtonDescription"));		
    	    }
    	    else
    	    {
    	    	button.getAccessibleContext().setAccessibleDescription(
   					PlayerContext.getString( "M_GotoNextButtonDescription"));				
    	    }
	    }
	}
	
	/**
	 * Updates the accessible text buffer for this page. 
	 * 
	 * @param bRespondToAccessibilityChange false clears the buffer
	 */
	public void updatePageText( boolean bRespondToAccessibilityChange )
	{
		super.updatePageText( bRespondToAccessibilityChange );
		
		// All buffer work is skipped when there is no current page or the page has no text buffer.
		if ( getController().getCurrentPage() != null 
				&& getController().getCurrentPage().getPageTextBuffer() != null )
		{ 
			// A false flag empties the buffer. A true flag appends text only when an accessible
			// item exists and the page is not a drilldown child.
			if ( ! bRespondToAccessibilityChange )
			{ 				
				getController().getCurrentPage().getPageTextBuffer().clear();				
			}
			else if ( getAccessibleItem() != null &&
				! getController().getCurrentPage().isDrilldownChild()  )
			{					
				String prepend = "";
				// A ". " separator is added only when the buffer already holds text. For example,
				// a buffer of "Intro" and item text "Q1" gives "Intro. Q1", while an empty buffer
				// gives just "Q1".
				if ( ! getController().getCurrentPage().getPageTextBuffer().getText().equals("") )
				{
					prepend = ". ";					
				}
				
				// The item's accessible text is turned into plain text before it is appended, so
				// the buffer collects the text of each update in order.
				getController().getCurrentPage().getPageTextBuffer().append(
						prepend + TextUtil.toPlainText(
						getAccessibleItem().getAccessibleText() ));
			}			
		}
		
	}

	public static class PageContainerAccessibleContext extends Container.AccessibleAWTContainer {

	  private final AccessiblePageContainer container;

	  public AccessibleRole getAccessibleRole() {
	    return AccessibleRole.TOOL_BAR;
	  }

	  /**
	   * This constructor is protected, so outside the package and subclasses the context can only
	   * be obtained through getAccessibleContext.
	   */
	  protected PageContainerAccessibleContext(final AccessiblePageContainer pageContainer) {
	    pageContainer.super();
	    container = pageContainer;
	  }
	}
}
