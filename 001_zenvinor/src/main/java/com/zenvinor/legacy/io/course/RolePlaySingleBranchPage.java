/*
 * Single-attempt variant of the role-play branch page that sets a default title and builds a
 * SingleAttemptAssessmentPage instead. Both createPage forms end in the one-argument version, so
 * hidden is ignored and the parent's endIndex registration never runs for this type.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.SingleAttemptAssessmentPage;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

public class RolePlaySingleBranchPage extends RolePlayBranchPage
{

   private String 	version = "1";


	@Override
	public byte getClassCode () 
	{
		return 48;
	}

   public RolePlaySingleBranchPage()
   {
   		// The parent constructor has already set forced by the time this runs.
   		forced = true;
		title = "RolePlay";
   }

	@Override
	public com.zenvinor.legacy.awt.Page createPage (com.zenvinor.legacy.player.PageNavigator navigator) 
	{
		SingleAttemptAssessmentPage result = null;
   
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{
			String className = "com.zenvinor.legacy.awt.assess.RadioGroup";
			try 
			{
				// The constructor is matched on (PageNavigator, PagedItem); a failed load or
				// construction returns null.
				result = (SingleAttemptAssessmentPage)Class.forName( className ).getConstructor
					(new Class[] {playerClass==null? playerClass=classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass,
 							      vbClass==null? vbClass=classForName("com.zenvinor.legacy.io.course.PagedItem") : vbClass}).newInstance
							   (new Object[] {navigator, this});
	      } 
			catch (Exception ex) 
			{
				ex.printStackTrace();
	   			System.out.println("RolePlaySingleBranchPage: asAWTObject(): Error loading " + className  + ex.toString() );
			}
		}
		else
		{
			result = new com.zenvinor.legacy.awt.assess.SingleAttemptAssessmentPage (navigator, this);
		}
		return (result);
	}

	@Override
	public com.zenvinor.legacy.awt.Page createPage (com.zenvinor.legacy.player.PageNavigator navigator, boolean hidden) 
	{
		// Calling the one-argument override here avoids the parent's two-argument body, so no
		// MultiPathSummaryPage registration happens.
		return (createPage (navigator));
	}
   /**
    * These static fields hide the parent's fields of the same names, so this class keeps its own
    * cache.
    */
   static Class playerClass;
   static Class vbClass;
   
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException cnfe)
      {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
      
   }
} /* RolePlaySingleBranchPage */
