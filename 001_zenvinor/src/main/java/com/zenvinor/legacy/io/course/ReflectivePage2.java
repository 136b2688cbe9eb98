/*
 * Reflective page that carries three indices into the inherited items array plus a label. readFrom
 * fills them, the text getters resolve an index to that item's text, and createPage loads one of
 * two display classes by reflection, passing itself as PageInfo. The indices have no bounds
 * checks, so they must be valid for items before any text getter is called.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;

public class ReflectivePage2 extends AbstractPage  
{

   private int titleIndex;

   private int scoreIndex;

   private int answerIndex;

   private String label;

   protected String 	code = "1";


	@Override
	public byte getClassCode () 
	{
		return 59;
	}

	@Override
	public com.zenvinor.legacy.awt.Page createPage(com.zenvinor.legacy.player.PageNavigator navigator) 
		{
			String className = "";

			com.zenvinor.legacy.awt.Page result = null;

			if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
			{
				className = "com.zenvinor.legacy.awt.accessibility.CoursePanel";
			}
			else
			{
				className = "com.zenvinor.legacy.awt.TopicPage";
			}
			try 
			{
				// The constructor is matched on (PageNavigator, PageInfo); a failure to load or
				// construct returns null.
				result = (com.zenvinor.legacy.awt.Page)Class.forName( className ).getConstructor
					(new Class[] {playerClass==null? playerClass=classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass,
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

   public String getTitleText () 
      {
				// An index outside items throws ArrayIndexOutOfBoundsException. For example, with
				// three items a titleIndex of 3 fails, while 2 returns items[2].itemText.
				return (items [titleIndex]. itemText);
      }

   public String getScoreText () 
      {
				return (items [scoreIndex]. itemText);
      }
					
   public void setTitleIndex (int index) 
      {
				titleIndex = index;
      }

   public int getTitleIndex () 
      {
				return (titleIndex);
      }

   public void setScoreIndex (int index) 
      {
				scoreIndex = index;
      }
					
   public int getScoreIndex () 
      {
				return (scoreIndex);
      }
					
   public void readFrom (SerializeDataInputStream in) 
      throws IOException 
   {
      super.readFrom (in);
   
      // Fields arrive as code, label, answerIndex, scoreIndex, titleIndex, which is the reverse of
      // declaration order for the indices; the writer must follow the same sequence.
      code = in.readOptionalString ();
      label = in.readOptionalString ();
      answerIndex = in.readInt ();
      scoreIndex = in.readInt ();
      titleIndex = in.readInt ();
   } /* readFrom */ 
					
   public String getAnswerText () 
      {
				return (items [answerIndex]. itemText);
      }
					
   /**
    * There is no range check here; the value is only tested by the array access in getAnswerText.
    */
   public void setAnswerIndex (int index) 
      {
				answerIndex = index;
      }

   public int getAnswerIndex () 
      {
				return (answerIndex);
      }
					
   public String getLabel () 
      {
				return (label);
      }
					
   public void setLabel (String newLabel) 
      {
				label = newLabel;
      }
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
         // This is an Error, so it passes through createPage's catch.
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
      
   }
} /* ReflectivePage2 */
