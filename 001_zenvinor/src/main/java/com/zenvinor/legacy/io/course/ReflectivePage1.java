/*
 * Page whose display class is always loaded by reflection. createPage picks one of two class names
 * from the accessibility flag and the SECTION_508_MODE setting, then constructs that class with
 * the navigator and this page as a PageInfo.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

public class ReflectivePage1 extends AbstractPage
{

   protected String 	version = "1";

	@Override
	public byte getClassCode() 
	{
		return 58;
	}

	@Override
	public com.zenvinor.legacy.awt.Page createPage(com.zenvinor.legacy.player.PageNavigator navigator) 
	{
		String className ="";
		
		com.zenvinor.legacy.awt.Page result = null;

		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{
			className = "com.zenvinor.legacy.awt.accessibility.CourseContentPanel";
		}
		else
		{
			className = "com.zenvinor.legacy.awt.ReflectiveReportPage";
		}
		try 
		{
			// The constructor is matched on (PageNavigator, PageInfo). Either candidate class must
			// offer it and be an awt Page; otherwise the catch leaves result null.
			result = (com.zenvinor.legacy.awt.Page)Class.forName( className ).getConstructor
				(new Class[] {playerClass==null? playerClass = classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass,
							  interfaceClass==null? interfaceClass = classForName("com.zenvinor.legacy.io.courseinterface.PageInfo") : interfaceClass}).newInstance
						   (new Object[] {navigator, this});
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
   			System.out.println("Page: asAWTObject(): Error loading " + className  + ex.toString() );
		}
		return(result);
	}
   /**
    * Parameter classes are resolved on first use and shared by all instances.
    */
   static Class playerClass;
   static Class interfaceClass;
   
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException cnfe)
      {
         // This escapes createPage's catch because it is an Error.
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
      
   }
} /* ReflectivePage1 */
