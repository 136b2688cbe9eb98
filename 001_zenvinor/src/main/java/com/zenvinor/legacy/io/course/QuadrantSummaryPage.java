/*
 * Maps a score onto one of several deserialized ranges and builds the page shown for it. readFrom
 * fills the base fields, a version string and the range array, which getQuadrantLabel and
 * getQuadrantScore then scan through isInQuadrant. createPage loads an accessible view by
 * reflection when accessibility is enabled and SECTION_508_MODE is set, and otherwise builds
 * SelfAssessmentPage directly.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.SelfAssessmentPage;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;

public class QuadrantSummaryPage extends QuestionPageBase  
{

   /**
    * Null until readFrom runs; the lookup methods read its length, so calling them earlier throws
    * NullPointerException.
    */
   protected RangeItem[] 	quadrants;	
   protected String 	version = "1";


	@Override
	public byte getClassCode () 
	{
		return 50;
	}

	@Override
	public com.zenvinor.legacy.awt.Page createPage(com.zenvinor.legacy.player.PageNavigator navigator) 
	{
		SelfAssessmentPage result = null;
		
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{
			String className = "com.zenvinor.legacy.awt.assess.AccessibleQuadrantSummaryPage";
			try 
			{
				// The constructor is matched on (PageNavigator, QuestionPageBase), whose Class
				// objects are cached in the static fields; any failure, including a loaded class
				// that is not a SelfAssessmentPage, leaves result null.
				result = (SelfAssessmentPage)Class.forName( className ).getConstructor
					(new Class[] {playerClass==null? playerClass = classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass,
								  coursePageClass==null? coursePageClass = classForName("com.zenvinor.legacy.io.course.QuestionPageBase") : coursePageClass}).newInstance
							   (new Object[] {navigator, this});
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
	   			System.out.println("QuadrantSummaryPage: asAWTObject(): Error loading " + className  + ex.toString() );
			}
		}
		else
		{
			result = new SelfAssessmentPage(navigator, this);
		}
		return(result);
	}

   public void readFrom (SerializeDataInputStream in) 
      throws IOException 
   {
      super.readFrom (in);
   
      version = in.readOptionalString ();
      quadrants = (RangeItem []) in.readObjectArray ("com.zenvinor.legacy.io.course.RangeItem");
   } /* readFrom */ 
   
   public String getQuadrantLabel (int score) 
   {
      // The first match in array order wins: with ranges 0-10 and 10-20, a score of 10 gets the
      // first label.
      for (int i = 0; i < quadrants.length; i++) 
      {
         if (isInQuadrant (i, score)) 
         {
            return (quadrants [i].label);
         }
      }
      return ("Score does not fall within any quadrant range");
   } /* getQuadrantLabel */ 

   public int getQuadrantScore (int score) 
      {
         for (int i = 0; i < quadrants.length; i++) 
            {
               if (isInQuadrant (i, score)) 
                  {
                     return (quadrants [i].getValue ());
		  }
            }
         return (0);
      }

   public boolean isInQuadrant (int quadrantIndex, int score) 
      {
				// Both bounds are inclusive: with minValue 5 and maxValue 9, scores 5 and 9 match
				// and 10 does not.
				if ((score <= quadrants [quadrantIndex].maxValue) &&
						 (score >= quadrants [quadrantIndex].minValue)) 
	 {
	    return (true);
	 }
				return (false);
      } /* isInQuadrant */

   static Class playerClass;
   static Class coursePageClass;
   
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException cnfe)
      {
         // NoClassDefFoundError is an Error, not an Exception, so it escapes the catch in
         // createPage instead of yielding a null page.
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
      
   }
} /* QuadrantSummaryPage */
