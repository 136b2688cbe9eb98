/*
 * Summary page for a single path that reuses the multi-path summary's data and adds a version
 * string. createPage builds ScoredAssessPage, or a reflective accessible variant when
 * accessibility is enabled and SECTION_508_MODE is set.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.ScoredAssessPage;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;

public class SinglePathSummaryPage extends MultiPathSummaryPage 
{

   protected String 	version = "1";


	@Override
	public byte getClassCode () 
	{
		return 49;
	}

	@Override
	public com.zenvinor.legacy.awt.Page createPage (com.zenvinor.legacy.player.PageNavigator navigator) 
	{
		ScoredAssessPage result = null;
		
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{
			String className = "com.zenvinor.legacy.awt.assess.AccessibleScoredAssessPage";
			try 
			{
				// The constructor is matched on (PageNavigator, QuestionPageBase); a failure to
				// load, construct or cast leaves result null.
				result = (ScoredAssessPage)Class.forName( className ).getConstructor
					(new Class[] {playerClass==null? playerClass=classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass,
								  dClass==null? dClass=classForName("com.zenvinor.legacy.io.course.QuestionPageBase") : dClass}).newInstance
							   (new Object[] {navigator, this});
	      } 
			catch (Exception ex) 
			{
				ex.printStackTrace();
	   			System.out.println("SinglePathSummaryPage: asAWTObject(): Error loading " + className  + ex.toString() );
			}
		}
		else
		{
			result = new ScoredAssessPage (navigator, this);
		}
		return(result);
	}

   public void readFrom (SerializeDataInputStream in) 
      throws IOException 
   {
      // The base data must be read first, and the version string follows it in the stream.
      super.readFrom (in);
   
      version = in.readOptionalString ();
   } /* readFrom */

   /**
    * Lazily set parameter classes, shared by every instance of this class.
    */
   static Class playerClass;
   static Class dClass;
   
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException cnfe)
      {
         // This is an Error, not an Exception, so createPage's catch does not swallow it.
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
      
   }
} /* SinglePathSummaryPage */
