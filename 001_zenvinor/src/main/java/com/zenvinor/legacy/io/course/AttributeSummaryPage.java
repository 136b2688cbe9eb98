/*
 * Extends the multi-path summary page with one extra serialized string and its own choice of
 * summary screen. createPage loads an accessible SelfAssessmentSummaryPage subclass by name when
 * the accessibility flag and SECTION_508_MODE are both set, and otherwise builds
 * SelfAssessmentSummaryPage directly. Neither path uses the inherited RoleplaySummaryPage.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.SelfAssessmentSummaryPage;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;

public class AttributeSummaryPage extends MultiPathSummaryPage {

	/**
	 * These are kept apart from the superclass's cached classes, because here the constructor is
	 * looked up with QuestionPageBase as the page parameter type.
	 */
	static Class pageBaseClass2;
	static Class playerClass2;
	protected String variant2 = "1"; 
	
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
	    SelfAssessmentSummaryPage awtPage = null;
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{		
			String className = "com.zenvinor.legacy.awt.assess.AccessibleSelfAssessmentPage";
			try {
				// A failed lookup or construction prints the error and leaves the result null.
				awtPage = (com.zenvinor.legacy.awt.assess.SelfAssessmentSummaryPage)
					Class.forName(className).getConstructor(new Class[] {
							playerClass2 == null ? playerClass2 = classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass2,  
							pageBaseClass2 == null ? pageBaseClass2 = classForName("com.zenvinor.legacy.io.course.QuestionPageBase") : pageBaseClass2}).
						newInstance(new Object[] {nav, this});	
			} 
			catch (Exception e) {
				e.printStackTrace(); 
				System.out.println("AttributeSummaryPage: asAWTObject(): Error loading " + className + e.toString());	        				
			}
		} else {
			awtPage = new com.zenvinor.legacy.awt.assess.SelfAssessmentSummaryPage(nav, this);	
		} 
		return awtPage;
	}

	public void readFrom(com.zenvinor.legacy.io.serialize.SerializeDataInputStream sdis)
	    throws IOException
	{
	    // The superclass fields come first in the stream, so this extra string must be read after
	    // them.
	    super.readFrom(sdis);
	    variant2 = sdis.readOptionalString();
	}	
	
	public byte getClassCode()
    {
        return 54;
    }
    
}
