/*
 * Runs a question-by-question assessment inside an applet. start() resets the session and reads
 * uae.properties. uaeinitialize() parses the rule resource named by the lopath parameter and
 * builds the question list through QuestionArrayGenerator and a ProgressTracker; later calls then
 * move a 1-based question index, build a QTIItem for the current question on demand and record
 * answers. Every navigation step sets Item to null, so the next accessor rebuilds it through
 * CreateItem, which pauses the shared StopwatchTimer. QuestionVector holds either the full id list
 * or, after UAEFinish or the take-failed-parts path, only the skipped, unanswered or failing
 * questions; the navigation methods compare its size with the full list to choose which index to
 * move. init() must run before start(), and start() before uaeinitialize(), because they create
 * the applet context, timer, cache and mode string the rest relies on.
 */
package com.zenvinor.legacy.uae;

import com.zenvinor.legacy.uae.QTIParser.QTIItem;
import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.Settings;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * One instance holds the whole session in its fields. Page scripts can call the public methods in
 * any order beyond the lifecycle, so most of them first check IsInitialized and return a sentinel
 * (false, "", -1 or 11) until uaeinitialize has run.
 */
public class UAE extends Applet implements UAEApi, UaePlayerApi {
    private String nBType;
    private String sIsNs;
    /**
     * The constructor sets this to false. When true, CreateItem stores parsed items in ItemCache,
     * keyed by question index, and reuses them.
     */
    private boolean bCacheQuestionItem;
    /**
     * Target frame name passed to AppletContext.showDocument when start shows the start page and
     * uaeinitialize shows the blank page.
     */
    private String KickoffFrameName;
    /**
     * Built by UAEFinish: one Integer per group holding the count of answered questions in that
     * group, read later by uaetimespentinlo.
     */
    private Vector QuestionsVisiterPerLO;
    /**
     * Saved timer value divided by the number of answered questions, set by UAEFinish; it is 0
     * when nothing was answered.
     */
    private float NumberOfSecondsSpentPerQuestion;
    /**
     * Rule settings for the active mode, parsed by initParser; start resets it to null so the next
     * initParser parses the rule again.
     */
    private com.zenvinor.legacy.uae.RuleParser.TestModeSettings CurrentTestMode;

    /**
     * Appended to an exhibit image's path without its extension to probe for a text version page,
     * so img1.gif is probed as img1text.html.
     */
    private final String TextVersionSuffix;
    private final String sOpenEXWinAltWithFc;
    private final String sOpenEXWinFc3;
    private final String sOpenEXWinFc2;
    private final String sOpenEXWinFc;
    private final String sOpenCSWinFc;
    private final String sFindExImageEnd;
    /**
     * The first exhibit's start and end markers; uaegeneratetemplate swaps their trailing digit to
     * search for exhibits 2 and 3 as well.
     */
    private final String sFindExImageStart;
    private final String sOpenEXWinAltGifReplace;
    private final String sExhibitAltTag;
    private final String sOpenEXWinSuf3;
    private final String sOpenEXWinPre3;
    private final String sOpenEXWinSuf2;
    private final String sOpenEXWinPre2;
    private final String sOpenEXWinSuf;
    private final String sOpenEXWinPre;
    private final String sOpenCSWinSuf;
    private final String sOpenCSWinPre;
    /**
     * Marker that uaegeneratetemplate replaces with the current question's QTI directory URL in
     * every generated template.
     */
    private final String sQTILOC;

    /**
     * Read from allowtakefailedincompletepart in uae.properties; only "yes", in any letter case,
     * turns it on.
     */
    private boolean bAllowTakeFailedIncomplete;
    /**
     * Timer value saved by stop and UAEFinish; a later start resumes the timer from it, and
     * GetNbOfSecondFromTimer returns it.
     */
    private long lSavedTimerValue;
    /**
     * Tag and attribute tables cloned from the first parsed item template; once both are set,
     * CreateItem builds its parser from them instead of parsing the static template text again.
     */
    private Hashtable HTAttrValue;
    private Hashtable HTTagValue;
    /**
     * Last value accepted by UAESetTestPrepMode, so an unrecognized string repeats the previous
     * setting.
     */
    private boolean sBooleanConvert;
    private boolean bTestPrepMode;
    /**
     * 0 until the first start completes its setup, then 1; any later start only resumes the timer.
     */
    private int UAELoaded;
    /**
     * Per-topic availability list from QArrayGen; IsTopicAvailable treats an element equal to
     * Integer 1 as available.
     */
    private Vector vAvailableLOs;
    /**
     * Code of the most recent failure, read through UAEGetLastError; initParser, QArrayGen and
     * uaeinitialize store codes here.
     */
    private int nLastError;
    /**
     * Item template parser; CreateItem creates it when it is null and sets it back to null after
     * each use.
     */
    private ParseItemTemplate ItemTemplateParser;
    /**
     * Set true by GoTo and false by the other navigation calls and on the front page;
     * uaereturnbuttonarraytobsplayer uses it to offer only Status for an answered question reached
     * from the status page.
     */
    private boolean sFromStatus;
    private InputStream in;
    /**
     * Empty until UAESetStudentName receives a non-null name; GetStudentName then returns a
     * localized default instead.
     */
    private String StudentName;
    private String CertExplanationUrlLink;
    private String ProfExplanationUrlLink;
    private String StudyExplanationUrlLink;
    private int QuestionState;
    /**
     * While this flag is true, GetFeedBack returns sAnswer without recomputing it; GetFeedBack
     * clears the flag on every call.
     */
    private boolean sAnswerAlreadyGot;
    private String sAnswer;
    private String ModeExplanationTemplate;
    private String FrontPageTemplate;
    private String XYFDTFTemplate;
    private String SXYMXYTemplate;
    /**
     * Most recent presentation facade returned by the get...UAEPLAPI methods; getSxymxyUAEPLAPI
     * returns this field even when building a new facade fails.
     */
    private UAEBaseFacade uaePLAPIObj;
    private boolean FrontPageIsPrevPage;
    private boolean IsInFrontPage;
    private boolean IsInStatusReport;
    /**
     * The score limits come from uae.properties; when the file is read but a key is missing they
     * default to 50, 100 and 0.
     */
    private int nCutScore;
    private int nMaxScore;
    private int nMinScore;
    private boolean bIsAssessmentEnded;
    private boolean bInReport; // true while UAEGetReport walks the questions
    /**
     * Shared stopwatch created in start. Item parsing, reports and answer recording pause it, and
     * most accessors resume it.
     */
    private StopwatchTimer UAE_Timer;
    /**
     * Cache of parsed items keyed by the question index as a string; ResetItems replaces it with
     * an empty cache.
     */
    private QTIItemCache ItemCache;
    /**
     * Template renderer, chosen again on each uaegeneratetemplate call or created by
     * StartPresentationLayer.
     */
    private UAEQuestionTemplate PresentationLayer;
    private String sStatusTemplate;
    private String sResultTemplate;
    private String sReportTemplate;
    /**
     * Template names are appended to this folder; when the property is missing it becomes the
     * local path plus templates/.
     */
    private String TemplateLocation;
    private String TemplateFileName;
    /**
     * Starts true; UAEStartNewAssessment sets it false and nothing in this class sets it back.
     */
    private boolean bShowRadioButtonsBool = true;
    private boolean bReturnBool;
    private int nReturnInt;
    /**
     * Scratch return slots shared by several accessors; each accessor overwrites the slot before
     * returning it.
     */
    private String sReturnStr;
    /**
     * Parsed current question. Null means not built yet, and every navigation step sets it to null
     * so the next accessor rebuilds it through CreateItem.
     */
    private QTIItem Item;
    /**
     * 1-based question index whose XML CurrentItem holds; 0 never matches a valid index, so
     * UAEGetQuestionXML transforms again.
     */
    private int CurrentXMLItemIndex;
    private String CurrentItem;
    private boolean sResetMerged;

    private boolean IsItemLoaded;
    /**
     * Set by uaeinitialize once the question list is built, even when the list is empty; cleared
     * by UAEResetProgress, and it guards most public methods.
     */
    private boolean IsInitialized;

    /**
     * Builds the ordered question id list and topic data from the launch rule; getIds() is the
     * full list that nQuestionIndex always indexes.
     */
    private QuestionArrayGenerator QArrayGen;

    /**
     * Per-question answer, score and status store, created by uaeinitialize with the number of
     * questions.
     */
    private ProgressTracker Progress;

    /**
     * Maps an id prefix (the question id up to its last underscore) to its QTI resource URL; built
     * by QArrayGen.buildResourceMap.
     */
    private Hashtable HTQTIXML;
    private Hashtable HTTestScore;
    /**
     * Comma-terminated list of Action|Label pairs, rebuilt on each call to
     * uaereturnbuttonarraytobsplayer.
     */
    public String ButtonVisibility;
    /**
     * Questions being played: the full id list, or only the failing ones after a finish or
     * take-failed-parts step. Navigation compares its size with the full list to tell the two
     * cases apart.
     */
    private Vector QuestionVector;
    private String sURL_XSLT;
    private String currentQTIXML;
    /**
     * Index stored by setcurrentquestionindexbeforeenteringstatuspage so that
     * UAEGoToCurrentQuestion can return to it; start sets it to 1.
     */
    private int nCurrentQuestionBeforeEnteringStatusPage;
    /**
     * 0-based position inside QuestionVector while a failing-only list is played.
     */
    private int nQuestionIndexInfailedVector;

    /**
     * Current question as a 1-based position in the full id list, so its id is element
     * nQuestionIndex - 1.
     */
    private int nQuestionIndex;
    private String sAICC_SID;
    private String sAICC_URL;
    private String sLaunchXML;
    /**
     * Mode string in upper case, such as STUDY; start clears it, and uaeinitialize reads the mode
     * parameter while it is still empty.
     */
    private String sAssessMode;
    /**
     * The lopath parameter (the rule resource); sCourseRoot is its directory when the path ends in
     * .xml.
     */
    private String sCourseRootRule;
    private String sCourseRoot;
    /**
     * Applet context kept by init and used to show pages in the KickoffFrameName frame.
     */
    private AppletContext AC;

    /**
     * Walks the full id list and returns false at the first key for which Progress.isIncorrect is
     * false. It returns true when every key gives true, and also for an empty list.
     */
    public boolean UAEIsAssessedAndCorrect() {
        String key = "";

        Vector QuestionVector = QArrayGen.getIds();

        // Stops at the first question that is failed or incomplete
        for (int i = 0; i < QuestionVector.size(); i++) {
            key = ((String) QuestionVector.elementAt(i));

            if (Progress.isIncorrect(key) == false) {
                return false;
            }
        }

        return true;
    }

    /**
     * Compares each option's lower-cased text with option 1's and returns false at the first
     * difference. The loop starts at 1, so the first comparison is option 1 against itself;
     * options "Yes", "YES" and "yes" give true.
     */
    public boolean AreAllOptionsTheSameStringForCurrentQuestion() {
        // Builds the current item on first use, as every item accessor here does.
        if (Item == null)
            Item = CreateItem();

        // Get first option
        String TempStr = Item.GetOptionText(1).toLowerCase(new Locale("en", ""));
        for (int i = 1; i <= Item.GetNumberOfOptions(); i++) {
            if (TempStr.equals(Item.GetOptionText(i).toLowerCase(new Locale("en", ""))) == false)
                return false;
        }
        return true;
    }

    /**
     * Converts a 0-based position in the full id list to its id, so callers pass nQuestionIndex -
     * 1; a position outside the list makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
     */
    public String GetQuestionVectorElementAt(int i) {
        return (String) QArrayGen.getIds().elementAt(i);
    }

    /**
     * Size of the full id list from QArrayGen, not of QuestionVector, which may be shorter during
     * failing-only play.
     */
    private int GetSizeOfQuestionVector() {
        return QArrayGen.getIds().size();
    }

    /**
     * Prints to standard output with the "UAE Applet: " prefix and does not go through Log.
     */
    private void Log(String s) {
        System.out.println("UAE Applet: " + s);
    }

    private String XSLT() {
        return "XSLT2 OK";
    }

    /**
     * Loads the rule resource and, when needed, parses the current mode's settings into
     * CurrentTestMode. Each failure stores an error code in nLastError and returns false.
     */
    private boolean initParser(String mode) {
        String _XML = "";
        try {
            // A NullPointerException here, as when loadResource returns null, is handled like an
            // IOException: error 9 and false.
            _XML = ResourceLoader.getInstance().loadResource(sCourseRootRule).toString();
        } catch (NullPointerException _e) {
            Log.log(Log.LEVEL_DEBUG, "Error: The following file doesn't exist: " + sCourseRootRule);
            UAESetLastError(9);
            return false;
        } catch (IOException _i) {
            _i.getMessage();
            Log.log(Log.LEVEL_DEBUG, "Error: The following file doesn't exist: " + sCourseRootRule);
            UAESetLastError(9);
            return false;
        }

        // A rule that loads but is empty is a separate failure, error 12.
        if (_XML.equals("")) {
            UAESetLastError(12);
            return false;
        }

        // The rule is parsed again only in test prep mode or when no settings are held yet;
        // otherwise the settings from an earlier call stay in force.
        if (bTestPrepMode || CurrentTestMode == null) {
            // TESTPREP is played with the STUDY rule. The flag records test prep and sAssessMode
            // becomes STUDY, so after this GetMode returns 80001, not 80005.
            if (sAssessMode.equals("TESTPREP")) {
                bTestPrepMode = true;
                sAssessMode = "STUDY";
            }
            ParseRuleTemplate RuleTemplateParse = new ParseRuleTemplate();
            RuleTemplateParse.parseTemplate();
            com.zenvinor.legacy.uae.RuleParser.RuleXML RP = RuleTemplateParse.parseRule2(_XML);
            // The mode object carries its own error code. It is stored even when it is 0, which
            // clears any earlier error before the success return.
            CurrentTestMode = RP.getTestModeObject(sAssessMode);
            int ErrorCode = CurrentTestMode.getErrorCode();
            UAESetLastError(ErrorCode);

            if (ErrorCode != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the raw mode string, so it only gives the test prep answer before initParser renames
     * TESTPREP to STUDY; afterwards UAEIsTestPrepMode holds the answer.
     */
    public boolean uaeistestprepmodebeforeuaeinit() {
        if (sAssessMode.equals("TESTPREP") == true)
            return true;
        else
            return false;
    }

    public boolean UAEIsTestPrepMode() {
        return bTestPrepMode;
    }

    /**
     * Only the exact strings "true" and "false" change sBooleanConvert. bTestPrepMode then takes
     * sBooleanConvert's current value.
     */
    public void UAESetTestPrepMode(String Value) {
        // equals is called on Value, so a null Value throws NullPointerException. Setting "true"
        // and then "yes" keeps test prep on.
        if (Value.equals("false"))
            sBooleanConvert = false;
        else if (Value.equals("true"))
            sBooleanConvert = true;

        bTestPrepMode = sBooleanConvert;
    }

    /**
     * Builds the QTIItem for nQuestionIndex from the question XML returned by UAEGetQuestionXML,
     * using an item template parser. The timer is paused around the build and resumed at the end;
     * a cache hit returns before the pause.
     */
    private QTIItem CreateItem() {
        QTIItem LocalItem;

        if (bCacheQuestionItem) {
            // Get question item from cache if exist
            if (ItemCache.containsItem(nQuestionIndex + "")) {
                LocalItem = ItemCache.getItem(nQuestionIndex + "");
                return LocalItem;
            }
        }

        pauseTimer();

        // When tables from an earlier template parse exist, the parser is built from them;
        // otherwise the static template text below is parsed.
        if (ItemTemplateParser == null) {
            if ((HTTagValue != null) && (HTAttrValue != null)) {
                ItemTemplateParser = new ParseItemTemplate(HTTagValue, HTAttrValue);
                // Copies are kept because the parser is discarded at the end of this method; the
                // next call hands these tables to a fresh parser.
                HTTagValue = (Hashtable) ((ParseItemTemplate) ItemTemplateParser).GetTagValueHT().clone();
                HTAttrValue = (Hashtable) ((ParseItemTemplate) ItemTemplateParser).GetAttrValueHT().clone();
            } else {
                // Load static template code
                ItemTemplateParser = new ParseItemTemplate();
                ItemTemplateParser
                        .parseTemplate(
                                "<questestinterop><item maxattempts=$ITEM_OPT_MAXATTEMPTS$ xml:lang=$OPT_XMLLANG$ label=$ITEM_OPT_LABEL$ ident=$ITEM_IDENT$ title=$ITEM_OPT_TITLE$>"
                                        +
                                        "<qticomment>$ITEM_OPT_COMMENT$</qticomment><duration>$ITEM_OPT_DURATION$</duration><itemmetadata><qmd_levelofdifficulty>$ITEM_OPT_LEVEL_OF_DIFFICULTY$</qmd_levelofdifficulty>"
                                        +
                                        "</itemmetadata><presentation label=$PRESENTATION_LABEL$ x0=$PRESENTATION_OPT_X$ y0=$PRESENTATION_OPT_Y$ width=$PRESENTATION_OPT_WIDTH$ height=$PRESENTATION_OPT_HEIGHT$>"
                                        +
                                        "<material><mattext>$MATTEXT$</mattext></material><response_lid ident=$RESPONSE_IDENT$ rcardinality=$RESPONSE_OPT_RCARDINALITY$ rtiming=$RESPONSE_OPT_RTIMING$><material><mattext>$RESPONSE_MATTEXT$</mattext></material>"
                                        +
                                        "<render_choice shuffle=$RENDER_CHOICE_OPT_SHUFFLE$ minnumber=$RENDER_CHOICE_OPT_MINNUMBER$ maxnumber=$RENDER_CHOICE_OPT_MAXNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$<![CDATA[$RESPONSE_LABEL_MATTEXT$]]></mattext></material></response_label></render_choice>"
                                        +
                                        "<render_hotspot maxnumber=$RENDER_HOTSPOT_OPT_MAXNUMBER$ minnumber=$RENDER_HOTSPOT_OPT_MINNUMBER$ showdraw=$RENDER_HOTSPOT_OPT_SHOWDRAW$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_hotspot>"
                                        +
                                        "<render_fib encoding=$RENDER_FIB_OPT_ENCODING$ fibtype=$RENDER_FIB_OPT_FIBTYPE$ rows=$RENDER_FIB_OPT_ROWS$ maxchars=$RENDER_FIB_OPT_MAXCHARS$ prompt=$RENDER_FIB_OPT_PROMPT$ columns=$RENDER_FIB_OPT_COLUMNS$ charset=$RENDER_FIB_OPT_CHARSET$ maxnumber=$RENDER_FIB_OPT_MAXNUMBER$ minnumber=$RENDER_FIB_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_fib>"
                                        +
                                        "<render_slider orientation=$RENDER_SLIDER_OPT_ORIENTATION$ lowerbound=$RENDER_SLIDER_LOWERBOUND$ upperbound=$RENDER_SLIDER_UPPERBOUND$ step=$RENDER_SLIDER_OPT_STEP$ startval=$RENDER_SLIDER_OPT_STARTVAL$ steplabel=$RENDER_SLIDER_OPT_STEPLABEL$ maxnumber=$RENDER_SLIDER_OPT_MAXNUMBER$ minnumber=$RENDER_SLIDER_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_slider></response_lid>"
                                        +
                                        "<response_str ident=$RESPONSE_IDENT$ rcardinality=$RESPONSE_OPT_RCARDINALITY$ rtiming=$RESPONSE_OPT_RTIMING$><material><mattext>$RESPONSE_MATTEXT$</mattext></material>"
                                        +
                                        "<render_choice shuffle=$RENDER_CHOICE_OPT_SHUFFLE$ minnumber=$RENDER_CHOICE_OPT_MINNUMBER$ maxnumber=$RENDER_CHOICE_OPT_MAXNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_choice>"
                                        +
                                        "<render_hotspot maxnumber=$RENDER_HOTSPOT_OPT_MAXNUMBER$ minnumber=$RENDER_HOTSPOT_OPT_MINNUMBER$ showdraw=$RENDER_HOTSPOT_OPT_SHOWDRAW$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_hotspot>"
                                        +
                                        "<render_fib encoding=$RENDER_FIB_OPT_ENCODING$ fibtype=$RENDER_FIB_OPT_FIBTYPE$ rows=$RENDER_FIB_OPT_ROWS$ maxchars=$RENDER_FIB_OPT_MAXCHARS$ prompt=$RENDER_FIB_OPT_PROMPT$ columns=$RENDER_FIB_OPT_COLUMNS$ charset=$RENDER_FIB_OPT_CHARSET$ maxnumber=$RENDER_FIB_OPT_MAXNUMBER$ minnumber=$RENDER_FIB_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_fib>"
                                        +
                                        "<render_slider orientation=$RENDER_SLIDER_OPT_ORIENTATION$ lowerbound=$RENDER_SLIDER_LOWERBOUND$ upperbound=$RENDER_SLIDER_UPPERBOUND$ step=$RENDER_SLIDER_OPT_STEP$ startval=$RENDER_SLIDER_OPT_STARTVAL$ steplabel=$RENDER_SLIDER_OPT_STEPLABEL$ maxnumber=$RENDER_SLIDER_OPT_MAXNUMBER$ minnumber=$RENDER_SLIDER_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_slider></response_str>"
                                        +
                                        "<response_xy ident=$RESPONSE_IDENT$ rcardinality=$RESPONSE_OPT_RCARDINALITY$ rtiming=$RESPONSE_OPT_RTIMING$><material><mattext>$RESPONSE_MATTEXT$</mattext></material>"
                                        +
                                        "<render_choice shuffle=$RENDER_CHOICE_OPT_SHUFFLE$ minnumber=$RENDER_CHOICE_OPT_MINNUMBER$ maxnumber=$RENDER_CHOICE_OPT_MAXNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_choice>"
                                        +
                                        "<render_hotspot maxnumber=$RENDER_HOTSPOT_OPT_MAXNUMBER$ minnumber=$RENDER_HOTSPOT_OPT_MINNUMBER$ showdraw=$RENDER_HOTSPOT_OPT_SHOWDRAW$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_hotspot>"
                                        +
                                        "<render_fib encoding=$RENDER_FIB_OPT_ENCODING$ fibtype=$RENDER_FIB_OPT_FIBTYPE$ rows=$RENDER_FIB_OPT_ROWS$ maxchars=$RENDER_FIB_OPT_MAXCHARS$ prompt=$RENDER_FIB_OPT_PROMPT$ columns=$RENDER_FIB_OPT_COLUMNS$ charset=$RENDER_FIB_OPT_CHARSET$ maxnumber=$RENDER_FIB_OPT_MAXNUMBER$ minnumber=$RENDER_FIB_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_fib>"
                                        +
                                        "<render_slider orientation=$RENDER_SLIDER_OPT_ORIENTATION$ lowerbound=$RENDER_SLIDER_LOWERBOUND$ upperbound=$RENDER_SLIDER_UPPERBOUND$ step=$RENDER_SLIDER_OPT_STEP$ startval=$RENDER_SLIDER_OPT_STARTVAL$ steplabel=$RENDER_SLIDER_OPT_STEPLABEL$ maxnumber=$RENDER_SLIDER_OPT_MAXNUMBER$ minnumber=$RENDER_SLIDER_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_slider></response_xy>"
                                        +
                                        "<response_num ident=$RESPONSE_IDENT$ rcardinality=$RESPONSE_OPT_RCARDINALITY$ rtiming=$RESPONSE_OPT_RTIMING$><material><mattext>$RESPONSE_MATTEXT$</mattext></material>"
                                        +
                                        "<render_choice shuffle=$RENDER_CHOICE_OPT_SHUFFLE$ minnumber=$RENDER_CHOICE_OPT_MINNUMBER$ maxnumber=$RENDER_CHOICE_OPT_MAXNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_choice>"
                                        +
                                        "<render_hotspot maxnumber=$RENDER_HOTSPOT_OPT_MAXNUMBER$ minnumber=$RENDER_HOTSPOT_OPT_MINNUMBER$ showdraw=$RENDER_HOTSPOT_OPT_SHOWDRAW$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_hotspot>"
                                        +
                                        "<render_fib encoding=$RENDER_FIB_OPT_ENCODING$ fibtype=$RENDER_FIB_OPT_FIBTYPE$ rows=$RENDER_FIB_OPT_ROWS$ maxchars=$RENDER_FIB_OPT_MAXCHARS$ prompt=$RENDER_FIB_OPT_PROMPT$ columns=$RENDER_FIB_OPT_COLUMNS$ charset=$RENDER_FIB_OPT_CHARSET$ maxnumber=$RENDER_FIB_OPT_MAXNUMBER$ minnumber=$RENDER_FIB_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_fib>"
                                        +
                                        "<render_slider orientation=$RENDER_SLIDER_OPT_ORIENTATION$ lowerbound=$RENDER_SLIDER_LOWERBOUND$ upperbound=$RENDER_SLIDER_UPPERBOUND$ step=$RENDER_SLIDER_OPT_STEP$ startval=$RENDER_SLIDER_OPT_STARTVAL$ steplabel=$RENDER_SLIDER_OPT_STEPLABEL$ maxnumber=$RENDER_SLIDER_OPT_MAXNUMBER$ minnumber=$RENDER_SLIDER_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_slider></response_num>"
                                        +
                                        "<response_grp ident=$RESPONSE_IDENT$ rcardinality=$RESPONSE_OPT_RCARDINALITY$ rtiming=$RESPONSE_OPT_RTIMING$><material><mattext>$RESPONSE_MATTEXT$</mattext></material>"
                                        +
                                        "<render_choice shuffle=$RENDER_CHOICE_OPT_SHUFFLE$ minnumber=$RENDER_CHOICE_OPT_MINNUMBER$ maxnumber=$RENDER_CHOICE_OPT_MAXNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_choice>"
                                        +
                                        "<render_hotspot maxnumber=$RENDER_HOTSPOT_OPT_MAXNUMBER$ minnumber=$RENDER_HOTSPOT_OPT_MINNUMBER$ showdraw=$RENDER_HOTSPOT_OPT_SHOWDRAW$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_hotspot>"
                                        +
                                        "<render_fib encoding=$RENDER_FIB_OPT_ENCODING$ fibtype=$RENDER_FIB_OPT_FIBTYPE$ rows=$RENDER_FIB_OPT_ROWS$ maxchars=$RENDER_FIB_OPT_MAXCHARS$ prompt=$RENDER_FIB_OPT_PROMPT$ columns=$RENDER_FIB_OPT_COLUMNS$ charset=$RENDER_FIB_OPT_CHARSET$ maxnumber=$RENDER_FIB_OPT_MAXNUMBER$ minnumber=$RENDER_FIB_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_fib>"
                                        +
                                        "<render_slider orientation=$RENDER_SLIDER_OPT_ORIENTATION$ lowerbound=$RENDER_SLIDER_LOWERBOUND$ upperbound=$RENDER_SLIDER_UPPERBOUND$ step=$RENDER_SLIDER_OPT_STEP$ startval=$RENDER_SLIDER_OPT_STARTVAL$ steplabel=$RENDER_SLIDER_OPT_STEPLABEL$ maxnumber=$RENDER_SLIDER_OPT_MAXNUMBER$ minnumber=$RENDER_SLIDER_OPT_MINNUMBER$><material><mattext>$RESPONSE_RENDER_MATTEXT$</mattext></material><response_label ident=$RESPONSE_LABEL_IDENT$ rshuffle=$RESPONSE_LABEL_OPT_RSHUFFLE$ rarea=$RESPONSE_LABEL_OPT_RAREA$ rrange=$RESPONSE_LABEL_OPT_RRANGE$ labelrefid=$RESPONSE_LABEL_OPT_LABELREFID$ match_group=$RESPONSE_LABEL_OPT_MATCH_GROUP$ match_max=$RESPONSE_LABEL_OPT_MATCH_MAX$><material><mattext>$RESPONSE_LABEL_MATTEXT$</mattext></material></response_label></render_slider></response_grp>"
                                        +
                                        "</presentation><resprocessing><outcomes><decvar varname=$OPT_DECVAR_VARNAME$ vartype=$OPT_DECVAR_VARTYPE$ defaultval=$OPT_DECVAR_DEFAULTVAL$/></outcomes>"
                                        +
                                        "<respcondition title=$RESPCONDITION_OPT_TITLE$ continue=$RESPCONDITION_OPT_CONTINUE$><conditionvar><varequal respident=$VAREQUAL_RESPIDENT$>$VAREQUAL_VALUE$</varequal><varsubset respident=$VAREQUAL_RESPIDENT$>$VAREQUAL_VALUE$</varequal><OR></OR><NOT></NOT><AND></AND>"
                                        +
                                        "</conditionvar>\t\t\t\t<setvar action=$SETVAR_ACTION$ varname=$SETVAR_VARNAME$>$SETVAR_VALUE$</setvar><displayfeedback feedbacktype=$RESPCONDITION_FEEDBACK_TYPE$ linkrefid=$RESPCONDITION_FEEDBACK_LINKREFID$/></respcondition></resprocessing>"
                                        +
                                        "<itemfeedback ident=$ITEMFEEDBACK_IDENT$ view=$ITEMFEEDBACK_OPT_VIEW$ title=$ITEMFEEDBACK_OPT_TITLE$><material><mattext>$ITEMFEEDBACK_MATTEXT$</mattext></material></itemfeedback></item></questestinterop>");
                // Copies are taken here as well, so every later call builds its parser from these
                // tables instead of this text.
                HTTagValue = (Hashtable) ((ParseItemTemplate) ItemTemplateParser).GetTagValueHT().clone();
                HTAttrValue = (Hashtable) ((ParseItemTemplate) ItemTemplateParser).GetAttrValueHT().clone();
            }
        }

        String TempXMLSource = UAEGetQuestionXML();
        LocalItem = new QTIItem(ItemTemplateParser.parseItem(TempXMLSource));
        if (bCacheQuestionItem) {
            // put the object in cache only if it is valid
            if ((LocalItem != null) || (!TempXMLSource.equals(""))) {
                // the cache is keyed by strings
                ItemCache.putItem(nQuestionIndex + "", LocalItem);
            }
        }

        resumeTimer();

        // Because the parser is dropped here, every uncached call builds a new one from HTTagValue
        // and HTAttrValue.
        ItemTemplateParser = null;
        if (bCacheQuestionItem) {
            return (QTIItem) ItemCache.getItem(nQuestionIndex + "");
        } else {
            return LocalItem;
        }
    }

    private void resumeTimer() {
        UAE_Timer.resume();
    }

    private void pauseTimer() {
        UAE_Timer.pause();
    }

    /**
     * Always returns false, so uaeinitialize always takes its fresh-start branch.
     */
    private boolean TryResuming() {
        return false;
    }

    /**
     * Parses a decimal string; an unparsable value such as "50%" gives 0, and so does null,
     * because new Integer(null) throws NumberFormatException.
     */
    private int StringToInt(String s) {
        Integer I;
        try {
            I = new Integer(s);
        }

        catch (NumberFormatException e) {
            return 0;
        }

        return I.intValue();
    }

    /**
     * Maps a 1-based question number to its id. 0, negative numbers and numbers beyond the full
     * list log and return "", so for ids [a,b,c] getItemID(2) is b and getItemID(4) is "".
     */
    public String getItemID(int index) {
        // The index could be [1, GetSizeOfQuestionVector]
        if ((index >= 1) && (index <= GetSizeOfQuestionVector())) {
            String Identifier;
            Identifier = GetQuestionVectorElementAt(index - 1);
            return Identifier;
        } else {
            Log.log(Log.LEVEL_DEBUG, "Error: Current Question/Item number is invalid:" + index);
            return "";
        }
    }

    /**
     * Returns the value saved by stop or UAEFinish, not a live timer reading.
     */
    public long GetNbOfSecondFromTimer() {
        return lSavedTimerValue;
    }

    public ProgressTracker getProgressObj() {
        return Progress;
    }

    /**
     * Reads uae.properties from the local path and copies each setting into a field or into the
     * UaeConfig singleton, applying each key's default when it is missing. If the stream cannot be
     * opened, nothing is set and only a log line is written, so the fields keep the values start
     * gave them.
     */
    private void getUAEProperties() {
        String receivedString = UaeConfig.getInstance().getLocalPath() + "uae.properties";
        if (!receivedString.startsWith("http")) {
            receivedString = receivedString.replace(':', '|');
            receivedString = receivedString.replace('\\', '/');
            receivedString = "file:///" + receivedString;
        }

        Properties p = new Properties();
        String propertyString;
        DataInputStream ins = null;

        try {
            // An open failure is printed and leaves ins null, which the else branch below logs.
            ins = (SecurityManager.openStream(new URL(receivedString).openConnection()));
        } catch (IOException ie) {
            ie.getMessage();
            ie.printStackTrace();
        }

        try {
            if (ins != null) {
                p.load(ins);
                // The level words are matched exactly and case-sensitively, so "LOW" or any
                // unknown word leaves the current log level unchanged.
                propertyString = (String) p.getProperty("debug");

                if (propertyString != null) {
                    if (propertyString.compareTo("low") == 0)
                        Log.setLevel(Log.LEVEL_DEBUG);
                    if (propertyString.compareTo("medium") == 0)
                        Log.setLevel(Log.LEVEL_INFO);
                    if (propertyString.compareTo("high") == 0)
                        Log.setLevel(Log.LEVEL_ERROR);
                    if (propertyString.compareTo("none") == 0)
                        Log.setLevel(Log.LEVEL_SILENT);
                }

                // For the template keys below, a missing key gives an empty name, except
                // templatelocation, which falls back to the local path plus templates/.
                propertyString = (String) p.getProperty("templatefilename");
                if (propertyString != null) {
                    TemplateFileName = propertyString;
                } else {
                    TemplateFileName = "";
                }
                propertyString = (String) p.getProperty("templatelocation");
                if (propertyString != null) {
                    TemplateLocation = propertyString;
                } else {
                    TemplateLocation = UaeConfig.getInstance().getLocalPath() + "templates/";
                }
                propertyString = (String) p.getProperty("reporttemplate");
                if (propertyString != null) {
                    sReportTemplate = propertyString;
                } else {
                    sReportTemplate = "";
                }
                propertyString = (String) p.getProperty("statustemplate");
                if (propertyString != null) {
                    sStatusTemplate = propertyString;
                } else {
                    sStatusTemplate = "";
                }
                propertyString = (String) p.getProperty("resulttemplate");
                if (propertyString != null) {
                    sResultTemplate = propertyString;
                } else {
                    sResultTemplate = "";
                }
                // Scores go through StringToInt, so a present but non-numeric value such as "abc"
                // becomes 0, not the default; only a missing key gets 0, 100 or 50.
                propertyString = (String) p.getProperty("minscore");
                if (propertyString != null) {
                    nMinScore = StringToInt(propertyString);
                } else {
                    nMinScore = 0;
                }
                propertyString = (String) p.getProperty("maxscore");
                if (propertyString != null) {
                    nMaxScore = StringToInt(propertyString);
                } else {
                    nMaxScore = 100;
                }
                propertyString = (String) p.getProperty("cutscore");
                if (propertyString != null) {
                    nCutScore = StringToInt(propertyString);
                } else {
                    nCutScore = 50;
                }
                // When their keys are missing, the separators default to | between fields and ,
                // between the items of a list.
                propertyString = (String) p.getProperty("mainresponseparator");
                if (propertyString != null) {
                    UaeConfig.getInstance().setFieldSeparator(propertyString);
                } else {
                    UaeConfig.getInstance().setFieldSeparator("|");
                }
                propertyString = (String) p.getProperty("setofresponseseparator");
                if (propertyString != null) {
                    UaeConfig.getInstance().setListSeparator(propertyString);
                } else {
                    UaeConfig.getInstance().setListSeparator(",");
                }
                // No default here: when the key is absent, UaeConfig keeps whatever value it
                // already had.
                propertyString = (String) p.getProperty("numberofmarksforcorrectoption");
                if (propertyString != null) {
                    UaeConfig.getInstance().setQueueLimit(propertyString);
                }
                // The question, front page and mode explanation template names fall back to fixed
                // file names when they are not configured.
                propertyString = (String) p.getProperty("sxymxytemplate");
                if (propertyString != null) {
                    SXYMXYTemplate = propertyString;
                } else {
                    SXYMXYTemplate = "sxymxy.dt$";
                }
                propertyString = (String) p.getProperty("xyfdtftemplate");
                if (propertyString != null) {
                    XYFDTFTemplate = propertyString;
                } else {
                    XYFDTFTemplate = "xyfdtf.dt$";
                }

                propertyString = (String) p.getProperty("frontpagetemplate");
                if (propertyString != null) {
                    FrontPageTemplate = propertyString;
                } else {
                    FrontPageTemplate = "frontpage.dt$";
                }

                propertyString = (String) p.getProperty("modeexplanationtemplate");
                if (propertyString != null) {
                    ModeExplanationTemplate = propertyString;
                } else {
                    ModeExplanationTemplate = "modeexplanation.dt$";
                }
                // The passmark is stored through setTimeoutSeconds; a negative parsed value or a
                // missing key both store 70 and log the substitution.
                propertyString = (String) p.getProperty("passmark");
                if (propertyString != null) {
                    int num = Codes.parseIntOrZero(propertyString);
                    if ((num < 0) || (propertyString.equals(""))) {
                        UaeConfig.getInstance().setTimeoutSeconds(70);
                        Log.log(Log.LEVEL_INFO,
                                "Error:The mastery level value found in the uae.properties file is invalid. Set it to 70%");
                    } else {
                        UaeConfig.getInstance().setTimeoutSeconds(num);
                    }
                } else {
                    UaeConfig.getInstance().setTimeoutSeconds(70);
                    Log.log(Log.LEVEL_INFO, "Error:Couldn't find the mastery level in the uae.properties file. Set it to 70%");
                }
                // The explanation URLs stay null when absent, so getModeExplanationURLLink can
                // return null for the study, proficiency and cert modes.
                propertyString = (String) p.getProperty("studymode_explanation_url");
                if (propertyString != null) {
                    StudyExplanationUrlLink = propertyString;
                } else {
                    StudyExplanationUrlLink = null;
                }
                propertyString = (String) p.getProperty("profmode_explanation_url");
                if (propertyString != null) {
                    ProfExplanationUrlLink = propertyString;
                } else {
                    ProfExplanationUrlLink = null;
                }
                propertyString = (String) p.getProperty("certmode_explanation_url");
                if (propertyString != null) {
                    CertExplanationUrlLink = propertyString;
                } else {
                    CertExplanationUrlLink = null;
                }
                // Only "yes", in any letter case, enables the option, so values such as "true" or
                // "1" leave it off.
                propertyString = (String) p.getProperty("allowtakefailedincompletepart");
                if (propertyString != null) {
                    if (propertyString.toLowerCase(new Locale("en", "")).equals("yes"))
                        bAllowTakeFailedIncomplete = true;
                    else
                        bAllowTakeFailedIncomplete = false;
                } else {
                    bAllowTakeFailedIncomplete = false;
                }

                // The three per-topic counts are applied only when they parse to a positive
                // number; otherwise UaeConfig keeps its value.
                propertyString = (String) p.getProperty("min_number_of_question_per_topic_in_prof_mode");
                if (propertyString != null) {
                    int tmpNumOfThreads = Codes.parseIntOrZero(propertyString);
                    if (tmpNumOfThreads > 0)
                        UaeConfig.getInstance().setThreadCount(tmpNumOfThreads);
                }
                propertyString = (String) p.getProperty("max_number_of_question_per_topic_in_a_testprep_mode");
                if (propertyString != null) {
                    int tmpMax = Codes.parseIntOrZero(propertyString);
                    if (tmpMax > 0)
                        UaeConfig.getInstance().setCacheSize(tmpMax);
                }
                propertyString = (String) p.getProperty("min_number_of_question_per_topic_in_a_testprep_mode");
                if (propertyString != null) {
                    int tmpMin = Codes.parseIntOrZero(propertyString);
                    if (tmpMin > 0)
                        UaeConfig.getInstance().setBufferLength(tmpMin);
                }
                // Randomization and file caching default to on; only a present value other than
                // "yes" (in any case) turns them off.
                boolean bool = true;
                propertyString = (String) p.getProperty("allow_randomization_of_questions");
                if (propertyString != null) {
                    if (propertyString.toLowerCase(new Locale("en", "")).equals("yes"))
                        bool = true;
                    else
                        bool = false;
                } else {
                    bool = true;
                }
                UaeConfig.getInstance().setTrackingEnabled(bool);

                propertyString = (String) p.getProperty("allow_file_caching");
                bool = true;
                if (propertyString != null) {
                    if (propertyString.toLowerCase(new Locale("en", "")).equals("yes"))
                        bool = true;
                    else
                        bool = false;
                } else {
                    bool = true;
                }
                // UAESetBrowserVersion can later force this ready flag to false for one kind of
                // browser string.
                UaeConfig.getInstance().setReady(bool);
            } else {
                Log.log(Log.LEVEL_INFO, "Error:Couldn't find the properties file !");
            }
        } catch (IOException e) {
            // A load failure happens before any setting is applied, so all fields stay untouched;
            // the finally block still closes the stream.
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException ce) {
                    ce.printStackTrace();
                }
            }
        }
    }

    // This function returns the number of attempts allowed for each question
    public int GetNumOfAttempts() {
        return 1;
    }

    /**
     * Resumes the timer and returns UAEGetFeedback's result for the response unless
     * sAnswerAlreadyGot is set, in which case the stored sAnswer is returned. The flag is cleared
     * either way, so a stored answer is reused at most once.
     */
    public String GetFeedBack(String srAnswerResponse) {
        resumeTimer();
        if (!sAnswerAlreadyGot) {
            sAnswer = UAEGetFeedback(srAnswerResponse);
        }
        sAnswerAlreadyGot = false;
        return sAnswer;
    }

    // This function returns the responses provided by the student
    public String GetResponse() {
        // Resumes the timer and reads the stored answer for the current question from Progress by
        // its id.
        resumeTimer();
        return Progress.getAnswerOf(GetQuestionVectorElementAt(nQuestionIndex - 1));
    }

    // This function returns the correct option index(es) for the current question.
    public String GetCorrectOptionIndex() {
        // Returns the item's correct option indexes without the display-rule check that
        // UAEGetCorrectOptionIndex applies first.
        if (Item == null)
            Item = CreateItem();

        sReturnStr = Item.GetCorrectOptionIndexes();
        return sReturnStr;
    }

    /**
     * Returns the Progress score of the current question, which it finds through nQuestionIndex.
     */
    public int GetItemScore(int ItemID) {
        String Identifier;
        int Score;
        Identifier = GetQuestionVectorElementAt(nQuestionIndex - 1);
        Score = Progress.getScoreOf(Identifier);
        return Score;
    }

    public QTIItem getItem() {
        if (Item == null)
            Item = CreateItem();
        return Item;
    }

    public String GetLOID(String LOID) {
        return "6003";
    }

    // This function returns the list of question ids being played
    public Vector GetQuestionVector() {
        // Returns the field itself, so during failing-only play the caller sees the shortened
        // list.
        return QuestionVector;
    }

    // This function returns the mode in which assessment is delivered.
    public int GetMode() {
        // The mode strings are compared case-sensitively, which matches because UAESetMode and
        // uaeinitialize store modes in upper case. An empty or unknown mode yields 80004.
        int nReturn = 80004;

        if (sAssessMode.equals("STUDY"))
            nReturn = 80001;
        else if (sAssessMode.equals("PROFICIENCY")) {
            nReturn = 80002;
        } else if (sAssessMode.equals("CERT")) {
            nReturn = 80003;
        } else if (sAssessMode.equals("TESTPREP")) {
            nReturn = 80005;
        }

        return nReturn;
    }

    public String getModeExplanationURLLink() {

        // Mode codes 80001 to 80003 return the configured URLs, which may be null when not
        // configured; any other code returns "".
        int nMode = GetMode();
        if (nMode == 80001)
            return StudyExplanationUrlLink;
        else if (nMode == 80002)
            return ProfExplanationUrlLink;
        else if (nMode == 80003)
            return CertExplanationUrlLink;
        else
            return "";
    }

    // This function returns the minimum scaled score for the assessment
    public int GetMinScore() {
        return nMinScore; // will be retrieved from uae.properties
    }

    // This function returns the maximum scaled score for the assessment
    public int GetMaxScore() {
        return nMaxScore; // will be retrieved from uae.properties
    }

    // This function returns the cut score for the assessment
    public int GetCutScore() {
        return nCutScore; // will be retrieved from uae.properties
    }

    // This function will return true if the applet is ready to serve other
    // calls from the rendering engine.
    public boolean IsUAEReady() {

        return IsInitialized;

    }

    /**
     * Renders the configured template file into out.html in the template folder; the next
     * uaegeneratetemplate call replaces PresentationLayer.
     */
    public void StartPresentationLayer() {
        PresentationLayer = new UAEQuestionTemplate();
        PresentationLayer.setUAEAPI(this);
        PresentationLayer.parse(TemplateLocation + TemplateFileName, TemplateLocation + "out.html");
    }

    /**
     * Estimates the time spent in a group as its answered-question count times the per-question
     * average, both set by UAEFinish, which must run first. Four answered questions at an average
     * of 12.0 give 48.
     */
    public int uaetimespentinlo(int nTopicNumber) {
        // For three-level structures the caller's topic number is 1-based, so it is shifted down
        // first; numbers outside the group range give 0.
        if (ismodulelaunchorhigher()) {
            nTopicNumber--;
        }
        if (nTopicNumber >= UAEGetNbOfLOs())
            return 0;
        if (nTopicNumber < 0)
            return 0;

        // The int cast truncates the float product, so 3 × 12.5 = 37.5 gives 37.
        return (int) (((Integer) QuestionsVisiterPerLO.elementAt(nTopicNumber)).intValue()
                * NumberOfSecondsSpentPerQuestion);
    }

    /**
     * Ends the assessment: it saves the timer value, counts answered questions per group, derives
     * the per-question average and narrows QuestionVector to the failing questions.
     */
    public boolean UAEFinish() {

        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        int nNumberOfItem = 0;
        pauseTimer();
        // The elapsed value is read after the pause, so it matches what a later start restores.
        lSavedTimerValue = UAE_Timer.getElapsed();
        nNumberOfItem = UAEGetNbOfLOs();
        int nSum = 0;

        QuestionsVisiterPerLO = new Vector();
        for (int i = 0; i < nNumberOfItem; i++) {
            // Groups are indexed from 0 up to the count that UAEGetNbOfLOs reports.
            int nSpentInEachLeaf = Progress.countAnsweredInGroup(i);
            QuestionsVisiterPerLO.addElement(new Integer(nSpentInEachLeaf));
            nSum = nSum + nSpentInEachLeaf;
        }
        // A long divided by an int truncates before the float store, so 125 over 10 answered
        // questions gives 12.0. With nothing answered the average is set to 0 instead of dividing
        // by zero.
        if (nSum == 0)
            NumberOfSecondsSpentPerQuestion = 0;
        else
            NumberOfSecondsSpentPerQuestion = lSavedTimerValue / nSum;

        // Swaps QuestionVector for the failing-only list and records an answer for each question
        // left untouched; see SetQuestionIncompleteFailedVectorToIncorrect.
        SetQuestionIncompleteFailedVectorToIncorrect();

        bIsAssessmentEnded = true;
        return true;
    }

    /**
     * Only forces CreateItem for the current question when Item is null; it returns nothing.
     */
    public void UAETestQTIItem() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return;
        }

        if (Item == null)
            Item = CreateItem();
    }

    // true when the rule shows the correct answer only after a wrong one
    public boolean UAEDisplayCorrectAnswerIfWrong() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        // Reading the rule resource acts as a gate: an IOException returns false before
        // CurrentTestMode is consulted.
        String _XML = "";
        try {
            _XML = ResourceLoader.getInstance().loadResource(sCourseRootRule).toString();
        } catch (IOException _i) {
            _i.getMessage();
            return false;
        }

        if (CurrentTestMode.getDisplayAnswers() == 45002)
            return true;
        else
            return false;
    }

    /**
     * Returns Progress.isIncorrect for the current question's id in the full list.
     */
    public boolean UAEIsAnsweredAndCorrect() {

        String key = (String) QArrayGen.getIds().elementAt((int) nQuestionIndex - 1);
        if (Progress.isIncorrect(key))
            return true;
        else
            return false;
    }

    public boolean uaeisansweredandcorrect() {
        return UAEIsAnsweredAndCorrect();
    }

    // Returns true if the rule.xml <display_answer> value says the correct answer(s) are always shown
    public boolean UAEDisplayCorrectAnswer() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        String _XML = "";
        try {
            _XML = ResourceLoader.getInstance().loadResource(sCourseRootRule).toString();
        } catch (IOException _i) {
            _i.getMessage();
            return false;
        }
        if (CurrentTestMode.getDisplayAnswers() == 45001)
            return true;
        else
            return false;
    }

    /* This Method simply returns an int of display answer type */
    public int UAEGetDisplayAnswerType() {
        // Returns 11 before initialization and 9 when the rule resource cannot be read; otherwise
        // it returns the display-answer code from the rule.
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return 11;
        }

        String _XML = "";
        try {
            _XML = ResourceLoader.getInstance().loadResource(sCourseRootRule).toString();
        } catch (IOException _i) {
            _i.getMessage();
            Log.log(Log.LEVEL_DEBUG, "Error:Failed to read launch-level rule.xml file: \n" + sCourseRootRule
                    + "(to get <display_answer> value).");
            return 9;
        }
        return CurrentTestMode.getDisplayAnswers();
    }

    /**
     * Decides whether the answer may be shown for the current question: 45001 always allows it,
     * 45002 only when UAEIsAnsweredAndCorrect is false, 45003 never, and any other code allows it.
     */
    public boolean UAEDisplayAnswer() {

        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        String _XML = "";
        try {
            _XML = ResourceLoader.getInstance().loadResource(sCourseRootRule).toString();
        }

        catch (IOException _i) {
            _i.getMessage();
            return false;
        }

        if (CurrentTestMode.getDisplayAnswers() == 45001)
            return true;
        else if (CurrentTestMode.getDisplayAnswers() == 45002) {
            if (UAEIsAnsweredAndCorrect() == false)
                return true;
            else
                return false;
        } else if (CurrentTestMode.getDisplayAnswers() == 45003)
            return false;

        return true; // no rule to hide the answer, so display it
    }

    /**
     * Returns the rule's navigate flag for the mode; GoTo, UAEPreviousQuestion and the Previous
     * button all depend on it.
     */
    public boolean UAEAllowNavigation() {

        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        String _XML = "";
        try {
            _XML = ResourceLoader.getInstance().loadResource(sCourseRootRule).toString();
        }

        catch (IOException _i) {
            _i.getMessage();
            return false;
        }

        if (CurrentTestMode.getNavigate())
            return true;
        else
            return false;
    }

    /**
     * Lower-cases both strings with an English locale before compareTo, so "Yes" against "YES"
     * gives 0; the fixed locale keeps the case mapping the same whatever the default locale is.
     */
    private int compareToIgnoreCase(String compareString, String mustbeString) {
        // now compareString and mustbeString fixed to uniform lower case
        compareString = compareString.toLowerCase(new Locale("en", ""));
        mustbeString = mustbeString.toLowerCase(new Locale("en", ""));

        return compareString.compareTo(mustbeString);

    }

    /**
     * Private twin of UAEGetCurrentQuestionIndexBeforeEnteringStatusPage, used by
     * UAEGoToCurrentQuestion.
     */
    private int GetCurrentQuestionIndexBeforeEnteringStatusPage() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return -1;
        }
        return nCurrentQuestionBeforeEnteringStatusPage;
    }

    /**
     * Stores the current index so that UAEGoToCurrentQuestion can return to it after the status
     * page.
     */
    public void setcurrentquestionindexbeforeenteringstatuspage() {
        nCurrentQuestionBeforeEnteringStatusPage = nQuestionIndex;
    }

    /**
     * Marks the current question as skipped in Progress. It refuses a question that is already
     * answered, and resumes the timer before recording.
     */
    public boolean UAEMarkQuestionForReview() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }
        // don't mark for review if the question has already been answered
        if (UAEIsQuestionAccessed(nQuestionIndex))
            return false;
        resumeTimer();
        return Progress.markSkipped(nQuestionIndex, GetQuestionVectorElementAt(nQuestionIndex - 1));
    }

    /**
     * Returns the text between the first strPre and the first strSuf. When either is missing or
     * the suffix comes first, the whole text is returned unchanged; "a$P$img.gif$S$b" with markers
     * $P$ and $S$ gives img.gif.
     */
    private String FindImageBetweenTags(String strPre, String QuestionText, String strSuf) {
        String tmpString = QuestionText;
        int nPre = tmpString.indexOf(strPre);
        int nSuf = tmpString.indexOf(strSuf);

        if ((nPre != -1) && (nSuf != -1) && (nPre < nSuf))
            tmpString = tmpString.substring(nPre + strPre.length(), nSuf);

        return tmpString;
    }

    /**
     * Replaces every occurrence, searching again from the start after each replacement, so strFind
     * must be non-empty and must not occur in strReplace or the loop never ends. Replacing "ab"
     * with "x" in "abab" gives "xx".
     */
    private String ReplaceTags(String strFind, String QuestionText, String strReplace) {
        String tmpString = QuestionText;
        int nPos = tmpString.indexOf(strFind);

        while (nPos != -1) {
            tmpString = tmpString.substring(0, nPos) + strReplace
                    + tmpString.substring(nPos + strFind.length());

            nPos = tmpString.indexOf(strFind);
        }
        return tmpString;
    }

    /**
     * Renders the named template for the current question or page and then rewrites its markers:
     * the QTI location, and outside proficiency mode the case study and exhibit popup links with
     * image sizes, text-version flags, localized alt text and rollover handlers.
     */
    public String uaegeneratetemplate(String TemplateName) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        resumeTimer();

        UAEBaseFacade bf = null;
        if (Item == null)
            Item = CreateItem();

        // Item is built first because, for a "question" request, the question type decides which
        // template and facade are used.
        String QuestionType = Item.GetQuestionTypeText().toLowerCase(new Locale("en", ""));

        if (TemplateName.toLowerCase(new Locale("en", "")).equals("question")) {
            // These four types use the SXYMXY template and dtf and xyf use the fill-in template.
            // For any other type bf stays null, so the method returns null.
            if (QuestionType.equals("y_n") || QuestionType.equals("t_f") || QuestionType.equals("sxy")
                    || QuestionType.equals("mxy")) {
                TemplateName = SXYMXYTemplate;
                PresentationLayer = new SxyMxyTemplate();
                bf = getSxymxyUAEPLAPI();
            } else if (QuestionType.equals("dtf") || QuestionType.equals("xyf")) {
                TemplateName = XYFDTFTemplate;
                PresentationLayer = new FIBTemplate();
                bf = getFibUAEPLAPI();
            }
        } else if (TemplateName.toLowerCase(new Locale("en", "")).startsWith("statusreport")) {
            // statusreport names keep the caller's template name and mark the status page as
            // showing; the frontpage and modeexplanation branches below use the configured names
            // with the front page facade.
            PresentationLayer = new StatusReportTemplate();
            bf = getStatusReportUAEPLAPI();
            IsInStatusReport = true;
            IsInFrontPage = false;
        } else if (TemplateName.toLowerCase(new Locale("en", ""))
                .startsWith("frontpage")) {
            PresentationLayer = new FrontPageTemplate();
            TemplateName = FrontPageTemplate;
            bf = getFrontPageUAEPLAPI();
            IsInStatusReport = false;
        } else if (TemplateName.toLowerCase(new Locale("en", ""))
                .startsWith("modeexplanation")) {
            TemplateName = ModeExplanationTemplate;
            PresentationLayer = new FrontPageTemplate();

            bf = getFrontPageUAEPLAPI();
        } else {
            // Any other name is parsed as given, with the SXYMXY renderer and facade.
            PresentationLayer = new SxyMxyTemplate();
            bf = getSxymxyUAEPLAPI();
        }

        String uaeGeneratedTemplateStr = null;

        if ((PresentationLayer != null) && (bf != null)) {
            PresentationLayer.setUAEAPI(this);
            PresentationLayer.setUAEPLAPI(bf);

            // The template path is TemplateLocation plus the chosen name, such as the templates
            // folder plus sxymxy.dt$.
            uaeGeneratedTemplateStr = PresentationLayer.parse(TemplateLocation + TemplateName);

            // $QTI_LOC$ becomes the current question's QTI directory URL, so resources in the
            // template point into that directory.
            uaeGeneratedTemplateStr = ReplaceTags(sQTILOC, uaeGeneratedTemplateStr, UAEGetCurrentQTICodeBase());

            // Case study and exhibit links are not rewritten in proficiency mode
            if (UaeConfig.getInstance().getListenPort() != 80002) {

                // pre and suf start as the exhibit 1 markers; the loop below derives the markers
                // for exhibits 2 and 3 from them.
                String pre = sFindExImageStart;
                String suf = sFindExImageEnd;

                // These are the default popup call prefixes; the loop rebuilds strPre2 to strPre4,
                // with the text flag and image size as leading arguments, for each exhibit whose
                // image opens.
                String strRepl = sOpenCSWinFc + "('";
                String strPre = "\"javascript:" + strRepl;

                strRepl = sOpenEXWinFc + "('";
                String strPre2 = "\"javascript:" + strRepl;

                strRepl = sOpenEXWinFc2 + "('";
                String strPre3 = "\"javascript:" + strRepl;

                strRepl = sOpenEXWinFc3 + "('";
                String strPre4 = "\"javascript:" + strRepl;

                // Exhibits 1 to 3: pass the image size and text version availability to the popup
                for (int z = 1; z <= 3; z++) {
                    // Drops the trailing "1$" and appends z and "$", so for z = 2 $OPENEXWINPRE1$
                    // becomes $OPENEXWINPRE2$.
                    String tmpPre = pre.substring(0, pre.length() - 2) + z + "$";
                    String tmpSuf = suf.substring(0, suf.length() - 2) + z + "$";

                    if (uaeGeneratedTemplateStr.indexOf(tmpPre) != -1) {
                        // The text between the markers is the image path, which is prefixed with
                        // the QTI directory and a slash.
                        String imgPath = FindImageBetweenTags(tmpPre, uaeGeneratedTemplateStr, tmpSuf);
                        imgPath = UAEGetCurrentQTICodeBase() + "/" + imgPath;

                        try {
                            ImageInfo ii = new ImageInfo();
                            InputStream in = null;
                            try {
                                String receivedString = imgPath;
                                String s = System.getProperty("java.version").trim();
                                boolean ns611 = false;
                                int rPort = UaeConfig.getInstance().getRemotePort();
                                if (receivedString.startsWith("file:") && s.startsWith("1.4.2_") && rPort == 9501)
                                    ns611 = true;
                                if ((rPort == 9503) || (rPort == 9504))
                                    ns611 = true;

                                if ((ns611 == false) && (receivedString.startsWith("file:")))
                                    receivedString = receivedString.substring(5);

                                while (receivedString.startsWith("/"))
                                    receivedString = receivedString.substring(1);

                                in = (SecurityManager.openStream((new URL(receivedString)).openConnection()));

                                ii.setInputStream(in);
                                // The text-version name keeps the directory and base name and
                                // appends TextVersionSuffix, so .../ex/img1.gif gives
                                // .../ex/img1text.html; the name part keeps its leading slash, so
                                // no separator is added.
                                String path = receivedString.substring(0, receivedString.lastIndexOf("/"));
                                String name = receivedString.substring(receivedString.lastIndexOf("/"),
                                        receivedString.lastIndexOf("."));
                                String ActualFileName = path + name + TextVersionSuffix;
                                String bText = "false";

                                InputStream textFileExists = null;
                                // bText becomes "true" only when the text version opens without an
                                // exception; any failure, including a missing file, leaves
                                // "false".
                                try {
                                    if (ns611) // new routine
                                    {
                                        textFileExists = SecurityManager.openStream((new URL(ActualFileName)).openConnection());
                                        if (textFileExists == null)
                                            bText = "false";
                                    }

                                    // else old routine
                                    else if (ActualFileName.startsWith("http://"))
                                        textFileExists = (new URL(ActualFileName)).openConnection().getInputStream();

                                    else
                                        textFileExists = new FileInputStream(ActualFileName);

                                    bText = "true";
                                    textFileExists.close();
                                }

                                catch (Exception e) {
                                    Log.log(Log.LEVEL_DEBUG, "Error: Text version file not found: " + ActualFileName);
                                    Log.log(Log.LEVEL_DEBUG, "Text version file error was " + e.getMessage());
                                    bText = "false";
                                    try {
                                        textFileExists.close();
                                    } catch (Exception q) {
                                    }
                                }

                                // An unreadable image still passes the text flag but empty height
                                // and width, giving popupExhibitWin(true,'','',' followed by the
                                // path.
                                if (!ii.readImage()) {
                                    System.out.println("Not a supported image file format.");
                                    if (z == 1) {
                                        strRepl = sOpenEXWinFc + "(";
                                        strPre2 = "\"javascript:" + strRepl + bText + ",'','','";
                                    } else if (z == 2) {
                                        strRepl = sOpenEXWinFc2 + "(";
                                        strPre3 = "\"javascript:" + strRepl + bText + ",'','','";

                                    } else
                                    // z == 3
                                    {
                                        strRepl = sOpenEXWinFc3 + "(";
                                        strPre4 = "\"javascript:" + strRepl + bText + ",'','','";
                                    }
                                }

                                else if (z == 1) {
                                    // A readable image passes height then width, giving for
                                    // example "javascript:popupExhibitWin(false,300,400,' ahead of
                                    // the code base and the image path.
                                    strRepl = sOpenEXWinFc + "(";
                                    strPre2 = "\"javascript:" + strRepl + bText + ","
                                            + ii.getHeight() + "," + ii.getWidth() + ",'";
                                } else if (z == 2) {
                                    strRepl = sOpenEXWinFc2 + "(";
                                    strPre3 = "\"javascript:" + strRepl + bText + ","
                                            + ii.getHeight() + "," + ii.getWidth() + ",'";
                                } else
                                // z == 3
                                {
                                    strRepl = sOpenEXWinFc3 + "(";
                                    strPre4 = "\"javascript:" + strRepl + bText + ","
                                            + ii.getHeight() + "," + ii.getWidth() + ",'";
                                }
                                in.close();
                            }

                            catch (Exception e) {
                                // A failure while opening or reading the image leaves this
                                // exhibit's prefix as it was, and the loop moves on to the next
                                // exhibit.
                                System.out.println(e);
                                e.printStackTrace();
                                try {
                                    in.close();
                                } catch (Exception f) {
                                    f.printStackTrace();
                                }
                            }
                        }

                        catch (Exception addrE2) {
                            System.out.println("Output error file not found");
                            addrE2.printStackTrace();
                        }
                    }
                }

                // exhibit button gets its alternate text placeholder
                uaeGeneratedTemplateStr = ReplaceTags(sOpenEXWinAltGifReplace, uaeGeneratedTemplateStr, sOpenEXWinAltWithFc);

                // replace the case study lines of code.
                uaeGeneratedTemplateStr = ReplaceTags(sOpenCSWinPre, uaeGeneratedTemplateStr,
                        strPre + UAEGetCurrentQTICodeBase() + "/");
                // After both replacements a case study link reads
                // javascript:popupCaseStudyWin('<code base>/<path>'), followed by localized title
                // and alt attributes.
                uaeGeneratedTemplateStr = ReplaceTags(sOpenCSWinSuf, uaeGeneratedTemplateStr, ("')\" title=\"" + UAEGetLocalizedString("cs_alt_text")
                        + "\" alt=\"" + UAEGetLocalizedString("cs_alt_text") + "\""));

                // replace the first exhibit lines of code.
                uaeGeneratedTemplateStr = ReplaceTags(sOpenEXWinPre, uaeGeneratedTemplateStr,
                        strPre2 + UAEGetCurrentQTICodeBase() + "/");
                // a numbered alternate text is used when there is a second exhibit
                if (uaeGeneratedTemplateStr.indexOf(sOpenEXWinPre2) != -1) {
                    // This check must run before the second exhibit markers are replaced below;
                    // once they are gone, the numbered alt text could no longer be chosen.
                    uaeGeneratedTemplateStr = ReplaceTags(sOpenEXWinSuf, uaeGeneratedTemplateStr, ("')\" title=\"" + UAEGetLocalizedString("ex1_alt_text")
                            + "\" alt=\"" + UAEGetLocalizedString("ex1_alt_text") + "\""));
                } else {
                    uaeGeneratedTemplateStr = ReplaceTags(sOpenEXWinSuf, uaeGeneratedTemplateStr, ("')\" title=\"" + UAEGetLocalizedString("ex_alt_text")
                            + "\" alt=\"" + UAEGetLocalizedString("ex_alt_text") + "\""));
                }
                // replace the second exhibit lines of code.
                uaeGeneratedTemplateStr = ReplaceTags(sOpenEXWinPre2, uaeGeneratedTemplateStr,
                        strPre3 + UAEGetCurrentQTICodeBase() + "/");
                uaeGeneratedTemplateStr = ReplaceTags(sOpenEXWinSuf2, uaeGeneratedTemplateStr, ("')\" title=\"" + UAEGetLocalizedString("ex2_alt_text")
                        + "\" alt=\"" + UAEGetLocalizedString("ex2_alt_text") + "\""));
                // replace the third exhibit lines of code.
                uaeGeneratedTemplateStr = ReplaceTags(sOpenEXWinPre3, uaeGeneratedTemplateStr,
                        strPre4 + UAEGetCurrentQTICodeBase() + "/");
                uaeGeneratedTemplateStr = ReplaceTags(sOpenEXWinSuf3, uaeGeneratedTemplateStr, ("')\" title=\"" + UAEGetLocalizedString("ex3_alt_text")
                        + "\" alt=\"" + UAEGetLocalizedString("ex3_alt_text") + "\""));
                // add support of rollover buttons
                uaeGeneratedTemplateStr = ReplaceTags("casestudybutton.gif\">", uaeGeneratedTemplateStr,
                        "casestudybutton.gif\" border=\"0\" onMouseOver=\"this.src='./images/casestudyover.gif'\" onMouseOut=\"this.src='./images/casestudybutton.gif'\">");
                // Each replacement adds a border and mouse-over handlers to a button image. The
                // inserted text ends in .gif'"> rather than .gif">, so ReplaceTags does not match
                // it again.
                uaeGeneratedTemplateStr = ReplaceTags("exhibitbutton.gif\">", uaeGeneratedTemplateStr,
                        "exhibitbutton.gif\" border=\"0\" onMouseOver=\"this.src='./images/exhibitover.gif'\" onMouseOut=\"this.src='./images/exhibitbutton.gif'\">");
                uaeGeneratedTemplateStr = ReplaceTags("exhibit1button.gif\">", uaeGeneratedTemplateStr,
                        "exhibit1button.gif\" border=\"0\" onMouseOver=\"this.src='./images/exhibit1over.gif'\" onMouseOut=\"this.src='./images/exhibit1button.gif'\">");
                uaeGeneratedTemplateStr = ReplaceTags("exhibit2button.gif\">", uaeGeneratedTemplateStr,
                        "exhibit2button.gif\" border=\"0\" onMouseOver=\"this.src='./images/exhibit2over.gif'\" onMouseOut=\"this.src='./images/exhibit2button.gif'\">");
                uaeGeneratedTemplateStr = ReplaceTags("exhibit3button.gif\">", uaeGeneratedTemplateStr,
                        "exhibit3button.gif\" border=\"0\" onMouseOver=\"this.src='./images/exhibit3over.gif'\" onMouseOut=\"this.src='./images/exhibit3button.gif'\">");
            }
        }

        // Null when no renderer and facade pair was chosen; otherwise the fully rewritten HTML.
        return uaeGeneratedTemplateStr;
    }

    /**
     * Returns "height,width", such as "300,400", for a readable image at str, or "" when the image
     * cannot be opened or decoded. Unlike uaegeneratetemplate, it always strips a file: prefix and
     * leading slashes.
     */
    public String UAEGetImageSize(String str) {
        try {
            ImageInfo ii = new ImageInfo();
            InputStream in = null;
            try {

                String receivedString = str;
                if (receivedString.startsWith("file:"))
                    receivedString = receivedString.substring(5);

                while (receivedString.startsWith("/"))
                    receivedString = receivedString.substring(1);

                in = (SecurityManager.openStream((new URL(receivedString)).openConnection()));
                ii.setInputStream(in);

                if (!ii.readImage()) {
                    in.close();
                    return "";
                }

                else {
                    String ReturnStr = Integer.toString(ii.getHeight()) + "," + Integer.toString(ii.getWidth());
                    in.close();
                    return ReturnStr;
                }
            }

            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();

                try {
                    in.close();
                } catch (Exception q) {
                    q.printStackTrace();
                }
            }
        }

        catch (Exception addrE2) {
            System.out.println("Output error file not found");
            addrE2.printStackTrace();
        }
        return "";
    }

    /**
     * Counts the questions that are answered and have a score other than -1, and returns true only
     * when the count equals the full list size; an empty list gives true.
     */
    public boolean UAEIsAllQuestionsAccessed() {
        int AnsweredCorrectly = 0;

        Vector QuestionVector = QArrayGen.getIds();
        for (int i = 0; i < QuestionVector.size(); i++) {
            String key = ((String) QuestionVector.elementAt(i));
            if ((Progress.isAnswered(key) == true)
                    && (Progress.getScoreOf(key) != -1))
                AnsweredCorrectly++;
        }

        if (AnsweredCorrectly == QArrayGen.getIds().size())
            return true;
        else
            return false;
    }

    /**
     * Returns true as soon as any question is answered or skipped, and false when none is,
     * including for an empty list.
     */
    public boolean UAEIsPreviouslyAccessed() {

        boolean isPreviouslyAccessed = false;
        String key;
        int size = GetSizeOfQuestionVector();
        for (int i = 0; i < size; i++) {
            key = GetQuestionVectorElementAt(i);
            if (Progress.isAnswered(key) || Progress.isSkipped(key))
                isPreviouslyAccessed = true;
            if (isPreviouslyAccessed) // break out of loop, no need to search further
                return isPreviouslyAccessed;
        }
        return isPreviouslyAccessed;

    }

    // returns true if all questions are answered, correct and not skipped
    public boolean UAEIs_all_questions_passed() {
        boolean isAllCorrect = true;
        String key;
        int size = GetSizeOfQuestionVector();
        for (int i = 0; i < size; i++) {
            key = GetQuestionVectorElementAt(i);
            // A question passes only if Progress.isNotIncorrect is false, it is answered and it is
            // not skipped; the loop returns false at the first question that fails this test.
            if ((!Progress.isNotIncorrect(key)) && (Progress.isAnswered(key)) && (!Progress.isSkipped(key)))
                isAllCorrect = true;
            else
                isAllCorrect = false;
            if (isAllCorrect == false) // break out of loop, no need to search further
                return isAllCorrect;
        }
        return isAllCorrect;
    }

    public boolean UAEIsInFrontpage() {
        return IsInFrontPage;
    }

    public boolean uaeisinfrontpage() {
        return UAEIsInFrontpage();
    }

    /**
     * Only the exact string "true" sets the flag; anything else, including "TRUE", clears it.
     */
    public void SetFrontPageIsPrevPage(String str) {
        if (str.equals("true"))
            FrontPageIsPrevPage = true;
        else
            FrontPageIsPrevPage = false;
    }

    public void setfrontpageisprevpage(String str) {
        SetFrontPageIsPrevPage(str);
    }

    public boolean Is_Frontpage_Prev_Page() {
        return FrontPageIsPrevPage;
    }

    public boolean is_frontpage_prev_page() {
        return Is_Frontpage_Prev_Page();
    }

    /**
     * Passes the flag string to Progress.setEnabled unchanged.
     */
    public void ResetGeneratedMergedResults(String Flag) {
        Progress.setEnabled(Flag);
        return;
    }

    /**
     * Any string other than exactly "false" means the front page is showing, and Progress.restart
     * runs on every call whatever the value.
     */
    public void setis_in_frontpage(String str) {
        if (str.equals("false"))
            IsInFrontPage = false;
        else
            IsInFrontPage = true;
        Progress.restart();
    }

    // returns true whenever the status page is currently showing
    public boolean UAEIsInStatusReport() {
        return IsInStatusReport;
    }

    /**
     * nQIndex is 1-based over the full list and is read through Progress.isAnswered, while
     * uaeisanswered uses isCompleted.
     */
    public boolean UAEIsQuestionAccessed(int nQIndex) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }
        return Progress.isAnswered(GetQuestionVectorElementAt(nQIndex - 1));
    }

    public boolean UAEIsQuestionAccessed() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }
        return UAEIsQuestionAccessed(nQuestionIndex);
    }

    /**
     * Marking for review is stored as the skipped state (see UAEMarkQuestionForReview), so this
     * reads Progress.isSkipped.
     */
    public boolean UAEIsQuestionMarkedForReview(int nQIndex) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        return Progress.isSkipped(GetQuestionVectorElementAt(nQIndex - 1));
    }

    // checks if the current question has been flagged for review
    public boolean UAEIsCurrentQuestionMarkedForReview() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }
        return UAEIsQuestionMarkedForReview(nQuestionIndex);
    }

    // lower case versions of the functions above
    public boolean uaeisquestionmarkedforreview(int nQIndex) {
        return UAEIsQuestionMarkedForReview(nQIndex);
    }

    public boolean uaeiscurrentquestionmarkedforreview() {
        return UAEIsCurrentQuestionMarkedForReview();
    }

    /**
     * Returns false for every option unless the rule always shows correct answers (45001); only
     * then does it ask the item.
     */
    public boolean UAEIsCorrectOption(int nOptionIndex) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        if (UAEDisplayCorrectAnswer() == false) // if UAEDisplayCorrectAnswers true, go ahead!
        {
            return false;
        }

        if (Item == null)
            Item = CreateItem();

        bReturnBool = Item.IsCorrectOption(nOptionIndex);
        return bReturnBool;
    }

    /**
     * Resumes the timer, builds Item if needed and asks it whether it has level 2 information.
     */
    public boolean UAEIsThereLevel2Info() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        bReturnBool = Item.IsThereLevel2Info();
        return bReturnBool;
    }

    public boolean UAEIsThereFollowup() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        bReturnBool = Item.IsThereFollowup();
        return bReturnBool;
    }

    public boolean uaeisanswered() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }
        return uaeisanswered(nQuestionIndex);
    }

    /**
     * Checks the 1-based number against the full list and returns Progress.isCompleted for that
     * question; numbers out of range log at error level and return false.
     */
    public boolean uaeisanswered(int nQuestionNumber) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        if (nQuestionNumber < 1) {
            Log.log(Log.LEVEL_ERROR, "Error: To get the question number should be greater or equal to 1");
            return false;
        }
        if (nQuestionNumber > GetSizeOfQuestionVector()) {
            Log.log(Log.LEVEL_ERROR, "Error:The question index (" + nQuestionNumber
                    + ")is greater than the maximum of questions (" + GetSizeOfQuestionVector() + ")");
            return false;
        }
        return Progress.isCompleted(GetQuestionVectorElementAt(nQuestionNumber - 1));
    }

    public boolean UAEIsTimed() {
        return true;
    }

    /**
     * In full-list play there is a next question while nQuestionIndex is below the list size; in
     * failing-only play, while the position in QuestionVector is not the last. With 4 questions
     * and nQuestionIndex 4 it returns false.
     */
    public boolean UAEIsThereNextQuestion() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        // Equal sizes mean full-list play, so a failing-only list that contains every question is
        // also handled as full-list play.
        if (QuestionVector.size() == QArrayGen.getIds().size()) {
            if (nQuestionIndex < GetSizeOfQuestionVector())
                return true;
            else
                return false;
        } else {
            // This is take fail parts
            if (nQuestionIndexInfailedVector < QuestionVector.size() - 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Mirror of UAEIsThereNextQuestion: index above 1 in full-list play, position 1 or more in
     * failing-only play.
     */
    public boolean UAEIsTherePrevQuestion() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        if (QuestionVector.size() == QArrayGen.getIds().size()) {
            if (nQuestionIndex > 1) {
                return true;
            } else {
                return false;
            }
        } else {
            if (nQuestionIndexInfailedVector >= 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    // This function returns true if user has submitted the answer to the
    // current question successfully; false otherwise.
    public boolean UAESetResponse(String srStudentResponse) {

        // double check the question hasn't been accessed
        if (UAEIsQuestionAccessed(nQuestionIndex))
            return false;

        // A null response is treated as empty; an empty response is recorded below, not rejected.
        if (srStudentResponse == null)
            srStudentResponse = "";

        // UAEIsQuestionAccessed runs before this check and itself returns false when
        // uninitialized, so an uninitialized call still reaches here and returns false.
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        // The timer stays paused after recording until some accessor resumes it. Only one trailing
        // separator is removed, so "A|B|" becomes "A|B" and "A||" becomes "A|".
        pauseTimer();

        // remove a trailing field separator
        if (srStudentResponse.endsWith("|"))
            srStudentResponse = srStudentResponse.substring(0, srStudentResponse.length() - 1);

        if (Item == null)
            Item = CreateItem();

        boolean bReturnVal = false;
        // Status 40004 rejects a non-empty response; an empty response instead gets status 40002
        // and is stored.
        int AnswerStatus = Item.GetAnswerStatusType(srStudentResponse);

        // An invalid non-empty answer is rejected
        if ((AnswerStatus == 40004) && (srStudentResponse.equals("") == false))
            return false;

        if (srStudentResponse.equals(""))
            AnswerStatus = 40002;

        // Score, option count, difficulty, response and status are stored together under the
        // question's 1-based index and id; the return value is Progress's own success flag.
        int nScore = Item.GetRawScore(srStudentResponse);
        int nNumOfOptions = Item.GetNumberOfOptions();

        bReturnVal = Progress.addOrUpdateQuestion(nQuestionIndex, GetQuestionVectorElementAt(nQuestionIndex - 1),
                nScore, nNumOfOptions, srStudentResponse, Item.getLevelOfDifficulty(), AnswerStatus);

        return bReturnVal;
    }

    // Returns the student name, or the localized default student name
    // (defaultstudentname_text) in the item's language when none was set.
    public String GetStudentName() {
        UAEI18N uae_i = new UAEI18N();
        String srLangTest;
        if (Item == null)
            Item = CreateItem();
        srLangTest = Item.getXmlLang();

        if (StudentName.equals(""))
            return uae_i.getLocalizedString(srLangTest, "defaultstudentname_text");
        else
            return StudentName;

    }

    /**
     * The key is the first argument here but the second one in getLocalizedString.
     */
    public String UAEGetLocalizedStringTwoParam(String srParam, String lang) {

        UAEI18N uae_i = new UAEI18N();
        return uae_i.getLocalizedString(lang, srParam);
    }

    // Returns the localized string in the language of the current item
    public String UAEGetLocalizedString(String srParam) {
        UAEI18N uae_i = new UAEI18N();
        String srLangTest;
        if (Item == null) {
            Item = CreateItem();
        }
        srLangTest = Item.getXmlLang();
        return uae_i.getLocalizedString(srLangTest, srParam);
    }

    /**
     * When the rule does not always show answers, a fixed English message is returned in place of
     * the indexes.
     */
    public String UAEGetCorrectOptionIndex() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        // correct option indexes are only shown when UAEDisplayCorrectAnswer allows it
        if (UAEDisplayCorrectAnswer() == false)
            return "Sorry, you can not see the correct options in the assessment mode";

        return GetCorrectOptionIndex();
    }

    /**
     * Returns the current question's XML wrapped in a questestinterop element, kept in CurrentItem
     * for CurrentXMLItemIndex so repeated calls for the same index skip the transform. An empty
     * transform leaves CurrentItem empty and the index unchanged, so the next call transforms
     * again.
     */
    public String UAEGetQuestionXML() {
        String tmpXML;
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        if (CurrentXMLItemIndex != nQuestionIndex) {
            tmpXML = QArrayGen.transformResource(nQuestionIndex);

            if (!tmpXML.equals("")) {
                // put back the <questestinterop> tag
                tmpXML = "<questestinterop>" + QArrayGen.transformResource(nQuestionIndex) + "</questestinterop>";

                CurrentItem = tmpXML;
                CurrentXMLItemIndex = nQuestionIndex;
            } else
                CurrentItem = "";
        }
        // Every path through here, including a repeat call for the same index, marks the item
        // loaded and resumes the timer.
        IsItemLoaded = true;
        resumeTimer();
        return CurrentItem;
    }

    /**
     * Same bounds checks as uaeisanswered, then returns the stored answer for that question and
     * resumes the timer.
     */
    public String UAEGetResponse(int nQuestionNumber) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        if (nQuestionNumber < 1) {
            Log.log(Log.LEVEL_ERROR, "Error: To get the question number should be greater or equal to 1");
            return "";
        }

        if (nQuestionNumber > GetSizeOfQuestionVector()) {
            Log.log(Log.LEVEL_ERROR, "Error:The question number (" + nQuestionNumber
                    + ")is greater than the maximum of questions (" + GetSizeOfQuestionVector() + ")");
            return "";
        }

        resumeTimer();
        return Progress.getAnswerOf(GetQuestionVectorElementAt(nQuestionNumber - 1));
    }

    public String UAEGetResponse() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        return GetResponse();
    }

    public String UAEGetFeedback(String srAnswerResponse) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        if (UAEDisplayAnswer() == false) {
        }
        if (UAEDisplayCorrectAnswer() == false) // if UAEDisplayCorrectAnswers true, go ahead!
            return "Sorry, the answer is not available in this assessment mode";

        if (Item == null)
            Item = CreateItem();
        // The item computes feedback from the response passed in, not from the answer stored in
        // Progress.
        String srReturnValue = Item.GetFeedback(srAnswerResponse);

        resumeTimer();
        return srReturnValue;
    }

    // This function generates the report in XML or HTML form as specified in the
    // parameter.
    public String UAEGetReport(String format) {
        // Pauses the timer and renders a report: "xml" in any case uses reporttemplate and "html"
        // uses resulttemplate, both under the local path, and any other format gives "". bInReport
        // is cleared in finally, so GoTo's bypass ends even if parsing throws, and the status page
        // flags are set afterwards in every case.
        pauseTimer();
        ReportTemplate ReportTemplateLocal;
        ReportTemplateLocal = new ReportTemplate();

        ReportTemplateLocal.setUAEAPI(this);
        String sRetVal = new String();
        bInReport = true;
        try {
            if (format.toLowerCase(new Locale("en", "")).equals("xml"))
                sRetVal = ReportTemplateLocal.parse(UaeConfig.getInstance().getLocalPath() + sReportTemplate);
            else if (format.toLowerCase(new Locale("en", "")).equals("html"))
                sRetVal = ReportTemplateLocal.parse(UaeConfig.getInstance().getLocalPath() + sResultTemplate);
        } finally {
            bInReport = false;
        }
        IsInStatusReport = true;
        IsInFrontPage = false;
        return sRetVal;
    }

    public int UAEGetCurrentQuestionIndexBeforeEnteringStatusPage() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return -1;
        }
        return nCurrentQuestionBeforeEnteringStatusPage;

    }

    public int uaegetcurrentquestionindex() {
        return UAEGetCurrentQuestionIndex();
    }

    public int UAEGetCurrentQuestionIndex() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return -1;
        }
        return nQuestionIndex;
    }

    /**
     * Counts the full list, not QuestionVector, so the number stays the same during failing-only
     * play.
     */
    public int UAEGetNumberOfQuestion() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return -1;
        }
        return GetSizeOfQuestionVector();
    }

    /**
     * Both detailed report methods pause the timer and leave it paused.
     */
    public String UAEGetDetailedProgressReportInHTML() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        pauseTimer();
        return Progress.getDetailedReport();
    }

    public String UAEGetDetailedProgressReport() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        pauseTimer();
        return Progress.getInfo();
    }

    /**
     * The timer is paused even when the call then fails the initialization check.
     */
    public int UAEGetOverallProgress() {
        pauseTimer();
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return -1;
        }
        return Progress.computeScore("OVERALL");
    }

    public int UAEGetCurrentProgress() {
        pauseTimer();
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return -1;
        }
        return Progress.computeScore("CURRENT");
    }

    // Set the passmark(mastery level)
    public void UAESetPassmark(String str) {
        // Null, empty, non-numeric ("abc") and negative ("-5") values leave the stored passmark
        // unchanged; "80" stores 80 through setTimeoutSeconds, the same setter getUAEProperties
        // uses for the passmark.
        if ((str != null) && (!str.equals(""))) {
            int nObj;
            try {
                nObj = Integer.parseInt(str);
                if (nObj >= 0) {
                    UaeConfig.getInstance().setTimeoutSeconds(nObj);
                    Log.log(Log.LEVEL_ERROR, "INFO:Got Mastery Level of " + nObj + "% from LMS");
                } else
                    Log.log(Log.LEVEL_ERROR, "INFO:Mastery Level of " + nObj
                            + "% from LMS has been ignored (negative value).");
            }

            catch (NumberFormatException nfe) {
                Log.log(Log.LEVEL_ERROR, "Warning: Passmark not a valid number");
            }
        }
    }

    /**
     * A null, empty or non-numeric string stores -1 for the group; "75" stores 75 at position
     * LONum.
     */
    public void SetPreviousProgressForLO(String str, int LONum) {
        Integer X = new Integer("-1");
        if (str != null) {
            if (!str.equals("")) {
                try {
                    Integer nObj;
                    nObj = Integer.valueOf(str);
                    Progress.setScoreAt(nObj, LONum);
                }

                catch (NumberFormatException e) {
                    Log.log(Log.LEVEL_ERROR, "Warning: Score to set is not a valid number");
                    Progress.setScoreAt(X, LONum);
                }
            } else
                Progress.setScoreAt(X, LONum);
        } else
            Progress.setScoreAt(X, LONum);
    }

    // adds an earlier score received from the LMS
    public void SetPreviousProgress(String str) {
        // Unlike SetPreviousProgressForLO, a missing or invalid value adds nothing.
        if ((str != null) && (!str.equals(""))) {
            try {
                Integer nObj;
                nObj = Integer.valueOf(str);
                Progress.addScore(nObj);
            }

            catch (NumberFormatException e) {
                Log.log(Log.LEVEL_ERROR, "Warning: Score to set is not a valid number");
            }
        }
    }

    /**
     * Option numbers are 1-based. 0 logs and returns "" before the item is built, and numbers
     * above the option count log at error level; the other option accessors apply the same checks.
     */
    public String UAEGetAnswerID(int nOptionNumber) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        if (nOptionNumber < 1) {
            Log.log(Log.LEVEL_ERROR, "Error: To get the option text the option number should be greater or equals to 1");
            return "";
        }
        resumeTimer();
        if (Item == null)
            Item = CreateItem();
        if (nOptionNumber > Item.GetNumberOfOptions()) {
            Log.log(Log.LEVEL_ERROR, "Error:The option index (" + nOptionNumber
                    + ")is greater than the maximum of options (" + Item.GetNumberOfOptions() + ")");
            return "";
        }
        sReturnStr = Item.GetOptionID(nOptionNumber);
        return sReturnStr;
    }

    /**
     * Same checks as UAEGetAnswerID, except that the timer is resumed before the lower-bound
     * check.
     */
    public String UAEGetOptionLevel2Info(int nOptionNumber) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        resumeTimer();
        if (nOptionNumber < 1) {
            Log.log(Log.LEVEL_ERROR, "Error: To get the option text the option number should be greater or equals to 1");
            return "";
        }
        if (Item == null)
            Item = CreateItem();
        if (nOptionNumber > Item.GetNumberOfOptions()) {
            Log.log(Log.LEVEL_ERROR, "Error:The option index (" + nOptionNumber
                    + ")is greater than the maximum of options (" + Item.GetNumberOfOptions() + ")");
            return "";
        }
        sReturnStr = Item.GetOptionLevel2Info(nOptionNumber);
        return sReturnStr;
    }

    public String UAEGetOptionFollowup(int nOptionNumber) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        if (nOptionNumber < 1) {
            Log.log(Log.LEVEL_ERROR, "Error: To get the option text the option number should be greater or equals to 1");
            return "";
        }

        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        if (nOptionNumber > Item.GetNumberOfOptions()) {
            Log.log(Log.LEVEL_ERROR, "Error:The option index (" + nOptionNumber
                    + ")is greater than the maximum of options (" + Item.GetNumberOfOptions() + ")");
            return "";
        }
        sReturnStr = Item.GetOptionFollowup(nOptionNumber);
        return sReturnStr;
    }

    public String UAEGetOptionText(int nOptionNumber) {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        resumeTimer();

        if (nOptionNumber < 1) {
            Log.log(Log.LEVEL_ERROR, "Error: To get the option text the option number should be greater or equals to 1");
            return "";
        }
        if (Item == null)
            Item = CreateItem();

        if (nOptionNumber > Item.GetNumberOfOptions()) {
            Log.log(Log.LEVEL_ERROR, "Error:The option index (" + nOptionNumber
                    + ")is greater than the maximum of options (" + Item.GetNumberOfOptions() + ")");
            return "";
        }
        sReturnStr = Item.GetOptionText(nOptionNumber);
        return sReturnStr;
    }

    /**
     * Builds Item if needed; -1 means not initialized, not an item without options.
     */
    public int UAEGetNumberOfOptions() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return -1;
        }
        resumeTimer();
        if (Item == null)
            Item = CreateItem();
        nReturnInt = Item.GetNumberOfOptions();

        return nReturnInt;
    }

    public String UAEGetFollowup() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        sReturnStr = Item.GetFollowup();

        return sReturnStr;
    }

    public String UAEGetLevel2Info() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        sReturnStr = Item.GetLevel2Info();

        return sReturnStr;
    }

    public String UAEGetFollowupPrompt() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        sReturnStr = Item.GetFollowupPrompt();

        return sReturnStr;
    }

    public String UAEGetLevel2Prompt() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        sReturnStr = Item.GetLevel2Prompt();
        return sReturnStr;
    }

    public String UAEGetPromptAltText() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        sReturnStr = Item.GetPromptAltText();
        return sReturnStr;
    }

    public String UAEGetPrompt() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        sReturnStr = Item.GetPrompt();
        return sReturnStr;
    }

    public String UAEGetStem() {

        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        sReturnStr = Item.GetStem();
        return sReturnStr;
    }

    public String UAEGetInstruction() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }
        resumeTimer();
        if (Item == null)
            Item = CreateItem();

        sReturnStr = Item.GetInstructionText();
        return sReturnStr;
    }

    public String UAEGetQuestionTitle() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        if (Item == null)
            Item = CreateItem();
        sReturnStr += "JJJKKKK";
        sReturnStr = Item.GetQuestionTitle();
        return sReturnStr;
    }

    public String UAEGetIntroduction() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        resumeTimer();
        if (Item == null)
            Item = CreateItem();
        sReturnStr = Item.GetIntroductionText();
        return sReturnStr;
    }

    public String UAEGetQuestionType() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return "";
        }

        if (Item == null)
            Item = CreateItem();
        sReturnStr = Item.GetQuestionTypeText();
        return sReturnStr;
    }

    /**
     * Returns to the index saved before the status page without checking navigation rights. The
     * saved value is read before the initialization check, and a value outside the full list,
     * including -1, gives false.
     */
    public boolean UAEGoToCurrentQuestion() {
        sFromStatus = false;
        int CurrentQuestionValue = GetCurrentQuestionIndexBeforeEnteringStatusPage();

        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        if ((CurrentQuestionValue > 0) && (CurrentQuestionValue <= QArrayGen.getIds().size())) {

            nQuestionIndex = CurrentQuestionValue;
            // Clearing Item makes the next accessor parse the newly selected question.
            IsItemLoaded = false;
            Item = null;
            IsInStatusReport = false;
            return true;
        } else {
            return false;
        }
    }

    // Used to go to a question from the status page; without navigation rights
    // only questions marked for review can be reached. The report's walk reaches every question.
    protected boolean GoTo(int nQuestionID) {
        sFromStatus = true;
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }
        if (!bInReport && (UAEAllowNavigation() == false) && (UAEIsQuestionMarkedForReview(nQuestionID) == false))
            return false;
        // The number must lie between 1 and the size of the full list.
        if ((nQuestionID > 0) && (nQuestionID <= QArrayGen.getIds().size())) {
            nQuestionIndex = nQuestionID;
            IsItemLoaded = false;
            Item = null;
            IsInStatusReport = false;
            return true;
        } else {
            return false;
        }
    }

    // Called when a student clicks on a particular question in the status report.
    // Sets the current question to the one given in the string; an invalid index fails silently.
    public boolean UAEGoto(String sQIndex) {
        // A result of 0 or below from parseIntOrZero gives false without calling GoTo.
        int nQIndex = Codes.parseIntOrZero(sQIndex);
        if (nQIndex > 0)
            return GoTo(nQIndex);
        else
            return false;
    }

    /**
     * In full-list play it increments nQuestionIndex. In failing-only play it advances the
     * position in QuestionVector and maps that id back to its 1-based place in the full list, so
     * with full [a,b,c,d] and failing [b,d] a move from b (index 2) goes to d (index 4).
     */
    public boolean UAENextQuestion() {
        sFromStatus = false;
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }
        // This bound uses the full list in both modes, so when the current question is the last of
        // the full list no move happens, even in failing-only play.
        if (nQuestionIndex < GetSizeOfQuestionVector()) {
            if (QuestionVector.size() == QArrayGen.getIds().size()) {
                nQuestionIndex++;
            } else // Take fail parts
            {
                nQuestionIndexInfailedVector++;
                // Stepping past the end of the failing list is undone and reported as false.
                if (nQuestionIndexInfailedVector >= QuestionVector.size()) {
                    nQuestionIndexInfailedVector--;
                    return false;
                }
                String key = (String) QuestionVector.elementAt(nQuestionIndexInfailedVector);
                nQuestionIndex = QArrayGen.getIds().indexOf(key) + 1;
            }
            IsItemLoaded = false;
            Item = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike UAENextQuestion, it requires navigation rights and leaves sFromStatus as it was.
     */
    public boolean UAEPreviousQuestion() {
        if (IsInitialized == false) {
            Log.log(Log.LEVEL_DEBUG, "Error: UAEInitialize() must be called first");
            return false;
        }

        if (UAEAllowNavigation() == false)
            return false;
        if (QuestionVector.size() == QArrayGen.getIds().size()) {
            if (nQuestionIndex > 1) {
                nQuestionIndex--;
                IsItemLoaded = false;
                Item = null;
                return true;
            } else {
                return false;
            }
        } else { // Take fail parts
            // The position is moved first and restored if it falls outside QuestionVector, so
            // moving back from position 0 leaves it at 0 and returns false.
            nQuestionIndexInfailedVector--;
            if (nQuestionIndexInfailedVector < QuestionVector.size() && nQuestionIndexInfailedVector >= 0) {
                String key = (String) QuestionVector.elementAt(nQuestionIndexInfailedVector);
                nQuestionIndex = QArrayGen.getIds().indexOf(key) + 1;
                IsItemLoaded = false;
                Item = null;
                return true;
            } else {
                nQuestionIndexInfailedVector++;
                return false;
            }
        }
    }

    /**
     * A null value leaves the mode unchanged; toUpperCase here uses the default locale.
     */
    public void UAESetMode(String str) {
        // The mode is kept in upper case
        if (str != null) {
            sAssessMode = str.toUpperCase();
        }
    }

    /**
     * A null QArrayGen or an exception is printed and logged and reads as false, so
     * uaetimespentinlo then treats topic numbers as 0-based.
     */
    public boolean ismodulelaunchorhigher() {
        boolean ret = false;

        try {
            ret = QArrayGen.isThreeLevel();
        }

        // QArrayGen may still be null here
        catch (Exception e) {
            e.printStackTrace();
            Log.log(Log.LEVEL_ERROR, "Error: The QuestionArrayGenerator is null");
        }

        return ret;
    }

    /**
     * Returns null, after an error log, until uaeinitialize has built QArrayGen.
     */
    public AssessmentStructure UAEGetAssessmentStructure() {
        if (QArrayGen != null)
            return QArrayGen.getRoot();
        else {
            Log.log(Log.LEVEL_ERROR, "Error: QuestionArrayGenerator is null, has initialised been called");
            return null;
        }
    }

    /**
     * Restarts the timer at 0, clears the cached items, then swaps QuestionVector for the
     * failing-only list and records an answer for each listed question that is neither passed nor
     * incorrect. UAEResetQuestionIndex runs before the swap, on the previous QuestionVector, and
     * nQuestionIndex is then set to 1; the result is true when the list is non-empty.
     */
    public boolean SetQuestionIncompleteFailedVectorToIncorrect() {
        ResetItems();
        UAE_Timer.startFrom(0);
        UAEResetQuestionIndex();
        String key;
        Vector tmpVector = QuestionVector;
        // GetFailedIncompleteQuestionVector first sets QuestionVector to the full list; this
        // assignment then replaces it with the returned vector.
        QuestionVector = GetFailedIncompleteQuestionVector();
        nQuestionIndex = 1;

        // Uncompleted questions will set into the Incorrect state
        for (int i = 0; i < QuestionVector.size(); i++) {
            key = ((String) QuestionVector.elementAt(i));
            int nIndex = QArrayGen.getIds().indexOf(key) + 1;

            if (Progress.isPassed(key) == false && Progress.isIncorrect(key) == false) {
                // recordAnswer gets the question's 1-based position in the full list, as
                // UAESetResponse records it. Questions already passed or incorrect are left alone.
                Progress.recordAnswer(key, nIndex);
            }
        }
        if (QuestionVector.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Same preparation as SetQuestionIncompleteFailedVectorToIncorrect, but each failing question
     * has its answer text cleared and is reset in Progress so that it can be answered again.
     */
    public boolean SetQuestionIncompleteFailedVectorToNotAccesed() {
        ResetItems();
        UAE_Timer.startFrom(0);
        UAEResetQuestionIndex();
        String key;
        Vector tmpVector = QuestionVector;
        QuestionVector = GetFailedIncompleteQuestionVector();
        // start with the first question of the failed / incomplete list
        nQuestionIndex = 1;

        // Uncompleted questions will set into the Not_Attempted state
        for (int i = 0; i < QuestionVector.size(); i++) {
            key = ((String) QuestionVector.elementAt(i));
            Progress.setAnswerText(key, "");
            Progress.resetQuestion(key);
        }
        if (QuestionVector.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Matching ignores case, so "DE" stores 20002, while null and unlisted codes such as "pt"
     * store 20001; the code is stored through setPollInterval.
     */
    public void UAESetLanguage(String str) {
        // Set the language based on that locale code, English by default
        int nLang = 20001;
        if (str != null) {
            String sTmp = str.toLowerCase(new Locale("en", ""));

            if (sTmp.equals("en")) {
                nLang = 20001;
            } else if (sTmp.equals("de")) {
                nLang = 20002;
            } else if (sTmp.equals("es")) {
                nLang = 20003;
            } else if (sTmp.equals("it")) {
                nLang = 20004;
            } else if (sTmp.equals("fr")) {
                nLang = 20005;
            } else if (sTmp.equals("nl")) {
                nLang = 20006;
            } else if (sTmp.equals("ja")) {
                nLang = 20007;
            } else if (sTmp.equals("zh")) {
                nLang = 20008;
            }
        }
        UaeConfig.getInstance().setPollInterval(nLang);
    }

    /**
     * Tests the browser string for markers in a fixed order and stores the first match's code
     * through setRemotePort, with the more specific markers tested before the generic one. A match
     * on the generic marker alone also turns file caching off through setReady(false), overriding
     * uae.properties.
     */
    public void UAESetBrowserVersion(String str) {
        if (str.indexOf("Netscape6") != -1) {
            UaeConfig.getInstance().setRemotePort(9503); // NS 6
        } else if (str.indexOf("Netscape/7") != -1) {
            UaeConfig.getInstance().setRemotePort(9504); // NS 7
        } else if (str.indexOf("MSIE") != -1) {
            UaeConfig.getInstance().setRemotePort(9501);
        } // IE
        else if (str.indexOf("Mozilla") != -1) {
            UaeConfig.getInstance().setRemotePort(9502);
            UaeConfig.getInstance().setReady(false);
            Log.log(Log.LEVEL_ERROR, "Netscape 4.x detected - File Caching is disabled");
        } else {
            UaeConfig.getInstance().setRemotePort(9502); // Default NS
        }

    }

    /**
     * Same approach for setLocalPort: 9501 for one marker, 9502 for the other and for any other
     * string.
     */
    public void UAESetBrowser(String str) {
        if (str.indexOf("Microsoft") != -1) {
            UaeConfig.getInstance().setLocalPort(9501); // IE
        } else if (str.indexOf("Netscape") != -1) {
            UaeConfig.getInstance().setLocalPort(9502); // NS
        } else {
            UaeConfig.getInstance().setLocalPort(9502); // Default NS
        }
    }

    /**
     * Number of groups in Progress; UAEFinish and uaetimespentinlo use it as the group count.
     */
    public int UAEGetNbOfLOs() {
        int nTopic = 0;
        nTopic = Progress.getItemCount();
        return nTopic;
    }

    public int UAEGetLOProgress(int nLONumber) {
        return Progress.getProgressAt(nLONumber);
    }

    /**
     * Same count and test as UAEIsAllQuestionsAccessed.
     */
    public boolean isallquestionsaccessed() {
        int AnsweredCorrectly = 0;

        Vector QuestionVector = QArrayGen.getIds();
        for (int i = 0; i < QuestionVector.size(); i++) {

            String key = ((String) QuestionVector.elementAt(i));
            if ((Progress.isAnswered(key) == true) && (Progress.getScoreOf(key) != -1))
                AnsweredCorrectly++;
        }

        if (AnsweredCorrectly == QArrayGen.getIds().size())
            return true;
        else
            return false;
    }

    public int GetNumberOfQuestionsInCurrentAssessment() {
        return QArrayGen.getIds().size();
    }

    public int getnumberofquestionsincurrentassessment() {
        return GetNumberOfQuestionsInCurrentAssessment();
    }

    public boolean UAEShowRadioOrNot() {
        return bShowRadioButtonsBool;
    }

    /**
     * Turns off the radio button flag, clears the front page flag (which restarts Progress), then
     * runs UAEResetProgress. That re-initializes, rebuilding QArrayGen, Progress and
     * QuestionVector, and moves to question 1. The final uaeinitialize returns false at once when
     * IsInitialized is already set.
     */
    public boolean UAEStartNewAssessment() {
        bShowRadioButtonsBool = false;
        setis_in_frontpage("false");
        QuestionVector = null;
        UAEResetProgress();
        UAEResetQuestionIndex();
        uaeinitialize();
        return true;
    }

    /**
     * Unless the display-answer code is 45003, the failing questions are reset, QuestionVector is
     * narrowed to them and UAEResetQuestionIndex moves to the first of them; uaeinitialize returns
     * false at once while IsInitialized is still set.
     */
    public boolean UAETakeIncompleteFailedParts() {
        // not available when answers are never displayed
        if (UAEGetDisplayAnswerType() != 45003) {
            SetQuestionIncompleteFailedVectorToNotAccesed();
            UAEResetQuestionIndex();
            uaeinitialize();
            return true;
        } else {
            return false;
        }
    }

    public boolean uaetakeincompletefailedparts() {
        return UAETakeIncompleteFailedParts();
    }

    public String GetModeExplanationTemplateName() {
        return "blank.htm";
    }

    // returns the full list of question ids of the currently loaded assessment
    public Vector GetAllQuestionIds() {
        return QArrayGen.getIds();
    }

    // Returns the questions that were skipped, not answered or answered incorrectly.
    private Vector GetFailedIncompleteQuestionVector() {
        String key;
        Vector failedVector = new Vector<>();

        // This method also sets QuestionVector to the full list, and the callers overwrite it with
        // the result. Each question is added once, in order, if it is skipped, else if it is
        // unanswered, else if Progress.isNotIncorrect is true; so with a answered, b skipped and c
        // unanswered, the result is [b,c] when a gives false.
        QuestionVector = QArrayGen.getIds();
        for (int i = 0; i < QuestionVector.size(); i++) {
            key = ((String) QuestionVector.elementAt(i));
            if (Progress.isSkipped(key))
                failedVector.addElement(key);
            else if (Progress.isAnswered(key) == false)
                failedVector.addElement(key);
            else if (Progress.isNotIncorrect(key) == true)
                failedVector.addElement(key);
        }
        return failedVector;
    }

    public int UAEGetLastError() {
        return nLastError;
    }

    private void UAESetLastError(int nErrorCode) {
        nLastError = nErrorCode;
    }

    /**
     * nTopicNumber is 1-based. The topic is available when its entry equals Integer 1, and a
     * number outside the list throws from Vector.elementAt.
     */
    public boolean IsTopicAvailable(int nTopicNumber) {
        Integer nObj;
        nObj = new Integer(1);

        if (vAvailableLOs.elementAt(nTopicNumber - 1).equals(nObj))
            return true;
        else
            return false;
    }

    // returns the url base location of the current question's QTI file
    public String UAEGetCurrentQTICodeBase() {
        // Looks up the current id's prefix, up to its last underscore, in HTQTIXML and cuts that
        // URL at its last slash, so id t2_7 mapped to a/b/t2/items.xml gives a/b/t2. The result
        // has no trailing slash, so callers append "/".
        String URLAddr = "";
        String key = (String) QArrayGen.getIds().elementAt(nQuestionIndex - 1);

        if (key != null) {
            URLAddr = (String) HTQTIXML.get(key.substring(0, key.lastIndexOf("_")));
            URLAddr = URLAddr.substring(0, URLAddr.lastIndexOf("/"));
        }
        return new String(URLAddr);
    }

    // gets the assessment topic (LO)
    public String UAEGetObjectiveText() {
        // Returns the localized topic_title text, or testprep_objective_text in test prep mode, in
        // the current item's language, building Item if needed.
        boolean isTestprepmode = UAEIsTestPrepMode();
        UAEI18N i18n = new UAEI18N();
        String srLangTest;
        if (Item == null) {
            Item = CreateItem();
        }
        srLangTest = Item.getXmlLang();

        if (isTestprepmode == false) {
            return i18n.getLocalizedString(srLangTest, "topic_title");
        } else {
            return i18n.getLocalizedString(srLangTest, "testprep_objective_text");
        }
    }

    /**
     * Returns QArrayGen's unique id for the current question's id.
     */
    public String UAEGetObjectiveTitle() {

        int nQuestionNumber = UAEGetCurrentQuestionIndex();
        String key = (String) QArrayGen.getIds().elementAt(nQuestionNumber - 1);
        return QArrayGen.getUniqueId(key);
    }

    /**
     * Reads the applet's mode parameter directly rather than sAssessMode: true for testprep, study
     * or cert in any case, false for proficiency and any other value.
     */
    public boolean UAEIsTestIfPrepMode() {
        String mode = getParameter("mode");
        if ((mode.toLowerCase(new Locale("en", "")).equals("testprep"))
                || (mode.toLowerCase(new Locale("en", "")).equals("study"))
                || (mode.toLowerCase(new Locale("en", "")).equals("cert")))
            return true;
        else
            return false;
    }

    /**
     * Prepares a session: shows the blank page, resolves the rule path and mode, parses the rule,
     * builds the question list, Progress and the resource map, then leaves the timer paused with
     * no item loaded. Any failure stores an error code and returns false.
     */
    public boolean uaeinitialize() {
        // A second call after success does nothing and returns false; UAEResetProgress clears
        // IsInitialized first so it can re-run.
        if (IsInitialized == true)
            return false;
        // Clears the kickoff frame by showing blank.htm from the local path, converted to a file
        // URL the same way as uae.properties.
        String receivedString = UaeConfig.getInstance().getLocalPath() + "blank.htm";
        if (!receivedString.startsWith("http")) {
            receivedString = receivedString.replace(':', '|');
            receivedString = receivedString.replace('\\', '/');
            receivedString = "file:///" + receivedString;
        }

        // Load a blank HTML page in the main destination frame
        try {
            URL newURL = new URL(receivedString);
            AC.showDocument(newURL, KickoffFrameName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        sLaunchXML = getParameter("lopath");
        sCourseRootRule = getParameter("lopath");

        // The course root is the rule's directory, so courses/c1/rule.xml gives courses/c1/;
        // backslash paths use the last backslash, and a path that does not end in .xml is kept
        // whole.
        sCourseRoot = sCourseRootRule;
        if (sCourseRoot.endsWith(".xml")) {
            if (sCourseRoot.indexOf("/") != -1)
                sCourseRoot = sCourseRoot.substring(0, sCourseRoot.lastIndexOf("/") + 1);
            else if (sCourseRoot.indexOf("\\") != -1)
                sCourseRoot = sCourseRoot.substring(0, sCourseRoot.lastIndexOf("\\") + 1);
        }
        // The mode parameter is read only when test prep is off and no mode was set through
        // UAESetMode; a missing parameter makes toUpperCase throw.
        if ((bTestPrepMode == false) && (sAssessMode.equals("")))
            sAssessMode = getParameter("mode").toUpperCase();

        // The mode code goes to setListenPort before initParser runs, so TESTPREP stores 80005
        // here even though initParser then renames the mode to STUDY. uaegeneratetemplate and
        // uaeallowtakefailedincomplete read this stored code.
        if (sAssessMode.toLowerCase(new Locale("en", "")).equals("proficiency"))
            UaeConfig.getInstance().setListenPort(80002);
        else if (sAssessMode.toLowerCase(new Locale("en", "")).equals("testprep"))
            UaeConfig.getInstance().setListenPort(80005);
        else if (sAssessMode.toLowerCase(new Locale("en", "")).equals("study"))
            UaeConfig.getInstance().setListenPort(80001);
        else if (sAssessMode.toLowerCase(new Locale("en", "")).equals("cert"))
            UaeConfig.getInstance().setListenPort(80003);

        boolean isRuleParsed = false;

        isRuleParsed = initParser(sAssessMode);

        if (isRuleParsed == false)
            return false;

        boolean IsResuming = false;
        // TryResuming returns false, so the question list and Progress are rebuilt on every run.
        IsResuming = TryResuming();

        if (IsResuming == false) {

            sLaunchXML = sCourseRootRule;
            // A new generator reads the launch rule for the mode; a non-zero error code, or QTI
            // that was not parsed (error 7), stops here with IsInitialized still false.
            QArrayGen = new QuestionArrayGenerator(sLaunchXML, sAssessMode);

            int ErrorCode = QArrayGen.getErrorCode();

            if (ErrorCode != 0) {
                UAESetLastError(ErrorCode);
                return false;
            }

            if (!QArrayGen.isQtiParsed()) {
                UAESetLastError(7);
                return false;
            }

            QuestionVector = QArrayGen.getIds();
            vAvailableLOs = new Vector();
            vAvailableLOs = QArrayGen.getAvailableTopics(); // available LOs on the first launch of assessment

            // Progress receives the question count and the available topics, then groups the
            // questions.
            Progress = new ProgressTracker(GetSizeOfQuestionVector(), this);
            Progress.setItems(vAvailableLOs);
            Progress.groupQuestions();
        }

        if (QuestionVector == null) {
            QuestionVector = QArrayGen.getIds();
        }

        // Rebuilt on every run, so the code-base lookups follow the current generator.
        HTQTIXML = QArrayGen.buildResourceMap();

        String s = "This is coming from the UAE applet: Course is in " + sCourseRoot + " and the "
                + "assessment should be played in " + sAssessMode + " mode. The progress should be "
                + "set back to " + sAICC_URL + " for the " + sAICC_SID + " "
                + "SessionID. This assessment contains " + GetSizeOfQuestionVector() + " " + "questions (randomized).\n";

        if (IsResuming == true)
            s += "\nResume the test where you left it !!!\n";

        // IsInitialized is set before the empty-list check, so an assessment with no questions
        // reports error 6 but the guarded methods still run.
        IsInitialized = true;
        IsItemLoaded = false;

        // The timer starts paused; it only counts once some accessor resumes it.
        pauseTimer(); // we will be starting paused
        ResetItems(); // the new questions must be loaded

        if (QuestionVector.size() > 0)
            return true;
        else {
            UAESetLastError(6);
            return false;
        }
    }

    // returns the user back to the question 1 of the assessment, resets
    // the timer and removes any saved data.
    public void UAEResetProgress() {
        ResetItems();
        UAE_Timer.startFrom(0);
        // IsInitialized must be cleared before uaeinitialize, which otherwise returns at once; the
        // index reset comes afterwards so it sees the rebuilt QuestionVector.
        IsInitialized = false;
        uaeinitialize();
        UAEResetQuestionIndex();
    }

    // re-initializes all items, and creates a new cache
    public void ResetItems() {
        // Clears the parsed item and the XML index together so that nothing from the old question
        // survives; index 0 never matches a valid 1-based index, which forces a fresh transform.
        currentQTIXML = "";
        IsItemLoaded = false;
        Item = null;
        CurrentXMLItemIndex = 0;
        ItemCache = new QTIItemCache();
    }

    public void UAEResetQuestionIndex() {
        // Equal sizes mean full-list play, which starts at question 1. Otherwise play starts at
        // the first failing question, mapped to its full-list position; an empty QuestionVector
        // leaves both indexes unchanged.
        if (QuestionVector.size() == QArrayGen.getIds().size()) {
            nQuestionIndex = 1;
        } else if (QuestionVector.size() > 0) {
            nQuestionIndexInfailedVector = 0;
            String key = (String) QuestionVector.elementAt(nQuestionIndexInfailedVector);
            nQuestionIndex = QArrayGen.getIds().indexOf(key) + 1;
        }
    }

    /**
     * An empty QuestionVector makes the navigation methods take their failing-only branch, since
     * its size no longer matches the full list.
     */
    public void UAEResetQuestionVector() {
        QuestionVector = new Vector();
    }

    /**
     * False only in cert mode (80003); uaereturnbuttonarraytobsplayer combines it with
     * uaeallowtakefailedincomplete.
     */
    public boolean bDisplayAnswerAllowed() {
        int nMode = GetMode();

        if (nMode != 80003)
            return true;
        else
            return false; // In cert mode answers won't be allowed
    }

    /**
     * Uses the mode code stored by uaeinitialize rather than GetMode: cert mode refuses, and other
     * modes return the uae.properties setting.
     */
    public boolean uaeallowtakefailedincomplete() {
        int nMode = GetMode();
        if (UaeConfig.getInstance().getListenPort() == 80003)
            return false; // In cert mode taking failed parts won't be allowed
        else
            return bAllowTakeFailedIncomplete;
    }

    /**
     * Builds the button list for the current page as Action|Label pairs, each followed by a comma.
     * Front page, status page, an answered question reached from the status page and ordinary
     * question pages each get their own set.
     */
    public String uaereturnbuttonarraytobsplayer() {
        ButtonVisibility = new String();
        if (IsInFrontPage) {
            sFromStatus = false;
            // Start is always offered on the front page. When anything was answered or skipped,
            // Take Incomplete Failed Parts may follow, then Status; a partly failed run outside
            // cert mode with the option on gives
            // "StartAssessment|Start,TakeIncompleteFailedParts|Take Incomplete Failed
            // Parts,CallStatus|Status,".
            if (UAEIsPreviouslyAccessed()) {
                ButtonVisibility = ButtonVisibility.concat("StartAssessment|Start,");
                if (bDisplayAnswerAllowed() && uaeallowtakefailedincomplete()) {
                    if (!UAEIsAssessedAndCorrect()) {
                        ButtonVisibility = ButtonVisibility.concat("TakeIncompleteFailedParts|Take Incomplete Failed Parts,");
                    }
                }
                ButtonVisibility = ButtonVisibility.concat("CallStatus|Status,");
            } else {
                ButtonVisibility = ButtonVisibility.concat("StartAssessment|Start,");
            }
        } else if (UAEIsInStatusReport()) {
            // The status page only offers to close it.
            ButtonVisibility = ButtonVisibility.concat("GoToFrontPageOrCurrentQues|Close Status,");
        }

        // an answered question reached from the status page only offers Status
        else if (uaeisanswered() && sFromStatus) {
            ButtonVisibility = ButtonVisibility.concat("CallStatus|Status,");
        } else {
            // On a question page: End and Status; then Done for an unanswered question or Next for
            // an answered one; Mark For Review while unanswered; and Previous when there is one
            // and navigation is allowed. An unanswered middle question with navigation gives
            // "CallEnd|End,CallStatus|Status,CallDone|Done,MarkQuestionForReview|Mark For
            // Review,CallPrevious|Previous,".
            ButtonVisibility = ButtonVisibility.concat("CallEnd|End,");
            ButtonVisibility = ButtonVisibility.concat("CallStatus|Status,");
            if (!uaeisanswered()) {
                ButtonVisibility = ButtonVisibility.concat("CallDone|Done,");
            } else {
                ButtonVisibility = ButtonVisibility.concat("CallNext|Next,");
            }
            // can only set Mark For Review button so long as the user hasn't answered the question yet
            if (!uaeisanswered()) {
                ButtonVisibility = ButtonVisibility.concat("MarkQuestionForReview|Mark For Review,");
            }

            if (UAEIsTherePrevQuestion() && UAEAllowNavigation()) {
                ButtonVisibility = ButtonVisibility.concat("CallPrevious|Previous,");
            }
        }
        return ButtonVisibility;
    }

    /**
     * Stops the timer, clears the localization bundle and resets the shared configuration,
     * question generator, resource loader and XML parser.
     */
    public void destroy() {
        UAEI18N.clearBundle();
        UAE_Timer.stopTimer();

        UaeConfig.resetInstance();
        QuestionArrayGenerator.reset();
        ResourceLoader.resetInstance();
        XmlParser.release();

        Log.log(Log.LEVEL_DEBUG, "UAE Destroyed");

    }

    /**
     * Saves the elapsed value before releasing the timer; a later start, with UAELoaded already 1,
     * resumes from it.
     */
    public void stop() {
        lSavedTimerValue = UAE_Timer.getElapsed();
        // Forcing the timer to stop
        UAE_Timer.stopAndRelease();
    }

    /**
     * Sets the fixed markers and defaults; the session state proper is set up in start.
     */
    public UAE() {
        uaePLAPIObj = null;
        StudentName = "";
        sFromStatus = false;
        nLastError = 0;
        vAvailableLOs = null;
        UAELoaded = 0;
        bTestPrepMode = false;
        sBooleanConvert = false;
        HTTagValue = null;
        HTAttrValue = null;
        lSavedTimerValue = 0L;
        bAllowTakeFailedIncomplete = false;
        sQTILOC = "$QTI_LOC$";
        sOpenCSWinPre = "$OPENCSWINPRE$";
        sOpenCSWinSuf = "$OPENCSWINSUF$";
        sOpenEXWinPre = "$OPENEXWINPRE1$";
        sOpenEXWinSuf = "$OPENEXWINSUF1$";
        sOpenEXWinPre2 = "$OPENEXWINPRE2$";
        sOpenEXWinSuf2 = "$OPENEXWINSUF2$";
        sOpenEXWinPre3 = "$OPENEXWINPRE3$";
        sOpenEXWinSuf3 = "$OPENEXWINSUF3$";
        sExhibitAltTag = "$EXHIBITALTTAG$";
        sOpenEXWinAltGifReplace = "$EXHIBITBUTTONGIF$";
        sFindExImageStart = "$OPENEXWINPRE1$";
        sFindExImageEnd = "$OPENEXWINSUF1$";
        sOpenCSWinFc = "popupCaseStudyWin";
        sOpenEXWinFc = "popupExhibitWin";
        sOpenEXWinFc2 = "popupExhibitWin2";
        sOpenEXWinFc3 = "popupExhibitWin3";
        sOpenEXWinAltWithFc = "exhibitbutton.gif\" alt=\"$EXHIBITWINDOWALTTAG$\"";
        TextVersionSuffix = "text.html";
        CurrentTestMode = null;
        NumberOfSecondsSpentPerQuestion = 0.0F;
        QuestionsVisiterPerLO = null;
        KickoffFrameName = "Empty";
        bCacheQuestionItem = false;
    }

    /**
     * Each facade getter creates a new helper, stores it in uaePLAPIObj and links it back to this
     * applet before returning it.
     */
    public UAEBaseFacade getFrontPageUAEPLAPI() {
        UAEBaseFacade ub = new UAEFrontpageHelper();
        uaePLAPIObj = ub;
        uaePLAPIObj.setApi(this);

        return ub;
    }

    public UAEBaseFacade getStatusReportUAEPLAPI() {

        UAEBaseFacade ub = new ProgressReport();
        uaePLAPIObj = ub;
        uaePLAPIObj.setApi(this);

        return ub;
    }

    public UAEBaseFacade getFibUAEPLAPI() {

        UAEBaseFacade ub = new UAEFillInBlankHelper();

        uaePLAPIObj = ub;
        uaePLAPIObj.setApi(this);

        return ub;

    }

    /**
     * If construction fails, the exception is printed and the previous uaePLAPIObj, possibly null,
     * is returned.
     */
    public UAEBaseFacade getSxymxyUAEPLAPI() {
        UAEBaseFacade ub = null;

        try {
            ub = new ItemAnswerState();
            uaePLAPIObj = ub;
            uaePLAPIObj.setApi(this);
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return uaePLAPIObj;
    }

    /**
     * A null name is ignored, so the previous name stays.
     */
    public void UAESetStudentName(String nbrUsername) {
        if (nbrUsername != null)
            StudentName = nbrUsername;
    }

    public String getAppletInfo() {
        return "Name: Unified Assessment Engine v2.3 - Build 92\r\n" + "Author: Alex Morgan & Sam Taylor\r\n"
                + "Company name: Example Learning)";
    }

    /**
     * The first start performs the full reset, reads the parameters and properties and shows the
     * start page; any later start only restarts the timer from lSavedTimerValue.
     */
    public void start() {
        if (UAELoaded == 0) {

            Log("Started (UAE v2.3 - Unified Player)");

            // Have to be re-established when we exit/re-enter the same player instance
            sAssessMode = "";
            sLaunchXML = "";
            sAICC_URL = "";
            sAICC_SID = "";

            nQuestionIndex = 1;

            nQuestionIndexInfailedVector = 0;
            nCurrentQuestionBeforeEnteringStatusPage = 1;
            QuestionVector = new Vector();
            currentQTIXML = "";
            HTTestScore = new Hashtable();
            HTQTIXML = new Hashtable();

            QArrayGen = null;

            IsInitialized = false;
            IsItemLoaded = false;
            CurrentItem = "";
            CurrentXMLItemIndex = 0;
            Item = null;

            TemplateFileName = "";
            TemplateLocation = "";
            sReportTemplate = "";
            sResultTemplate = "";
            ItemTemplateParser = null;
            PresentationLayer = null;

            // The timer is created paused and its thread started, so time only counts once some
            // accessor resumes it.
            ItemCache = new QTIItemCache();
            UAE_Timer = new StopwatchTimer();
            UAE_Timer.pause();
            UAE_Timer.startThread();
            bIsAssessmentEnded = false;
            IsInStatusReport = false;
            IsInFrontPage = false;
            FrontPageIsPrevPage = false;
            QuestionState = 95001;

            UAELoaded = 1;

            // The optional searchString parameter is copied into the shared Settings values only
            // when present.
            String searchString = getParameter("searchString");
            if (searchString != null)
                Settings.getValues().put("searchString", searchString);
            nBType = getParameter("isbrowserns");
            String basensurl = getParameter("playerbasens");

            // playerbasens is passed on as it is, and may be null when the page omits it.
            UaeConfig.getInstance().setUrl(basensurl);

            // the base url is the directory above the signed folder
            URL codeBaseURL = getCodeBase();
            String urlCodeBase = codeBaseURL.toString();
            codeBaseURL = getCodeBase();

            // The code base is moved up out of the signed folder, so courses/app/signed/ becomes
            // courses/app/ and courses/app/ss_signed/ becomes courses/app/.
            if (urlCodeBase.endsWith("/signed/"))
                urlCodeBase = urlCodeBase.substring(0, urlCodeBase.lastIndexOf("/signed/")) + "/";
            else
                if (urlCodeBase.endsWith("ss_signed/"))
                    urlCodeBase = urlCodeBase.substring(0, urlCodeBase.lastIndexOf("ss_signed/"));
            try {
                // If the adjusted string is not a valid URL, the code base from getCodeBase is
                // kept.
                codeBaseURL = new URL(urlCodeBase);
            } catch (MalformedURLException e) {
                System.out.println("Error adjusting the codebase URL");
            }
            UaeConfig.getInstance().setBaseUrl(codeBaseURL);

            // Properties are read only after the adjusted base URL is stored in UaeConfig.
            getUAEProperties();

            String receivedString = UaeConfig.getInstance().getLocalPath() + "startpage.html";
            // Clearing CurrentTestMode makes the next initParser parse the rule again.
            CurrentTestMode = null;

            if (!receivedString.startsWith("http")) {
                receivedString = receivedString.replace(':', '|');
                receivedString = receivedString.replace('\\', '/');
                receivedString = "file:///" + receivedString;
            }

            try {
                URL newURL = new URL(receivedString);

                AC.showDocument(newURL, KickoffFrameName);
            }

            catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        else {
            UAE_Timer.startFrom(lSavedTimerValue);
        }
    }

    public void init() {
        // Runs before start: keeps the applet context for showDocument and resets the shared
        // configuration and application flags.
        AC = getAppletContext();
        UaeConfig.resetInstance();
        com.zenvinor.shared.util.AppFlags.initialize();
    }

}
