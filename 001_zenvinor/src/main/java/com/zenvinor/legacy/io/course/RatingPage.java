/*
 * Multiple-choice page that only overrides how it is shown, and inherits its reading. createPage
 * builds AssessmentArrowContainer, or, when accessibility is enabled and SECTION_508_MODE is set,
 * loads a variant by reflection whose constructor takes (PageNavigator, MultiItemPage).
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.AssessmentArrowContainer;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

public class RatingPage extends MultiChoicePage
{

	@Override
	public byte getClassCode ()
	{
		return 33;
	}

	@Override
	public com.zenvinor.legacy.awt.Page createPage (com.zenvinor.legacy.player.PageNavigator navigator)
	{
		AssessmentArrowContainer result = null;

		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{
			String className = "com.zenvinor.legacy.awt.assess.AssessPanel";
			try
			{
				result = (AssessmentArrowContainer)Class.forName( className ).getConstructor
					(new Class[] {playerClass==null?playerClass=classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass,
								  bcClass==null?bcClass=classForName("com.zenvinor.legacy.io.course.MultiItemPage") : bcClass}).newInstance
							   (new Object[] {navigator, this});
	      }
			catch (Exception ex)
			{
				// A failed load or construction leaves result null, and that is what the caller
				// receives.
				ex.printStackTrace();
	   			System.out.println("RatingPage: asAWTObject(): Error loading " + className  + ex.toString() );
			}
		}
		else
		{
			result = new AssessmentArrowContainer (navigator, this);
		}
		return(result);
	}
   /**
    * Lazily filled caches of the constructor's parameter classes, shared by all instances.
    */
   static Class playerClass;
   static Class bcClass;
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException cnfe)
      {
         // Rethrown as an Error, so it is not caught by createPage's catch of Exception.
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
      
   }
} /* RatingPage */
