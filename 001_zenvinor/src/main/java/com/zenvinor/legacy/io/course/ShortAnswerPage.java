/*
 * Short-answer question page whose items are read as LabelledButtonItem objects after the base
 * data. createPage builds AssessPage, or a reflectively loaded accessible class when accessibility
 * is enabled and SECTION_508_MODE is set.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.AssessPage;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;

public class ShortAnswerPage extends MultiItemPage  
{

   protected String 	version = "1";


	@Override
	public byte getClassCode () 
	{
		return 38;
	}

	@Override
	public com.zenvinor.legacy.awt.Page createPage (com.zenvinor.legacy.player.PageNavigator navigator) 
	{
		AssessPage result = null;

		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{
			String className = "com.zenvinor.legacy.awt.assess.AccessibleAssessPage";
			try 
			{
				// The constructor is matched on (PageNavigator, MultiItemPage); any failure during
				// load or construction leaves result null for the caller.
				result = (AssessPage)Class.forName( className ).getConstructor
					(new Class[] {playerClass==null?playerClass=classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass,
								  bcClass==null?bcClass=classForName("com.zenvinor.legacy.io.course.MultiItemPage") : bcClass}).newInstance
							   (new Object[] {navigator, this});
	      } 
			catch (Exception ex) 
			{
				ex.printStackTrace();
	   			System.out.println("ShortAnswerPage: asAWTObject(): Error loading " + className  + ex.toString() );
			}
		}
		else
		{
			result = new AssessPage (navigator, this);
	}
		return(result);
}

   public void readFrom (SerializeDataInputStream in) 
      throws IOException 
   {
      super.readFrom (in);
   
      // Order matters here: the base data, then the item array stored as QuestionButtonItem2[] in
      // the inherited items2, then the version string.
      items2 = (QuestionButtonItem2 []) in.readObjectArray ("com.zenvinor.legacy.io.course.LabelledButtonItem");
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
   		// Thrown as an Error, so a missing parameter class is not turned into a null page by
   		// createPage's catch.
   		throw new NoClassDefFoundError(cnfe.getMessage());
   	}
   	
   }
} /* ShortAnswerPage */
