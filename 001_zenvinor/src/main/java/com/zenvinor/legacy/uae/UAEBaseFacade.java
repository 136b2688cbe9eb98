package com.zenvinor.legacy.uae;

import java.util.StringTokenizer;

/**
 * Exposes the current item's state through UaePlayerApi. setApi must be called before any other
 * method, because nearly every accessor dereferences api without a null check. The option queries
 * read the optionIndex field rather than taking an argument, so call setOptionIndex first.
 */
public class UAEBaseFacade {
	private String xmlLang = null;
	private int optionIndex;
	private UAEI18N i18n;
	private UaePlayerApi api;

	public UAEBaseFacade() {
		super();
	}
	
	public boolean isAllOptionsSameString(){
	    boolean sameString	 = false;
		sameString			 = api.AreAllOptionsTheSameStringForCurrentQuestion(); 		        
		return sameString;
	}
	
	// The objective text
	public String getObjectiveText() {
		return api.UAEGetObjectiveText();
	}
	// The objective title
	public String getObjectiveTitle() {
		return api.UAEGetObjectiveTitle();
	}
	// The QTI code base of the current question
	public String getQTICodeBase() {
		return api.UAEGetCurrentQTICodeBase();
	}	
	// Retrieve the student name.
	public String getStudentName() {
		return api.GetStudentName();
	}
	// **************************************************************************
	// functions for multiple-choice and multiple-reponse
	// **************************************************************************
	//--------------------------------------------------------------------------
	// isCorrectAnswer
	// returns true if the option specified is indeed the correct answer
	//--------------------------------------------------------------------------
	public boolean isCorrectAnswer() {
		// return true if the answer was answered
		if (api.uaeisanswered()) {
			// return true if the option specified is indeed the correct answer		
			if (api.getItem().IsCorrectOption(getOptionIndex())) {
				return true;
			} else {
				return false;
			}			
		}
		// Reached only when the item is unanswered, so an unanswered item is never reported
		// correct whatever optionIndex holds.
		return false;
	}
		
	//--------------------------------------------------------------------------
	// isOptionInResponse
	// returns true if the option specified is present in the user's response
	//
	// Response could contain: "2[,]4" - returns true 
	// optionIndex == 2 returns true
	//--------------------------------------------------------------------------	
	public boolean isOptionInResponse() {

		// StringTokenizer treats every character of the separator as a delimiter. With "[,]", the
		// response "2[,]4" splits into "2" and "4". Each token must parse as an int or
		// NumberFormatException escapes. An empty response gives no tokens and returns false.
		String response	  = api.UAEGetResponse();
		StringTokenizer fields = 
			new StringTokenizer(response, UaeConfig.getInstance().getFieldSeparator());
			
		String field;
		
		boolean found	  = false; 
		boolean result = false;
		
		// Stops at the first match; found and result always change together.
		while (fields.hasMoreTokens() && !found) {
			field = fields.nextToken();
			int option = Integer.parseInt(field);
			if (option == getOptionIndex()) {
				found = true;
				result = true;
			}
		}
		return result;
	}

	//--------------------------------------------------------------------------
	// isOptionSelected
	// returns true if the option specified is present in the user's response
	//
	// Response could contain: "2[,]4" - returns true 
	// optionIndex == 2 returns true
	//--------------------------------------------------------------------------	
	
	public boolean isOptionSelected() {
		// Same parsing as isOptionInResponse, so both return the same value for the same response
		// and optionIndex.
		String response	  = api.UAEGetResponse();
		StringTokenizer fields = 
			new StringTokenizer(response, UaeConfig.getInstance().getFieldSeparator());
			
		String field;
		
		boolean found		   = false; 
		boolean isOptSelected  = false;
		
		while (fields.hasMoreTokens() && !found) {
			field = fields.nextToken();
			int option = Integer.parseInt(field);
			if (option == getOptionIndex()) {
				found = true;
				isOptSelected = true;
			}
		}
		return isOptSelected;	
	}
	
	public String getCloseWindowText() {
		// The language is read from the item on first use and cached in xmlLang. Later calls on
		// this facade reuse that value even if the current item changes.
		if (xmlLang == null) {
			xmlLang = api.getItem().getXmlLang();
		}		
		return getI18n().getLocalizedString(xmlLang, "closewindow");
	}	
	
	public long getTimerSeconds() {
		return api.GetNbOfSecondFromTimer();
	}
	
	//--------------------------------------------------------------------------
	// isTestPrepMode ()
	// returns TRUE if the mode selected is TestPrepMode
	//--------------------------------------------------------------------------
	public boolean isTestPrepMode() {
		if (api.UAEIsTestPrepMode() == true) return true;
		return false;
	}
	
	//--------------------------------------------------------------------------
	// isCertMode ()
	// returns TRUE if the mode selected is CertMode
	//--------------------------------------------------------------------------
	public boolean isCertMode() {
		// 80003 is the mode that getModeLabel labels "cert".
		if (api.GetMode() == 80003) return true;
		return false;
	}
	
	//--------------------------------------------------------------------------
	// isProfMode ()
	// returns TRUE if the mode selected is ProfMode
	//--------------------------------------------------------------------------
	public boolean isProfMode() {
		// 80002 is the mode that getModeLabel labels "prof".
		if (api.GetMode() == 80002) return true;
		return false;
	}	

	//--------------------------------------------------------------------------
	// isStudyOrTestPrepMode ()
	// returns TRUE if the mode selected is StudyMode or TestPrepMode
	//--------------------------------------------------------------------------
	public boolean isStudyOrTestPrepMode() {
	    // 80001 is labelled "study" by getModeLabel; 80005 is accepted here as well.
	    if (api.GetMode() == 80001) return true;
		if (api.GetMode() == 80005) return true;
		return false;
	}		
	
	//--------------------------------------------------------------------------
	// isCurrentQuestionCompleted ()
	// returns TRUE if the current question has the completed status
	//--------------------------------------------------------------------------
	public boolean isCurrentQuestionCompleted() {
		String itemID = "";
		int index = api.UAEGetCurrentQuestionIndex();    			
    	itemID	  = api.getItemID(index);
		
		// Status is looked up by item ID, not by index, and only status 40013 counts as completed.
		int response = api.getProgressObj().getStateOf(itemID);
		if (response == 40013) {
			return true;
		}
		return false;
	}	
	
	//--------------------------------------------------------------------------
	// isAnswerDisplayed ()
	// returns TRUE if the learner can view the answer for this item
	//--------------------------------------------------------------------------
	public boolean isAnswerDisplayed() {
		if (api.uaeisanswered() && api.UAEDisplayAnswer()) return true;
		return false;
	}

	//--------------------------------------------------------------------------
	// shouldDisplayAnswer ()
	// returns TRUE if the learner can view the answer for this item
	//--------------------------------------------------------------------------
	public boolean shouldDisplayAnswer() {
		// Only type 45003 returns false; every other value, including unlisted ones, returns true.
		int sdtype = api.UAEGetDisplayAnswerType();

		if (sdtype == 
			45001) return true;
		else if (sdtype == 
			45003) return false;	
		else if (sdtype == 
			45002) return true;

	   	else if (sdtype == 
			45006) return true;
			
		else
			return true;
    
	}
	
	//--------------------------------------------------------------------------
	// isNavigationAllowed ()
	// returns TRUE if the learner can navigate within this item
	//--------------------------------------------------------------------------
	public boolean isNavigationAllowed() {
		if (api.UAEAllowNavigation()) 
			return true;
		return false;
	}

	//--------------------------------------------------------------------------
	// getFeedback ()
	// returns the feedback to be displayed for this Item 
	//--------------------------------------------------------------------------
	public String getFeedback() {
		String options   = "";
		String feedback  = "";
		// Only modes 80001, 80002 and 80005 read the response and ask the item for feedback. Every
		// other mode, 80003 included, gets "".
		int learningMode = api.GetMode();
		
		// only need feedback for study, prof or testprep mode
		if ((learningMode == 80001) ||
			(learningMode == 80002) ||
			(learningMode == 80005)) {
			options = api.UAEGetResponse();
			feedback = api.getItem().GetFeedback(options);						
		} else {
			return "";
		}
		return feedback;
	}
	
	// The string delimiter for values within an option
	// (e.g.  "1[;]2" - "[;]" is the delimiter for values 1 and 2
	public String getInnerDelimiter() {
		return UaeConfig.getInstance().getListSeparator();
	}
	
	//--------------------------------------------------------------------------
	// The string delimiter for between options
	// (e.g. "[,]" is the delimiter for values 2 and 4, below:
	//		 "2[;]1,4[;]8"
	//--------------------------------------------------------------------------
	public String getOuterDelimiter() {
		return UaeConfig.getInstance().getFieldSeparator();
	}
	
	public boolean isFrontpagePrevPage() {
		return api.Is_Frontpage_Prev_Page();
	}	

	public boolean isAllQuestionsAccessed(){
		return api.UAEIsAllQuestionsAccessed();
	}		
	
	public boolean isPreviouslyAccessed(){
		return api.UAEIsPreviouslyAccessed();
	}	
	
	public boolean isAllQuestionsPassed(){
		return api.UAEIs_all_questions_passed();
	}	
	
	public boolean isInStatusReport(){
		return api.UAEIsInStatusReport();
	}		

	public boolean hasNextQuestion(){
		return api.UAEIsThereNextQuestion();
	}	

	public boolean hasPrevQuestion(){
		return api.UAEIsTherePrevQuestion();
	}	

	//--------------------------------------------------------------------------
	// isAnswered ()
	// returns TRUE if the current item has been answered
	//--------------------------------------------------------------------------
	public boolean isAnswered() {
		if ((api.uaeisanswered())) return true;
		return false;
	}
	
    //------------------------- INSTRUCTIONS --------------------------------
        
	// get the text that will be displayed before the next option 
	public String getNextTextBeforeOption(int id) {
		String nextTextBeforeOption = "";			
		nextTextBeforeOption = api.getItem().GetNextTextBeforeOption(id);		
		return nextTextBeforeOption;
	}
	
	// get the text that will be displayed before the first option 
	public String getFirstTextBeforeOption(int id) {
		String firstTextBeforeOption = "";					
		firstTextBeforeOption = api.getItem().GetFirstTextBeforeOption(id);		
		return firstTextBeforeOption;	
	}
	
	// get the last text that will be displayed before the options 
	public String getLastTextBeforeOption(int id) {
		// The loop ends only when GetNextTextBeforeOption returns null. It returns the last
		// non-null text, or "" when the first text is already null.
		String nextTextBeforeOption  = null;		
		String lastTextBeforeOption  = "";					
		nextTextBeforeOption = api.getItem().GetFirstTextBeforeOption(id);		
		
		while (nextTextBeforeOption != null) {
			if (nextTextBeforeOption != null) {
				lastTextBeforeOption = nextTextBeforeOption;
			}
			nextTextBeforeOption = api.getItem().GetNextTextBeforeOption(id);
		}
		
		return lastTextBeforeOption;	
	}
	
	// get the next text that will be displayed section before the options 	
	public String getNextTextBeforeOptionSection() {
		String nextTextBeforeOptionSection = "";					
		nextTextBeforeOptionSection = api.getItem().GetNextTextBeforeOptionSection();	
		return nextTextBeforeOptionSection;
	}
	
	// get the first text that will be displayed section before the options 	
	public String getFirstTextBeforeOptionSection() {
		String firstTextBeforeOptionSection = "";					
		firstTextBeforeOptionSection = api.getItem().GetFirstTextBeforeOptionSection();
		return firstTextBeforeOptionSection;
	}	
	
	
	// get the option text based on the option index
	public String getOptionText(int optionIndex) {
		String optionText = "";
		
		optionText = api.getItem().GetOptionText(optionIndex);	
		return optionText;	
	}
	
	// get a String representing the option index
	public String getOptionIndexText() {
		// Reads the field, not an argument; an index of 3 gives "3".
		return "" + optionIndex;
	}	

	// get the total number of options for this item
	public int getNumberOfOptions() {
		return api.getItem().GetNumberOfOptions();
	}	

    // get the number of questions
	public String getNumberOfQuestionsText() {
		return String.valueOf(api.UAEGetNumberOfQuestion());
	}

    // get the current question index
	public String getCurrentQuestionIndexText() {
		return String.valueOf(api.UAEGetCurrentQuestionIndex());
	}

    // Of text variable
	public String getOfText() {	
		if (xmlLang == null) {
			xmlLang = api.getItem().getXmlLang();
		}
		return getI18n().getLocalizedString(xmlLang, "of_text");		
	}

    // Question text variable
	public String getQuestionText() {
		if (xmlLang == null) {
			xmlLang = api.getItem().getXmlLang();
		}	
	    return getI18n().getLocalizedString(xmlLang, "question_text");
	}
	
	//---------------------- UAE FRONTPAGE -------------------------------------
	
    // get the current item title for frontpage
	public String getItemTitle() {
		return api.getItem().getTitle();
	}
	
	// isStudyOrProfMode ()
	// returns TRUE if the mode selected is StudyMode or ProfMode
	//--------------------------------------------------------------------------
	public boolean isStudyOrProfMode() {
		int learningMode = api.GetMode();
		if (learningMode == 80001) return true;
		if (learningMode == 80002) return true;
		return false;
	}

    /**
     * Only modes 80001 to 80003 get a label. Any other mode leaves modeSelected empty, so the key
     * becomes "uae_mode". For example, 80002 looks up "uaeprof_mode".
     */
    public String getModeLabel() {
	    //get the current mode
		String modeSelected	  = "";
		int learningMode = api.GetMode();

		if (learningMode   == 80001) {
			modeSelected = "study";
		} else if (learningMode  == 80002) {
			modeSelected = "prof";    	
		} else if (learningMode  == 80003) {
			modeSelected = "cert";    		
	    }

		String mode = "uae"+modeSelected+"_mode";	

		if (xmlLang == null) {
			xmlLang = api.getItem().getXmlLang();
		}	

		return getI18n().getLocalizedString(xmlLang, mode);
			
	}	 
    
    //added for dynamic title implementation of uae	 
	public String getUaeTitle() {
		String uaeTitle = "";  
		if (xmlLang == null) {
			xmlLang = api.getItem().getXmlLang();
		}			
		uaeTitle = getI18n().getLocalizedString(xmlLang, "uaetitle");
		return uaeTitle;
	}
	
	// get the instruction text
	public String getInstructionText() {
		String instructionText = "";
		
		instructionText = api.getItem().GetInstructionText();	
		return instructionText;
	}	

	// get the introduction text
	public String getIntroductionText() {
		String introText = "";	
		introText = api.getItem().GetIntroductionText();		
		return introText;
	}
    
	public void setOptionIndex(int newIndex) {
		optionIndex = newIndex;
	}

	public int getOptionIndex() {
		return optionIndex;
	}

	public void setApi(UaePlayerApi api) {
		this.api = api;
	}

	public AssessmentStructure getAssessmentStructure() {
		return api.UAEGetAssessmentStructure();
	}
	
	public UAEI18N getI18n() {
	    // Created on first use and then reused for the life of this facade.
	    if(this.i18n == null){
              this.i18n = new UAEI18N();
        }  
	    return this.i18n;
	}

	public UaePlayerApi getApi() {
		return api;
	}

}
