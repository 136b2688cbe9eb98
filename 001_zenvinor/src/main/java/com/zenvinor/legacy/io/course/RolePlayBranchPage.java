/*
 * Branching role-play page that marks itself forced on construction and builds a
 * RolePlayAssessPage, which can be hidden. The one-argument createPage delegates to the
 * two-argument form with hidden false; after building, a positive endIndex registers the page with
 * MultiPathSummaryPage. getCellCount folds a column count through the base class and then every
 * child page.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.RolePlayAssessPage;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

public class RolePlayBranchPage extends PagedItem 
{

   private String version = "1";

   public RolePlayBranchPage () 
      {
         forced = true;
      } /* RolePlayBranchPage */

	@Override
	public byte getClassCode () 
	{
		return 46;
	}

	@Override
	public com.zenvinor.legacy.awt.Page createPage (com.zenvinor.legacy.player.PageNavigator navigator, boolean hidden) 
		{
			RolePlayAssessPage result = null;

			if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
			{
				String className = "com.zenvinor.legacy.awt.assess.AccessibleRolePlayAssessPage";
				try 
				{
					// The constructor is matched on (PageNavigator, PagedItem, boolean); hidden is
					// boxed into a Boolean because reflective arguments are Objects.
					result = (RolePlayAssessPage)Class.forName( className ).getConstructor
						(new Class[] {playerClass==null? playerClass=classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass,
									  vbClass==null? vbClass = classForName("com.zenvinor.legacy.io.course.PagedItem") : vbClass,
									  boolean.class}).newInstance
								   (new Object[] {navigator, this, new Boolean(hidden)});
		      } 
				catch (Exception ex) 
				{
					ex.printStackTrace();
		   			System.out.println("RolePlayBranchPage: asAWTObject(): Error loading " + className  + ex.toString() );
				}
			}
			else
			{
				result = new RolePlayAssessPage (navigator, this, hidden);
			}
			// Registration runs on whatever result holds, including null after a failed reflective
			// load; an endIndex of 0 or less skips it.
			if (super.endIndex > 0) 
			{
				MultiPathSummaryPage.register (result, super. endIndex);
			}
			return(result);
		}

	@Override
	public com.zenvinor.legacy.awt.Page createPage (com.zenvinor.legacy.player.PageNavigator navigator) 
	{
		return (createPage (navigator, false));
	}

   public int getCellCount (int columnCount) 
      {
				// The count is threaded through the calls: the base result feeds the first child,
				// whose result feeds the next. A null page array returns the base result
				// unchanged.
				columnCount = super. getCellCount (columnCount);
				Page [] pages = getPages ();
				if (pages != null) 
	 {
	    for (int i = 0; i < pages.length; i++) 
	       {
		  // Each child must be a MultiItemPage, or the cast throws ClassCastException.
		  columnCount = ((MultiItemPage) pages [i]). getCellCount (columnCount);
	       }
				}
				return (columnCount);
      } /* getCellCount */ 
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
} /* RolePlayBranchPage */
