/*
 * Builds the on-screen assessment-group page for a course page that starts out forced and titled
 * for self assessment. When the player's accessibility flag and the SECTION_508_MODE setting are
 * both on, an accessible subclass is loaded by name and built reflectively. Otherwise the plain
 * AssessmentGroup is constructed directly. Both receive the navigator and this page.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.AssessmentGroup;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

public class AttributeBranchPage extends PagedItem
{
	private String variant;
	
    /**
     * Class objects for the reflective constructor lookup, filled on first use and reused
     * afterwards by every instance.
     */
    static Class pageBaseClass;
	static Class playerClass;		
	/**
	 * Turns a missing class into NoClassDefFoundError, which is an Error and so passes through the
	 * catch of Exception in createPage.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());     			
		}
	}	
	
    /**
     * The completion flag is ignored, so both overloads build the same page.
     */
    public com.zenvinor.legacy.awt.Page createPage(com.zenvinor.legacy.player.PageNavigator nav, boolean priorComplete)
    {
        return createPage(nav);
    }

    public com.zenvinor.legacy.awt.Page createPage(com.zenvinor.legacy.player.PageNavigator nav)
    {
		AssessmentGroup awtPage = null;				
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) 
		{
			String className = "com.zenvinor.legacy.awt.assess.AccessibleAssessmentGroup";
			try {
				// getConstructor finds only a public constructor taking exactly (PageNavigator,
				// PagedItem); if there is none or construction fails, the trace is printed and
				// null is returned.
				awtPage = (com.zenvinor.legacy.awt.assess.AssessmentGroup)
					Class.forName(className).getConstructor(
						new Class[] {
							playerClass == null ? playerClass = classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass, 
							pageBaseClass == null ? pageBaseClass = classForName("com.zenvinor.legacy.io.course.PagedItem") : pageBaseClass}).
						newInstance(new Object[] {nav, this});				
			} 
			catch (Exception e) {
				e.printStackTrace(); 
				System.out.println("AttributeBranchPage: asAWTObject(): Error loading " + className + e.toString());	        				
			}
		} else {
			awtPage = new com.zenvinor.legacy.awt.assess.AssessmentGroup(nav, this);
		}        	
		return awtPage;	   
	}
    
    public byte getClassCode() {
        return 53;
    }
    public AttributeBranchPage()
    {
    	this.variant = "1";
        forced = true;
        title = "Self Assessment";
    }
}
