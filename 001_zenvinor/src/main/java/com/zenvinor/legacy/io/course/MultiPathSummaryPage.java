/*
 * Holds the data of a summary page that routes a learner along several paths. Each entry has a
 * label, a section id, pass, fail and branch targets and an answer key, and the page holds one
 * more number. readFrom loads these in a fixed order. createPage wraps this page in a
 * RoleplaySummaryPage screen, or in an accessible subclass loaded by name when the accessibility
 * flag and SECTION_508_MODE are on. A static registry, shared by all instances, maps section ids
 * to the RolePlayAssessPage screens registered for them.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;
import java.util.Hashtable;

public class MultiPathSummaryPage extends QuestionPageBase
{
	protected String variant;
    static Class pageBaseClass;
	static Class playerClass;		
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());     			
		}
	}		
	
    /**
     * The arrays are filled straight from the stream and the getters hand them out without
     * copying, so callers see and can change the same arrays.
     */
    protected int[] branchTargets;
    protected int[] passTargets;
    protected int[] failTargets;
    protected int[] sectionIds;
    protected String[] answerKeys;
    protected String[] labels;
    protected int pageNumber;    
    /**
     * Hashtable methods are synchronized, so register and lookup may be called from different
     * threads. It throws NullPointerException on a null page.
     */
    private static Hashtable registry = new Hashtable();    
  
    public com.zenvinor.legacy.awt.Page createPage(com.zenvinor.legacy.player.PageNavigator nav) {

    	com.zenvinor.legacy.awt.assess.RoleplaySummaryPage answers = null;    	
    	if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
	    	String className = "com.zenvinor.legacy.awt.assess.AssessmentSection";        	        	
			try {
				// Requires a public constructor taking (PageNavigator, QuestionPageBase); a
				// failure prints the error and returns null.
				answers = (com.zenvinor.legacy.awt.assess.RoleplaySummaryPage)
					Class.forName(className).getConstructor(new Class[] {
							playerClass == null ? playerClass = classForName("com.zenvinor.legacy.player.PageNavigator") : playerClass, 
							pageBaseClass == null ? pageBaseClass = classForName("com.zenvinor.legacy.io.course.QuestionPageBase") : pageBaseClass}).
							newInstance(new Object[] {nav, this});	
			} 
			catch (Exception e) {
				e.printStackTrace(); 
				System.out.println("MultiPathSummaryPage: asAWTObject(): Error loading " + className + e.toString());	        				
			}           	
		} else {
			answers = new com.zenvinor.legacy.awt.assess.RoleplaySummaryPage(nav, this);
		}
		return answers;
    }

    public void readFrom(com.zenvinor.legacy.io.serialize.SerializeDataInputStream sdis)
        throws IOException
    {
        super.readFrom(sdis);
        this.variant = sdis.readOptionalString();
        // The read order is labels, section ids, fail, pass and branch targets, answer keys, then
        // the number. Subclasses read their own data after this.
        labels = sdis.readStringArray();
        sectionIds = sdis.readIntArray();
        failTargets = sdis.readIntArray();
        passTargets = sdis.readIntArray();
        branchTargets = sdis.readIntArray();
        answerKeys = sdis.readStringArray();
        pageNumber = sdis.readInt();
    }

    public int[] getBranchTargets()
    {
        return branchTargets;
    }

    public int[] getPassTargets()
    {
        return passTargets;
    }

    public int[] getFailTargets()
    {
        return failTargets;
    }

    public int[] getSectionIds()
    {
        return sectionIds;
    }

    public String[] getAnswerKeys()
    {
        return answerKeys;
    }
    public String[] getLabels()
    {
        return labels;
    }
    
    public static com.zenvinor.legacy.awt.assess.RolePlayAssessPage lookup(int sectionId) {        
        // Returns null when nothing is registered for the id. The int is boxed, so equal ids find
        // the same entry.
        return (com.zenvinor.legacy.awt.assess.RolePlayAssessPage)registry.get(new Integer(sectionId));
    }
    public static void register(com.zenvinor.legacy.awt.assess.RolePlayAssessPage page, int sectionId) {        
        // A second registration for the same id replaces the first page.
        registry.put(new Integer(sectionId), page);
    }

    /**
     * Reports the stored pageNumber, whether it came from the stream or from setPageNumber.
     */
    public int getPenalty() {        
        return pageNumber;
    }
    public void setPageNumber(int pageNumber){
    	this.pageNumber = pageNumber;
    }
    
    public int getCellCount(int count) {
    	// Without answers the count passes through unchanged.
    	if (this.getAnswers() != null) {
    		count = getAnswers().getCellCount(count);
    	}
    	return count;
    }

    public MultiPathSummaryPage() {    	
    	this.variant = "1";
        // Sets the inherited version field.
        version = 47;
    }
}
