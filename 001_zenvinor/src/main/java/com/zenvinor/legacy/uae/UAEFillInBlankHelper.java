package com.zenvinor.legacy.uae;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * getTextboxName sets blankIndex, which the answer-text methods then read, so call it first for the
 * blank being shown. The part flags are set only by getFibOptionStatus.
 */
public class UAEFillInBlankHelper extends UAEBaseFacade {
    private int blankIndex = 0;
	private int savedIndex;
	private boolean partOneCorrect;
	private boolean partTwoCorrect;
	
	public UAEFillInBlankHelper() {
		partOneCorrect = false;
		partTwoCorrect = false;
	}	
	
// methods for getting Explanation texts

	// get the next explanation text that will be displayed before the options 
	public String getNextExplanation(String optionIndex) {
		return  getApi().getItem().getNextExplanationText(optionIndex);
	}
	
	// get the first explanation text that will be displayed before the options 
	public String getFirstExplanation(String optionIndex) {
		return getApi().getItem().getFirstExplanationText(optionIndex);		
	}
	

	// returns the response in string		
	// 4;1|3;4;4;2|1;1[,]
	public String getResponseText() {
		return getApi().UAEGetResponse();
	}
	
	// returns the number of explanation elements
	public int getExplanationCount(String optionIndex) {
		return getApi().getItem().GetNumberOfExplanation(optionIndex);
	}		
	
    // Parses the value (second field) of the next response part
    private int parsePartValue(StringTokenizer partNX) {
    	String partToken = partNX.nextToken();
       	StringTokenizer partParts = 
    		new StringTokenizer(partToken, UaeConfig.getInstance().getListSeparator());
        
        partParts.nextToken();
        String partXValue = partParts.nextToken();
        return Integer.parseInt(partXValue);        			
    }

	public int getFibOptionStatus() {
		int scormStatus = 80503;
		int optionIndex = 0;
		String responseString = "";
		String correctResponseString = "";
		String optionString   = "";
		
		boolean isCorrect;		
		String 	optionIndexString = "";
		
		// Now we have to compare the user's response with the correct resonse
		//
		// Logic:
		//	1. Get correct response
		//	2. get response
		//	3. loop through parts of the response
		//		A. For each part, compare to the current option
		//	    B. record the result
		
		if (getApi().uaeisanswered()) {
			correctResponseString = getApi().getItem().GetCorrectResponse();
			responseString = getApi().UAEGetResponse();
			// get the option index for the current pedagogical area
			optionIndex = getOptionIndex(); // index of option that we are dealing with
			correctResponseString = "";
			// The flags are reset only on answered calls. An unanswered item keeps the flags from
			// the previous evaluation.
			partOneCorrect = false;
			partTwoCorrect = false;

			StringTokenizer responseX = 
				new StringTokenizer(responseString, UaeConfig.getInstance().getFieldSeparator());

			boolean answered = false;
			boolean foundAnswer = false; // if option found in personal answer
			int score = 0;
			int partCount = 0;
			int correctAnswer = 0;
			// Each part is a score followed by an option, split on the list separator; with ";",
			// "2;3" gives score 2 and option 3. Parts whose option equals optionIndex are counted.
			// correctAnswer keeps the score of the last match. Non-integer fields throw
			// NumberFormatException.
			while (responseX.hasMoreTokens()) {
				String partNValue = responseX.nextToken();
				StringTokenizer partNX = 
					new StringTokenizer(partNValue, UaeConfig.getInstance().getListSeparator());
			
				String scoreValue = partNX.nextToken(); // ex. 1;1[,] -> 1
				optionString = partNX.nextToken();				
				score = Integer.parseInt(scoreValue);
				// if optionIndex has same value as optionString
				if (optionIndex == Integer.parseInt(optionString)) {
					// add to counter
					partCount++;	
					correctAnswer = score;
					foundAnswer = true;
					if (score == 1) {
						partOneCorrect = true;
					} else if (score == 2) {
						partTwoCorrect = true;
					}			
				} 
				
			}
			
			// With no match the result is the same as unanswered. Exactly two matches give 80504
			// without a correctness check. One match, or three or more, lets IsCorrectOptionForFIB
			// choose between 80501 and 80502.
			if (!foundAnswer ) {
				scormStatus = 80503;
			} else if (partCount == 2) {
				scormStatus = 80504;
			} else {
				// if the option for this pedagogical area equals
				// the correct option
				if (!getApi().getItem().IsCorrectOptionForFIB(getOptionIndex(), correctAnswer)) {
					scormStatus = 80502;
				} else {
					scormStatus = 80501;
				}
			}

		} else { // answer not provided for FIB
			scormStatus = 80503;
		}
		

		return scormStatus;
	}
	
	// true when the previous response put the current option in its correct blank
	public boolean isUsersPrevFibResponseCorrect() {
		return getFibOptionStatus() == 80501;
	}

	public boolean isChosenForSecondBlank() {
		if (partTwoCorrect) {
			return true;
		}
		return false;
	}
	
	public boolean isChosenForFirstBlank() {
		if (partOneCorrect) {
			return true;
		}
		return false;
	}
	
	public String getUserAnswerText() {
		if (getApi().uaeisanswered() ) {
			String response = getApi().UAEGetResponse();
			// Lower-cases with a fixed English locale so the comparison does not depend on the
			// default locale, such as the Turkish dotted i. For "xyf" the whole response is one
			// option index.
			if (getApi().getItem().GetQuestionTypeText().toLowerCase(new Locale("en","")).equals("xyf")){
				String optionAsked = "";
				int indexOption = Integer.parseInt(response);
				optionAsked = getApi().getItem().GetOptionText(indexOption);
				return optionAsked;
			} else {
				String answer ="";
				StringTokenizer responseX = 
					new StringTokenizer(response,UaeConfig.getInstance().getFieldSeparator());
				while (responseX.hasMoreTokens()) {
					String partNValue =	responseX.nextToken();
					StringTokenizer partNX = 
						new StringTokenizer(partNValue, UaeConfig.getInstance().getListSeparator());
		
					// The first part whose leading value equals blankIndex supplies the option
					// number. No matching part returns "".
					if (Codes.parseIntOrZero(partNX.nextToken()) ==  blankIndex) {
						String optionNumber = partNX.nextToken();
						answer = getApi().getItem().GetOptionText(Integer.parseInt(optionNumber));
						return answer;
					}
				} 
				return "";	
			}
				
			
		} 
		return "";
	}	
	
	public String getCorrectAnswerText() {
		// Mirrors getUserAnswerText but reads the item's correct response. It still returns ""
		// until the item is answered.
		if (getApi().uaeisanswered() ) {
			String response = getApi().getItem().GetCorrectResponse();
			if (getApi().getItem().GetQuestionTypeText().toLowerCase(new Locale("en","")).equals("xyf")){
				String optionAsked = "";
				int indexOption = Integer.parseInt(response);
				optionAsked = getApi().getItem().GetOptionText(indexOption);
				return optionAsked;
			} else {
				String answer ="";
				StringTokenizer responseX = 
					new StringTokenizer(response,UaeConfig.getInstance().getFieldSeparator());
				while (responseX.hasMoreTokens()) {
					String partNValue =	responseX.nextToken();
					StringTokenizer partNX = 
						new StringTokenizer(partNValue, UaeConfig.getInstance().getListSeparator());
		
					if (Codes.parseIntOrZero(partNX.nextToken()) ==  blankIndex) {
						String optionNumber = partNX.nextToken();
						answer = getApi().getItem().GetOptionText(Integer.parseInt(optionNumber));
						return answer;
					}
				} 
				return "";	
			}
				
			
		} 
		return "";
	}	
	
	public String getBlankIndexText() {
		return "" + blankIndex;
	}
	
	// Checks the width of a FIB blank in bytes and adds 1/6 of its
	// value and return the number as a string
	//
	// Double byte languages (Japanese and Chinese) get a wider response box
	public String getFibSize(int blank) {
		// Integer division truncates. Size 12 gives 12 + 2 + 1 = 15, or 12 + 6 + 2 = 20 for ja and
		// zh. Size 5 gives 5 + 0 + 1 = 6. The language must equal "ja" or "zh" exactly, so a tag
		// such as "ja-JP" uses the general formula.
		String FIBLength = "";
		int FIBLengthInt = 0;
		int FIBSizeInt = getApi().getItem().FIBGetSize(blank);
		
		if (getApi().getItem().getXmlLang().equals("ja") ||
			getApi().getItem().getXmlLang().equals("zh")) {
			FIBLengthInt = FIBSizeInt + (FIBSizeInt / 2) + 2;
		}
		else {
	//for all other languages
			FIBLengthInt = FIBSizeInt + (FIBSizeInt / 6) + 1;
		}
		FIBLength = String.valueOf(FIBLengthInt);
		return FIBLength;
	}
	
	// Returns the number of fill-in-blank within this mc item
	public int getNumberOfBlanks() {
		return getApi().getItem().FIBGetNumberOfFIBs();
	}
	
	// indicates if the current (passed into this method by the index)
	// question part is a fill-in-blank part	
	public boolean isFibPart(int index) {
		return getApi().getItem().FIBIsCurrentPartAFIB(index);
	}
	
	// indicates if the current (passed into this method by the index)
	// question part is a String part	
	public boolean isTextPart(int index) {
		return getApi().getItem().FIBIsCurrentPartAString(index);
	}	
	
	// indicates if the current (passed into this method by the index)
	// question part has more question parts
	public boolean hasQuestionPart(int index) {
		return getApi().getItem().FIBMoreQuestionParts(index);
	}
	// get the blank index
	public String getTextboxName(int number) {
		// Side effect: stores number as blankIndex for the answer-text methods that follow.
		blankIndex = number;
		return "BLANK" + number;
	}
	
	// get the current part of the question
	public String getQuestionPart(int index) {
		String currentPart = "";
		
		if (getApi().getItem().FIBMoreQuestionParts(index)) {
			// Post-increment passes index unchanged to the call. A null part becomes "".
			currentPart = getApi().getItem().FIBGetCurrentPartOfQuestion(index++);
			if (currentPart != null) {
				return currentPart;
			}
		}
		
		return "";
	}		
	
	public boolean isStringFirst() {
		return getApi().getItem().FIBIsStringFirst();
	}
}
