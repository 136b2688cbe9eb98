/*
 * Reads AICC-style text line by line into an HacpSession. parse() tracks the current [section]
 * header and splits each key=value line into the shared key and value fields. It then offers them
 * to a fixed chain of apply methods, and the first one that returns true claims the line. Lines
 * without "=" go to a shorter chain for Core_Lesson, Core_Vendor and Comments. The j_id, j_score
 * and j_status entries build lesson summaries and score trackers through fields that remember the
 * last j_id, so a j_id must come before the score and status entries with its number. Whether
 * Core_Lesson lines are cracked into such entries depends on setSkipObjectiveStatus and the
 * settings, and the session and text must both be supplied before parse.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.shared.io.coursestats.CourseStatsCodec;
import com.zenvinor.shared.util.Settings;

import java.util.StringTokenizer;

/**
 * All parse state lives in instance fields that the apply methods read and overwrite, so each
 * apply method sees the key, value and section of the line being dispatched.
 */
public class AiccParser implements Constants {

    /**
     * Undotted keys are stored even when value is null, which is an empty right-hand side. A
     * dotted key is taken only with a value, and only if its text up to and including the first
     * dot is "Window." in any case. For example, "Window.Width=640" puts "Width" to "640" in
     * windowSettings.
     */
    private boolean applyDisplayPreference() throws AiccException {
        int split = key.indexOf(".");
        if (split == -1) {
            if (key.equalsIgnoreCase("Audio")) {
                studentData.audio = value;
                return true;
            } else if (key.equalsIgnoreCase("Language")) {
                studentData.language = value;
                return true;
            } else if (key.equalsIgnoreCase("Lesson_Type")) {
                studentData.lessonType = value;
                return true;
            } else if (key.equalsIgnoreCase("Speed")) {
                studentData.speed = value;
                return true;
            } else if (key.equalsIgnoreCase("Text")) {
                studentData.text = value;
                return true;
            } else if (key.equalsIgnoreCase("Text_Color")) {
                studentData.textColor = value;
                return true;
            } else if (key.equalsIgnoreCase("Text_Location")) {
                studentData.textLocation = value;
                return true;
            } else if (key.equalsIgnoreCase("Text_Size")) {
                studentData.textSize = value;
                return true;
            } else if (key.equalsIgnoreCase("Video")) {
                studentData.video = value;
                return true;
            }
        } else if (value != null) {
            String sub1 = key.substring(0, split + 1);
            String sub2 = key.substring(split + 1);
            if (sub1.equalsIgnoreCase("Window.")) {
                studentData.windowSettings.put(sub2, value);
                return true;
            }
        }
        return false;
    }

    /**
     * Names compare case-insensitively, so "CITY" and "city" both land in city; a null value is
     * stored as null.
     */
    private boolean applyDemographics() {
        if (key.equalsIgnoreCase("City")) {
            studentData.city = value;
            return true;
        } else if (key.equalsIgnoreCase("Class")) {
            studentData.studentClass = value;
            return true;
        } else if (key.equalsIgnoreCase("Company")) {
            studentData.company = value;
            return true;
        } else if (key.equalsIgnoreCase("Country")) {
            studentData.country = value;
            return true;
        } else if (key.equalsIgnoreCase("Experience")) {
            studentData.experience = value;
            return true;
        } else if (key.equalsIgnoreCase("Familiar_Name")) {
            studentData.familiarName = value;
            return true;
        } else if (key.equalsIgnoreCase("Instructor_Name")) {
            studentData.instructorName = value;
            return true;
        } else if (key.equalsIgnoreCase("Job_Title")) {
            studentData.jobTitle = value;
            return true;
        } else if (key.equalsIgnoreCase("Native_Language")) {
            studentData.nativeLanguage = value;
            return true;
        } else if (key.equalsIgnoreCase("State")) {
            studentData.state = value;
            return true;
        } else if (key.equalsIgnoreCase("Street_Address")) {
            studentData.streetAddress = value;
            return true;
        } else if (key.equalsIgnoreCase("Telephone")) {
            studentData.telephone = value;
            return true;
        } else if (key.equalsIgnoreCase("Years_Experience")) {
            studentData.yearsExperience = value;
            return true;
        }
        return false;
    }

    /**
     * Same shape as applyDisplayPreference: plain keys take any value, while "Lesson_Status.x" and
     * "Score.x" go to their tables under the suffix x only when a value exists. A plain "Score"
     * with a value never gets here because applyStudentFields claims it earlier in the chain.
     */
    private boolean applyLessonData() throws AiccException {
        int split = key.indexOf(".");
        if (split == -1) {
            if (key.equalsIgnoreCase("Attempt_Number")) {
                studentData.attemptNumber = value;
                return true;
            } else if (key.equalsIgnoreCase("Mastery_Score")) {
                // the settings may supply the mastery score in place of the AICC value
                if (Settings.getInstance().ignoreLmsMasteryScore() || Settings.getInstance().useFixedMasteryScore()) {
                    // Either setting replaces the value from the data with the configured
                    // threshold, even when the data gives none.
                    studentData.masteryScore = Settings.getInstance().getLmsCompletionThreshold();
                } else {
                    studentData.masteryScore = value;
                }
                return true;
            } else if (key.equalsIgnoreCase("Max_Time_Allowed")) {
                studentData.maxTimeAllowed = value;
                return true;
            } else if (key.equalsIgnoreCase("Time_Limit_Action")) {
                studentData.timeLimitAction = value;
                return true;
            }
        } else if (value != null) {
            String sub1 = key.substring(0, split + 1);
            String sub2 = key.substring(split + 1);
            if (sub1.equalsIgnoreCase("Lesson_Status.")) {
                studentData.lessonStatusTable.put(sub2, value);
                return true;
            } else if (sub1.equalsIgnoreCase("Score.")) {
                studentData.scoreTable.put(sub2, value);
                return true;
            }
        }
        return false;
    }

    /**
     * First in parse's chain, so these names are claimed before any later apply method could match
     * them.
     */
    private boolean applyCommand() throws AiccException {
        if (key.equalsIgnoreCase("Command")) {
            studentData.command = value;
            return true;
        } else if (key.equalsIgnoreCase("Version")) {
            studentData.setVersion(value);
            return true;
        } else if (key.equalsIgnoreCase("Session_ID")) {
            studentData.sessionId = value;
            return true;
        } else if (key.equalsIgnoreCase("AU_Password")) {
            studentData.auPassword = value;
            return true;
        } else if (key.equalsIgnoreCase("Error")) {
            studentData.error = value;
            return true;
        } else if (key.equalsIgnoreCase("Error_Text")) {
            studentData.errorText = value;
            return true;
        }
        return false;
    }

    /**
     * Course_ID is stored in courseId2 and does not feed getCourseId. "course_id" does not contain
     * "courseid", so applyCourseHeader, which runs first, does not take it by name.
     */
    private boolean applyCourseFields() throws AiccException {
        if (key.equalsIgnoreCase("Course_ID")) {
            studentData.courseId2 = value;
            return true;
        } else if (key.equalsIgnoreCase("Comments_File")) {
            studentData.commentsFile = value;
            return true;
        } else if (key.equalsIgnoreCase("Interactions_File")) {
            studentData.interactionsFile = value;
            return true;
        } else if (key.equalsIgnoreCase("Objectives_Status_File")) {
            studentData.objectivesStatusFile = value;
            return true;
        } else if (key.equalsIgnoreCase("Path_File")) {
            studentData.pathFile = value;
            return true;
        } else if (key.equalsIgnoreCase("Performance_File")) {
            studentData.performanceFile = value;
            return true;
        }
        return false;
    }

    /**
     * Objective item processing
     */

    /**
     * Applies a j_status entry to the objective started by the matching j_id entry.
     */
    private void setObjectiveStatus() {
        boolean debug = Settings.getInstance().isDebug();
        if (debug) {
            System.out.println("AICCParser.setAICCObjectiveStatus() processing J_STATUS*****");
        }
        // The id after "j_status." must equal the last j_id's id exactly and case-sensitively, as
        // in j_id.3 followed by j_status.3. A status with any other id is ignored, and so is one
        // after a j_id without a value, because objective is then null.
        if (currentId.equals(key.substring(JSTATUS_PREFIX.length()))) {
            if (objective != null) {
                if (debug) {
                    System.out.println("AICCParser.setAICCObjectiveStatus() bookmark = " + bookmark);
                }
                // The tracker is read back from objectiveItems by the current bookmark. After a
                // lessonSummaryItem j_id, bookmark is the summary's lesson, so this finds whatever
                // tracker, if any, is stored under it.
                objective = (ScoreTracker) studentData.objectiveItems.get(bookmark);
                if (debug) {
                    System.out.println("AICCParser.setAICCObjectiveStatus() objective from CMICBT = " + objective);
                }

                if (debug) {
                    System.out.println("AICCParser.setAICCObjectiveStatus() value = " + value);
                }
                if (objective != null) {
                    objective.setStatusCode(value);
                }

                if (debug) {
                    System.out.println("AICCParser.setAICCObjectiveStatus() objective after parseAICCstatus( value ) = "
                            + objective);
                }
            }
        }
    }




    /**
     * Applies a j_score entry to the lesson summary or objective started by the matching j_id entry.
     */
    private void setObjectiveScore() {
        // Only a score whose id matches the last j_id is applied. A summary takes just the first
        // such score because inSummary is cleared, and it is put again so lessonInfo holds it
        // after parseScores. Trackers whose bookmark is a course key get no scores.
        if (currentId.equals(key.substring(JSCORE_PREFIX.length()))) {
            if (inSummary) {
                inSummary = false;
                summary.parseScores(value, studentData.isStrictMode());
                studentData.lessonInfo.put(bookmark, summary);
            } else if (objective != null) {
                objective = (ScoreTracker) studentData.objectiveItems.get(bookmark);
                if (objective != null && !bookmark.isCourseKey()) {
                    objective.parseScores(value, studentData.isStrictMode());
                }
            }
        }
    }


    /**
     * Starts a lesson summary or objective from a j_id entry.
     */
    private void startObjective() {
        // Clearing inSummary first means a new j_id ends any summary still waiting for its score.
        inSummary = false;
        // The id is whatever follows "j_id.", so "j_id.7" gives "7". Integer.parseInt below throws
        // NumberFormatException unless it is numeric; only entries without a value escape that.
        currentId = key.substring(JID_PREFIX.length());
        boolean debug = Settings.getInstance().isDebug();
        if (debug) {
            System.out.println("AICCParser.setAICCObjectiveStatus() processing J_ID = " + currentId + "*********************");
        }
        // An entry without a value starts no item.
        if (value == null) {
            // The later j_score and j_status entries with this id then find objective null and
            // change nothing; bookmark keeps its previous value.
            objective = null;
            return;
        }
        // A value starting with "lessonSummaryItem" makes a LessonScoreItem filed in lessonInfo
        // under its own lesson bookmark. Any other value is read as a bookmark for a ScoreTracker
        // in objectiveItems.
        if (value.startsWith("lessonSummaryItem")) {
            inSummary = true;
            summary = new LessonScoreItem(Integer.parseInt(currentId), value);
            bookmark = summary.lesson;
            studentData.lessonInfo.put(bookmark, summary);
        } else {
            bookmark = new Bookmark(value);
            if (debug) {
                System.out.println("AICCParser.setAICCObjectiveStatus() value = " + value);
            }
            if (debug) {
                System.out.println("AICCParser.setAICCObjectiveStatus() bookmark = " + bookmark);
            }

            // A repeated bookmark is reported even without debug, and the new tracker then
            // replaces the old one.
            if (studentData.objectiveItems.get(bookmark) != null) {
                System.out.println("AICCParser.setAICCObjectiveStatus() BAD objective; already exists");
            }
            objective = new ScoreTracker(Integer.parseInt(currentId), bookmark);
            objective.setIdLine(bookmark.toString());
            if (debug) {
                System.out.println("AICCParser.setAICCObjectiveStatus() objective with J_ID = " + objective);
            }
            studentData.objectiveItems.put(bookmark, objective);
        }
    }

    /**
     * Dispatches j_id, j_score and j_status keys.
     *
     * @return a boolean
     * @exception AiccException if an error occurs
     */
    private boolean parseObjectiveKey() throws AiccException {
        // When Core_Lesson parsing is on, keys in [Objectives_Status] are refused, so objectives
        // come only from Core_Lesson lines. parseCoreLesson calls this while the section is
        // [Core_Lesson], so its own built keys pass.
        if ((section != null && section.equalsIgnoreCase(OBJECTIVES_STATUS_SECTION))
            && shouldSkipObjectiveStatus()) {
            return false;
        }
        String idValue = "";
        // A key without a dot cannot be a j_ key. The prefix keeps the dot and compares in any
        // case, so "J_ID.4" works like "j_id.4"; the prefixes have equal lengths to those used by
        // the handlers.
        int split = key.indexOf(".");
        if (split == -1) {
            return false;
        }
        String prefix = key.substring(0, split + 1);
        if (prefix.equalsIgnoreCase(JID_PREFIX)) {
            startObjective();
            return true;
        } else if (prefix.equalsIgnoreCase(JSCORE_PREFIX)) {
            setObjectiveScore();
            return true;
        } else if (prefix.equalsIgnoreCase(JSTATUS_PREFIX)) {
            setObjectiveStatus();
            return true;
        }
        return false;
    }

    /**
     * Comments processing
     */
    private boolean applyComments() throws AiccException {
        // Matches bare lines while key still holds the [Comments] header. Each such line replaces
        // the previous comment, so only the last is kept.
        if (key.equalsIgnoreCase(COMMENTS_SECTION)) {
            studentData.comment = value;
            return true;
        }
        return false;
    }
    
    /**
     * Core Vendor processing
     */
    private boolean applyCoreVendor() throws AiccException {
        // Same pattern as applyComments: the last bare line under [Core_Vendor] is kept.
        if (key.equalsIgnoreCase(CORE_VENDOR_SECTION)) {
            studentData.coreVendor = value;
            return true;
        }
        return false;
    }

    /**
     * Core Lesson section processing
     */

    /**
     * Sets the ID of the course represented by CMICBT
     *
     * @param cId
     *            The course ID
     */
    private void setCourseId(String cId) {
        // A non-empty id set here stops getCourseId from searching data.
        courseId = cId;
    }

    /**
     * Returns the ID of the course represented by CMICBT
     * 
     * @return String cId The course ID
     */
    private String getCourseId() {
        // A cached id is reused. While none is found, each call searches data again and prints the
        // error again.
        if (courseId != null && !courseId.equals("")) {
            return courseId;
        }

        // The search for "courseid" is case-sensitive. It skips one separator character after the
        // name and reads up to the next CR or LF or the end of data, so "courseid=C123\r\n" gives
        // "C123".
        if (data.indexOf(COURSE_ID_FIELD) != -1) {
            int end = data.indexOf(COURSE_ID_FIELD);
            while (end < data.length() && NEWLINE.indexOf(data.charAt(end)) == -1) {
                end++;
            }
            courseId = data.substring(data.indexOf(COURSE_ID_FIELD) + COURSE_ID_FIELD.length() + 1, end);
        } else {
            // courseId keeps its current value, and when that is empty parseCoreLesson skips the
            // line.
            System.out.println("ERROR - Could not get the course ID from " + CORE_LESSON_SECTION + ". Results");
            System.out.println("ERROR - will not be read from the " + CORE_LESSON_SECTION + " block.");
        }
        return courseId;
    }

    /**
     * Parses the bookmark and its score and status from the Core_Lesson section.
     */
    private void parseCoreLesson(String str) throws AiccException {
        // Turns one Core_Lesson line into the j_id, j_score and j_status keys that
        // parseObjectiveKey handles, so both sources build the same kind of objective. The
        // StatsStringParser helpers pull the item id, score and status from the line, and the j_id
        // value is the line combined with the course id.
        String courseId = getCourseId();
        if (courseId.equals("")) {
            return;
        }

        String score = StatsStringParser.extractMiddleField(str);

        String status = StatsStringParser.extractLastField(str);

        String itemId = StatsStringParser.extractNameBeforeColon(str);

        // This overwrites the shared key and value. Later bare lines still reach here because
        // applyCourseHeader tests the section, not the key.
        key = (new StringBuffer(JID_PREFIX)).append(itemId).toString();
        value = StatsStringParser.buildPrefixedName(str, courseId);
        parseObjectiveKey();

        // An empty score or status skips that key, so the tracker keeps whatever it already had.
        if (!score.equals("")) {
            key = (new StringBuffer(JSCORE_PREFIX)).append(itemId).toString();
            value = score;
            parseObjectiveKey();
        }
        if (!status.equals("")) {
            key = (new StringBuffer(JSTATUS_PREFIX)).append(itemId).toString();
            value = status;
            parseObjectiveKey();
        }
        coreLessonParsed = true;
    }

    /**
     * Sets the string representing the number of objectives in the Core_Lesson for course
     * 
     * @return boolean
     */
    private boolean applyObjectivesCount() {
        // Whatever text the caller left in value is stored as is. That is an objectives_count
        // value or, with Core_Lesson parsing off, a bare [Core_Lesson] line.
        studentData.coreLesson = value;
        return true;
    }

    /**
     * When set, the settings are not consulted and Core_Lesson is not parsed.
     */
    private boolean skipObjectiveStatus = false;

    /**
     * Sets the flag indicating if Core_Lesson should be cracked for this session
     */
    public void setSkipObjectiveStatus(boolean skip) {
        // Passing true makes shouldSkipObjectiveStatus return false, which turns Core_Lesson
        // parsing off and lets Objectives_Status keys through, whatever the settings say.
        skipObjectiveStatus = skip;
    }

    /**
     * Returns the flag indicating if Core_Lesson should be cracked for this session
     * 
     * @return boolean
     */
    private boolean shouldSkipObjectiveStatus() {
        // Honor the current value of the skipObjectiveStatus member
        if (skipObjectiveStatus)
            return false;

        // Otherwise the settings make the determination for us.
        return Settings.getInstance().isCoreLessonEnabled();
    }

    /**
     * Handles the objectives count, course ID and Core_Lesson entries.
     *
     * @return a boolean
     * @exception AiccException if an error occurs
     */
    private boolean applyCourseHeader() throws AiccException {
        // A true result means Core_Lesson parsing is on. A key containing "objectives_count" or
        // "courseid" in any case, such as "CourseID", is taken first. Any other line in
        // [Core_Lesson], whether bare or a pair left by applyCommand and applyStudentFields, goes
        // to parseCoreLesson, and the later apply methods never see it.
        if (shouldSkipObjectiveStatus()) {
            if ((key.toLowerCase()).indexOf(((OBJECTIVES_COUNT_KEY).toLowerCase())) != -1) {
                // Clearing key stops the following bare lines from matching this key again and
                // overwriting what was stored.
                key = "";
                return applyObjectivesCount();
            } else if ((key.toLowerCase()).indexOf(((COURSE_ID_FIELD).toLowerCase())) != -1) {
                key = "";
                setCourseId(value);
                return true;
            } else if (section != null && section.equalsIgnoreCase(CORE_LESSON_SECTION)) {
                parseCoreLesson(value);
                return true;
            }
        } else {
            // With parsing off, coreLesson takes objectives_count values and bare lines while key
            // is still the [Core_Lesson] header; each such bare line replaces the last.
            if ((key.toLowerCase()).indexOf((OBJECTIVES_COUNT_KEY.toLowerCase())) != -1) {
                key = "";
                return applyObjectivesCount();
            } else {
                if (key.equalsIgnoreCase(CORE_LESSON_SECTION)) {
                    return applyObjectivesCount();
                }
            }
        }
        return false;
    }

    private boolean applyStudentFields() throws AiccException {
        if (key.equalsIgnoreCase("Student_ID")) {
            studentData.studentId = value;
            return true;
        } else if (key.equalsIgnoreCase("Student_Name")) {
            studentData.studentName = CourseStatsCodec.decode(value);
            return true;
        } else if (key.equalsIgnoreCase("Output_File")) {
            studentData.outputFile = value;
            return true;
        } else if (key.equalsIgnoreCase("Lesson_Location")) {
            studentData.lessonLocation = value;
            // An empty value arrives as null. The raw text is always kept, but a bookmark is built
            // only for a real location. For "0" or none this returns false, so parse offers the
            // key to the later apply methods.
            if (value != null && !value.equals("") && !value.equals("0")) {
                studentData.bookmark = new Bookmark(value);
                return true;
            }
        } else if (key.equalsIgnoreCase("Credit")) {
            studentData.credit = value;
            return true;
        } else if (key.equalsIgnoreCase("Lesson_Status")) {
            studentData.lessonStatus = value;
            return true;
        } else if (key.equalsIgnoreCase("Path")) {
            studentData.path = value;
            return true;
        } else if (key.equalsIgnoreCase("Score")) {
            if (value != null) {
                // Strict mode keeps the text before the first comma, so "85, 90" gives 85.0.
                // Otherwise the whole value goes to Double.valueOf, which throws
                // NumberFormatException on text it cannot read, such as "85,90".
                if (studentData.isStrictMode()) {
                    int comma = value.indexOf(",");
                    if (comma != -1) {
                        value = (value.substring(0, comma)).trim();
                    }
                }
                studentData.score = Double.valueOf(value);
                return true;
            }

        } else if (key.equalsIgnoreCase("Time")) {
            double seconds = 0;
            if (value != null && !value.equals("")) {
                // Colon fields are read as base-60 digits, most significant first. "01:02:03.5"
                // gives (1*60+2)*60+3.5 = 3723.5, and the cast truncates that to 3723; "90" alone
                // gives 90.
                StringTokenizer st2 = new StringTokenizer(value, ":");
                while (st2.hasMoreTokens()) {
                    seconds = seconds * 60 + (Double.valueOf((st2.nextToken()).trim())).doubleValue();
                }
                studentData.duration = (long) seconds;
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the AICC data line by line, passing each section header, bare line or key=value pair through a
     * series of apply routines.
     */
    void parse() throws AiccException {

        // Both constructors set studentData. data must also be set, by the two-argument
        // constructor or setData, before this runs.
        if (studentData == null) {
            throw new AiccException("Unitialized CMICBT object");
        }

        // NEWLINE lists CR and LF as separate delimiters, so CRLF, LF and CR endings all split
        // lines and runs of them give no empty tokens. Lines of only spaces still trim to empty.
        lineTokenizer = new StringTokenizer(data, NEWLINE);
        while (lineTokenizer.hasMoreTokens()) {
            // A line starting with "[" is held over instead of replaced, and the next pass handles
            // it as a header. This happens when a header follows another header, or when an
            // aicc_data value starting with "[" was copied into line. The initial empty line makes
            // the first pass read.
            if (!line.startsWith("[")) {
                line = ((String) lineTokenizer.nextToken()).trim();
            }
            if (line.equals("")) {
                // We don't care about blank lines.  Go thru the loop again.
                continue;
            }
            // The header becomes both section and key and is not dispatched itself. The next line
            // is read at once, and a header at the very end stops parsing.
            if (line.startsWith("[")) {
                key = section = line;
                if (lineTokenizer.hasMoreTokens()) {
                    line = ((String) lineTokenizer.nextToken()).trim();
                } else {
                    break;
                }
            }
            
            // Lines without "=" are bare values. key still holds the header or the last pair's
            // key, and that is how applyCourseHeader, applyCoreVendor and applyComments tell where
            // they are.
            if (line.indexOf(EQUALS_SEPARATOR) == -1) {
                if (!line.startsWith("[") && !line.equals("")) {
                    value = line;
                    if (applyCourseHeader()) {
                    } else if (applyCoreVendor()) {
                    } else if (!applyComments()) {
                        continue;
                    }
                }
            } else {
                // The key ends at the first "=" after any leading ones, and the rest of the line,
                // less leading "=", is the value. "a=b=c" keeps "b=c" as the value, and "=x" reads
                // "x" as the key with no value.
                pairTokenizer = new StringTokenizer(line, EQUALS_SEPARATOR);
                if (pairTokenizer.hasMoreTokens()) {
                    key = ((String) pairTokenizer.nextToken()).trim();
                } else {
                    key = EMPTY_VALUE;
                }
                if (pairTokenizer.hasMoreTokens()) {
                    value = ((String) pairTokenizer.nextToken("")).trim();
                    while (value.startsWith(EQUALS_SEPARATOR)) {
                        value = value.substring(1).trim();
                    }
                } else {
                    value = EMPTY_VALUE;
                }
                // From here on an empty right-hand side is null, which the apply methods test for.
                if (value.equals(EMPTY_VALUE)) {
                    value = null;
                }
                // The rest of the line after "aicc_data=" becomes the next section when it starts
                // with "[", so "aicc_data=[Core]" makes "[Core]" current through the hold-over at
                // the loop top. The pair is still offered to the chain below.
                if (key != null && key.equalsIgnoreCase("aicc_data") && value != null && value.startsWith("[")) {
                    line = value;
                }

                // The first apply method returning true claims the pair, so order settles
                // conflicts. Keys are matched by name whatever the current section, except that
                // applyCourseHeader may take pairs in [Core_Lesson] and parseObjectiveKey may
                // refuse them in [Objectives_Status].
                if (applyCommand()) {
                } else if (applyStudentFields()) {
                } else if (applyCourseHeader()) {
                } else if (applyCourseFields()) {
                } else if (parseObjectiveKey()) {
                } else if (applyLessonData()) {
                } else if (applyDemographics()) {
                } else if (applyDisplayPreference()) {
                } 
                else {
                    // Unknown AICC fields are ignored.
                    continue;
                }
            }
            
        }
    }

    /**
     * Replacing data does not reset courseId or the j_id tracking fields, so a cached course id
     * from earlier text is kept.
     */
    void setData(String string) {
        data = string;
    }

    /**
     * This constructor leaves data unset, so setData must be called before parse.
     */
    AiccParser(HacpSession session) {
        studentData = session;
    }

    AiccParser(HacpSession session, String string) {
        studentData = session;
        data=string;
    }

    /**
     * Starts empty so the first loop pass reads a line. After that it holds the current line, or a
     * held-over line starting with "[".
     */
    private String line = "";
    private HacpSession studentData;
    /**
     * key, value and section are the state every apply method reads. value is null for an empty
     * right-hand side, and key may be overwritten by applyCourseHeader or parseCoreLesson.
     */
    private String data, key, value, section;
    /**
     * Cache for getCourseId; empty means not yet known.
     */
    private String courseId = "";
    private StringTokenizer lineTokenizer, pairTokenizer;
    private boolean coreLessonParsed = false;

    // runtime object tracking management
    private String currentId = "";
    /**
     * currentId, inSummary, bookmark, summary and objective remember the last j_id, so that
     * j_score and j_status entries with the same id apply to it.
     */
    private boolean inSummary = false;
    private Bookmark bookmark = null;
    private LessonScoreItem summary = null;
    private ScoreTracker objective = null;


    private static final String WINDOW_PREFIX = "Window.";
    private static final String VIDEO_KEY = "Video";
    private static final String TEXT_SIZE_KEY = "Text_Size";
    private static final String TEXT_LOCATION_KEY = "Text_Location";
    private static final String TEXT_COLOR_KEY = "Text_Color";
    private static final String TEXT_KEY = "Text";
    private static final String SPEED_KEY = "Speed";
    private static final String LESSON_TYPE_KEY = "Lesson_Type";
    private static final String LANGUAGE_KEY = "Language";
    private static final String AUDIO_KEY = "Audio";
    private static final String PREFERENCES_SECTION = "[Student_Preferences]";
    private static final String YEARS_EXPERIENCE_KEY = "Years_Experience";
    private static final String TELEPHONE_KEY = "Telephone";
    private static final String STREET_ADDRESS_KEY = "Street_Address";
    private static final String STATE_KEY = "State";
    private static final String NATIVE_LANGUAGE_KEY = "Native_Language";
    private static final String JOB_TITLE_KEY = "Job_Title";
    private static final String INSTRUCTOR_NAME_KEY = "Instructor_Name";
    private static final String FAMILIAR_NAME_KEY = "Familiar_Name";
    private static final String EXPERIENCE_KEY = "Experience";
    private static final String COUNTRY_KEY = "Country";
    private static final String COMPANY_KEY = "Company";
    private static final String CLASS_KEY = "Class";
    private static final String CITY_KEY = "City";
    private static final String DEMOGRAPHICS_SECTION = "[Student_Demographics]";
    private static final String SCORE_PREFIX = "Score.";
    private static final String LESSON_STATUS_PREFIX = "Lesson_Status.";
    private static final String TIME_LIMIT_ACTION_KEY = "Time_Limit_Action";
    private static final String MAX_TIME_ALLOWED_KEY = "Max_Time_Allowed";
    private static final String MASTERY_SCORE_KEY = "Mastery_Score";
    private static final String ATTEMPT_NUMBER_KEY = "Attempt_Number";
    private static final String STUDENT_DATA_SECTION = "[Student_Data]";
    public static final String JSTATUS_PREFIX = "j_status.";
    public static final String JSCORE_PREFIX = "j_score.";
    /**
     * Each prefix keeps its trailing dot because parseObjectiveKey compares the key up to and
     * including the first dot, and the id is the text after the prefix.
     */
    public static final String JID_PREFIX = "j_id.";
    private static final String OBJECTIVES_STATUS_SECTION = "[Objectives_Status]";
    private static final String PERFORMANCE_FILE_KEY = "Performance_File";
    private static final String PATH_FILE_KEY = "Path_File";
    private static final String OBJECTIVES_STATUS_FILE_KEY = "Objectives_Status_File";
    private static final String INTERACTIONS_FILE_KEY = "Interactions_File";
    private static final String COMMENTS_FILE_KEY = "Comments_File";
    private static final String COURSE_ID_KEY = "Course_ID";
    private static final String EVALUATION_SECTION = "[Evaluation]";
    private static final String COMMENTS_SECTION = "[Comments]";
	public static final String FIELD_SEPARATOR = ",";
	public static final String ITEM_SEPARATOR = "~";
	public static final String RECORD_SEPARATOR = ";";
	public static final String CORE_VENDOR_SECTION = "[Core_Vendor]";
	public static final String ALT_FIELD_SEPARATOR = ",";
	public static final String ALT_ITEM_SEPARATOR = "~";
	public static final String ALT_RECORD_SEPARATOR = ";";
	public static final String CT_CODE = "ct";
	public static final String FL_CODE = "fl";
	public static final String TIMESTAMP_KEY = "timestamp";
	/**
	 * getCourseId searches data for this case-sensitively, while applyCourseHeader matches it
	 * against keys in any case.
	 */
	public static final String COURSE_ID_FIELD = "courseid";
	/**
	 * Matched as a substring of the key in any case, so "Objectives_Count" and
	 * "x_objectives_count" both match.
	 */
	public static final String OBJECTIVES_COUNT_KEY = "objectives_count";
	public static final String CORE_LESSON_SECTION = "[Core_Lesson]";
	private static final String LESSON_MODE_KEY = "Lesson_Mode";
	private static final String TIME_KEY = "Time";
	private static final String SCORE_KEY = "Score";
	private static final String PATH_KEY = "Path";
	private static final String LESSON_STATUS_KEY = "Lesson_Status";
	private static final String LESSON_LOCATION_KEY = "Lesson_Location";
	private static final String CREDIT_KEY = "Credit";
	private static final String OUTPUT_FILE_KEY = "Output_File";
	private static final String STUDENT_NAME_KEY = "Student_Name";
	private static final String STUDENT_ID_KEY = "Student_ID";
	private static final String CORE_SECTION = "[Core]";
	private static final String ERROR_TEXT_KEY = "Error_Text";
	private static final String ERROR_KEY = "Error";
	private static final String AU_PASSWORD_KEY = "AU_Password";
	private static final String SESSION_ID_KEY = "Session_ID";
	private static final String VERSION_KEY = "Version";
	private static final String COMMAND_KEY = "Command";
	/**
	 * An empty right-hand side equals this and is turned into null in parse.
	 */
	private static final String EMPTY_VALUE = "";
	private static final String KEY_VALUE_SEPARATOR = ":";
	public static final String EQUALS_SEPARATOR = "=";
	final static String NEWLINE= "\r\n";    
}
