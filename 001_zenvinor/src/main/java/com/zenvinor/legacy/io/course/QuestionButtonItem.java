/*
 * Deserialized answer button that reads a version and an index after its base data, then builds
 * the button component for an assessment page. createAwtObject loads a variant by reflection when
 * accessibility is enabled and SECTION_508_MODE is set, and otherwise constructs AssessButtonBase;
 * either way the stored index is passed along.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.AssessButtonBase;
import com.zenvinor.legacy.awt.assess.ItemGroup;
import com.zenvinor.legacy.awt.assess.AssessmentPage;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;
import java.io.IOException;

public class QuestionButtonItem extends QuestionButtonItem2  
{

   protected String 	version = "1";
   /**
    * Filled by readFrom and handed to the button component; nothing in this class checks its
    * range.
    */
   int index;

	@Override
	public byte getClassCode () 
	{
		return 30;
	}

	@Override
	public ItemGroup createAwtObject (AssessmentPage assessmentPage, Rectangle [] rects) 
	{
		AssessButtonBase assessButtonBase = null;

		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{
			String className = "com.zenvinor.legacy.awt.assess.QuestionButtonPanel";
			try 
			{
				// The constructor is matched on (QuestionButtonItem, AssessmentPage, Rectangle[],
				// int). The array type is resolved from its JVM binary name. The index is boxed
				// because reflective arguments are Objects, which are unboxed for the int
				// parameter.
				assessButtonBase = (AssessButtonBase)Class.forName( className ).getConstructor
					(new Class[] {
								   selfClass==null? selfClass=classForName("com.zenvinor.legacy.io.course.QuestionButtonItem") : selfClass, 
								   qcClass==null? qcClass=classForName("com.zenvinor.legacy.awt.assess.AssessmentPage") : qcClass, 
								   rectanglesClass==null?rectanglesClass=classForName("[Ljava.awt.Rectangle;") : rectanglesClass,
								   int.class}).newInstance
							   (new Object[] { this, assessmentPage, rects, new Integer(index)});
	      } 
			catch (Exception ex) 
			{
				// Any load or construction failure returns null instead of a button.
				ex.printStackTrace();
	   			System.out.println("QuestionButtonItem: asAWTObject(): Error loading " + className  + ex.toString() );
			}
		}
		else
		{
			assessButtonBase = new AssessButtonBase (this, assessmentPage, rects, index);
		}
		return(assessButtonBase);
	}

   public void readFrom (SerializeDataInputStream in) 
      throws IOException 
   {
      super.readFrom (in);
   
      version = in.readOptionalString ();
      index = in.readInt ();
   } /* readFrom */ 
   static Class selfClass;
   static Class qcClass;
   static Class rectanglesClass;
   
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
} /* QuestionButtonItem */
