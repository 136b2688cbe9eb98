/*
 * Holds a case-study page made of child item pages plus an optional set of alternate pages, and
 * builds its QuizPageGroup screen. readFrom fills the question items, a variant string, the child
 * pages and, for any variant other than "1", the alternate pages, which are kept in the inherited
 * subPages field. getCellCount walks the child pages. createPage picks an accessible subclass by
 * name when both the accessibility flag and SECTION_508_MODE are on.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.assess.QuizPageGroup;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;

public class CaseStudy1Page extends MultiItemPage
{

	protected String variant;
	/**
	 * Child pages; getCellCount casts each one to MultiItemPage.
	 */
	protected Page pages[];

    static Class pageBaseClass;
	static Class playerClass;	
	/**
	 * Missing classes surface as NoClassDefFoundError, which the catch of Exception in createPage
	 * does not intercept.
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
    	QuizPageGroup awtPage = null;
    	if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) // only applies to 508 edition
    	{
	    	String className = "com.zenvinor.legacy.awt.assess.AccessibleQuizPageGroup";        	        	
			try {
				// The accessible class needs a public constructor taking (PageNavigator,
				// CaseStudy1Page); on failure the error is printed and null is returned.
				awtPage = (com.zenvinor.legacy.awt.assess.QuizPageGroup)
					Class.forName(className).getConstructor(new Class[] {
								playerClass == null ? playerClass = classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass, 
								pageBaseClass == null ? pageBaseClass = classForName("com.zenvinor.legacy.io.course.CaseStudy1Page") : pageBaseClass}).
									newInstance(new Object[] {nav, this});	
			} 
			catch (Exception e) {
				e.printStackTrace(); 
				System.out.println("CaseStudy1Page: asAWTObject(): Error loading " + className + e.toString());	        				
			}
    	} else {	
			awtPage = new QuizPageGroup(nav, this);         
    	}
        return awtPage;
    }    
    /**
     * The alternate pages live in the inherited subPages field, not in a field of their own.
     */
    public Page[] getAltPages()
    {
        return subPages;
    }

    public void setAltPages(Page altPages[])
    {
        subPages = altPages;
    }

    public Page[] getPages()
    {
        return pages;
    }

    public void setPages(Page newPages[])
    {
        pages = newPages;
    }
    /**
     * Threads the running count through each child page in array order, with each result feeding
     * the next call. With no child pages the count comes back unchanged, so 5 in gives 5 out.
     */
    public int getCellCount(int count) {
    	Page[] pages = getPages();
    	if (pages != null) {    		
	    	for (int i = 0; i < pages.length; i++){
	    		count = ((MultiItemPage)pages[i]).getCellCount(count);
	    	}
	    	return count;	    	
    	}
    	return count;
    }
    
    public void readFrom(com.zenvinor.legacy.io.serialize.SerializeDataInputStream sdis)
        throws IOException
    {
        super.readFrom(sdis);        
        items2 = (QuestionButtonItem2[])sdis.readObjectArray("com.zenvinor.legacy.io.course.QuestionButtonItem");
        this.variant = sdis.readOptionalString();
        
        // The stream order is fixed: superclass data, items, variant, child pages, then alternate
        // pages.
        pages = (Page[])sdis.readObjectArray("com.zenvinor.legacy.io.course.MultiItemPage");
        // Calling equals on the literal also handles a null variant, should one be read; it counts
        // as not "1" and so the alternate array is read.
        if (!"1".equals(variant))
        	subPages = (Page[])sdis.readObjectArray("com.zenvinor.legacy.io.course.Page");
    }    
    
    public byte getClassCode()
    {
        return 11;
    }
    
    /**
     * The default "2" is replaced by whatever readFrom reads.
     */
    public CaseStudy1Page() {
    	this.variant = "2";
    }

    
}
