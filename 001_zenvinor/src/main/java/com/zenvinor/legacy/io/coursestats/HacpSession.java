/*
 * Holds one HACP/AICC session as public fields grouped by data section, with score starting as NaN
 * and every Hashtable starting empty. The constructors that take data create an AiccParser bound
 * to this session, set its skip-objective-status flag, then call load, which hands the text to the
 * parser and parses it. The boolean-only constructor creates no parser, so load needs one of the
 * data constructors. setVersion checks the version's first digit and, once the session is marked
 * initialized, switches strict mode to match it. toString dumps every field under section headers.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;

import java.util.Hashtable;

public class HacpSession
{
    /**
     * Parser bound to this session; null when the boolean-only constructor was used.
     */
    AiccParser controller;

	/**
	 * Gates the strict-mode switch in setVersion: while false, a version change leaves strictMode
	 * alone.
	 */
	private boolean initialized = false;
    /**
     * Set by the constructor; once initialized, setVersion changes it so versions starting with 3
     * or 4 give true and 2 gives false.
     */
    private boolean strictMode;
    private String pendingData;
    private String lastError;
    private int retryCount;

    public static final int VERSION_3 = 3;
    public static final int VERSION_2 = 2;
    public static final int VERSION_1 = 1;

    /**
     * The space character, code 32.
     */
    public static final char SPACE = (char) (32); 

    public static final int UNSET_VALUE = -99999;

	// HACP fields
	public	String			command;
	public	String			version;
	public	String			sessionId;
	public	String			auPassword;
	public	String			error;
	public	String			errorText;

	// Core fields
	public	String			studentId;
	public	String			studentName;
	public	String			outputFile;
	public	String			lessonLocation;
	public	String			credit;
	public	String			lessonStatus;
	public	String			path;
	/**
	 * Starts as Double.NaN in both constructors so an unset score differs from 0; test it with
	 * Double.isNaN, since NaN never equals itself.
	 */
	public	double			score;
	public	long			duration;
	public	Bookmark		bookmark;

	// Core Lesson field
	public	String			coreLesson;

	// CoreVendor field
	public	String			coreVendor;

	// Comment field
	public	String			comment;

	// Evaluation fields
	public	String			courseId2;
	public	String			commentsFile;
	public	String			interactionsFile;
	public	String			objectivesStatusFile;
	public	String			pathFile;
	public	String			performanceFile;

	// Objectives Status fields
	public	Hashtable		lessonInfo;
	/**
	 * Like lessonInfo, created empty by every constructor, so callers can add to it without a null
	 * check.
	 */
	public	Hashtable		objectiveItems;

	// Student Data fields
	public	String			attemptNumber;
	public	Hashtable		lessonStatusTable;
	public	String			masteryScore;
	public	String			maxTimeAllowed;
	public	Hashtable		scoreTable;
	public	String			timeLimitAction;

	// Student Demographics fields
	public	String			city;
	public	String			studentClass;
	public	String			company;
	public	String			country;
	public	String			experience;
	public	String			familiarName;
	public	String			instructorName;
	public	String			jobTitle;
	public	String			nativeLanguage;
	public	String			state;
	public	String			streetAddress;
	public	String			telephone;
	public	String			yearsExperience;

	// Student Preferences
	public	String			audio;
	public	String			language;
	public	String			lessonType;
	public	String			speed;
	public	String			text;
	public	String			textColor;
	public	String			textLocation;
	public	String			textSize;
	public	String			video;
	public	Hashtable		windowSettings;

	/**
	 * Builds an empty session without a parser: initialized stays false and controller stays null,
	 * so load cannot run on this object.
	 */
	public HacpSession(boolean AiccStrictMode)
	{
		score = Double.NaN;
        this.strictMode = AiccStrictMode;

        command = "";
        lessonInfo = new Hashtable();
        objectiveItems = new Hashtable();
		lessonStatusTable = new Hashtable();
        scoreTable = new Hashtable();
        windowSettings = new Hashtable();
        duration = 0;

	}

	/**
	 * Delegates with false as the skip-objective-status flag.
	 */
	public HacpSession(String data, boolean AiccStrictMode, boolean initialized )
	throws AiccException
	{
        this( data, AiccStrictMode, initialized, false );
	}

	/**
	 * Shortest data constructor: initialized false, objective status not skipped, then parses
	 * data.
	 */
	public HacpSession(String data, boolean AiccStrictMode)
		 throws AiccException
	{
		this( data, AiccStrictMode, false );
	}

    /**
     * Main constructor: sets defaults, builds the parser and parses data; an AiccException from
     * load propagates, so bad input yields no session.
     */
    public HacpSession( String data, boolean AiccStrictMode, boolean initialized, boolean REO )
        throws AiccException
    {
        score = Double.NaN;
		// Set before parsing starts, so any setVersion call made during load already sees the
		// caller's value.
		this.initialized = initialized;
        this.strictMode = AiccStrictMode;

        command = "";
        lessonInfo = new Hashtable();
        objectiveItems = new Hashtable();
		lessonStatusTable = new Hashtable();
        scoreTable = new Hashtable();
        windowSettings = new Hashtable();
        duration = 0;

        // The parser must exist before setSkipObjectiveStatus and load run.
        controller = new AiccParser(this);

        // Set before load so the flag is in place when parse runs.
        controller.setSkipObjectiveStatus( REO );

        load( data );
    }

    /**
     * Multi-line dump: HACP header first, then one bracketed section per data group; unset strings
     * print as null, an unset score as NaN, Hashtables through their own toString.
     */
    public String toString()
	{
        return new StringBuffer() 
            .append( "\nHACP header\n" + "\tCommand =              " + command).append("\n")
            .append( "\tVersion =              " + version).append("\n")
            .append( "\tSessionID =            " + sessionId).append("\n")
            .append( "\tAUPassword =           " + auPassword).append("\n")
            .append( "\tError =                " + error).append("\n")
            .append( "\tErrorText =            " + errorText).append("\n")

            .append ("[Core]").append("\n")
            .append( "\tStudentID =            " + studentId).append("\n")
            .append( "\tStudentName =          " + studentName).append("\n")
            .append( "\tOutputFile =           " + outputFile).append("\n")
            .append( "\tLessonLocation =       " + lessonLocation).append("\n")
            .append( "\tCredit =               " + credit).append("\n")
            .append( "\tLessonStatus =         " + lessonStatus).append("\n")
            .append( "\tPath =                 " + path).append("\n")
            .append( "\tScore =                " + score).append("\n")
            .append( "\tduration =             " + duration).append("\n")
            .append( "\tbookmark =             " + bookmark).append("\n")
            .append( "[Core_Lesson]").append("\n")
            .append( "\tCoreLesson =           " + coreLesson).append("\n")
            .append( "[Core_Vendor]").append("\n")
            .append( "\tCoreVendor =           " + coreVendor).append("\n")
            .append( "[Comments]").append("\n")
            .append( "\tComment =              " + comment).append("\n")
            .append( "[Evaluation]").append("\n")
            .append( "\tCourseID =             " + courseId2).append("\n")
            .append( "\tCommentsFile =         " + commentsFile).append("\n")
            .append( "\tInteractionsFile =     " + interactionsFile).append("\n")
            .append( "\tObjectivesStatusFile = " + objectivesStatusFile).append("\n")
            .append( "\tPathFile =             " + pathFile).append("\n")
            .append( "\tPerformanceFile =      " + performanceFile).append("\n")
            .append( "[Objectives_Status]").append("\n")
            .append( "\tlessonInfo =           " + lessonInfo).append("\n")
            .append( "\tobjectiveItems =       " + objectiveItems).append("\n")
            .append( "[Student_Data]").append("\n")
            .append( "\tAttemptNumber =        " + attemptNumber).append("\n")
            .append( "\tLessonStatusN =        " + lessonStatusTable).append("\n")
            .append( "\tMasteryScore =         " + masteryScore).append("\n")
            .append( "\tMaxTimeAllowed =       " + maxTimeAllowed).append("\n")
            .append( "\tScoreN =               " + scoreTable).append("\n")
            .append( "\tTimeLimitAction =      " + timeLimitAction).append("\n")
            .append( "[Student_Demographics]").append("\n")
            .append( "\tCity =                 " + city).append("\n")
            .append( "\tClass =                " + studentClass).append("\n")
            .append( "\tCompany =              " + company).append("\n")
            .append( "\tCountry =              " + country).append("\n")
            .append( "\tExperience =           " + experience).append("\n")
            .append( "\tFamiliarName =         " + familiarName).append("\n")
            .append( "\tInstructorName =       " + instructorName).append("\n")
            .append( "\tJobTitle =             " + jobTitle).append("\n")
            .append( "\tNativeLanguage =       " + nativeLanguage).append("\n")
            .append( "\tState =                " + state).append("\n")
            .append( "\tStreetAddress =        " + streetAddress).append("\n")
            .append( "\tTelephone =            " + telephone).append("\n")
            .append( "\tYearsExperience =      " + yearsExperience).append("\n")
            .append( "[Student_Preferences]").append("\n")
            .append( "\tAudio =                " + audio).append("\n")
            .append( "\tLanguage =             " + language).append("\n")
            .append( "\tLessonType =           " + lessonType).append("\n")
            .append( "\tSpeed =                " + speed).append("\n")
            .append( "\tText =                 " + text).append("\n")
            .append( "\tTextColor =            " + textColor).append("\n")
            .append( "\tTextLocation =         " + textLocation).append("\n")
            .append( "\tTextSize =             " + textSize).append("\n")
            .append( "\tVideo =                " + video).append("\n")
            .append( "\tWindowN =              " + windowSettings).toString();
	}

	public void clear()
	{
	}


	/**
	Sets the AICC version. Only versions starting with 2, 3 or 4 are accepted;
	once initialized, strict mode is switched to match the version
	(3 and 4 are strict).

	@throws AiccException if the version is empty or unsupported.
	*/
    public void setVersion(String Version) throws AiccException
	{
        // Rejects null or empty before charAt(0), which would fail on an empty string.
        if ((Version == null) || (Version.length() <= 0))
            throw new AiccException("Unsupported AICC version: " + Version);

        // Stored before the digit check, so an unsupported value such as "5.0" is still kept in
        // version when the exception is thrown.
        this.version = Version;

        char firstDigit = Version.charAt(0);
        if ((firstDigit != '2') && (firstDigit != '3') && (firstDigit != '4'))
            throw new AiccException("Unsupported AICC version: " + Version);

        // Example: "3.4" gives true, "2.2" gives false.
        boolean tempStrictMode = (firstDigit == '3') || (firstDigit == '4');

        // Before initialization the constructor's mode stands; afterwards a mismatch, such as
        // strictMode true with "2.2", switches it to false and logs the change to standard output.
        if (initialized)
        {
            if (tempStrictMode != this.strictMode)
            {
                System.out.println("CMICBT: Changing AICC version to match data, new version is " + Version);
                this.strictMode = tempStrictMode;
            }
        }
	}

	/**
	 * Replaces the parser's data and parses it; needs controller, so only sessions built with data
	 * can reload.
	 */
	public void load( String data ) throws AiccException
	{
        controller.setData( data );
        controller.parse();
	}

    public boolean isInitialized()
    {
        return initialized;
    }

    /**
     * Setting true makes later setVersion calls align strict mode with the version.
     */
    public void setInitialized(boolean Value)
    {
		this.initialized = Value;
    }

    public boolean isStrictMode()
    {
        return strictMode;
	}
}
