/*
 * Builds the screen for a checklist page, which keeps its parent's serialized form. It differs
 * from the parent only in clearing itself before construction and in its class code. As in the
 * parent, an accessible CheckItemPage is loaded by name when both the accessibility flag and
 * SECTION_508_MODE are on; otherwise the plain MultiChoicePage screen is built.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

public class ChecklistPage extends MultiChoicePage
{
    
    /**
     * The suffix keeps these from hiding the parent's cached classes; they are filled lazily on
     * the first reflective build.
     */
    static Class pageBaseClass3;
	static Class playerClass3;	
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
    	// clear() marks the page completed, so its items are stacked, before either page is built.
    	clear();
    	com.zenvinor.legacy.awt.assess.MultiChoicePage awtPage = null;
    	if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) // only applies to 508 edition
    	{
	    	String className = "com.zenvinor.legacy.awt.assess.CheckItemPage";        	        	
			try {
				// Needs a public CheckItemPage constructor taking (PageNavigator, MultiItemPage);
				// any failure is printed and null is returned.
				awtPage = (com.zenvinor.legacy.awt.assess.MultiChoicePage)
					Class.forName(className).getConstructor(new Class[] {
								playerClass3 == null ? playerClass3 = classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass3, 
								pageBaseClass3 == null ? pageBaseClass3 = classForName("com.zenvinor.legacy.io.course.MultiItemPage") : pageBaseClass3}).
									newInstance(new Object[] {nav, this});	
			} 
			catch (Exception e) {
				e.printStackTrace(); 
				System.out.println("ChecklistPage: asAWTObject(): Error loading " + className + e.toString());	        				
			}
    	} else {
       		awtPage = new com.zenvinor.legacy.awt.assess.MultiChoicePage(nav, this);
    	}
        return awtPage;
    }

    public byte getClassCode()
    {
        return 12;
    }

    public ChecklistPage()
    {
    }
}
