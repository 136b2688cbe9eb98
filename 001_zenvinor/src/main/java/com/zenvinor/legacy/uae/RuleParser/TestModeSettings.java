/*
 * Holds the settings of one test mode and turns the raw text of each rule value into a typed
 * field. Yes/no settings become true only for "yes" in any case, with surrounding spaces ignored.
 * Keyword settings map to Constants2 codes with a fallback, and numeric settings parse with a
 * default. The overall ask and overall course ask values may end in a percent sign; an invalid or
 * negative one falls back to 100 percent and sets errorCode to 8.
 */
package com.zenvinor.legacy.uae.RuleParser;

import com.zenvinor.legacy.uae.Log;

import java.util.Locale;

public class TestModeSettings {
    /**
     * overallAsk and overallCourseAsk are counts or percentages depending on the matching
     * IsPercent flag; -1 in overallCourseAsk and overallTotal is the unset value set by the
     * constructor.
     */
    private int overallAsk;
    private int overallCourseAsk;
    private int overallTotal;

    private boolean randomize;
    private int displayAnswers;
    private boolean displayFeedback;
    private boolean report;
    private int passScore;   
    private boolean navigate;
    private boolean sortByQuestionType;
    private int timeLimit;
    private boolean overallAskIsPercent;
    private boolean overallCourseAskIsPercent;

    private boolean caseStudy; 


    /**
     * Stays 0 until an invalid overall ask or overall course ask value is set. No setter clears
     * it, so a later valid value leaves it at 8.
     */
    private int errorCode = 0;

    public int getOverallAsk() {
        return overallAsk;
    }

    public boolean getOverallAskPercent() {
        return overallAskIsPercent;
    }
    
	public boolean getOverallCourseAskPercent() {
        return overallCourseAskIsPercent;
    }

    public int getOverallCourseAsk() {
        return overallCourseAsk;
    }

    public int getOverallTotal() {
        return overallTotal;
    }

    /**
     * Caps overallTotal at QTITotal: with overallTotal 50 and QTITotal 40 it logs an error and
     * returns 40, and with 30 and 40 it returns 30. A value equal to QTITotal is returned as is.
     * The unset value -1 comes back unchanged as -1 rather than a count.
     */
    public int clampOverallTotal(int QTITotal) {
        if(overallTotal > QTITotal)
        {
            Log.log ( Log.LEVEL_ERROR, "In one rule.xml file(lp rule.xml?), The value of the <overall_total> is set to:"  + overallTotal + ", Which is greater than the Number of questions available in the QTI.xml file(" + QTITotal + ")."); 
            return QTITotal; 
        }
        else if (overallTotal == -1)
            return -1;
        else if ( overallTotal < QTITotal ) 
            return overallTotal;
        else
        	return overallTotal;
    }

    public boolean getRandomize() {
        return randomize;
    }

    public int getDisplayAnswers() {
        return displayAnswers;
    }

    public boolean getDisplayFeedback() {
        return displayFeedback;
    }

    public boolean getReport() {
        return report;
    }

    public int getPassScore() {
        return passScore;
    }

    public boolean getNavigate() {
        return navigate;
    }

    public boolean getSortByQuestionType() {
        return sortByQuestionType;
    }

    /**
     * Trims both sides and compares case-insensitively, so " Yes " matches "YES"; a null source
     * throws NullPointerException from trim().
     */
    private boolean matchesIgnoreCase(String source, String target) {
        if (compareIgnoreCase(source.trim(), target.trim()) == 0)
            return true;
        else
            return false;
    }

    private int compareIgnoreCase(String lhs, String rhs) {
        return lhs.toLowerCase(new Locale("en", "")).compareTo(rhs.toLowerCase(new Locale("en", "")));
    }

    /**
     * Any value other than yes, including "true" or "1", stores false; the same rule holds for the
     * other yes/no setters below.
     */
    public void setRandomize(String newRandomize) {

        randomize = matchesIgnoreCase(newRandomize,"YES");
    }

    /**
     * Unknown text stores Code45006 rather than keeping the previous value; the constructor
     * default is Code45001, the code for ALL.
     */
    public void setDisplayAnswers(String newDisplayAnswers) {

        if(matchesIgnoreCase(newDisplayAnswers,"ALL"))
            displayAnswers = Constants2.Code45001;
        else if(matchesIgnoreCase(newDisplayAnswers,"NONE"))
            displayAnswers = Constants2.Code45003;
        else if(matchesIgnoreCase(newDisplayAnswers,"incorrect"))
            displayAnswers = Constants2.Code45002;
        else if(matchesIgnoreCase(newDisplayAnswers,"END"))
            displayAnswers = Constants2.Code45004;
        else if(matchesIgnoreCase(newDisplayAnswers,"USER_ASKS"))
            displayAnswers = Constants2.Code45005;
        else
            displayAnswers = Constants2.Code45006;
    }


    public void setDisplayFeedback(String newDisplayFeedback) {

        displayFeedback = matchesIgnoreCase(newDisplayFeedback,"YES");
    }

    public void setReport(String newReport) {

        report = matchesIgnoreCase(newReport,"YES");
    }

    /**
     * Only "SECTION" selects Code45011; "TEST" and any other text store Code45010, which is also
     * the constructor default.
     */
    public void setPassScore(String newPassScore) {
        if (matchesIgnoreCase(newPassScore,"TEST"))
            passScore = Constants2.Code45010;
        else if (matchesIgnoreCase(newPassScore,"SECTION"))
            passScore = Constants2.Code45011;
        else
            passScore = Constants2.Code45010;
    }

    public void setNavigate(String newNavigate) {

        navigate =  matchesIgnoreCase(newNavigate,"YES");
    }

	public int getTimeLimit() {
        return timeLimit;
    }

    /**
     * Parses with parseIntOrZero, so "abc" or " 30" with a leading space gives 0, the same value
     * the constructor uses for no limit.
     */
    public void setTimeLimit(String sTimeLimit) {
        timeLimit = parseIntOrZero(sTimeLimit);
    }

    public void setCaseStudy(String newCaseStudy) {

        caseStudy = matchesIgnoreCase(newCaseStudy,"YES");
    }

    public boolean getCaseStudy() {
      
		return caseStudy;
    }
   
	public void setSortByQuestionType(String sSortByQuestionType) {

        sortByQuestionType = matchesIgnoreCase(sSortByQuestionType,"YES");  
    }

	/**
	 * Splits on the first percent sign: "25%" stores 25 as a percentage, "25%x" also gives 25, and
	 * "12" stores 12 as a count. A number that fails to parse, such as "50 %" (whose space breaks
	 * parseInt) or a lone "%", or one below 0, is replaced by 100 with the percent flag set,
	 * errorCode 8 and a logged error.
	 */
	public void setOverallAsk(String sOverallAsk) {
        int tempOverallAsk = 0;
        int index = sOverallAsk.indexOf("%");
        if(index != -1) {
            overallAskIsPercent = true;
            String numberString = sOverallAsk.substring(0,index);
            try {
                tempOverallAsk = Integer.parseInt(numberString);
            } catch (NumberFormatException e) {
                tempOverallAsk = 100;
                errorCode = 8;
                Log.log ( Log.LEVEL_ERROR, "Error:" + numberString + " is an Invalid value for </overall_ask> set in one of the rule.xml files." + "It is an invalid number.");
            }
            if( tempOverallAsk < 0 ) {
                tempOverallAsk = 100;
                errorCode = Constants2.Code8;
                Log.log ( Log.LEVEL_ERROR, "Error:" + numberString + " is an Invalid value for </overall_ask> set in one of the rule.xml files." + "It is less than 0.");
            }

          } else {
            overallAskIsPercent = false;
            try {
             tempOverallAsk = Integer.parseInt(sOverallAsk);
            } catch (NumberFormatException e) {
                 tempOverallAsk = 100;
                 overallAskIsPercent = true;
                 errorCode = 8;
                 Log.log ( Log.LEVEL_ERROR, "Error:" + sOverallAsk + " is an Invalid value for </overall_ask> set in one of the rule.xml files." + "It is an invalid number.");
            }
            if( tempOverallAsk < 0 ) {
                 tempOverallAsk = 100;
                 overallAskIsPercent = true;
                 errorCode = Constants2.Code8;
                 Log.log ( Log.LEVEL_ERROR, "Error:" + sOverallAsk + " is an Invalid value for </overall_ask> set in one of the rule.xml files." + "It is less than 0.");
            }
         }

         overallAsk = tempOverallAsk;

    }

	/**
	 * A literal "-1" is also ignored, because it equals the parse-failure marker; once set,
	 * overallTotal cannot be reset to -1 here, while other negatives such as "-5" are stored.
	 */
	public void setOverallTotal(String sOverallTotal) {

       int tempOverallTotal;                                
        try {
              tempOverallTotal = Integer.parseInt(sOverallTotal);
        } catch ( NumberFormatException e )  {
               tempOverallTotal = -1;
        }

        // an unparsable value leaves the current total unchanged
        if( tempOverallTotal != -1 ) {
            overallTotal = tempOverallTotal;
          }
    }

	/**
	 * Follows the same rules as setOverallAsk: "10%" stores 10 as a percentage, "7" stores 7 as a
	 * count, and bad or negative text stores 100 percent with errorCode 8.
	 */
	public void setOverallCourseAsk (String sOverallCourseAsk) {

        int tempOverallCourseAsk;
        int index = sOverallCourseAsk.indexOf("%");
           if(index != -1) {
                overallCourseAskIsPercent = true;
                String numberString = sOverallCourseAsk.substring(0,index);
                tempOverallCourseAsk = 0;
                try {
                    tempOverallCourseAsk = Integer.parseInt(numberString);
                } catch (NumberFormatException e) {
                    tempOverallCourseAsk = 100;
                    errorCode = 8;
                    Log.log ( Log.LEVEL_ERROR, "Error:" + numberString + " is an Invalid value for </overall_course_ask> set in one of the rule.xml files." + "It is an invalid number.");
                }
                if( tempOverallCourseAsk < 0 ) {
                    tempOverallCourseAsk = 100;
                    errorCode = Constants2.Code8;
                    Log.log ( Log.LEVEL_ERROR, "Error:" + numberString + " is an Invalid value for </overall_course_ask> set in one of the rule.xml files." + "It is less than 0.");
                }
          }
           else
          {                           // ie it's set to a number
                overallCourseAskIsPercent = false;
                 try {
                     tempOverallCourseAsk = Integer.parseInt(sOverallCourseAsk);
                  }
                  catch (NumberFormatException e) {
                  tempOverallCourseAsk  = 100;
                  overallCourseAskIsPercent = true;
                  errorCode = 8;
                  Log.log ( Log.LEVEL_ERROR, "Error:" + sOverallCourseAsk + " is an Invalid value for </overall_course_ask> set in one of the rule.xml files." + "It is an invalid number.");
                }
                if( tempOverallCourseAsk < 0 )
                {
                    tempOverallCourseAsk = 100;
                    overallCourseAskIsPercent = true;
                    errorCode = Constants2.Code8;
                    Log.log ( Log.LEVEL_ERROR, "Error:" + sOverallCourseAsk + " is an Invalid value for </overall_course_ask> set in one of the rule.xml files." + "It is less than 0.");
                }
            }

            overallCourseAsk = tempOverallCourseAsk;
    }

    /**
     * Behaves the same as Constants2.parseIntOrZero: unparsable or out-of-range text gives 0, so 0
     * also stands for failure.
     */
    public static int parseIntOrZero(String sNumber) {
        Integer result = new Integer( 0 );
        try {
            result = new Integer(sNumber);
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result.intValue();
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Copies every field, including errorCode and both percent flags, so a copy reports the same
     * error state as its source; a null source throws NullPointerException.
     */
    public TestModeSettings(TestModeSettings source)
    {
        overallAsk = source.getOverallAsk();
        overallCourseAsk = source.getOverallCourseAsk();
        overallTotal = source.getOverallTotal();

        randomize= source.getRandomize();
        displayAnswers= source.getDisplayAnswers();
        displayFeedback= source.getDisplayFeedback();
        report= source.getReport();
        passScore= source.getPassScore();   
        navigate= source.getNavigate();
        sortByQuestionType= source.getSortByQuestionType();
        timeLimit= source.getTimeLimit();

        caseStudy = source.getCaseStudy();


        overallAskIsPercent = source.getOverallAskPercent();
        overallCourseAskIsPercent = source.getOverallCourseAskPercent();
        errorCode = source.getErrorCode();

    }

    /**
     * errorCode keeps its field initializer of 0. overallCourseAsk and overallTotal start at -1,
     * which clampOverallTotal hands back unchanged, while overallAsk starts at 0 as a count.
     */
    public TestModeSettings()
    {
        overallAsk = 0;
        overallCourseAsk = -1;
        overallTotal = -1;

        randomize = false;                // No
        displayAnswers = Constants2.Code45001;     // All
        displayFeedback = true;           // Yes
        report = false;                   // No
        passScore = Constants2.Code45010;      // Test
        navigate = true;                  // Yes
        sortByQuestionType = false;       // No
        timeLimit = 0;                    // No limit
        caseStudy = false;                // No

        overallAskIsPercent = false;
        overallCourseAskIsPercent = false;

    }
}
