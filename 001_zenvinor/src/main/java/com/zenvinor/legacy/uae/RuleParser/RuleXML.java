/*
 * Gathers the settings read from one rule file while a caller walks its sections. The caller
 * announces each section through EnteringXMLSection, which sets CurrentTestMode and
 * CurrentXMLSection. The set_* methods for test-mode values then go to the TestModeSettings chosen
 * by CurrentTestMode, while the set_resource_* methods write to the last ResourceEntry, which
 * entering an xmlfile section appends. ExitXMLSection clears only CurrentXMLSection, so values set
 * after leaving a mode section still go to that mode until another mode section begins.
 */
package com.zenvinor.legacy.uae.RuleParser;

import com.zenvinor.legacy.uae.Log;

import java.util.Locale;

/** This class holds the data that is parsed from a rule.xml file */

public class RuleXML {
    private String Name = null;

    public int get_currentTestMode()
    {
        return CurrentTestMode;
    }

    /**
     * One settings object per mode. DummyTestMode is never assigned in this class, so it stays
     * null, and any mode lookup that falls through to it returns null.
     */
    private TestModeSettings StudyMode = null;
    private TestModeSettings ProficiencyMode = null;
    private TestModeSettings CertMode = null;
    private TestModeSettings DummyTestMode = null;
    private ResourceVector RulesResourcesVector = null;
    
    /**
     * CurrentXMLSection holds 0 or one of the Code8000x values; CurrentTestMode starts at 0 and
     * changes only when a study, proficiency or cert section is entered.
     */
    private int CurrentXMLSection;
    private int CurrentTestMode;

    public String get_name() {
        return Name;
    }

    public RuleXML() {
 
        Name = "";
        StudyMode = new TestModeSettings(); 
        ProficiencyMode = new TestModeSettings(); 
        CertMode = new TestModeSettings(); 
        RulesResourcesVector = new ResourceVector(); 
    }    
    
    public RuleXML(RuleXML rhs) {

        // Makes independent TestModeSettings copies of the three modes, but Vector.clone is
        // shallow, so both RuleXML objects share the same ResourceEntry instances and a
        // set_resource_* call on one is seen through the other.
        Name = new String(rhs.get_name());
        StudyMode = new TestModeSettings(rhs.getTestModeObject(Constants2.Code80001)); 
        ProficiencyMode = new TestModeSettings(rhs.getTestModeObject(Constants2.Code80002));
        CertMode = new TestModeSettings(rhs.getTestModeObject(Constants2.Code80003));
		RulesResourcesVector = (ResourceVector) rhs.get_RulesResourceVector().clone(); 
    }

    //  Returns the live resource list, not a copy
    public ResourceVector get_RulesResourceVector(){
        return RulesResourcesVector;
    }

    /**
     * Maps a section name, trimmed and compared case-insensitively, to its settings: "study" and
     * "testprep" both give the study settings, and any other name gives null. A null name throws
     * NullPointerException from trim().
     */
    public TestModeSettings getTestModeObject(String section) {

        if ( TrimAndCompareString(section,"study") )
            return StudyMode;
        else if  ( TrimAndCompareString(section,"testprep") ) 
            return StudyMode;
        else if  ( TrimAndCompareString(section,"proficiency") )
            return ProficiencyMode;
        else if  ( TrimAndCompareString(section,"cert") )
            return CertMode;
        else
            return null;
    }

    private TestModeSettings getTestModeObject(int TestModeCode) {
        if ( TestModeCode == Constants2.Code80001 )
            return StudyMode;
        else if  ( TestModeCode == Constants2.Code80002 )
            return ProficiencyMode;
        else if  ( TestModeCode == Constants2.Code80003 )
            return CertMode;
        else 
            return DummyTestMode;
    }

    private int compareToIgnoreCase(String lhs, String rhs)
    {
        // Lower-cases both sides with an explicit English locale, so the match does not depend on
        // the JVM default locale.
        return lhs.toLowerCase(new Locale("en", "")).compareTo(rhs.toLowerCase(new Locale("en", "")));
    }

    private boolean TrimAndCompareString(String fromAttribute, String checkValue)
    {
        if ( compareToIgnoreCase(fromAttribute.trim(), checkValue.trim()) == 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /** Records which section of the rule file is currently being parsed.*/
    public void EnteringXMLSection(String UAObjectName)
    {
        // This check is separate from the chain below: an xmlfile tag appends a fresh
        // ResourceEntry and then, since it matches none of the names below, sets CurrentXMLSection
        // to 0 while keeping CurrentTestMode.
        if ( TrimAndCompareString(UAObjectName,"xmlfile") == true )
            entering_xmlfile_tag();
        if ( TrimAndCompareString(UAObjectName,"study") == true)
        {
            CurrentTestMode=Constants2.Code80001;
            CurrentXMLSection = Constants2.Code80001;
        }
        else if ( TrimAndCompareString(UAObjectName,"proficiency") == true)
        {
            CurrentTestMode=Constants2.Code80002;
            CurrentXMLSection = Constants2.Code80002;
        }
        else if ( TrimAndCompareString(UAObjectName,"cert") == true)
        {
            CurrentTestMode=Constants2.Code80003;
            CurrentXMLSection = Constants2.Code80003;
        }
        else if ( TrimAndCompareString(UAObjectName,"resources") == true)
        {
            CurrentXMLSection = Constants2.Code80006;
        }
        else
        {
            CurrentXMLSection = 0;
        }
    }
	
    /**
     * Takes a 1-based count and returns the entry at index count-1. If that index is out of range,
     * it falls back to index count-2 when that index exists. With 3 entries, a count of 4 returns
     * the third entry, while a count of 5 or 0 returns null. Any other exception is logged and
     * also gives null.
     */
    public ResourceEntry getResourcesObjFor(int addedRulesResCount) {
		  ResourceEntry resourcesObj = null;

		  try
		  {
            resourcesObj = ((ResourceEntry)RulesResourcesVector.elementAt(addedRulesResCount-1));
		  }
		  catch ( ArrayIndexOutOfBoundsException e )
		  {
			  if ( addedRulesResCount >= 2 && RulesResourcesVector.size() > addedRulesResCount-2 ) 
			  {  // fall back to the previous entry
				  if (resourcesObj == null) 
					  resourcesObj = ((ResourceEntry)RulesResourcesVector.elementAt(addedRulesResCount-2));  // get the prev obj
				  if ( resourcesObj != null )
					  return resourcesObj;
			  }
			  return null;
		  } 
		  catch ( Exception e )
		  {
            Log.log (Log.LEVEL_ERROR, "Error: Exception in getResourcesObjFor()...RuleXML.java");
		    return null;
		  }
		  return  resourcesObj;
    }

    public void ExitXMLSection()
    {
        CurrentXMLSection = 0;
    }

    public void set_name(String Name) {
        this.Name = Name;
    }

    public void entering_xmlfile_tag() {
        ResourceEntry temp = new ResourceEntry() ;
		RulesResourcesVector.addElement(temp) ;
    }

	/**
	 * Throws NoSuchElementException while the Vector is empty, so each set_resource_* call needs a
	 * prior entering_xmlfile_tag.
	 */
	private ResourceEntry GetCurrentResourceElement() {
		return (ResourceEntry)RulesResourcesVector.lastElement() ;
	}

	public void set_resource_src(String Src) {
        GetCurrentResourceElement().setSrc(Src) ;
    }

	public void set_resource_type(String Type) {
        GetCurrentResourceElement().setType(Type) ;
    }

    public void set_resource_parentname(String ParentName) {
        GetCurrentResourceElement().setParentName(ParentName) ;
    }

    public void set_resource_name(String Name) {
        GetCurrentResourceElement().setName(Name) ;
    }

    /**
     * CurrentTestMode is 0 until a mode section is entered, so a test-mode setter called before
     * then gets DummyTestMode, which is null, and throws NullPointerException.
     */
    private TestModeSettings GetCurrentTestModeObject()
    {
        if ( CurrentTestMode == Constants2.Code80001 )
            return StudyMode;
        else if  ( CurrentTestMode == Constants2.Code80002 )
            return ProficiencyMode;
        else if  ( CurrentTestMode == Constants2.Code80003 )
            return CertMode;
         else 
        {
            return DummyTestMode;
        }

    }

    //***************************************************************************************
    //***************   Setter Functions for settings in the test modes *********************
    //***************************************************************************************

    public void set_time_limit(String candvalue) {
        // Like the other test-mode setters below, this passes the raw text on unchanged; parsing
        // and fallbacks happen in the matching TestModeSettings setter.
        GetCurrentTestModeObject().setTimeLimit(candvalue);
    }

    public void set_randomize(String candvalue) {
        GetCurrentTestModeObject().setRandomize(candvalue);
    }

    public void set_display_answers(String candvalue) {
        GetCurrentTestModeObject().setDisplayAnswers(candvalue);
    }

    public void set_display_feedback(String candvalue) {
        GetCurrentTestModeObject().setDisplayFeedback(candvalue);
    }

    public void set_report(String candvalue) {
        GetCurrentTestModeObject().setReport(candvalue);
    }

    public void set_pass_score(String candvalue) {
        GetCurrentTestModeObject().setPassScore(candvalue);
    }
	
    public void set_navigate(String candvalue) {
        GetCurrentTestModeObject().setNavigate(candvalue);
    }

    public void set_sortbyquestiontype(String candvalue) {
        GetCurrentTestModeObject().setSortByQuestionType(candvalue);
    }

	public void set_case_study(String candvalue) {
        GetCurrentTestModeObject().setCaseStudy(candvalue);
    }

    public void set_overall_ask(String candvalue) {
        GetCurrentTestModeObject().setOverallAsk(candvalue);
    }

    public void set_overall_total(String candvalue) {
        GetCurrentTestModeObject().setOverallTotal(candvalue);
    }

    public void set_overall_course_ask(String candvalue) {
        GetCurrentTestModeObject().setOverallCourseAsk(candvalue);
    }
}
