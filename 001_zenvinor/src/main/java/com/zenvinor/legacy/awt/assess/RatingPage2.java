package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.AssessmentButton;
import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * the Specialized assessment page used for Ratings pages.
 *
 *  the RatingPage2 add custom rating behavior by grouping the items
 *  and deselecting the other rating buttons when one is selected
 */
public class RatingPage2 extends AssessmentPage
{
	Vector ratingItems = new Vector();

	/**
	 * Clears the focused look of every rating button each time the page is shown, before it
	 * becomes visible.
	 */
	public void setVisible(boolean flag){
    	 if(flag){
    		for (int i=0; i<ratingItems.size(); i++){
    			//then we reset the state of the ratings buttons
    			AssessmentButton button =(AssessmentButton)ratingItems.elementAt(i);
    			button.setFocused(false);
    		}
	    }
	    super.setVisible(flag);
	}

	/**
	 * Keeps one rating active: every toggled button other than the given one loses its focused
	 * state.
	 */
	public void deselectOthers(AssessmentButton assessbutton)
	{
		for(int i=0;i<ratingItems.size();i++)
		{
			AssessmentButton button =(AssessmentButton)ratingItems.elementAt(i);
			if(!button.equals(assessbutton)&&button.isToggled())	button.setFocused(false);
	    }
	 }

	/**
	 * ratingItems is null afterwards, so setVisible(true) or deselectOthers must not run after
	 * dispose.
	 */
	public void dispose(){
		super.dispose();
		ratingItems.removeAllElements();
		ratingItems=null;
	}

    public boolean usesItemBounds()
    {
    	return false;
    }

   	protected String getTitleText()
   	{
      return PlayerContext.getInstance().getString("M_RatingPageScreenHint");
   	}

   /**
    * Matches a button to the first group whose top lies from 10 pixels above the button to its
    * bottom edge. A button at y 100, height 20 matches a group at y 90 to 120. Returns null if
    * none match.
    */
   private ItemGroup
   findRatingAt(Component component)
   {
      Rectangle rect   = component.getBounds();
      int nPrefix   = rect.y - 10;
      int nSuffix = rect.y + rect.height;

      for (int i=0; i< assessItems.length; i++)
      {
         Point pt = assessItems[i].getLocation();

         if ( pt.y >= nPrefix && pt.y <= nSuffix)
         {
            return assessItems[i];
         }
      }

      return null;
   }

   private void
   applyRatingAt(Component component)
   {
       ItemGroup ratingGroup = findRatingAt(component);

       if (ratingGroup != null) ratingGroup.attachFocusListener(component);
   }

    /**
    *   Construct a navigable page
    *
    *   @param   navigator Object for navigating among pages.
    *   @param   dataPage   the item from the course
    */
    public RatingPage2(PageNavigator navigator,
                           MultiItemPage dataPage)
    {
    	// super must fill items and assessItems before the loop reads them.
    	super(navigator, dataPage);
 		//retrieve the assessment buttons from the items
		for (int i=0; i<items.length; i++)
		{
			if(items[i] instanceof AssessmentButton)
			{
				ratingItems.addElement(items[i]);
				((AssessmentButton)items[i]).setAssessment(this);
            	applyRatingAt(items[i]);
		   	}
		}
    }

}
