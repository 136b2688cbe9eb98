/*
 * Rating page whose items are read as AssessmentItem objects. createPage builds RatingPage2, or a
 * reflectively loaded accessible variant when accessibility is enabled and SECTION_508_MODE is
 * set, and returns null if that load fails.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.RatingPage2;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;

public class RatingMultiPage extends MultiItemPage
{

   protected String 	version = "1";

	@Override
	public byte getClassCode ()
	{
		return 32;
	}

	@Override
	public com.zenvinor.legacy.awt.Page createPage (com.zenvinor.legacy.player.PageNavigator navigator)
	{
		RatingPage2 result = null;

		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{
			String className = "com.zenvinor.legacy.awt.assess.AssessmentPanel";
			try
			{
				// The constructor is matched on (PageNavigator, MultiItemPage), whose classes are
				// cached in the static fields after the first lookup.
				result = (RatingPage2)Class.forName( className ).getConstructor
					(new Class[] {playerClass==null?playerClass=classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass,
								  bcClass==null?bcClass=classForName("com.zenvinor.legacy.io.course.MultiItemPage") : bcClass}).newInstance
							   (new Object[] {navigator, this});
	      }
			catch (Exception ex)
			{
				ex.printStackTrace();
	   			System.out.println("RatingMultiPage: asAWTObject(): Error loading " + className  + ex.toString() );
			}
		}
		else
		{
			result = new RatingPage2(navigator, this);
		}
		return(result);
	}

   public void readFrom (SerializeDataInputStream in)
      throws IOException
   {
      super.readFrom (in);
      
      // The item array comes before the version string, so the stream must carry them in that
      // order after the base data. The returned array is cast to QuestionButtonItem2[] and stored
      // in the inherited items2.
      items2 = (QuestionButtonItem2 []) in.readObjectArray ("com.zenvinor.legacy.io.course.AssessmentItem");
      version = in.readOptionalString ();
   } /* readFrom */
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
         // This is an Error rather than an Exception, so a missing parameter class passes through
         // createPage's catch.
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
      
   }
} /* RatingMultiPage */
