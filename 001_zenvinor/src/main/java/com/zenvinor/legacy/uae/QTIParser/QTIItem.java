package com.zenvinor.legacy.uae.QTIParser;

import com.zenvinor.legacy.uae.UAEI18N;
import com.zenvinor.legacy.uae.UaeConfig;

import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents an item in a Question and Test package.
 */
public class QTIItem {

    /********************* Attributes of <item> *****************/

    /** Label for label lookups */
    private String item_opt_label = "";

    /**
     * Identifier to uniquely identify items, i.e. to reference item outside of
     * the package containing this item.
     */
    private String item_ident = null;

    private String item_opt_title = "";

    /**
     * Holds -1 until setitem_opt_duration is called.
     */
    private int item_opt_duration = -1;

    /**
     * Holds 1 until setitem_opt_maxattempts is called.
     */
    private int item_opt_maxattempts = 1;

    /** Comment of this item */
    private String item_opt_comment = "";

    /** Question type, -1 until it is derived from the item ident */
    private int Type = -1;

    /**
     * Reference to the original Question string
     */
    private String Question = "";

    /****************************** Other members ****************************/

    /** Item XML Language */
    private String opt_xmllang = "en";

    /**
     * These flags track which QTI element the parser is inside. The set callbacks store a value
     * only when the matching flags are set and otherwise drop it.
     */
    private boolean bPresentationSection = false;

    private boolean bResprocessingSection = false;

    private boolean bItemFeedbackSection = false;

    private boolean bResponseSection = false;

    private boolean bRenderSection = false;

    private boolean bResponseLabelSection = false;

    private boolean bRespconditionSection = false;

    private boolean bConditionvarSection = false;

    /**
     * First time we calculate the Answer it is saved in this string. If the
     * GetCorrectResponse is called again because GetRawScore is called
     * then, this item doesn't have to be calculated again.
     */
    private String CorrectResponse = "";

    /**
     * This variable contains the last vector of feedback ids the we saved from
     * analyzing the student response. In this way we don't process the same
     * string more than once.
     */
    private String LastResponse = "";

    /**
     * Feedback IDs found for LastResponse. They are returned as they are while the same response
     * is asked for again.
     */
    private Vector LastListOfFeddbackIDs = new Vector();

    /**
     * This variable is the origin of the levels of operator in the
     * resprocessing section. We need to know the level of the operator to be
     * able to put them and their operands in the correct position in the tree.
     */
    private int OperatorLevel = 0;

    /**
     * Parts of a fill-in-blank question: text strings and fill-in-blank
     * renders, built on first use.
     */
    private Vector FIBArray = null;

    /**
     * by default the question's level of difficulty is 1. The higher the value
     * the more difficult the item is.
     */
    private int item_opt_level_of_difficulty = 1;

    /**
     * 1-based position of the text block last returned by the First and Next text methods. A First
     * call resets it to 1, and a Next call raises it before searching, so the first Next call
     * after a First looks for the second block. All these methods share this value.
     */
    private int PresentationTextIndex = 1;

    /************** Public Methods ****************************************/

    /**
     * Default Constructor
     */
    public QTIItem() {

        Presentation = new ItemBuilder();
        Resprocessing = new OutcomeDefinition();
        ItemFeedback = new ValueCursor();
    }

    /**
     * Constructor that sets the ident of the object
     * 
     * @param ident Identifier
     */
    public QTIItem(String ident) {

        setitem_ident(ident);
        Presentation = new ItemBuilder();
        Resprocessing = new OutcomeDefinition();
        ItemFeedback = new ValueCursor();
    }

    /** 
     * Copy constructor.
     *
     * Copies fields from the specified object into this object. The
     * presentation, resprocessing and feedback objects are shared.
     *
     * @param source  Source object to copy.
     */
    public QTIItem(QTIItem source) {
        // The three parsed structures are shared, not rebuilt. The copy and the source therefore
        // see any state those objects hold, including changes made after copying.
        Presentation = source.getPresentation();
        Resprocessing = source.getResprocessing();
        ItemFeedback = source.getItemFeedback();
        item_opt_label = source.getLabel();
        item_ident = source.getIdent();
        item_opt_title = source.getTitle();
        item_opt_duration = source.getDuration();
        item_opt_maxattempts = source.getMaxattempts();
        item_opt_comment = source.getComment();
        // Type is copied, so the copy keeps the source's type without deriving it again.
        Type = source.getType();
        Question = source.getQuestion();
        opt_xmllang = source.getXmlLang();
        // Caches and navigation state start fresh, so the copy works out its correct response and
        // feedback IDs on first use.
        CorrectResponse = "";
        item_opt_level_of_difficulty = source.getLevelOfDifficulty();
        bPresentationSection = source.GetbPresentationSection();
        bResprocessingSection = source.GetbResprocessingSection();
        bItemFeedbackSection = source.GetbItemFeedbackSection();
        bResponseSection = source.GetbResponseSection();
        bRenderSection = source.GetbRenderSection();
        bResponseLabelSection = source.GetbResponseLabelSection();
        bRespconditionSection = source.GetbRespconditionSection();
        bConditionvarSection = source.GetbConditionvarSection();
        LastResponse = "";
        LastListOfFeddbackIDs = new Vector();
        OperatorLevel = 0;
        FIBArray = null;
        PresentationTextIndex = 1; 
    }

    /**
     * Returns true if the associated response type of this item allows more
     * than one option, i.e. MXY and DTF questions. SXY: Single answer option
     * selection MXY: Multiple answer option selection XYF: Fill-in text
     * selection DTF: Fill-in terms in text
     * 
     * @return boolean
     */
    public boolean OptionMultiplicity() {

        // DAD and unknown types are reported and treated as single-option.
        int Type = getType();
        switch (Type) {
        case 90001: // T_F
        case 90002: // Y_N
        case 90003: // SXY
        case 90005: // XYF
            return false;

        case 90004: // MXY
        case 90006: // DTF
            return true;

        default:
            System.out.println("This question type does not exist (" + Type + ")");
            return false;
        }
    }

    public void setsetvar_value(String value) {
        getResprocessing().getCurrentCondition().setSetvarValue(value);
    }

    public void setsetvar_varname(String value) {
        getResprocessing().getCurrentCondition().setSetvarVarname(value);
    }

    public void setsetvar_action(String value) {
        getResprocessing().getCurrentCondition().setSetvarAction(value);
    }

    public void setopt_decvar_vartype(String value) {

        // Only integer variables are supported. Any other type is reported and then ignored, and
        // the vartype itself is never stored.
        value = value.toLowerCase(new Locale("en", ""));
        if (!value.equals("integer")) {
            System.out
                    .println("The "
                            + value
                            + " for a decvar is not supported in the UAE Scoring engine.");
        }
    }

    public void setopt_decvar_defaultval(String value) {
        getResprocessing().setDefaultValue(value);
    }

    public void setopt_decvar_varname(String value) {
        getResprocessing().setVarName(value);
    }

    /**
     * Compares a response with GetCorrectResponse() and returns four Integers in this order:
     * entries in the correct answer, entries in the response, correct entries, incorrect entries.
     * Callers read them by position, so the order must not change. Types outside the switch return
     * four zeros.
     */
    private Vector evaluateStudentResponse(String responseValue) {

        String correct = GetCorrectResponse();
        int totalNumOfOnCorrectResp = 0;
        int totalNumOfOnIncorrectResp = 0;
        int totalNumOfCorrectResp = 0;
        int totalNumOfIncorrectResp = 0;
        int ActualNumOfReps = 0;

        int Type = getType();
        switch (Type) {
        case 90001: // T_F
        case 90002: // Y_N
        case 90003: // SXY
        case 90005: // XYF

            // Single-answer types compare whole strings. A response "2" against a correct "2"
            // gives one correct entry out of one expected.
            if (responseValue.equals(correct)) {

                totalNumOfCorrectResp = 1;
            } else {

                totalNumOfIncorrectResp = 1;
            }
            totalNumOfOnCorrectResp = 1;
            ActualNumOfReps = 1;
            break;

        case 90004: // MXY

            StringTokenizer correctTokenizer = new StringTokenizer(correct,
                    UaeConfig.getInstance().getFieldSeparator());

            StringTokenizer responseTokenizer = new StringTokenizer(responseValue,
                    UaeConfig.getInstance().getFieldSeparator());
            Vector correctValues = new Vector();

            Vector responseValues = new Vector();
            totalNumOfCorrectResp = 0;
            totalNumOfIncorrectResp = 0;
            while (correctTokenizer.hasMoreTokens()) {

                correctValues.addElement(correctTokenizer.nextToken());
            }

            while (responseTokenizer.hasMoreTokens()) {

                responseValues.addElement(responseTokenizer.nextToken());
            }

            // A repeated pick is counted each time it occurs. With correct options 1 and 3, the
            // response 1,2 gives two expected, two given, one correct and one incorrect.
            for (int i = 0; i < responseValues.size(); i++) {

                if (correctValues.contains((String) responseValues.elementAt(i))) {

                    totalNumOfCorrectResp++;
                } else {
                    totalNumOfIncorrectResp++;
                }
            }

            totalNumOfOnCorrectResp = correctValues.size();
            ActualNumOfReps = responseValues.size();

            break;

        case 90006: // DTF
            StringTokenizer HT_correctTokenizer = new StringTokenizer(correct,
                    UaeConfig.getInstance().getFieldSeparator());

            Hashtable correctHT = new Hashtable();
            totalNumOfOnCorrectResp = 0;
            while (HT_correctTokenizer.hasMoreTokens()) {

                // Each correct entry has the form "blank<list separator>option". A later entry for
                // the same blank replaces the earlier one in the table but still raises the
                // expected count.
                StringTokenizer TMP_HT_correctTokenizer = new StringTokenizer(
                        HT_correctTokenizer.nextToken(), UaeConfig.getInstance()
                                                                    .getListSeparator());
                // An entry without the list separator has no second token, so nextToken() throws
                // NoSuchElementException.
                correctHT.put(TMP_HT_correctTokenizer.nextToken(),
                        TMP_HT_correctTokenizer.nextToken());
                totalNumOfOnCorrectResp++;
            }

            StringTokenizer HT_responseTokenizer = new StringTokenizer(responseValue,
                    UaeConfig.getInstance().getFieldSeparator());

            totalNumOfCorrectResp = 0;
            totalNumOfIncorrectResp = 0;
            ActualNumOfReps = 0;
            while (HT_responseTokenizer.hasMoreTokens()) {

                ActualNumOfReps++;
                StringTokenizer TMP_Response_Tokenizer = new StringTokenizer(
                        HT_responseTokenizer.nextToken(), UaeConfig.getInstance()
                                                                      .getListSeparator());
                String Token = TMP_Response_Tokenizer.nextToken();
                String Value = TMP_Response_Tokenizer.nextToken();
                // A blank that has no correct entry counts in ActualNumOfReps only, as neither
                // correct nor incorrect.
                if (correctHT.containsKey(Token)) {

                    if (((String) (correctHT.get(Token))).equals(Value)) {
                        totalNumOfCorrectResp++;
                    } else {
                        totalNumOfIncorrectResp++;
                    }

                } else {

                    System.out.println("This response is invalid (" + responseValue + ")");

                }

            }

            break;

        default:
            break;
        }

        Vector EvaluatedResponse = new Vector();

        EvaluatedResponse.addElement(new Integer(totalNumOfOnCorrectResp));
        EvaluatedResponse.addElement(new Integer(ActualNumOfReps));
        EvaluatedResponse.addElement(new Integer(totalNumOfCorrectResp));
        EvaluatedResponse.addElement(new Integer(totalNumOfIncorrectResp));

        return EvaluatedResponse;

    }

    /**
     * Returns the raw score
     * 
     * @param responseValue
     * @return int
     */
    public int GetRawScore(String responseValue) {

        // responseValue must not be null, because IsStudentResponseValid calls equals on it. Empty
        // and invalid responses score 0.
        if (!IsStudentResponseValid(responseValue)) {
            if (responseValue != null && !responseValue.equals(""))
                System.out.println("The Student response is invalid (" + responseValue + ")");

            return 0;
        } else {

            int rawScore = 0;
            int Type = getType();
            switch (Type) {
            // A fully correct DTF answer scores the option count of the third response. A partial
            // one scores the number of correctly filled blanks, and anything else scores 0. Each
            // status check evaluates the response again.
            case 90006: // DTF

                // 40001: correct
                if (GetAnswerStatusType(responseValue) == 40001) {
                    rawScore = GetNumberOfOptions();
                }
                // 40003: partially correct
                if (GetAnswerStatusType(responseValue) == 40003) {
                    Vector functionResp = evaluateStudentResponse(responseValue);
                    int totalNumOfOnCorrectResp = ((Integer) (functionResp.elementAt(0))).intValue();
                    int ActualNumOfReps = ((Integer) (functionResp.elementAt(1))).intValue();
                    rawScore = ((Integer) (functionResp.elementAt(2))).intValue();

                }

                break;

            case 90004: // MXY
                Vector functionResp = evaluateStudentResponse(responseValue);
                int totalNumOfOnCorrectResp = ((Integer) (functionResp.elementAt(0))).intValue();
                int ActualNumOfReps = ((Integer) (functionResp.elementAt(1))).intValue();
                int totalNumOfCorrectResp = ((Integer) (functionResp.elementAt(2))).intValue();
                int totalNumOfIncorrectResp = ((Integer) (functionResp.elementAt(3))).intValue();
                // Each wrong pick and each missed correct option takes one point off the option
                // count. With five options, correct 1 and 3, and the response 1,2, the score is 5
                // - 1 - (2 - 1) = 3.
                rawScore = GetNumberOfOptions() - totalNumOfIncorrectResp
                        - (totalNumOfOnCorrectResp - totalNumOfCorrectResp);
                // Enough wrong picks would take the result below zero, so it is floored at 0.
                if (rawScore < 0) {
                    rawScore = 0;
                }
                break;
            default:

                // Single-answer types score all or nothing: the option count when correct,
                // otherwise 0.
                if (GetAnswerStatusType(responseValue) == 40001) {
                    rawScore = GetNumberOfOptions();
                }

            }
            return rawScore;
        }
    }

    /**
     * Returns "" for non-DTF items and null for an index below 1. Index 1 gives the first
     * response's ident. Every higher index gives the second response's ident, because only one
     * step is taken past the first.
     */
    private String getFIBID(int FIBIndex) {

        if (getType() != 90006) {

            System.out
                    .println("This Question is not of FIB type, therefore the Source ID cannot be requested");
            return "";
        }
        if (FIBIndex < 1) {
            return null;
        }

        ResponseDeclaration responseDeclObj = getPresentation().getFirstResponse();
        if (FIBIndex == 1) {
            return (responseDeclObj.getIdent());
        } else {
            return (getPresentation().getNextResponse().getIdent());
        }
    }

    /**
     * Runs response processing and keeps the feedback IDs of the last response, so repeated calls
     * with the same text skip re-evaluation. Callers receive the cached Vector field itself.
     */
    private Vector getExplanationIDsFromResprocessing(String responseValue) {

        // LastResponse starts as "", so an empty response would hit the cache without ever having
        // been evaluated. For that reason an empty response is always evaluated.
        if (responseValue.equals("")) {

            LastResponse = responseValue;
            getResprocessing().evaluate(GenerateHTResponse(responseValue));
            LastListOfFeddbackIDs = getResprocessing().getFeedbackIDs();
        } else {

            if (!LastResponse.equals(responseValue)) {

                LastResponse = responseValue;

                getResprocessing().evaluate(GenerateHTResponse(responseValue));

                LastListOfFeddbackIDs = getResprocessing().getFeedbackIDs();
            }
        }

        return LastListOfFeddbackIDs;
    }

    /**
     * This method sends the next Explanation text prompt that matches the response
     * 
     * @param responseValue The student response
     */
    public String getNextExplanationText(String responseValue) {

        Vector feedbackIDs = null;
        // An empty response is rejected here, so it can give a first explanation text but never a
        // next one.
        if (IsStudentResponseValid(responseValue)) {
            feedbackIDs = getExplanationIDsFromResprocessing(responseValue);

            if (feedbackIDs.size() > 0) {
                return getItemFeedback().getNextText(feedbackIDs);
            } else {
                return "";
            }
        } else {

            if (responseValue != null && !responseValue.equals("")) {
                System.out.println("This response is invalid");
            }
            return "";
        }
    }

    /**
     * This method sends the first explanation text prompt that matches the response
     * 
     * @param responseValue
     *            The student response
     */
    public String getFirstExplanationText(String responseValue) {
        Vector feedbackIDs = null;
        // Unlike the other entry points, this lets an empty response through. It is evaluated with
        // an empty response table, since tokenizing "" yields no tokens.
        if (IsStudentResponseValid(responseValue) || responseValue.equals("")) {

            feedbackIDs = getExplanationIDsFromResprocessing(responseValue);

            if (feedbackIDs.size() > 0) {
                return getItemFeedback().getFirstText(feedbackIDs);
            } else {
                return "";
            }

        } else {

            if (responseValue != null && !responseValue.equals("")) {
                System.out.println("This response is invalid");
            }
            return "";
        }
    }

    /**
     * Returns the 1-based position, among response declarations, of the one whose lower-cased
     * ident equals responseID, so responseID must already be lower case to match. When nothing
     * matches, the count of all declarations is returned. Non-DTF items give 0.
     */
    public int getFIBIndex(String responseID) {
        int index = 0;
        int Type = getType();
        switch (Type) {
        case 90006: // DTF

            ResponseDeclaration firstRespIdent = getPresentation().getFirstResponse();
            while (firstRespIdent != null) {

                if (firstRespIdent.getTypeCode() == 12000) {

                    index++;
                    if (firstRespIdent.getIdent().toLowerCase(new Locale("en", "")).equals(responseID)) {
                        return index;
                    }
                }

                firstRespIdent = getPresentation().getNextResponse();
            }

            break;

        default:
            break;
        }

        return index;
    }

    /**
     * Returns the 1-based position of the option whose ident equals OptionID, compared
     * case-sensitively, or 0 when none matches.
     */
    public int getOptionIndex(String OptionID) {

        // Options sit in the first response for T_F, Y_N, SXY and MXY, the second for XYF and the
        // third for DTF. GetOptionID, GetNumberOfOptions, GetOptionText and the text-before-option
        // methods use the same layout.
        RenderObject FirstRender = getPresentation().getFirstResponse().getRender();
        int Type = getType();
        switch (Type) {

        case 90005: // XYF

            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        case 90006: // DTF

            // This first step's result is discarded. It only moves on to the second response, so
            // the next call yields the third.
            getPresentation().getNextResponse().getRender();
            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        default:
            break;
        }

        int mattextIndex = 1;
        int count = 0;

        AreaDefinition area = FirstRender.getFirstArea();
        while (area != null) {

            if (area.getIdent().equals(OptionID)) {
                count = mattextIndex;
                break;
            }
            mattextIndex++;
            area = FirstRender.getNextArea();
        }

        return count;

    }

    /**
     * index is 1-based over FIBArray and must not exceed its size, otherwise elementAt throws.
     * Text parts report a size of 255.
     */
    public int FIBGetSize(int index) {

        if (FIBArray == null)
            GenerateFIBArray();
        String packageName = FIBArray.elementAt(index - 1).getClass().getName();
        // A class name containing "QTIParser." marks a fill-in-blank render. String's name,
        // "java.lang.String", never contains it.
        if (packageName.indexOf("QTIParser.") != -1) {
            return ((FillInBlankRender) FIBArray.elementAt(index - 1)).getSize();
        }
        return 255;
    }

    /**
     * A fill-in-text (hybrid) question is broken down into fill-in-blank and text parts.
     * This method returns the number of fill-in-blank placeholders.
     * 
     * @return The number of fill-in-blank placeholders.
     */
    public int FIBGetNumberOfFIBs() {

        int returnValue = 0;
        if (FIBArray == null)
            GenerateFIBArray();
        for (int i = 0; i < FIBArray.size(); i++) {

            String packageName = FIBArray.elementAt(i).getClass().getName();
            if (packageName.indexOf("QTIParser.") != -1) {

                returnValue++;

            }

        }
        return returnValue;
    }

    /**
     * Returning the element text specified by index.
     * 
     * @param index
     *            The same index that the method FIBGetNumberOfFIBs or
     *            FIBIsCurrentPartAFIB has returned.
     * @return String The corresponding element text.
     */

    public String FIBGetCurrentPartOfQuestion(int index) {

        // Returns the text of a text part and null for a blank.
        String returnValue = null;
        if (FIBArray == null)
            GenerateFIBArray();

        if (FIBIsCurrentPartAString(index)) {

            returnValue = (String) FIBArray.elementAt(index - 1);
            return returnValue;
        }

        return (null);

    }

    /**
     * Returns true if the element of index index is a FIB else returns false.
     * 
     */

    public boolean FIBIsCurrentPartAFIB(int index) {

        if (FIBArray == null)
            GenerateFIBArray();

        String packageName = FIBArray.elementAt(index - 1).getClass().getName();
        if (packageName.indexOf("QTIParser.") != -1) {
            return true;

        } else {
            return false;
        }

    }

    /**
     * Returns true if the element of index index is a String else returns false
     * 
     */

    public boolean FIBIsCurrentPartAString(int index) {

        if (FIBArray == null)
            GenerateFIBArray();
        if ((FIBArray.elementAt(index - 1)).getClass().getName().equals("String")
                || (FIBArray.elementAt(index - 1)).getClass().getName().equals("java.lang.String")) {
            return (true);
        }
        return (false);
    }

    /**
     * Returns true if the index of the element is within the arrayList else
     * returns false
     * 
     */

    public boolean FIBMoreQuestionParts(int index) {
        // With 1-based indexes this serves as the loop test for walking all parts: indexes 1 to
        // size give true.
        if (FIBArray == null)
            GenerateFIBArray();

        if (index <= FIBArray.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the very first element is a String else it returns false
     * 
     */

    public boolean FIBIsStringFirst() {

        // An empty FIBArray makes elementAt(0) throw ArrayIndexOutOfBoundsException.
        if (FIBArray == null)
            GenerateFIBArray();
        if ((FIBArray.elementAt(0)).getClass().getName().equals("String")
                || (FIBArray.elementAt(0)).getClass().getName().equals("java.lang.String")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Checks only the shape of a response against the list and field separators, not its values.
     * An empty response is invalid, and a null one throws NullPointerException on equals. T_F, Y_N
     * and SXY allow neither separator. MXY and XYF forbid only the list separator. DTF needs both,
     * and any other type, DAD included, is invalid.
     */
    private boolean IsStudentResponseValid(String responseValue) {
        boolean bValid = false;

        if (responseValue.equals(""))
            return (bValid);

        int Type = getType();
        String seperator = UaeConfig.getInstance().getListSeparator();
        String fieldSeperator = UaeConfig.getInstance().getFieldSeparator();
        switch (Type) {

        case 90001: // T_F

            if ((responseValue.indexOf(fieldSeperator) == -1)
                    && (responseValue.indexOf(seperator) == -1)) {
                bValid = true;
            }

            break;
        case 90002: // Y_N

            if ((responseValue.indexOf(fieldSeperator) == -1)
                    && (responseValue.indexOf(seperator) == -1)) {
                bValid = true;
            }

            break;
        case 90004: // MXY

            if (responseValue.indexOf(seperator) == -1) {

                bValid = true;
            }
            break;

        case 90006: // DTF

            // DTF needs both separators somewhere in the string. A single blank written as
            // "1<list>2" has no field separator and is rejected.
            if (!(responseValue.indexOf(seperator) != -1)
                    || !(responseValue.indexOf(fieldSeperator) != -1)) {

                } else {

                bValid = true;
            }
            break;

        case 90005: // XYF

            if (responseValue.indexOf(seperator) == -1) {

                bValid = true;
            }

            break;

        case 90003: // SXY

            if ((responseValue.indexOf(fieldSeperator) == -1)
                    && (responseValue.indexOf(seperator) == -1)) {
                bValid = true;
            }

            break;

        default:

        }
        return (bValid);
    }

    public boolean IsCorrectOptionForFIB(int OptionIndex, int FIBIndex) {
        if (getType() != 90006) {
            System.out
                    .println("The IsCorrectOptionForFIB method should only be called for an DTF question type");
            return false;
        }

        String correctResponse = GetCorrectResponse();
        String strOptionIndex = "" + OptionIndex;
        String strFIBIndex = "" + FIBIndex;
        StringTokenizer correctTok = new StringTokenizer(correctResponse, UaeConfig.getInstance()
                                                                                   .getFieldSeparator());

        Hashtable parsedCorrectResp = new Hashtable();

        // The first correct entry for the blank decides the answer. A blank with no entry gives
        // false.
        while (correctTok.hasMoreTokens()) {

            StringTokenizer subTypeTok = new StringTokenizer(correctTok.nextToken(),
                    UaeConfig.getInstance().getListSeparator());

            String subType1 = subTypeTok.nextToken();
            String subType2 = subTypeTok.nextToken();
            if (subType1.equals(strFIBIndex)) {

                if (subType2.equals(strOptionIndex)) {
                    return true;

                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * This method is used to determine if the option number passed to it
     * represent the correct option.
     * 
     * @param optionNmber
     * @return boolean
     */
    public boolean IsCorrectOption(int optionNmber) {
        String correctResponse = GetCorrectResponse();
        String strOptionIndex = "" + optionNmber;
        int Type = getType();
        switch (Type) {

        case 90005: // XYF
        case 90001: // T_F
        case 90002: // Y_N
        case 90003: // SXY

            // Single-answer types compare the option number with the whole correct response, for
            // example 2 against "2".
            if (strOptionIndex.equals(correctResponse)) {
                return true;
            }

            break;

        case 90004: // MXY

            StringTokenizer correctTokenizer1 = new StringTokenizer(correctResponse, UaeConfig
                    .getInstance().getFieldSeparator());

            while (correctTokenizer1.hasMoreTokens()) {

                if (strOptionIndex.equals(correctTokenizer1.nextToken())) {
                    return true;

                }
            }

            break;

        default:
            // DTF and DAD always give false here. DTF answers are checked with
            // IsCorrectOptionForFIB.
            return false;

        }
        return false;
    }

    public boolean IsThereLevel2Info() {
        return false;
    }

    public boolean IsThereFollowup() {
        return false;
    }

    /**
     * Builds the table that response processing evaluates, with lower-cased keys and values.
     * Response tokens must be integers, otherwise Integer.parseInt throws NumberFormatException.
     */
    private Hashtable GenerateHTResponse(String response) {

        Hashtable HT = new Hashtable();

        int Type = getType();
        switch (Type) {

        case 90001: // T_F
        case 90002: // Y_N
        case 90004: // MXY
        case 90003: // SXY
        case 90005: // XYF
            StringTokenizer TMP_Response_Tokenizer = new StringTokenizer(response,
                    UaeConfig.getInstance().getFieldSeparator());
            int count = 1;
            while (TMP_Response_Tokenizer.hasMoreTokens()) {
                int resp = Integer.parseInt(TMP_Response_Tokenizer.nextToken());
                // The key is the option's ident and the value the response ident. Two picks of the
                // same option map to one key, so the table keeps only one.
                HT.put(GetOptionID(resp).toLowerCase(new Locale("en", "")), GetRespident(resp)
                        .toLowerCase(new Locale("en", "")));

            }

            break;

        case 90006: // DTF

            StringTokenizer HT_Response_Tokenizer = new StringTokenizer(response,
                    UaeConfig.getInstance().getFieldSeparator());

            String fibIndex = null;
            while (HT_Response_Tokenizer.hasMoreTokens()) {
                String temp = HT_Response_Tokenizer.nextToken();
                StringTokenizer TMP_Response_Tokenizer1 = new StringTokenizer(temp, UaeConfig
                        .getInstance().getListSeparator());
                String index = TMP_Response_Tokenizer1.nextToken();
                String optionIndex = TMP_Response_Tokenizer1.nextToken();

                int optionIndex1 = Integer.parseInt(optionIndex);
                int fibIndex1 = Integer.parseInt(index);

                String optionID = GetOptionID(optionIndex1).toLowerCase(new Locale("en", ""));
                String respID = getFIBID(fibIndex1).toLowerCase(new Locale("en", ""));

                // For DTF the key joins an option ident and a response ident with the list
                // separator. The value is the third response's ident, because GetRespident does
                // not use its argument.
                HT.put(optionID + UaeConfig.getInstance().getListSeparator() + respID, GetRespident(
                        1).toLowerCase(new Locale("en", "")));

            }

            break;

        default:

        }
        return HT;

    }

    /**
     * Rebuilds FIBArray in presentation order from two kinds of element: text blocks, stored as
     * String, and fill-in-blank renders of kind 13002, stored as render objects. Other responses
     * and elements are left out. The FIB accessors tell the two kinds apart by class name.
     */
    private void GenerateFIBArray() {

        RenderObject FirstRender = null;

        FIBArray = new Vector();

        TypedObject RenderObj = getPresentation().getFirstElement();
        while (RenderObj != null) {

            // 12000: response declaration
            if (RenderObj.getTypeCode() == 12000) {
                ResponseDeclaration renderIdent = (ResponseDeclaration) RenderObj;
                if (renderIdent.getResponseType() == 12003) {
                }
                FirstRender = renderIdent.getRender();
                // 13002: fill-in-blank render
                if (FirstRender.getCategory() == 13002) {

                    FIBArray.addElement(FirstRender);

                }

            // 11102: text block
            } else if (RenderObj.getTypeCode() == 11102) {

                FIBArray.addElement(((TextBlock) RenderObj).getText());

            }
            RenderObj = getPresentation().getNextElement();
        }

    }

    /**
     * Returns the alt text for the visual element in the stem of the QTI
     * question. TODO: return the alt text for the visual element
     * 
     * @return Alt text for the visual element in the stem of the QTI question.
     */
    public String GetStemAltText() {
        return "Not implemented";
    }

    /**
     * Return the question type code string.
     * 
     * @return The question type code string.
     */
    public String GetQuestionTypeText() {
        int Type = getType();
        String returnStr = "";

        if (Type == 90001) {

            returnStr = "T_F";
        } else if (Type == 90002) {

            returnStr = "Y_N";
        } else if (Type == 90003) {

            returnStr = "SXY";
        } else if (Type == 90004) {

            returnStr = "MXY";
        } else if (Type == 90005) {

            returnStr = "XYF";
        } else if (Type == 90006) {

            returnStr = "DTF";
        } else if (Type == 90007) {

            returnStr = "DAD";
        }
        return returnStr;
    }

    /**
     * Returns the question type value as integer.
     * 
     * @return int
     */
    public int GetQuestionType() {

        return getType();
    }

    /**
     * Returns the correct response as a delimited string.
     * 
     * @return The correct response.
     */
    public String GetCorrectResponse() {
        // The result is cached in CorrectResponse. An empty result cannot be told apart from "not
        // yet computed", so it is rebuilt on every call.
        String CorrectResponse1 = "";

        if (CorrectResponse.equals("")) {

            int nodecount1 = 0;

            ScoreAction ScoreActionObj = getResprocessing().getFirstScoreAction();

            while (ScoreActionObj != null) {

                // Only score actions of type 30001 contribute an entry, and only when they set the
                // declared score variable to the value 1.
                if (ScoreActionObj.getActionType() == 30001) {

                    // The setting variable equal?
                    if (ScoreActionObj.getVarName().equals(getResprocessing().getVarName())) {

                        if (ScoreActionObj.getScoreValue() == 1) {
                            String Value = ScoreActionObj.getCurrentEntry().getOperands()
                                    .getOperand().getValue();

                            // DTF entries are built as "blank<list separator>option", the same
                            // form that evaluateStudentResponse and IsCorrectOptionForFIB parse.
                            // An option ID that is not found is reported but kept as option 0.
                            if (getType() == 90006) {

                                String ID_Resp = ScoreActionObj.getCurrentEntry().getOperands()
                                        .getOperand().getVariableName();

                                // The varequal text holds "optionID<list separator>responseIdent".
                                // Without the separator, the second nextToken() throws
                                // NoSuchElementException.
                                StringTokenizer idsTokenizer = new StringTokenizer(ID_Resp,
                                        UaeConfig.getInstance().getListSeparator());
                                String optionID = idsTokenizer.nextToken();
                                String respIdent = idsTokenizer.nextToken();

                                int optionNumber = getOptionIndex(optionID);
                                int respIdentNumber = getFIBIndex(respIdent);

                                if (optionNumber == 0) {

                                    System.out
                                            .println("The Opion with ID equals to "
                                                    + optionID
                                                    + " couldn't be found in the presentation");
                                }
                                CorrectResponse1 += respIdentNumber
                                        + UaeConfig.getInstance().getListSeparator()
                                        + optionNumber
                                        + UaeConfig.getInstance().getFieldSeparator();

                                nodecount1++;
                            } else {
                                // Other types list 1-based option numbers, so correct options 1
                                // and 3 give "1<field separator>3". An unknown option ID is
                                // reported and left out.
                                if (Value != null) {

                                    String ID = ScoreActionObj.getCurrentEntry().getOperands()
                                            .getOperand().getVariableName();
                                    int optionNumber = getOptionIndex(ID);
                                    if (optionNumber == 0) {
                                        System.out
                                                .println("The Opion with ID equals to "
                                                        + ID
                                                        + " couldn't be found in the presentation");
                                    } else {

                                        CorrectResponse1 += optionNumber
                                                + UaeConfig.getInstance().getFieldSeparator();
                                    }
                                }
                            }
                        }
                    }
                }
                ScoreActionObj = getResprocessing().getNextScoreAction();
            }

            // Only one character is cut, so this removes the trailing field separator only when
            // that separator is a single character.
            if (CorrectResponse1
                    .endsWith(UaeConfig.getInstance().getFieldSeparator())) {

                CorrectResponse1 = CorrectResponse1.substring(0, CorrectResponse1.length() - 1);
            }
            CorrectResponse = CorrectResponse1;
            return CorrectResponse1;

        } else {
            return CorrectResponse;
        }
    }

    /**
     * Return the number of associated explanations with the response.
     * 
     * @param responseValue
     *            The student response.
     * @return The number of associated explanations with the response.
     */
    public int GetNumberOfExplanation(String responseValue) {

        Vector feedbackIDs = new Vector();
        // Empty or invalid responses count 0 explanations and are never evaluated here.
        if (IsStudentResponseValid(responseValue)) {
            feedbackIDs = getExplanationIDsFromResprocessing(responseValue);

        }
        return feedbackIDs.size();
    }

    /**
     * Returns the correct Option Indexes.
     * 
     * @return The correct response.
     */

    public String GetCorrectOptionIndexes() {
        return GetCorrectResponse();
    }

    /**
     * Returns the Answer Status Type related to the Student response. It can be
     * one of the following values: <br>
     * CORRECT: 40001<br>
     * INCORRECT: 40002<br>
     * PARTIALLY CORRECT: 40003<br>
     * INVALID RESPONSE: 40004
     * 
     * @param responseValue
     *            responseValue
     * @return AnswerStatusType The Answer Status Type related to the Student
     *         response.
     */
    public int GetAnswerStatusType(String responseValue) {
        if (!IsStudentResponseValid(responseValue)) {
            if (responseValue != null && !responseValue.equals(""))
                System.out.println("The Student response is invalid (" + responseValue + ")");
            return 40004;
        } else {

            Vector functionResp = evaluateStudentResponse(responseValue);
            int totalNumOfOnCorrectResp = ((Integer) (functionResp.elementAt(0))).intValue();
            int ActualNumOfReps = ((Integer) (functionResp.elementAt(1))).intValue();
            int totalNumOfCorrectResp = ((Integer) (functionResp.elementAt(2))).intValue();
            int totalNumOfIncorrectResp = ((Integer) (functionResp.elementAt(3))).intValue();
            // When no entry is judged either way, for example a DTF response naming only unknown
            // blanks, the answer is incorrect.
            if (totalNumOfCorrectResp == 0 && totalNumOfIncorrectResp == 0) {
                return 40002;
            } else if (totalNumOfCorrectResp == totalNumOfOnCorrectResp
                    && totalNumOfIncorrectResp == 0) {
                // Correct needs every expected entry hit and no wrong one. With correct 1 and 3,
                // the response 1,3 is correct, 2 is incorrect and 1 alone is partial. Repeats
                // count each time, so 1,1 also reaches two hits and is rated correct.
                return 40001;
            } else if (totalNumOfIncorrectResp == ActualNumOfReps) {
                // It is incorrect only when every given entry is wrong; any mix of right and wrong
                // is partial.
                return 40002;
            } else {
                return 40003;
            }

        }

    }

    /**
     * Returns the Answer Status which describes the status of the Answer as a
     * string.
     * 
     * @return A String that describes the status of the Answer.
     */
    public String GetAnswerStatus(String responseValue) {
        if (!IsStudentResponseValid(responseValue)) {
            if (responseValue != null && !responseValue.equals(""))
                System.out.println("The Student response is invalid (" + responseValue + ")");
            return "Incorrect";
        } else {
            Vector functionResp = evaluateStudentResponse(responseValue);
            int totalNumOfOnCorrectResp = ((Integer) (functionResp.elementAt(0))).intValue();
            int ActualNumOfReps = ((Integer) (functionResp.elementAt(1))).intValue();
            int totalNumOfCorrectResp = ((Integer) (functionResp.elementAt(2))).intValue();
            int totalNumOfIncorrectResp = ((Integer) (functionResp.elementAt(3))).intValue();
            // This makes the same decision as GetAnswerStatusType but returns the text that
            // GetFeedback appends to its resource key. The two methods must stay in step.
            if (totalNumOfCorrectResp == 0 && totalNumOfIncorrectResp == 0) {
                return "Incorrect";
            } else if (totalNumOfCorrectResp == totalNumOfOnCorrectResp
                    && totalNumOfIncorrectResp == 0) {
                return "Correct";
            } else if (totalNumOfIncorrectResp == ActualNumOfReps) {
                return "Incorrect";
            } else {
                return "Partial";
            }
        }

    }

    /**
     * Returns the respident for this item's question type.
     * 
     * @return String
     */
    public String GetRespident(int optionNumber) {
        // optionNumber is not used, so the result is the same for every option. DTF takes the
        // ident of the third response, and all other listed types take the first.
        ResponseDeclaration firstRespIdent = getPresentation().getFirstResponse();
        int Type = getType();
        String respIdentStr = "";
        switch (Type) {

        case 90001: // T_F
        case 90002: // Y_N
        case 90004: // MXY
        case 90003: // SXY

            respIdentStr = firstRespIdent.getIdent();
            break;

        case 90005: // XYF

            respIdentStr = firstRespIdent.getIdent();

            break;

        case 90006: // DTF

            getPresentation().getNextResponse();

            firstRespIdent = getPresentation().getNextResponse();
            respIdentStr = firstRespIdent.getIdent();

            break;

        default:

        }

        return respIdentStr;
    }

    /**
     * Returns the option ID which represent this option
     * 
     * @param optionNumber
     *            The optionNumeber
     * @return The ID of this option
     */
    public String GetOptionID(int optionNumber) {

        RenderObject FirstRender = getPresentation().getFirstResponse().getRender();
        int Type = getType();
        switch (Type) {

        case 90005: // XYF
            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        case 90006: // DTF
            getPresentation().getNextResponse().getRender();
            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        default:

        }

        int mattextIndex = 1;
        // An optionNumber outside 1 to the option count is returned as its own text, for example
        // "7".
        String optionID = ("" + optionNumber);

        AreaDefinition area = FirstRender.getFirstArea();
        while (!(area == null)) {

            if (mattextIndex == optionNumber) {

                optionID = area.getIdent();
                break;
            }
            mattextIndex++;
            area = FirstRender.getNextArea();
        }
        return optionID;

    }

    /**
     * This method send the explanation Text that is associated with the option indexed
     * by optionNumber. TO BE DONE: implement this method
     * 
     * @param optionNumber
     *            option number
     */
    public String GetOptionFollowup(int optionNumber) {
        return "Not implemented";
    }

    /**
     * This method sends the level2 prompt that is associated with the option
     * indexed by optionNumber. TO BE DONE: implement this method.
     * 
     * @param optionNumber
     *            option number
     */

    public String GetOptionLevel2Info(int optionNumber) {
        return "Not implemented";
    }

    /**
     * This method sends the Followup explanation text of a DAD question.
     * 
     * @return A string which is the followup explanation text
     */
    public String GetFollowup() {
        return "Not implemented";
    }

    /**
     * This method sends the Level2 info of a DAD question.
     * 
     * @return A string which is the level2 info
     */
    public String GetLevel2Info() {
        return "Not implemented";
    }

    /**
     * This method sends the followup prompt of a DAD question. TO BE
     * DONE: implement this method.
     * 
     * @return A string which is the followup prompt
     */
    public String GetFollowupPrompt() {
        return "Not implemented";
    }

    /**
     * This method sends the level2 prompt of a DAD question. TO BE
     * DONE: implement this method
     * 
     * @return A string which is the level2 prompt
     */
    public String GetLevel2Prompt() {
        return "Not implemented";
    }

    /**
     * Returns the alt text for the visual element in the Prompt of the QTI
     * question. TODO: return the alt text for the visual element
     * 
     * @return This method returns the associated alternat text for the prompt.
     */

    public String GetPromptAltText() {
        return "Not implemented";
    }

    /**
     * This method returns the text within the prompt element. TO BE DONE:
     * implement this method.
     * 
     * @return This method returns the associated prompt text
     */

    public String GetPrompt() {
        return "Not implemented";
    }

    /**
     * This method sends the link to the visual element in the
     * stem of the QTI question. TO BE DONE: return the link of the stem element
     * 
     * @return A string that has the link to the stem visual element.
     */
    public String GetStem() {
        return "Not implemented";
    }

    /**
     * Returns the question title.
     * 
     * @return The question title.
     */
    public String GetQuestionTitle() {
        return getTitle();
    }

    /**
     * This method sends the instruction text within the QTI
     * question according to the question type.
     * 
     * @return The instruction text within the QTI question according to the
     *         question type.
     */
    public String GetInstructionText() {
        // The key is the type code followed by "instruction", lower-cased with an English locale,
        // so MXY gives "mxyinstruction". Unknown types give just "instruction".
        return (new UAEI18N()).
                getLocalizedString(this.getXmlLang(), 
                        new StringBuffer()
                                .append(this.GetQuestionTypeText())
                                .append("instruction")
                                .toString()
                                .toLowerCase(new Locale("en", "")));
    }

    /**
     * This method sends the text in mattext in the presentation. Used by DAD
     * questions
     * 
     * @return The text in mattext.
     */
    public String GetIntroductionText() {
        return getPresentation().getIntroduction().getText();
    }

    /**
     * Returns the feedback text.
     */
    public String GetFeedback(String responseValue) {

        UAEI18N localizedString = new UAEI18N();
        String uae_Locale = this.getXmlLang();
        /*
         * 1) resource key: question type + answer status
         */
        String uae_ResourceKey = GetQuestionTypeText();
        // The resource key is the type code followed by the answer status, so "MXY" plus "Partial"
        // gives "MXYPartial".
        StringBuffer stb_ResourceKey = new StringBuffer(uae_ResourceKey);
        String answerStatus = GetAnswerStatus(responseValue);
        if (answerStatus != null) {
            stb_ResourceKey = stb_ResourceKey.append(answerStatus);
        } // if
        String feedback = localizedString.getLocalizedString(uae_Locale,
                stb_ResourceKey.toString());

        /*
         * 2) for incorrect Y_N and T_F answers the correct option text is appended
         */
        int uae_Type = getType();
        if ((uae_Type == 90002 ||
               uae_Type == 90001) &&
            answerStatus.toLowerCase(new Locale("en","")).equals("incorrect")) {
            // For T_F and Y_N the correct response is a single option number, and that option's
            // text follows the localized message.
            int correctAnswer = QtiConstants.parseInt(GetCorrectResponse());

            feedback = feedback + " " +  GetOptionText(correctAnswer);
        }// if

        return feedback;
    }

    /**
     * Returns the Number of Options for this item.
     * 
     * @return int
     */
    public int GetNumberOfOptions() {

        RenderObject FirstRender = getPresentation().getFirstResponse().getRender();
        AreaDefinition area = null;
        int Type = getType();
        switch (Type) {

        case 90005: // XYF

            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        case 90006: // DTF
            getPresentation().getNextResponse().getRender();
            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        default:
            break;

        }

        // Counting starts at 1 and 1 is taken off at the end, so the result is the plain number of
        // areas. A render with no areas gives 0.
        int numberOfOptions = 1;
        area = FirstRender.getFirstArea();

        while (!(area == null)) {

            numberOfOptions++;

            area = FirstRender.getNextArea();
        }
        return numberOfOptions - 1;

    }

    /**
     * This function will return the option text that is associated with the option index
     * passed in as an argument
     * 
     * @param optionNumber
     * @return The associated option text
     */
    public String GetOptionText(int optionNumber) {

        // Option numbers are 1-based, and a number below 1 gives null. A number above the option
        // count runs getNextArea() to null, so the text lookup throws NullPointerException.
        if (optionNumber < 1) {
            return null;
        }
        RenderObject FirstRender = getPresentation().getFirstResponse().getRender();

        int Type = getType();
        switch (Type) {

        case 90005: // XYF

            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        case 90006: // DTF
            getPresentation().getNextResponse().getRender();
            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        default:

        }

        if (optionNumber == 1) {
            return FirstRender.getFirstArea().getMaterial().getText();
        } else {

            int mattextIndex = 1;
            String returnString = null;
            AreaDefinition area = FirstRender.getFirstArea();
            for (int i = 1; i < optionNumber; i++) {
                mattextIndex++;
                area = FirstRender.getNextArea();
            }

            returnString = area.getMaterial().getText();
            return returnString;
        }

    }// end of getOptionText

    /**
     * This function will return the next text that occurs AFTER the option
     * table within the presentation.
     * 
     * @return
     */
    public String GetNextTextAfterOptionSection() {
        PresentationTextIndex++;

        TypedObject RenderObj = null;
        int mattextIndex = 1;

        // order is the number of response declarations that must come before the wanted text: 2
        // for XYF and DTF, and 1 for every other type.
        int order = 1;

        int Type = getType();
        switch (Type) {

        case 90001: // T_F
        case 90002: // Y_N
        case 90004: // MXY
        case 90003: // SXY

            order = 1;

            break;

        case 90005: // XYF

            order = 2;

            break;

        case 90006: // DTF

            order = 2;

            break;

        default:

        }

        // number of response declarations passed so far
        int responseCount = 0;

        RenderObj = getPresentation().getFirstElement();

        while (RenderObj != null) {

            if (RenderObj.getTypeCode() == 12000) {
                responseCount++;
            } else if (RenderObj.getTypeCode() == 11102 && responseCount == order) {

                // Only text blocks that follow exactly order responses are counted. After
                // GetFirstTextAfterOptionSection, the first call here returns the second such
                // block, the next call the third, and null once they run out.
                if (mattextIndex == PresentationTextIndex) {
                    return ((TextBlock) RenderObj).getText();
                }
                mattextIndex++;
            }// if text
            RenderObj = getPresentation().getNextElement();
        }

        return null;

    }// end of GetNextTextAfterOptionSection

    /**
     * This function will return the first text that occurs AFTER the option
     * table within the presentation.
     * 
     * @return The first text that occurs AFTER the option table within the
     *         presentation
     */

    public String GetFirstTextAfterOptionSection() {

        PresentationTextIndex = 1;

        TypedObject RenderObj = null;
        // Here mattextIndex is the number of responses to pass, not a text position: 2 for XYF and
        // DTF, and 1 otherwise.
        int mattextIndex = 1;

        int Type = getType();
        switch (Type) {

        case 90001: // T_F

            mattextIndex = 1;

            break;
        case 90002: // Y_N

            mattextIndex = 1;

            break;
        case 90003: // SXY
        case 90004: // MXY

            mattextIndex = 1;

            break;

        case 90005: // XYF

            mattextIndex = 2;

            break;

        case 90006: // DTF

            mattextIndex = 2;

            break;
        default:

        }// switch

        // number of response declarations passed so far
        int responseCount = 0;

        RenderObj = getPresentation().getFirstElement();
        while (RenderObj != null) {

            if (RenderObj.getTypeCode() == 12000) {
                responseCount++;
            } else if (RenderObj.getTypeCode() == 11102) {

                if (responseCount == mattextIndex) {

                    break;
                }
            } // if

            RenderObj = getPresentation().getNextElement();

        }

        // If no text block follows that many responses, the walk ends on null and null is
        // returned.
        if (RenderObj == null) {
            return null;

        } else {
            return ((TextBlock) RenderObj).getText();
        }

    }// end of GetFirstTextAfterOptionSection()

    /**
     * return next Text before the passed option number
     * 
     * @param optionNumber
     * @return The next text before the passed option number
     */
    public String GetNextTextBeforeOption(int optionNumber) {
        PresentationTextIndex++;

        RenderObject FirstRender = getPresentation().getFirstResponse().getRender();
        TypedObject TextBlockObj = null;

        // order is the 1-based position of a text block within the option's segment. The block at
        // PresentationTextIndex is returned, so after GetFirstTextBeforeOption the first call
        // yields the second block.
        int order = 1;
        int count = 1;

        int Type = getType();
        switch (Type) {

        case 90005: // XYF

            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        case 90006: // DTF

            getPresentation().getNextResponse().getRender();
            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        default:

        }

        TextBlockObj = FirstRender.getFirstElement();
        while (TextBlockObj != null) {

            if (count == optionNumber) {

                if (TextBlockObj.getTypeCode() == 11102) {

                    if (order == PresentationTextIndex) {
                        return ((TextBlock) TextBlockObj).getText();
                    }
                    order++;
                }

            }// if

            // 13200 marks the end of an option
            if (TextBlockObj.getTypeCode() == 13200) {
                count++;
                if (count > optionNumber) {

                    return null;
                }

            }// if

            TextBlockObj = FirstRender.getNextElement();
        }
        return null;

    }// end of GetNextTextBeforeOption

    /**
     * This function will return the first text that occurs BEFORE the passed
     * option number.
     * 
     * @param optionNumber
     *            option number for which you wanted to get the option text.
     * @return The associated option text.
     */
    public String GetFirstTextBeforeOption(int optionNumber) {
        PresentationTextIndex = 1;

        RenderObject FirstRender = getPresentation().getFirstResponse().getRender();
        TypedObject TextBlockObj = null;

        // Option segments in the render are divided by elements of type 13200, and count is the
        // 1-based segment being walked. The first text block found once count reaches optionNumber
        // is returned. The result is null once the walk moves past that option.
        int count = 1;

        int Type = getType();
        switch (Type) {

        case 90005: // XYF

            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        case 90006: // DTF

            getPresentation().getNextResponse().getRender();

            FirstRender = getPresentation().getNextResponse().getRender();

            break;

        default:

        }

        TextBlockObj = FirstRender.getFirstElement();

        while (TextBlockObj != null) {

            if (count == optionNumber) {

                if (TextBlockObj.getTypeCode() == 11102) {

                    return ((TextBlock) TextBlockObj).getText();
                }

            }
            if (TextBlockObj.getTypeCode() == 13200) {
                count++;
                if (count > optionNumber) {
                    // we stop when the optionNumber is greater than parameter
                    // option number

                    return null;
                }

            }// if

            TextBlockObj = FirstRender.getNextElement();
        }

        return null;

    }// end of GetFirstTextBeforeOption

    /**
     * This function will return the next text that occurs BEFORE the option
     * table.
     * 
     * @return The next text that occurs BEFORE the option table.
     */
    public String GetNextTextBeforeOptionSection() {
        PresentationTextIndex++;

        TypedObject ResoponeObj = null;

        int count = 1;

        ResoponeObj = getPresentation().getFirstElement();
        while (ResoponeObj != null) {

            if (ResoponeObj.getTypeCode() == 11102) {

                // This returns the block at PresentationTextIndex + 1, keeping the same one-block
                // skip as GetFirstTextBeforeOptionSection.
                if (count == PresentationTextIndex + 1) {
                    return ((TextBlock) ResoponeObj).getText();
                }
                count++;

            } else if (ResoponeObj.getTypeCode() == 12000) {

                // Text after the first response declaration is never considered.
                break;
            }

            ResoponeObj = getPresentation().getNextElement();
        }// while

        return null;

    }// GetNextTextBeforeOptionSection()

    /**
     * This function will return the first text that occurs BEFORE the option
     * table.
     * 
     * @return First text before the option.
     */
    public String GetFirstTextBeforeOptionSection() {
        PresentationTextIndex = 1;

        TypedObject ResoponeObj = null;
        // The first text block is skipped, and the second one before the first response
        // declaration is returned. With blocks A, B and C ahead of the first response, this
        // returns B and the following Next call returns C.
        int count = 0;

        ResoponeObj = getPresentation().getFirstElement();
        while (ResoponeObj != null) {

            if (ResoponeObj.getTypeCode() == 11102) {

                if (count != 0) {

                    return ((TextBlock) ResoponeObj).getText();
                }
                count = 1;

            } else if (ResoponeObj.getTypeCode() == 12000) {

                break;
            }

            ResoponeObj = getPresentation().getNextElement();
        }
        return null;

    }// GetFirstTextBeforeOptionSection()

    /**
     * This function will be called when the a tag will close
     * 
     * @param tagName
     */
    public void endElement(String tagName) {

        // Lower-cased the same way as in startElement, so both methods match the same names.
        tagName = tagName.toLowerCase(new Locale("en", ""));
        if (tagName.equals("presentation")) {
            bPresentationSection = false;
        }

        else if (tagName.equals("resprocessing")) {
            bResprocessingSection = false;
        }

        else if (tagName.startsWith("response_")) {
            // response_label closes only the label; any other tag starting with response_ closes
            // the response.
            if (!tagName.equals("response_label"))
                bResponseSection = false;
            else {

                bResponseLabelSection = false;
            }
        }

        else if (tagName.startsWith("render_")) {
            bRenderSection = false;
        }
        // TO BE DONE check if we are in the resprocessing specify the
        // respcondition correctly
        else if (tagName.startsWith("respcondition")) {
            bRespconditionSection = false;
        }

        else if (tagName.equals("conditionvar")) {
            bConditionvarSection = false;
            // TO BE DONE check if we have to reset our local variable.
        }

        else if (tagName.equals("and")) {
            // Closing and, or or not undoes the rise made in startElement, keeping the depth in
            // step with the open operators.
            OperatorLevel--;
        }

        if (tagName.equals("or")) {
            OperatorLevel--;
        }

        if (tagName.equals("not")) {
            OperatorLevel--;
        }

    }

    /**
     * This function will set the logical field to true
     * 
     * @param tagName
     */
    public void startElement(String tagName) {

        // Tag names are lower-cased with a fixed English locale so that matching does not depend
        // on the default locale's case rules.
        tagName = tagName.toLowerCase(new Locale("en", ""));
        if (tagName.equals("presentation")) {
            bPresentationSection = true;
        }

        else if (tagName.equals("resprocessing")) {
            bResprocessingSection = true;

        } else if (tagName.equals("itemfeedback")) {
            bItemFeedbackSection = true;
            getItemFeedback().addFeedback();
        }

        else if (tagName.startsWith("response_")) {

            // if it is response label. The presentation will only get response
            // string if the bResponseSection is true
            if (!tagName.equals("response_label")) {

                // response_label also starts with "response_", so it is split off before a
                // response is opened.
                bResponseSection = true;

                if (bPresentationSection) {

                    // A response is added only inside presentation. The response type is then set
                    // on whichever response is current.
                    getPresentation().addResponse();
                }// if

                getPresentation().getCurrentResponse().setResponseType(tagName);

            } else {

                if (bPresentationSection) {

                    if (bResponseSection) {

                        if (bRenderSection) {

                            // A label is created only inside presentation, a response and a
                            // render, which gives the label setters a current label to fill.
                            bResponseLabelSection = true;

                            // create new label
                            getPresentation().getCurrentResponse().getCurrentRender().addLabel();

                        }// if renderSection
                    }
                }
            }// if response

        }

        else if (tagName.startsWith("render_")) {

            if (bPresentationSection) {

                if (bResponseSection) {

                    // upon finding that we are in a rendering section we
                    // create a new render object and set it in
                    // the presentation

                    getPresentation().getCurrentResponse().addRender(tagName);
                    // The render flag is set only after a render has been added, so render setters
                    // never run without a current render.
                    bRenderSection = true;

                }// if bResponseSection
            } // if bPresentationSection

        }

        else if (tagName.startsWith("respcondition")) {
            bRespconditionSection = true;

            // this new line is to add a new object
            getResprocessing().addCondition();

        }

        else if (tagName.equals("conditionvar")) {
            bConditionvarSection = true;
            // this new line is to add a new object

            getResprocessing().getCurrentCondition().addConditionVar();

            // OperatorLevel counts the and, or and not elements open inside the current
            // conditionvar. It restarts at 0 for each conditionvar.
            OperatorLevel = 0;

        } // logical operator
        // <and> <not> <or>

        else if (tagName.equals("and")) {

            if (bRespconditionSection) {
                if (bConditionvarSection) {
                    // Operator codes follow the tag: 22002 for and, 22001 for not and 22003 for
                    // or. Each operator is stored at the current depth and the depth then rises,
                    // so a nested operator lands one level below its parent. For
                    // <and><varequal/><or><varequal/></or></and>, and sits at 0 and the first
                    // varequal fills operator 0. Then or sits at 1 and the second varequal fills
                    // operator 1. The closing tags bring the level back to 0.
                    getResprocessing().getCurrentCondition().getConditionVar().addOperator(22002,
                            OperatorLevel);
                    OperatorLevel++;
                }
            }
        }

        else if (tagName.equals("not")) {

            if (bRespconditionSection) {
                if (bConditionvarSection) {

                    getResprocessing().getCurrentCondition().getConditionVar().addOperator(22001,
                            OperatorLevel);
                    OperatorLevel++;
                }
            }
        }

        else if (tagName.equals("or")) {

            if (bRespconditionSection) {
                if (bConditionvarSection) {

                    getResprocessing().getCurrentCondition().getConditionVar().addOperator(22003,
                            OperatorLevel);
                    OperatorLevel++;

                }
            }
        }

        // <varequal > <var ...>
        else if (tagName.startsWith("var")) {

            if (tagName.equals("varequal")) { // ==

                // A comparison tag sets its type on the innermost open operator, the one at
                // OperatorLevel - 1. Outside any and, or or not the level is 0, so index -1 is
                // asked for. The level is then raised to 1 so that later value and respident
                // setters address operator 0. endElement lowers the level only for and, or and
                // not, so this raise stays in place.
                getResprocessing().getCurrentCondition().getConditionVar()
                        .getOperator(OperatorLevel - 1).setVarType(21001);
                if (OperatorLevel == 0) {
                    OperatorLevel++;
                }

            }

            else if (tagName.equals("varlt")) { // <
                getResprocessing().getCurrentCondition().getConditionVar()
                        .getOperator(OperatorLevel - 1).setVarType(21002);
                if (OperatorLevel == 0) {
                    OperatorLevel++;
                }
            }

            else if (tagName.equals("varlte")) { // <=
                getResprocessing().getCurrentCondition().getConditionVar()
                        .getOperator(OperatorLevel - 1).setVarType(21003);
                if (OperatorLevel == 0) {
                    OperatorLevel++;
                }
            }

            else if (tagName.equals("vargt")) { // >
                getResprocessing().getCurrentCondition().getConditionVar()
                        .getOperator(OperatorLevel - 1).setVarType(21004);
                if (OperatorLevel == 0) {
                    OperatorLevel++;
                }
            }

            else if (tagName.equals("vargte")) { // >=

                getResprocessing().getCurrentCondition().getConditionVar()
                        .getOperator(OperatorLevel - 1).setVarType(21005);
                if (OperatorLevel == 0) {
                    OperatorLevel++;
                }
            }

            else if (tagName.equals("varsubset")) { // subset
                getResprocessing().getCurrentCondition().getConditionVar()
                        .getOperator(OperatorLevel - 1).setVarType(21006);
                if (OperatorLevel == 0) {
                    OperatorLevel++;
                }
            }

        }// <var ...>

        return;
    }

    public void setrespcondition_feedback_linkrefid(String value) {

        // Feedback settings are stored only inside a respcondition, on the condition most recently
        // added.
        if (bRespconditionSection) {

            getResprocessing().getCurrentCondition().setFeedbackLinkRefId(value);
        }

        return;
    }

    public void setrespcondition_feedback_type(String value) {

        if (bRespconditionSection) {

            getResprocessing().getCurrentCondition().setFeedbackType(value);
        }

        return;
    }

    public void setitemfeedback_mattext(String value) {
        if (bItemFeedbackSection) {

            ValueCursor FeedBack = getItemFeedback();

            FeedBack.getCurrentFeedback().setText(value);
        }
    }

    public void setitemfeedback_opt_title(String value) {
        if (bItemFeedbackSection) {

            ValueCursor FeedBack = getItemFeedback();

            FeedBack.getCurrentFeedback().setTitle(value);
        }
    }

    public void setitemfeedback_opt_view(String value) {
        if (bItemFeedbackSection) {

            ValueCursor FeedBack = getItemFeedback();

            FeedBack.getCurrentFeedback().setView(value);
        }
    }

    public void setitemfeedback_ident(String value) {

        if (bItemFeedbackSection) {
            ValueCursor FeedBack = getItemFeedback();

            FeedBack.getCurrentFeedback().setIdentifier(value);
        }
    }

    public void setvarsubset_value(String value) {

        if (bRespconditionSection) {

            if (bConditionvarSection) {

                getResprocessing().getCurrentCondition().getConditionVar()
                        .getOperator(OperatorLevel - 1).getValuePair().setVariableName(value);
            }
        }

        return;
    }

    public void setvarsubset_respident(String value) {

        if (bRespconditionSection) {

            if (bConditionvarSection) {

                getResprocessing().getCurrentCondition().getConditionVar()
                        .getOperator(OperatorLevel - 1).getValuePair().setValue(value);
            }
        }

        return;
    }

    public void setvarequal_value(String value) {

        if (bRespconditionSection) {

            if (bConditionvarSection) {

                // This writes to the operator at OperatorLevel - 1, so it must come after the
                // startElement call for the varequal tag that opened it. GenerateHTResponse maps
                // option idents to the response ident, so the varequal text is the condition's
                // variable name and its respident the value that variable must have.
                getResprocessing().getCurrentCondition().getConditionVar()
                        .getOperator(OperatorLevel - 1).getValuePair().setVariableName(value);
            }
        }
        return;
    }

    public void setvarequal_respident(String value) {

        if (bRespconditionSection) {

            if (bConditionvarSection) {

                getResprocessing().getCurrentCondition().getConditionVar()
                        .getOperator(OperatorLevel - 1).getValuePair().setValue(value);
            }
        }
        return;
    }

    public void setrespcondition_opt_continue(String value) {

        if (bRespconditionSection) {

            getResprocessing().getCurrentCondition().setContinue(value);
        }

        return;
    }

    public void setrespcondition_opt_title(String value) {

        if (bRespconditionSection) {

            getResprocessing().getCurrentCondition().setTitle(value);
        }
        return;
    }

    public void setrender_slider_opt_minnumber(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();

                    ident.getSliderRender().setMinNumber(value);
                }
            }
        }
        return;
    }

    public void setrender_slider_opt_maxnumber(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();

                    ident.getSliderRender().setMaxNumber(value);
                }
            }
        }
        return;
    }

    public void setrender_slider_opt_steplabel(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();

                    ident.getSliderRender().setStepLabel(value);
                }
            }
        }
        return;
    }

    public void setrender_slider_opt_startval(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();

                    ident.getSliderRender().setStartVal(value);
                }
            }
        }
        return;
    }

    public void setrender_slider_opt_step(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();

                    ident.getSliderRender().setStep(value);
                }
            }
        }
        return;
    }

    public void setrender_slider_opt_orientation(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();

                    ident.getSliderRender().setOrientation(value);
                }
            }
        }
        return;
    }

    public void setrender_slider_upperbound(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getSliderRender().setUpperBound(value);
                }
            }
        }
        return;
    }

    public void setrender_slider_lowerbound(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getSliderRender().setLowerBound(value);
                }
            }
        }
        return;
    }

    public void setrender_fib_opt_minnumber(String value) {
        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getFibRender().setMinNumber(value);
                }
            }
        }
        return;
    }

    public void setrender_fib_opt_maxnumber(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getFibRender().setMaxNumber(value);
                }
            }
        }
        return;
    }

    public void setrender_fib_opt_columns(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getFibRender().setColumns(value);
                }
            }
        }
        return;
    }

    public void setrender_fib_opt_prompt(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getFibRender().setPrompt(value);
                }
            }
        }
        return;
    }

    public void setrender_fib_opt_charset(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getFibRender().setCharset(value);
                }
            }
        }
        return;
    }

    public void setrender_fib_opt_maxchars(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getFibRender().setMaxChars(value);
                }
            }
        }
        return;
    }

    public void setrender_fib_opt_rows(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getFibRender().setRows(value);
                }
            }
        }
        return;
    }

    public void setrender_fib_opt_fibtype(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getFibRender().setFibType(value);
                }
            }
        }
        return;
    }

    public void setrender_fib_opt_encoding(String value) {
        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getFibRender().setEncoding(value);
                }
            }
        }
        return;
    }

    public void setrender_hotspot_opt_showdraw(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getHotspotRender().setShowDraw(value);
                }
            }
        }
        return;
    }

    public void setrender_hotspot_opt_minnumber(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getHotspotRender().setMinNumber(value);
                }
            }
        }
        return;
    }

    public void setrender_hotspot_opt_maxnumber(String value) {
        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    ResponseDeclaration ident = getPresentation()
                            .getCurrentResponse();
                    ident.getHotspotRender().setMaxNumber(value);
                }
            }
        }
        return;
    }

    public void setresponse_label_mattext(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    if (bResponseLabelSection) {
                    }
                }
            }
        }

        // The value goes to the current label whatever the section flags are. By contrast,
        // labelrefid, rshuffle, rarea and ident are stored only inside a response label.
        getPresentation().getCurrentResponse().getCurrentRender().getCurrentLabel().setMattext(value);
        return;
    }

    public void setresponse_label_opt_match_max(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    if (bResponseLabelSection) {
                    }
                }// if bRenderSection
            } // if bResponseSection
        } // if bPresentationSection

        getPresentation().getCurrentResponse().getCurrentRender().getCurrentLabel().setMatchMax(value);
        return;
    }

    public void setresponse_label_opt_match_group(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    if (bResponseLabelSection) {
                    }
                }// if bRenderSection
            } // if bResponseSection
        } // if bPresentationSection

        getPresentation().getCurrentResponse().getCurrentRender().getCurrentLabel().setMatchGroup(value);
        return;

    }

    public void setresponse_label_opt_labelrefid(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    if (bResponseLabelSection) {

                        getPresentation().getCurrentResponse().getCurrentRender().getCurrentLabel()
                                .setLabelRefId(value);
                    }
                }// if bRenderSection
            } // if bResponseSection
        } // if bPresentationSection
        return;
    }

    public void setresponse_label_opt_rrange(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    if (bResponseLabelSection) {
                    }
                }// if bRenderSection
            } // if bResponseSection
        } // if bPresentationSection

        getPresentation().getCurrentResponse().getCurrentRender().getCurrentLabel().setRrange(value);
        return;

    }

    public void setresponse_label_opt_rshuffle(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    if (bResponseLabelSection) {

                        getPresentation().getCurrentResponse().getCurrentRender().getCurrentLabel()
                                .setRshuffle(value);
                    }
                }// if bRenderSection
            } // if bResponseSection
        } // if bPresentationSection

        return;
    }

    public void setresponse_label_opt_rarea(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    if (bResponseLabelSection) {

                        getPresentation().getCurrentResponse().getCurrentRender().getCurrentLabel()
                                .setRarea(value);
                    }
                }// if bRenderSection
            } // if bResponseSection
        } // if bPresentationSection

        return;
    }

    public void setresponse_label_ident(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    if (bResponseLabelSection) {

                        getPresentation().getCurrentResponse().getCurrentRender().getCurrentLabel()
                                .setIdent(value);
                    }
                }// if bRenderSection
            } // if bResponseSection
        } // if bPresentationSection
        return;
    }

    public void setresponse_render_mattext(String value) {

        if (bPresentationSection) {

            if (bResponseSection) {

                if (bRenderSection) {

                    getPresentation().getCurrentResponse().getCurrentRender().setMattext(value);
                }
            }
        }
        return;
    }

    public void setrender_choice_opt_maxnumber(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    getPresentation().getCurrentResponse().getChoiceRender().setMaxNumber(value);
                }
            }
        }
        return;
    }

    public void setrender_choice_opt_minnumber(String value) {

        if (bPresentationSection) {

            if (bResponseSection) {

                if (bRenderSection) {

                    getPresentation().getCurrentResponse().getChoiceRender().setMinNumber(value);
                }
            }
        }
        return;
    }

    public void setrender_choice_opt_shuffle(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                if (bRenderSection) {

                    getPresentation().getCurrentResponse().getChoiceRender().setShuffle(value);
                }
            }
        }
        return;
    }

    public void setresponse_mattext(String value) {

        if (bPresentationSection) {

            if (bResponseSection) {

                ResponseDeclaration ident = getPresentation().getCurrentResponse();
                
                if (ident != null) {

                    ident.setMattext(value);
                }
            }
        }
        return;
    }

    public void setresponse_opt_rcardinality(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                ResponseDeclaration ident = getPresentation().getCurrentResponse();

                if (ident != null) {

                    ident.setRcardinality(value);
                }
            }
        }
        return;
    }

    public void setresponse_opt_rtiming(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                ResponseDeclaration ident = getPresentation().getCurrentResponse();

                if (ident != null) {

                    ident.setRtiming(value);
                }
            }
        }
        return;
    }

    public void setresponse_ident(String value) {

        if (bPresentationSection) {
            if (bResponseSection) {

                ResponseDeclaration ident = getPresentation().getCurrentResponse();
                if (ident != null) {

                    ident.setIdent(value);
                }
            }
        }
        return;
    }

    public void setmattext(String value) {

        if (bPresentationSection) {
            getPresentation().addMattext(value);
        }

        return;
    }

    public void setpresentation_opt_height(String value) {

        if (bPresentationSection) {
            getPresentation().setHeight(value);
        }
        return;
    }

    public void setpresentation_opt_width(String value) {

        if (bPresentationSection) {
            getPresentation().setWidth(value);
        }
        return;
    }

    public void setpresentation_opt_y(String value) {

        if (bPresentationSection) {
            getPresentation().setY(value);
        }
        return;
    }

    public void setpresentation_opt_x(String value) {

        if (bPresentationSection) {
            getPresentation().setX(value);
        }
        return;
    }

    public void setpresentation_label(String value) {

        if (bPresentationSection) {
            ItemBuilder presentation = getPresentation();
            presentation.setLabel(value);
        }

        return;
    }

    public ValueCursor getItemFeedback() {

        return (ItemFeedback);
    }

    public OutcomeDefinition getResprocessing() {

        return (Resprocessing);
    }

    public ItemBuilder getPresentation() {

        return (Presentation);
    }

    public void setopt_xmllang(String value) {
        opt_xmllang = value;
        return;
    }

    /**
     * Returns the item XML language.
     * 
     * @return
     */
    public String getXmlLang() {
        return (opt_xmllang);
    }

    public void setQuestion(String value) {

        Question = value;
    }

    /**
     * Returns a string representation of the original input andwer string
     * 
     * @return Returns a string representation of the original input andwer
     *         string
     */
    public String getQuestion() {
        return (Question);
    }

    /**
     * Returns the QTI question type, derived from the prefix of the item ident.
     * 
     * @return The QTI question type.
     */
    public int getType() {

        // Without an ident, the stored value is returned unchanged: -1 for a new item, or the
        // value a copy took from its source.
        if (item_ident != null) {

            String item_ident_t = item_ident.toUpperCase();

            // The type is derived once from the upper-cased ident prefix and then cached, so an
            // ident such as "mxy123" gives MXY. If no prefix matches, Type stays -1 and the
            // prefixes are tested again on every call.
            if (Type == -1) {

                if (item_ident_t.startsWith("T" + "_" + "F" + "")) {

                    Type = 90001;
                } else if (item_ident_t.startsWith("Y" + "_" + "N" + "")) {

                    Type = 90002;
                } else if (item_ident_t.startsWith("S" + "X" + "Y")) {

                    Type = 90003;
                } else if (item_ident_t.startsWith("M" + "X" + "Y")) {

                    Type = 90004;
                } else if (item_ident_t.startsWith("X" + "Y" + "F")) {

                    Type = 90005;
                } else if (item_ident_t.startsWith("D" + "T" + "F")) {

                    Type = 90006;
                } else if (item_ident_t.startsWith("D" + "A" + "D")) {

                    Type = 90007;
                }
            }

            return Type;
        }
        return Type;
    }

    /**
     * Sets the durition of the Item. The format of the string is not defined
     * yet.
     * 
     * @param value
     *            value (duration)
     */
    public void setitem_opt_duration(String value) {

        item_opt_duration = QtiConstants.parseInt(value);

        return;
    }

    /**
     * Get the duration of this item.
     * 
     * @return int duration
     */
    public int getDuration() {
        return (item_opt_duration);
    }

    /**
     * Defines the comment for this item (for readability of XML)
     * 
     * @param item_opt_comment
     *            item_opt_comment
     */
    public void setitem_opt_comment(String item_opt_comment) {
        this.item_opt_comment = item_opt_comment;
    }

    /**
     * Returns the comment of this item or an empty String if there was no
     * comment specified
     * 
     * @return comment
     */
    public String getComment() {
        return (item_opt_comment);
    }

    /**
     * Defines the title of this item
     * 
     * @param item_opt_title
     *            item_opt_title
     */
    public void setitem_opt_title(String item_opt_title) {
        this.item_opt_title = item_opt_title;
    }

    /**
     * Returns the title of this item or an empty String if there was no title
     * specified
     * 
     * @return title
     */
    public String getTitle() {
        return (item_opt_title);
    }

    /**
     * Defines the ident of this item
     * 
     * @param item_ident
     *            item_ident identifying this item
     */
    public void setitem_ident(String item_ident) {
        this.item_ident = item_ident;
    }

    /**
     * Returns the ident of this item or NULL if there was no ident specified.
     * 
     * @return ident
     */
    public String getIdent() {
        return (item_ident);
    }

    /**
     * Defines the user defined label of this item
     * 
     * @param item_opt_label
     *            item_opt_label label for this item
     */
    public void setitem_opt_label(String item_opt_label) {
        this.item_opt_label = item_opt_label;
    }

    /**
     * Returns the Label of this item or an empty String if there was no Label
     * specified
     * 
     * @return label of this item
     */
    public String getLabel() {
        return (item_opt_label);
    }

    /**
     * Returns the intrinsic level of difficulty. The higher the value is the
     * more difficult it is.
     * 
     * @return intrinsic level of difficulty
     */
    public int getLevelOfDifficulty() {
        return (item_opt_level_of_difficulty);
    }

    /**
     * Sets the intrinsic level of difficulty. The higher the value is the range
     * 1 to higher
     * 
     * @param value
     *            the intrinsic level of difficulty number is taken
     */
    public void setitem_opt_level_of_difficulty(String value) {

        item_opt_level_of_difficulty = QtiConstants.parseInt(value);
        // The difficulty is floored at 1, so "0" or "-3" is stored as 1.
        if (item_opt_level_of_difficulty < 1) {
            item_opt_level_of_difficulty = 1;
        }
        return;
    }

    /**
     * Sets the maximum number of attempts for this item.
     * 
     * @param value
     *            the maximum number of attempts
     */
    public void setitem_opt_maxattempts(String value) {

        item_opt_maxattempts = QtiConstants.parseInt(value);

        return;
    }

    /**
     * Get the max attempts of this item.
     * 
     * @return maxattempts
     */
    public int getMaxattempts() {
        return (item_opt_maxattempts);
    }

    public static void main(String[] args) {

        // Demonstration entry point. The ident "mxy123" is read by getType as MXY, and the demo
        // then adds text, a choice render and a condition tree, which it prints.
        QTIItem CurrentItem = new QTIItem("mxy123");

        // create Presentation sections
        CurrentItem.getPresentation().addMattext("Question");
        CurrentItem.getPresentation().addMattext("Instruction");

        int Type = CurrentItem.getType();
        String Type_t = "";

        if (Type == 90003) {

            Type_t = "SXY";
        } else if (Type == 90001) {

            Type_t = "T_F";
        } else if (Type == 90002) {

            Type_t = "Y_N";
        } else if (Type == 90004) {

            Type_t = "MXY";
        } else if (Type == 90005) {

            Type_t = "XYF";
        } else if (Type == 90006) {

            Type_t = "DTF";
        } else if (Type == 90007) {

            Type_t = "DAD";
        }

        System.out.println("Question Type: " + Type_t);

        CurrentItem.getPresentation().addChoiceRender();

        ((ChoiceRender) CurrentItem.getPresentation().getLastElement()).setMaxNumber("10");

        TypedObject RenderObj = CurrentItem.getPresentation().getFirstElement();
        while (RenderObj != null) {

            if (RenderObj.getTypeCode() == 11102) {

                TextBlock block = (TextBlock) RenderObj;
                System.out.println(block.getText());
            } else if (RenderObj.getCategory() == 13001) {
                ChoiceRender block = (ChoiceRender) RenderObj;
                System.out.println("" + block.getMaxNumber());
            }
            RenderObj = CurrentItem.getPresentation().getNextElement();
        }

        // Creating the response conditions
        CurrentItem.getResprocessing().addCondition();

        CurrentItem.getResprocessing().getCurrentCondition().addConditionVar();

        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().addVariable(21001);

        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getCurrentVariable()
                .setVariableName("FIB1");
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getCurrentVariable()
                .setValue("Correct1");

        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().addVariable(21001);
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getCurrentVariable()
                .setVariableName("FIB2");
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getCurrentVariable()
                .setValue("Correct2");

        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().addVariable(21001);
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getCurrentVariable()
                .setVariableName("FIB3");
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getCurrentVariable()
                .setValue("Correct3");

        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().addVariable(21001);
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getCurrentVariable()
                .setVariableName("FIB4");
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getCurrentVariable()
                .setValue("Correct4");
        
        // Operators are added here at explicit levels, 22001 and 22003 at level 1 and 22001 at
        // level 2, matching what startElement produces for nested tags.
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().addOperator(
                22001, 1);
        
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(1).setVarType(21001);
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(1)
                .getValuePair().setVariableName("FIB5");
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(1)
                .getValuePair().setValue("Correct5");
        

        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().addOperator(22003, 1);   
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(1).setVarType(21001);
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(1)
                .getValuePair().setVariableName("FIB5");
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(1)
                .getValuePair().setValue("Correct5");
                
        
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(1).setVarType(21001);
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(1)
                .getValuePair().setVariableName("FIB6");
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(1)
                .getValuePair().setValue("Correct6");
        
        
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().addOperator(22001, 2);        
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(2).setVarType(21001);        
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(2)
                .getValuePair().setVariableName("FIB7");
        CurrentItem.getResprocessing().getCurrentCondition().getConditionVar().getOperator(2)
                .getValuePair().setValue("Correct7");
        
        
        System.out.println(CurrentItem.getResprocessing().getCurrentCondition().getConditionVar()
                .getRoot().render(2));

        Hashtable parsedResp = new Hashtable();
        parsedResp.put("FIB1", "Correct1");
        parsedResp.put("FIB2", "Correct2");
        parsedResp.put("FIB3", "Correct3");
        parsedResp.put("FIB4", "Correct4");
        parsedResp.put("FIB6", "Correct6");
        
    }//main

    /** Function to get the private field bConditionvarSection. */
    public boolean GetbConditionvarSection() {
        return (bConditionvarSection);
    }

    /** Function to get the private field bRespconditionSection. */
    public boolean GetbRespconditionSection() {
        return (bRespconditionSection);
    }

    /** Function to get the private field bResponseLabelSection. */
    public boolean GetbResponseLabelSection() {
        return (bResponseLabelSection);
    }

    /** Function to get the private field bRenderSection. */
    public boolean GetbRenderSection() {
        return (bRenderSection);
    }

    /** Function to get the private field bResponseSection. */
    public boolean GetbResponseSection() {
        return (bResponseSection);
    }

    /** Function to get the private field bItemFeedbackSection. */
    public boolean GetbItemFeedbackSection() {
        return (bItemFeedbackSection);
    }

    /** Function to get the private field bResprocessingSection. */
    public boolean GetbResprocessingSection() {
        return (bResprocessingSection);
    }

    /** Function to get the private field bPresentationSection . */
    public boolean GetbPresentationSection() {
        return (bPresentationSection);
    }

    // TO BE DONE have a reset method that will empty all these private
    // variables.
    private ValueCursor ItemFeedback;
    private OutcomeDefinition Resprocessing;
    private ItemBuilder Presentation;

}
