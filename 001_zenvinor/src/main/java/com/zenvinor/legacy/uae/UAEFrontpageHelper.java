package com.zenvinor.legacy.uae;

import java.util.Vector;

/**
 * currentSection starts null, so initLevels or setCurrentItem must run before getLevelItems,
 * isLoLevel, getUnitName or isItemSkipped(null). The lang cache is separate from
 * the xmlLang cache in the base class.
 */
public class UAEFrontpageHelper extends UAEBaseFacade {
    // ------------------- UAE FRONTPAGE ---------------------------------------
    private int mode;
    private AssessmentStructure currentSection = null;
    private String lang = null;
    private Vector linkParts;
    @SuppressWarnings("unused")
    private boolean pending;
    private boolean available = true;
    
    public UAEFrontpageHelper () {
        super();
		this.linkParts   = new Vector(3);
		// -1 means the mode has not been read yet. getModeTestExplanation loads it once, while the
		// getModeTestDescription, getModeDescLinkAltText and getModeText methods overwrite it.
		this.mode 		 = -1;
    }
    
    //get current progression
    public int getProgress() {
    	return getApi().getProgressObj().getPercentComplete();
    }

    //Get score text
    public String getScoreText(){
    	return ""+getApi().getProgressObj().getOverallScore();
    }

    //get Mode Explanation Template
    public String getModeExplanationTemplate(){
    	return getApi().GetModeExplanationTemplateName();
    }
    
    public int getPercentageResult(int index) {
    	return getApi().getProgressObj().getProgressAt(index);
    }

    public void completeScoreCalculation(){
    	getApi().getProgressObj().restart();
    }
    
    public boolean isAvailable(){
    	return available;
    }
    
    public Vector getLevelItems(int pos) {
    	Vector sections = new Vector(); 
    	
    	// pos 1 returns a one-element vector holding currentSection itself. Any other pos returns
    	// the children of currentSection.
    	if (pos == 1) { // 1 Selected top level is selected
    		sections.addElement(currentSection);
    	} else {
    		sections = currentSection.getChildren();
    	}
    	
	return sections;
    }
    
    public boolean isLoLevel() {
     	boolean isEmpty = false;
        Vector  sections = currentSection.getChildren();
        AssessmentStructure node = null;
        
        // An empty child list gives false. A first child that is not a AssessmentStructure is caught and also
        // gives false.
        if (0 < sections.size()) {
        	try {
        		node = (AssessmentStructure) sections.elementAt(0);
        		isEmpty = isItemSkipped(node);
			}	catch (ClassCastException e) { }
        }
        	
        return isEmpty;
    }
    
    public boolean isItemSkipped (AssessmentStructure sectionNode) {
    	AssessmentStructure node = null;
    	Vector sections = null;
    
    	// Without a node, the children of the current section are checked
    	if(sectionNode == null){
    		sections  = currentSection.getChildren();
    		
    	}else{
    		sections  = sectionNode.getChildren();
    	}
    	
    	//The node children are sections; only the first one is tested
    	int i = 0; 
                
        // i is always 0, so only the first child is examined. A first child that is not a AssessmentStructure
        // counts as having no subsections.
        if((!(sections.isEmpty()))&& (i < sections.size()))    {
        	try {
        	node = (AssessmentStructure) sections.elementAt(i);
        	} catch (ClassCastException e) {
        		node = null;
        	}
        } else {
        	node = null;
        }
    
    	return (node == null);
    }
    
    public void setCurrentItem(int pos, Vector subSections) {
    	
    	try {
    		// Only a non-AssessmentStructure element is caught and resets currentSection to null; an
    		// out-of-range pos throws ArrayIndexOutOfBoundsException.
    		currentSection = (AssessmentStructure) subSections.elementAt(pos);
		} catch (ClassCastException e) {
			currentSection = null;
		}		
		    	
    }
    
    public void initLevels(){
    	if(currentSection == null){
	    	currentSection = getAssessmentStructure();
    	}
    }
    
    public int getTopicCount(){
    	Vector topics = getAssessmentStructure().getChildren();
    	return topics.size();
    }
    
    public String getUnitName(int topicPosition) {
		// topicPosition is ignored; the name always comes from currentSection.
		return  currentSection.getName();
    }
    
    public boolean isTopicAvailable(int topicPosition) {
    	return  getApi().IsTopicAvailable(topicPosition);
    }
    
    public String getModuleName() {
    	return  getAssessmentStructure().getName();
    }
    
    /**
     * @return Returns the TestPrepMode.
     */
    public boolean hasBothModes() {
        return getApi().UAEIsTestPrepMode();
    } 
    
	public boolean isModeSet() {
		// Every mode except 80004 counts as scored.
		if (getApi().GetMode()  == 80004) return false;
		return true;	
	}
    

    //get cut score text
    public String getPassmark(){
    	return ""+UaeConfig.getInstance().getTimeoutSeconds();
    }
    
    //get passmark text
    public String getPassmarkText(){
    	if (lang == null) {
			lang = getApi().getItem().getXmlLang();
		}		

    	return getI18n().getLocalizedString(lang, "passmarktext");
    }

    // get Test mode text
    public String getTestMode(){
    	if (lang == null) {
    		lang = getApi().getItem().getXmlLang();
    	}		

    	return getI18n().getLocalizedString(lang, "test_mode");
    }
    
    /**
     * linkParts is filled by getFirstModeExplanationText, which must run first. When the text has no <LINK>,
     * only index 0 exists, so this call and getLinkText throw.
     */
    public String getLastModeExplanationText() {
		return (String)linkParts.elementAt(2);
	}

    public String getLinkText() {
		return (String)linkParts.elementAt(1);
	}

    public String getDescriptionUrlLink() {
		return getApi().getModeExplanationURLLink();
	}

    
    public String getFirstModeExplanationText() {
		// Splits the text again on every call and replaces linkParts, which the other two link
		// getters read.
		this.linkParts = splitLinkText(getModeTestExplanation());
		return (String)linkParts.elementAt(0);
	}

    /**
     * "Click <LINK>here</LINK> now" gives ["Click ", "here", " now"]. Text that starts with <LINK>
     * gets null as its first part. Text without <LINK> gives one part holding the whole text.
     */
    private Vector splitLinkText(String linkText) {
		Vector parts = new Vector(3);
		int linkCount = 0;
    	int linkOnePos = linkText.indexOf("<LINK>");
    	int linkTwoPos = 0;
    	String part;
    	
    	if (linkOnePos == -1) {
        	parts.addElement(linkText);
    	}else{
    		linkCount = 1;
			if (linkOnePos == 0) {
				//Add null
	    		parts.addElement(null);
			}else{
				part = linkText.substring(0,linkOnePos);
				parts.addElement(part);
			} 			
    	}	
		
		if (linkCount == 1) {
	    	// 6 is the length of "<LINK>".
	    	linkOnePos = linkOnePos + 6; //skip the <LINK> tag
	    	linkTwoPos = linkText.indexOf("</LINK>");
	    	if (linkTwoPos == -1) {
	    		Log.log(Log.LEVEL_INFO, "Error, need to have and closing </LINK> tag in the UAEI18N_*.properties file for the 'prof_mode_test_explanation' or 'testprep_mode_test_explanation' variables" );
	    	}else{
				if (linkTwoPos == 0) {
		    		parts.addElement(linkText.substring(linkOnePos,linkTwoPos));
				}else{
		    		parts.addElement(linkText.substring(linkOnePos,linkTwoPos));
				} 	    		
	    	}
	    	
			// 7 is the length of "</LINK>".
			parts.addElement(linkText.substring(linkTwoPos + 7));
		}
	  return parts; 
	}
    
	private String getModeTestExplanation() {
		String modeSelected	  = "";
		
		if (mode == -1)
			mode = getApi().GetMode();
		
		// Test-prep is checked before 80002, so it wins when UAEIsTestPrepMode is true. Other
		// modes return "" without a lookup.
		if ((mode == 80005) || (getApi().UAEIsTestPrepMode()))
			modeSelected = "testprep";
		else if  (mode == 80002)
			modeSelected = "prof";
		
		if (modeSelected != "") {
			modeSelected = modeSelected + "_mode_test_explanation"; 
		} else {
			return "";
		}
		  
		if (lang == null) {
			lang= getApi().getItem().getXmlLang();
		}	

		return getI18n().getLocalizedString(lang, modeSelected);				
	} 
    
    // get Description Mode text
    public String getModeTestDescription(int modeID){
		String modeSelected	  = "";
		
		// -1 asks the API for the current mode; any other value is used as given. Either way, the
		// result is stored in the mode field that getModeTestExplanation reuses.
		if (modeID == -1)
			mode = getApi().GetMode();
		else
			mode = modeID;
		
		if (mode == 80001) modeSelected = "study";
    	else if  (mode == 80002) modeSelected = "prof";    	
    	else if  (mode == 80003) modeSelected = "cert";    		

		// Unlisted modes produce the key "_mode_desc".
		modeSelected += "_mode_desc"; 
  		
		if (lang == null) {
			lang= getApi().getItem().getXmlLang();
		}	

    	return getI18n().getLocalizedString(lang, modeSelected);		
    }

    // get Description Mode link text
    public String getModeDescLinkAltText(int modeID){
		String modeSelected	  = "";
		if (modeID == -1)
			mode = getApi().GetMode();
		else
			mode = modeID;
		
		// The test-prep check comes last, so modes 80001 to 80003 take precedence even when
		// UAEIsTestPrepMode is true. An unmatched mode looks up the key "".
		if (mode == 80001)  modeSelected = "study_mode_desc_link"; 
    	else if  (mode == 80002) modeSelected = "prof_mode_desc_link";    	
    	else if  (mode == 80003) 	modeSelected = "cert_mode_desc_link";    		
    	else if  ((mode == 80005) || (getApi().UAEIsTestPrepMode()))	modeSelected = "testprep_mode_desc_link";    	

		if (lang == null) {
			lang= getApi().getItem().getXmlLang();
		}	  		

		return getI18n().getLocalizedString(lang, modeSelected);		  		
  }

    // get  mode text
    public String getModeText(int modeID){
		String  modeSelected = "";
		
		if (modeID == -1)
			mode = getApi().GetMode();
		else
			mode = modeID;
		
		if (mode == 80001)  
			modeSelected = "uaestudy_mode"; 
		else if (mode == 80002)
			modeSelected = "uaeprof_mode";    	
		else if (mode == 80003)
			modeSelected = "uaecert_mode";    		
		else if ((mode == 80005)||(getApi().UAEIsTestPrepMode()))
			modeSelected = "uaetestprep_mode";   
	
		if (lang == null) 
			lang= getApi().getItem().getXmlLang();

		return getI18n().getLocalizedString(lang, modeSelected);		 		
    }

    // get student name text
    public String getStudentNameText(){
    	if (lang == null) 
			lang = getApi().getItem().getXmlLang();	

    	return getI18n().getLocalizedString(lang, "studentname_text");		
   }

    // get Not available text
    public String getNoScoreText(){
       	if (lang == null) {
			lang = getApi().getItem().getXmlLang();
		}		

    	return getI18n().getLocalizedString(lang, "not_available_abrev");		
    }
    
    // get Name
    public String getStudentName(){
    	return getApi().GetStudentName();
   }

    // set whether the player is in the frontpage
    public void setInFrontpage(String enable){
    	getApi().setis_in_frontpage(enable);
   }    

}
