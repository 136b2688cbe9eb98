/*
 * Holds one matching question with its row, column and selected-index settings, and creates the
 * panel that draws it inside an assessment page. readFrom fills these fields after the superclass
 * data. createAwtObject then hands them, with the page and the item's rectangles, to an accessible
 * panel loaded by name when the accessibility flag and SECTION_508_MODE are on, and to
 * MatchingAssessBase otherwise.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.ItemGroup;
import com.zenvinor.legacy.awt.assess.AssessmentPage;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;
import java.io.IOException;

public class MatchingItem extends com.zenvinor.legacy.io.course.QuestionButtonItem2
{
	protected String variant;
	protected int columnCount;
	protected int rowCount;
	protected int selectedIndex;
	
    /**
     * Cached lazily. The rectangle entry is the JVM binary name for Rectangle[], which
     * Class.forName needs for array types.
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
		com.zenvinor.legacy.awt.assess.MatchingAssessBase awtObj = null;				
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) 
		{
			String className = "com.zenvinor.legacy.awt.assess.MatchingAssessPanel";
			try {
				// The three int parameters are matched by Integer.TYPE and passed boxed. Their
				// order is rowCount, selectedIndex, columnCount, which is not the order readFrom
				// reads them in. A failure prints the error and returns null.
				awtObj = (com.zenvinor.legacy.awt.assess.MatchingAssessBase) 
					Class.forName(className).getConstructor(new Class[] {
							itemClass == null ? itemClass = classForName("com.zenvinor.legacy.io.course.MatchingItem") : itemClass,
							qcClass == null ? qcClass = classForName("com.zenvinor.legacy.awt.assess.AssessmentPage") : qcClass, 
							rectanglesClass == null ? rectanglesClass = classForName("[Ljava.awt.Rectangle;") : rectanglesClass, 
							Integer.TYPE, Integer.TYPE, Integer.TYPE}).
						newInstance(new Object[] { this, page, rectangles, new Integer(rowCount), new Integer(selectedIndex), new Integer(columnCount)});				
			} 
			catch (Exception e) {
				e.printStackTrace(); 
				System.out.println("MatchingItem: asAWTObject(): Error loading " + className + e.toString());	        				
			}
		} else {
			awtObj = new com.zenvinor.legacy.awt.assess.MatchingAssessBase(this, page, rectangles, rowCount, selectedIndex, columnCount);
		}        	
        return awtObj;
    }

    public void readFrom(com.zenvinor.legacy.io.serialize.SerializeDataInputStream sdis)
        throws IOException
    {
        super.readFrom(sdis);
        this.variant = sdis.readOptionalString();
        // Stream order is selectedIndex, rowCount, columnCount, so swapping these reads would mix
        // up the grid values.
        selectedIndex = sdis.readInt();
        rowCount = sdis.readInt();
        columnCount = sdis.readInt();
    }

    public byte getClassCode()
    {
        return 21;
    }

    public MatchingItem()
    {
    	this.variant = "1";
        // The defaults of two columns and one row hold only until readFrom replaces them.
        columnCount = 2;
        rowCount = 1;
    }
}
