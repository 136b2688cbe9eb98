/*
 * Builds the screen for a page of matching questions and reads its items from the stream. When the
 * accessibility flag and SECTION_508_MODE are both on, createPage loads AccessibleAssessmentPage
 * by name and expects it to be a MatchingPage screen. Otherwise it builds the plain matching
 * screen with the navigator and this page.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;

public class MatchingPage extends MultiItemPage
{
	protected String variant;
	
    static Class pageBaseClass;
	static Class playerClass;	
	/**
	 * Missing classes become NoClassDefFoundError, which escapes the catch of Exception in
	 * createPage.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());     			
		}
	}	

    public com.zenvinor.legacy.awt.Page createPage(com.zenvinor.legacy.player.PageNavigator nav)
    {
    	com.zenvinor.legacy.awt.assess.MatchingPage awtPage = null;
    	if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) // only applies to 508 edition
    	{
	    	String className = "com.zenvinor.legacy.awt.assess.AccessibleAssessmentPage";        	        	
			try {
				// Requires a public constructor taking (PageNavigator, MultiItemPage); on failure
				// the error is printed and null is returned.
				awtPage = (com.zenvinor.legacy.awt.assess.MatchingPage)
					Class.forName(className).getConstructor(new Class[] {
							playerClass == null ? playerClass = classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass, 
							pageBaseClass == null ? pageBaseClass = classForName("com.zenvinor.legacy.io.course.MultiItemPage") : pageBaseClass}).
								newInstance(new Object[] {nav, this});	
			} 
			catch (Exception e) {
				e.printStackTrace(); 
				System.out.println("MatchingPage: asAWTObject(): Error loading " + className + e.toString());	        				
			}
    	} else {
       		awtPage = new com.zenvinor.legacy.awt.assess.MatchingPage(nav, this);
    	}
        return awtPage;
    }

    public void readFrom(com.zenvinor.legacy.io.serialize.SerializeDataInputStream sdis)
        throws IOException
    {
        super.readFrom(sdis);
        // Items are read as MatchingItem objects after the superclass data and before the variant
        // string.
        items2 = (QuestionButtonItem2[])sdis.readObjectArray("com.zenvinor.legacy.io.course.MatchingItem");
        this.variant = sdis.readOptionalString();
    }

    public byte getClassCode()
    {
        return 22;
    }

    public MatchingPage()
    {
    	this.variant = "1";
    }
}
