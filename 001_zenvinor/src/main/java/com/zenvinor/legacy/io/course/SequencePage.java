/*
 * Sequence question page. readFrom reads the base data, then an array of SequenceItem objects
 * stored in items2, then a version string. createPage builds SequenceAssessPage, or, when
 * accessibility is enabled and SECTION_508_MODE is set, a class loaded by reflection, and returns
 * null if that load fails.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.SequenceAssessPage;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;

public class SequencePage extends MultiItemPage  
{

   protected String 	version = "1";


	@Override
	public byte getClassCode () 
	{
		return 36;
	}

	@Override
	public com.zenvinor.legacy.awt.Page createPage (com.zenvinor.legacy.player.PageNavigator navigator) 
	{
		SequenceAssessPage result =null;
		
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{
			String className = "com.zenvinor.legacy.awt.assess.AccessibleSequencePage";
			try 
			{
				// The constructor is matched on (PageNavigator, MultiItemPage), with types
				// resolved once into the static fields; the loaded class must be a
				// SequenceAssessPage for the cast to pass.
				result = (SequenceAssessPage)Class.forName( className ).getConstructor
					(new Class[] {playerClass==null?playerClass=classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass,
								  bcClass==null?bcClass=classForName("com.zenvinor.legacy.io.course.MultiItemPage") : bcClass}).newInstance
							   (new Object[] {navigator, this});
	      } 
			catch (Exception ex) 
			{
				ex.printStackTrace();
	   			System.out.println("SequencePage: asAWTObject(): Error loading " + className  + ex.toString() );
			}
		}
		else
		{
			result = new SequenceAssessPage(navigator, this);
		}
		return(result);
	}

   public void readFrom (SerializeDataInputStream in) 
      throws IOException 
   {
      super.readFrom (in);
   
      // Each element must be castable to QuestionButtonItem2, because the array is cast to that
      // type before it is stored; the stream must put the array before the version.
      items2 = (QuestionButtonItem2 []) in.readObjectArray ("com.zenvinor.legacy.io.course.SequenceItem");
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
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
      
   }
} /* SequencePage */
