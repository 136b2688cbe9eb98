/*
 * Holds one choice question, with whether several answers may be picked and how many choices there
 * are, and builds the item group that shows it on an assessment page. readFrom fills these after
 * the superclass data. createAwtObject passes them, with the page and rectangles, to an accessible
 * button class loaded by name when the accessibility flag and SECTION_508_MODE are on, and to
 * AssessmentChoiceItem otherwise.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.ItemGroup;
import com.zenvinor.legacy.awt.assess.AssessmentPage;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;
import java.io.IOException;

public class MultiChoiceItem extends QuestionButtonItem2
{

	protected String variant;
	/**
	 * Package-private, and false by default until readFrom sets it.
	 */
	boolean multiple;
	int choiceCount;	
    /**
     * Cached lazily; the rectangle entry is the JVM binary name of Rectangle[].
     */
    static Class rectanglesClass;
    static Class qcClass;
    static Class itemClass;    
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());     			
		}
	}	    
    
    public ItemGroup createAwtObject(AssessmentPage page, Rectangle rectangles[])
    {
    	com.zenvinor.legacy.awt.assess.AssessmentChoiceItem awtObj = null;
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{			
			String className = "com.zenvinor.legacy.awt.assess.MultiChoiceItemButton";        	        	
			try {			
				// Primitive parameters are matched by Integer.TYPE and Boolean.TYPE and passed as
				// boxed values. A failed lookup or construction prints the error and returns null.
				awtObj = (com.zenvinor.legacy.awt.assess.AssessmentChoiceItem)
					Class.forName(className).getConstructor(new Class[] {
							itemClass == null ? itemClass = classForName("com.zenvinor.legacy.io.course.MultiChoiceItem") : itemClass,
							qcClass == null ? qcClass = classForName("com.zenvinor.legacy.awt.assess.AssessmentPage") : qcClass, 
							rectanglesClass == null ? rectanglesClass = classForName("[Ljava.awt.Rectangle;") : rectanglesClass, 
							Integer.TYPE, Boolean.TYPE }).
						newInstance(new Object[] { this, page, rectangles, new Integer(choiceCount), new Boolean(multiple)});				
			} 
			catch (Exception e) {
				e.printStackTrace(); 
				System.out.println("MultiChoiceItem: asAWTObject(): Error loading " + className + e.toString());	        				
			}		        
		} else {
			awtObj = new com.zenvinor.legacy.awt.assess.AssessmentChoiceItem(this, page, rectangles, choiceCount, multiple);
		}
		return awtObj;        	
    }

    public void readFrom(com.zenvinor.legacy.io.serialize.SerializeDataInputStream sdis)
        throws IOException
    {
        super.readFrom(sdis);
        // Stream order is variant, then the multiple flag, then the choice count.
        this.variant = sdis.readOptionalString();
        multiple = sdis.readBoolean();
        choiceCount = sdis.readInt();        
    }    

    public boolean getMultiple()
    {
        return multiple;
    }

    public int getChoiceCount()
    {
        return choiceCount;
    }

    /**
     * A branch choice of a role play or self assessment carries its outcome codes and its score
     * in the item's three first version 2 values.
     */
    public int getMinChoices()
    {
        return getLeft();
    }

    public int getMaxChoices()
    {
        return getTop();
    }

    public int getScore()
    {
        return getWidth();
    }
    public byte getClassCode()
    {
        return 23;
    }

    public MultiChoiceItem()
    {
    	this.variant = "1";
        // One choice until readFrom supplies the real count.
        choiceCount = 1;
    }
}
