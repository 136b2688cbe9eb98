/*
 * Connects the course player's results to a SCORM LMS through JavaScript API functions reached via
 * CourseStatsBridge, reading learner state at start and writing it back as the course runs.
 * getStats reads the core fields, suspend data and, unless suspend data is set to carry results,
 * every cmi.objectives slot into a HacpSession, which then fills a ResultsBucket. loadStats takes
 * the bucket's changed topics, lesson summaries and assessment items and writes them back. Both
 * directions meet in sasTable, a Bookmark-keyed table of last, best and pre-assessment scores plus
 * status, whose update flags say which fields still need writing. The first getValue or setValue
 * starts the LMS session, and commit or finalise closes each write.
 */
package com.zenvinor.legacy.io.coursestats.scorm;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.coursestats.AiccException;
import com.zenvinor.legacy.io.coursestats.AiccFormatter;
import com.zenvinor.legacy.io.coursestats.HacpSession;
import com.zenvinor.legacy.io.coursestats.LessonScoreItem;
import com.zenvinor.legacy.io.coursestats.ResultsBucket;
import com.zenvinor.legacy.io.coursestats.ScoreItem;
import com.zenvinor.legacy.io.coursestats.ScoreTracker;
import com.zenvinor.legacy.io.coursestats.StatsSource;
import com.zenvinor.legacy.io.coursestats.TopicStatus;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.io.coursestats.CourseStatsCodec;
import com.zenvinor.shared.io.coursestats.CourseStatsBridge;
import com.zenvinor.shared.io.coursestats.CompletionChecker;
import com.zenvinor.shared.io.coursestats.ErrorLogger;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.applet.Applet;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Built only through getInstance, because the constructor is protected. One instance holds the LMS
 * session state until reset or finalise clears the singleton.
 */
public class TransportSCORM extends StatsSource {
    /**
     * Ensures ErrorLogger.reportConnectionError runs at most once per instance. setValue,
     * getValue, initialise and cmiModelSupportCheck each test this flag before reporting and set
     * it afterwards.
     */
    private boolean flaggedConnectionError = false;
    /**
     * Row i lists the child names that cmiModelSupportCheck expects to find in the _children value
     * of childrenChecks[i], so the two arrays must stay the same length and in the same order.
     */
    private String[][] childrenToCheck;
    private String[] childrenChecks;
    /**
     * Comes from the scormVersion applet parameter, with "1.2" used when that parameter is missing
     * or empty. setValue, getValue, validateCmiVersion, writeCmiCoreExit and getGlobalDataFields
     * compare it against "1.2" or "2004" to pick their behaviour.
     */
    private String scormVersion;
    boolean debugHigh;
    boolean debug;
    /**
     * Course prefix of every bookmark string. writeSuspendData cuts it off each entry, and
     * getCmiSuspendData puts it back in front when rebuilding bookmarks, so both sides must use
     * the same value.
     */
    protected String courseID;
    /**
     * Maps objective ids to cmi.objectives slot numbers. The only assignment is in
     * getCmiObjectives, so that method must run before any write through
     * getOrCreateCmiObjectIndex.
     */
    private CmiObjectIndexMap cmiObjIndexMap;
    /**
     * Holds Bookmark to ScoresAndStatus entries for the life of the instance. Reads fill it, each
     * loadStats call adds to it, and writeCmiObjectivesData and writeSuspendData emit it.
     */
    private Hashtable sasTable;
    /**
     * Starts true in the constructor and turns false only after initialise succeeds. While it is
     * true, commit and finalise send nothing to the LMS.
     */
    private boolean finalised;
    /**
     * Set once initialise has succeeded. The only assignment is inside initialise, so a failed
     * start makes every later getValue or setValue try again.
     */
    private boolean initialised = false;
    private static TransportSCORM instance = null;

    /**
     * Names of the JavaScript functions in the parent frame that CourseStatsBridge calls. The
     * methods below pass these same strings to the bridge.
     */
    public static final String GET_DIAGNOSTIC_JS_CMD = "parent.doLMSGetDiagnostic";
    public static final String GET_ERROR_STR_JS_CMD = "parent.doLMSGetErrorString";
    public static final String GET_LAST_ERROR_JS_CMD = "parent.doLMSGetLastError";
    public static final String SET_VALUE_JS_CMD = "parent.doLMSSetValue";
    public static final String GET_VALUE_JS_CMD = "parent.doLMSGetValue";
    public static final String FINISH_JS_CMD = "parent.doLMSFinish";
    public static final String COMMIT_JS_CMD = "parent.doLMSCommit";
    public static final String INITIALIZE_JS_CMD = "parent.doLMSInitialize";

    /**
     * SCORM lesson and objective status words. aiccStatus2CmiObjectiveStatus produces three of
     * them, and cmiObjectiveStatus2aiccStatus maps only those three back to letters.
     */
    public static final String CMI_NOT_ATTEMPTED = "not attempted";
    public static final String CMI_BROWSED = "browsed";
    public static final String CMI_INCOMPLETE = "incomplete";
    public static final String CMI_FAILED = "failed";
    public static final String CMI_COMPLETED = "completed";
    public static final String CMI_PASSED = "passed";

    /**
     * Objective-id suffixes added to a locator prefix to form cmi.objectives ids.
     * createCmiObjectIDFromLocatorID builds them and createBookmarkFromCmiID reads them back.
     */
    public static final String LESSON_ID = "_LESSON";
    public static final String COURSE_ID = "_COURSE";
    public static final String TOPIC_ID = "_TOPIC";

    /**
     * Score suffixes for objective ids. The _LESSON_ forms are used for versioned bookmarks, and
     * the plain forms for all others.
     */
    public static final String LESSON_PRE_ID = "_LESSON_PRE";
    public static final String LESSON_BEST_ID = "_LESSON_BEST";
    public static final String LESSON_LAST_ID = "_LESSON_LAST";
    public static final String PRE_ID = "_PRE";
    public static final String BEST_ID = "_BEST";
    public static final String LAST_ID = "_LAST";

    public static final String CMI_OBJ_ROOT = "cmi.objectives.";

    /**
     * Prints only when debug is on. A null method name is printed as empty rather than causing an
     * error.
     */
    public void dumpSCORMException(ScormException exception, String methodName) {
        if (this.debug) {
            if (methodName == null) {
                methodName = "";
            }

            System.out.println("TransportSCORM." + methodName + "(): SCORMException occurred.");
            System.out.println(exception.getMessage());
        }

    }

    /**
     * True makes loadStats clear the bucket's change lists after each write.
     */
    public boolean hasData() {
        return true;
    }

    /**
     * Drops the singleton and resets the bridge, so the next getInstance builds a new transport.
     * That transport has an empty sasTable and re-initialises with the LMS on its first read or
     * write.
     */
    public void reset() {
        instance = null;
        CourseStatsBridge.reset();
    }

    /**
     * Does nothing. All writing happens in loadStats, followed by commit or finalise.
     */
    public void save() {
    }

    /**
     * The AICC_SCORE_AVERAGE setting decides which value goes to cmi.core.score.raw: the bucket's
     * formatted score, or its percent complete as a double string. For example, 75 percent
     * complete becomes "75.0".
     */
    private String getScoreOrPercentComplete(ResultsBucket results) {
        String score = "";
        if (Settings.getInstance().getBoolean("AICC_SCORE_AVERAGE")) {
            score = results.getFormattedScore();
        } else {
            score = Double.toString(results.getPercentComplete());
        }

        return score;
    }

    /**
     * Builds the objective id from the bookmark text up to its last character with code 88, plus
     * the given suffix. It finds or creates that id's slot and writes the score as a plain double
     * string, so 80 becomes "80.0". A failed write is only logged.
     */
    private void updateCmiObjectivesScore(Bookmark bookmark, double score, String suffix) {
        String locatorId = bookmark.toString();
        // The locator must contain that character. If it does not, lastIndexOf returns -1 and
        // substring(0, -1) throws.
        String objectiveId = locatorId.substring(0, locatorId.lastIndexOf(88));
        objectiveId = objectiveId + suffix;
        int index = this.getOrCreateCmiObjectIndex(objectiveId);
        String element = "cmi.objectives." + index + ".score.raw";

        try {
            this.setValue(element, "" + score);
        } catch (ScormException exception) {
            this.dumpSCORMException(exception, "updateCmiObectivesScore");
        }

    }

    /**
     * Returns the slot already mapped to the id. Otherwise it maps the id to the map's nextIndex
     * and writes cmi.objectives.N.id at once, so the id is in place before the caller writes score
     * or status into slot N. A failed id write is logged, but the mapping is kept.
     */
    private int getOrCreateCmiObjectIndex(String objectiveId) {
        int index = this.cmiObjIndexMap.indexOf(objectiveId);
        if (index < 0) {
            index = this.cmiObjIndexMap.nextIndex;
            this.cmiObjIndexMap.add(objectiveId, index);
            String element = "cmi.objectives." + index + ".id";

            try {
                this.setValue(element, "" + objectiveId);
            } catch (ScormException exception) {
                this.dumpSCORMException(exception, "getOrCreateCmiObjectIndex");
            }
        }

        return index;
    }

    /**
     * Picks a suffix in this order: root, item, lastScore, section. A root or item locator
     * therefore never gets _LAST, and lastScore takes precedence over a section type. Returns ""
     * when none apply. For example, a section locator with lastScore false gives its prefix plus
     * "_TOPIC".
     */
    public String createCmiObjectIDFromLocatorID(String locatorId, boolean lastScore) {
        String objectiveId = "";
        String prefix = locatorId.substring(0, locatorId.lastIndexOf(88));
        String suffix = "";
        if (CourseIdUtil.isRootType(locatorId)) {
            suffix = "_COURSE";
        } else if (CourseIdUtil.isItemType(locatorId)) {
            suffix = "_LESSON";
        } else if (lastScore) {
            suffix = "_LAST";
        } else if (CourseIdUtil.isSectionType(locatorId)) {
            suffix = "_TOPIC";
        }

        if (!suffix.equals("")) {
            objectiveId = prefix + suffix;
        }

        return objectiveId;
    }

    /**
     * Always asks for the non-score id, so the status goes to the _COURSE, _LESSON or _TOPIC
     * objective. Locators that match none of these yield "" and nothing is written.
     */
    private void updateCmiObjectivesStatus(Bookmark bookmark, String aiccStatus) {
        String cmiStatus = aiccStatus2CmiObjectiveStatus(aiccStatus);
        String objectiveId = "";
        String locatorId = bookmark.toString();
        boolean lastScore = false;
        objectiveId = this.createCmiObjectIDFromLocatorID(locatorId, lastScore);
        if (objectiveId != null && !objectiveId.equals("")) {
            int index = this.getOrCreateCmiObjectIndex(objectiveId);
            String element = "cmi.objectives." + index + ".status";

            try {
                this.setValue(element, cmiStatus);
            } catch (ScormException exception) {
                this.dumpSCORMException(exception, "updateCmiObjectivesStatus");
            }

        }
    }

    /**
     * Goes through every sasTable entry and writes only the fields whose update flag is set. Each
     * flag is cleared right after its write attempt, and because the helpers catch ScormException,
     * a flag is cleared even when the LMS rejected the value.
     */
    private void writeCmiObjectivesData() {
        Enumeration keys = this.sasTable.keys();

        while(keys.hasMoreElements()) {
            boolean isLesson = false;
            Bookmark bookmark = (Bookmark)keys.nextElement();
            // Versioned bookmarks count as lessons and are written under the _LESSON_ score
            // suffixes.
            if (bookmark.isVersioned()) {
                isLesson = true;
            }

            ScoresAndStatus sas = (ScoresAndStatus)this.sasTable.get(bookmark);
            if (sas.updateLast) {
                if (!isLesson) {
                    this.updateCmiObjectivesScore(bookmark, sas.last, "_LAST");
                } else {
                    this.updateCmiObjectivesScore(bookmark, sas.last, "_LESSON_LAST");
                }

                sas.updateLast = false;
            }

            if (sas.updatePre) {
                // pre-assessment scores are held as -(score + 1); turn them back into the raw score
                double pre = sas.pre;
                // NaN is passed on unchanged. A stored -81.0 becomes abs(-81.0 + 1.0) = 80.0,
                // reversing the -(score + 1) encoding used when the value was stored.
                if (!Double.isNaN(pre)) {
                    pre = Math.abs(sas.pre + 1.0);
                }

                if (!isLesson) {
                    this.updateCmiObjectivesScore(bookmark, pre, "_PRE");
                } else {
                    this.updateCmiObjectivesScore(bookmark, pre, "_LESSON_PRE");
                }

                sas.updatePre = false;
            }

            if (sas.updateBest) {
                if (!isLesson) {
                    this.updateCmiObjectivesScore(bookmark, sas.best, "_BEST");
                } else {
                    this.updateCmiObjectivesScore(bookmark, sas.best, "_LESSON_BEST");
                }

                sas.updateBest = false;
            }

            // The status update needs no score suffix. updateCmiObjectivesStatus builds the id
            // from the bookmark type.
            if (sas.updateStatus) {
                this.updateCmiObjectivesStatus(bookmark, sas.status);
                sas.updateStatus = false;
            }
        }

    }

    /**
     * Writes four cmi.core elements, each in its own try block, so one failure does not stop the
     * rest. lesson_location is skipped when the bucket has no bookmark.
     */
    private void writeGlobalDataFields(ResultsBucket results) {
        String element = "cmi.core.lesson_status";
        String aiccStatus = AiccFormatter.getCompletionStatus(results);
        // The AICC completion status is normalised into the SCORM status word before it is
        // written.
        String cmiStatus = CompletionChecker.normalizeStatus(aiccStatus);

        try {
            this.setValue(element, cmiStatus);
        } catch (ScormException exception) {
            if (this.debug) {
                System.out.println("TransportSCORM.writeResults(): SCORMException occurred.");
                System.out.println(exception.getMessage());
            }
        }

        element = "cmi.core.lesson_location";
        Bookmark bookmark = results.getBookmark();
        String value;
        if (bookmark != null) {
            value = bookmark.toString();

            try {
                this.setValue(element, value);
            } catch (ScormException exception) {
                if (this.debug) {
                    System.out.println("TransportSCORM.writeResults(): SCORMException occurred.");
                    System.out.println(exception.getMessage());
                }
            }
        }

        element = "cmi.core.score.raw";
        value = this.getScoreOrPercentComplete(results);

        try {
            this.setValue(element, value);
        } catch (ScormException exception) {
            if (this.debug) {
                System.out.println("TransportSCORM.writeResults(): SCORMException occurred.");
                System.out.println(exception.getMessage());
            }
        }

        element = "cmi.core.session_time";
        // Session time is the bucket clock's elapsed time, converted by AiccFormatter.formatTime.
        String sessionTime = AiccFormatter.formatTime(results.getClock().getElapsedTime());

        try {
            this.setValue(element, sessionTime);
        } catch (ScormException exception) {
            if (this.debug) {
                System.out.println("TransportSCORM.writeResults(): SCORMException occurred.");
                System.out.println(exception.getMessage());
            }
        }

    }

    /**
     * Adds the value to the running total only while both are numbers, otherwise the result is
     * NaN. NaN then sticks for the rest of the group: 0.0 + 70 = 70, 70 + NaN = NaN, NaN + 50 =
     * NaN.
     */
    private static double maybeAddForEqualAttempts(double attemptSubtotal, double attemptValue) {
        double rollupTotal = Double.NaN;
        if (!Double.isNaN(attemptValue) && !Double.isNaN(attemptSubtotal)) {
            rollupTotal = attemptSubtotal + attemptValue;
        }

        return rollupTotal;
    }

    // Groups the new topic scores by lesson (and topic, unless lesson level grouping is set);
    // when a group's total of last scores beats its total of best scores, the last scores become the best ones.
    private void updateBestObjectiveScores() {
        // The shallow clone lets processed keys be removed without touching sasTable. Its values
        // are the same ScoresAndStatus objects, so the best scores set below land in sasTable.
        Hashtable pending = (Hashtable)this.sasTable.clone();
        boolean lessonLevel = Settings.isLessonLevelBestScore();

        // Each outer pass builds one group around the first qualifying bookmark it meets. Entries
        // with no new last score, and all versioned entries, are dropped in the first pass, so the
        // loop ends once every entry has been grouped or dropped.
        while(!pending.isEmpty()) {
            boolean first = true;
            Bookmark groupKey = null;
            double lastTotal = 0.0;
            double bestTotal = 0.0;
            Vector group = new Vector();
            Enumeration keys = pending.keys();

            while(keys.hasMoreElements()) {
                Bookmark bookmark = (Bookmark)keys.nextElement();
                ScoresAndStatus sas = (ScoresAndStatus)pending.get(bookmark);
                if (sas.updateLast && !bookmark.isVersioned()) {
                    if (first) {
                        groupKey = bookmark;
                        first = false;
                    }

                    boolean inGroup = false;
                    boolean sameLesson = false;
                    boolean sameTopic = false;
                    // Membership is judged against groupKey. The Lesson Level Best Score setting
                    // makes a shared lesson index enough; otherwise the topic index must match
                    // too.
                    if (groupKey.getLessonIndex() == bookmark.getLessonIndex()) {
                        sameLesson = true;
                    }

                    if (groupKey.getTopicIndex() == bookmark.getTopicIndex()) {
                        sameTopic = true;
                    }

                    if (lessonLevel && sameLesson) {
                        inGroup = true;
                    } else if (!lessonLevel && sameLesson && sameTopic) {
                        inGroup = true;
                    }

                    if (inGroup) {
                        lastTotal = maybeAddForEqualAttempts(lastTotal, sas.last);
                        bestTotal = maybeAddForEqualAttempts(bestTotal, sas.best);
                        group.addElement(sas);
                        pending.remove(bookmark);
                    }
                } else {
                    pending.remove(bookmark);
                }
            }

            if (group != null && !group.isEmpty()) {
                // A NaN best total means at least one member has no best score yet. A NaN last
                // total makes the comparison false, so nothing changes unless best is also NaN.
                // Example: last scores 60 and 90 (total 150) against best scores 80 and 60 (total
                // 140) give bests of 60 and 90.
                if (Double.isNaN(bestTotal) || lastTotal > bestTotal) {
                    Enumeration members = group.elements();

                    while(members.hasMoreElements()) {
                        ScoresAndStatus member = (ScoresAndStatus)members.nextElement();
                        // Every member takes its own last score as best, even one whose previous
                        // best was higher, and is flagged for writing.
                        member.best = member.last;
                        member.updateBest = true;
                    }
                }
            }
        }

    }

    /**
     * Prints each entry's three scores and status, each followed by its update flag in brackets.
     * It is called under debugHigh after reading and before writing.
     */
    public void dumpSASTable() {
        System.out.println("==================================================");
        System.out.println("Dumping current SAS table:");
        System.out.println("==================================================");
        if (this.sasTable != null) {
            Enumeration keys = this.sasTable.keys();

            while(keys.hasMoreElements()) {
                Bookmark bookmark = (Bookmark)keys.nextElement();
                ScoresAndStatus sas = (ScoresAndStatus)this.sasTable.get(bookmark);
                StringBuffer line = new StringBuffer();
                line.append("" + bookmark.toString() + ": ");
                line.append("LAST score = " + sas.last + " [" + sas.updateLast + "] |");
                line.append("BEST score = " + sas.best + " [" + sas.updateBest + "] |");
                line.append("PRE score = " + sas.pre + " [" + sas.updatePre + "] |");
                line.append("STATUS = " + sas.status + " [" + sas.updateStatus + "]");
                System.out.println(line.toString());
            }
        }

        System.out.println("==================================================");
    }

    /**
     * Runs only when LMS_LESSON_SCORE_ROLLUP is on and the map is not null. Each lesson summary
     * replaces the entry's pre, last and best scores, after ScoreRoundingMgr rounding with
     * precision 2, and flags all three for writing.
     */
    private void addRolledUpLessonScores(Hashtable lessonScores) {
        if (Settings.getInstance().getBoolean("LMS_LESSON_SCORE_ROLLUP", false) && lessonScores != null) {
            Enumeration items = lessonScores.elements();

            while(items.hasMoreElements()) {
                LessonScoreItem item = (LessonScoreItem)items.nextElement();
                ScoresAndStatus sas = this.getOrCreateScoresAndStatus(item.getLesson());
                double preScore = item.getPreScore();
                preScore = ScoreRoundingMgr.roundScore(preScore, 2);
                double lastScore = item.getLastScore();
                lastScore = ScoreRoundingMgr.roundScore(lastScore, 2);
                double bestScore = item.getBestScore();
                bestScore = ScoreRoundingMgr.roundScore(bestScore, 2);
                // Pre-assessment scores are kept as -(score + 1), so 50 is stored as -51.0 and a
                // score of 0 as -1.0. writeCmiObjectivesData reverses this before sending.
                sas.pre = -(preScore + 1.0);
                sas.updatePre = true;
                sas.last = lastScore;
                sas.updateLast = true;
                sas.best = bestScore;
                sas.updateBest = true;
            }

        }
    }

    /**
     * An inactive applet stops here: the transport is marked finalised and the singleton dropped,
     * and nothing is sent. Otherwise the steps run in this order: core fields, topic statuses,
     * lesson rollups, assessment scores, best-score rollup, suspend data, objectives if used,
     * clearing the bucket, then commit or finish.
     */
    public void loadStats(ResultsBucket results, boolean finish) {
        if (!PlayerContext.getInstance().getApplet().isActive()) {
            this.finalised = true;
            instance = null;
        } else {
            this.writeGlobalDataFields(results);
            Enumeration items = results.getTopicEnumeration();

            ScoresAndStatus sas;
            while(items.hasMoreElements()) {
                TopicStatus topicStatus = (TopicStatus)items.nextElement();
                sas = this.getOrCreateScoresAndStatus(topicStatus.getLesson());
                String status = topicStatus.getStatusCode();
                // A topic with a null status code keeps its earlier status and update flag.
                if (status != null) {
                    sas.status = status;
                    sas.updateStatus = true;
                }
            }

            this.addRolledUpLessonScores(results.getLessonSummaries());
            items = results.getAssessmentItems().elements();

            while(items.hasMoreElements()) {
                ScoreItem scoreItem = (ScoreItem)items.nextElement();
                sas = this.getOrCreateScoresAndStatus(scoreItem.getLesson());
                // A negative item is a pre-assessment. It sets both the encoded pre score and
                // last, so a score of 40 gives pre -41.0 and last 40.
                if (scoreItem.isNegative()) {
                    sas.pre = -(scoreItem.getScore() + 1.0);
                    sas.updatePre = true;
                }

                sas.last = scoreItem.getScore();
                sas.updateLast = true;
            }

            // Must follow the loops above, which set updateLast on new scores, and must come
            // before the writes below, so that best scores it raises are written in this same
            // call.
            this.updateBestObjectiveScores();
            if (this.debugHigh) {
                System.out.println("SAS Table to be written:");
                this.dumpSASTable();
            }

            // Suspend data is written in both modes because it always carries the vendor launch
            // and completion times. Per-objective data goes to cmi.objectives only when suspend
            // data is not used for results.
            this.writeSuspendData(results);
            if (!Settings.getInstance().useSuspendDataForResults()) {
                this.writeCmiObjectivesData();
            }

            if (this.hasData()) {
                results.clearTopics();
                results.clearLessons();
                results.clearAssessmentItems();
            }

            // A finish call ends the LMS session. Otherwise the writes are only committed, and the
            // session stays open for later loadStats calls.
            if (finish) {
                this.finalise();
            } else {
                this.commit();
            }

        }
    }

    /**
     * An id is legacy when it is null or lacks the character with code 95, the separator that
     * every suffix-based id contains.
     */
    public boolean isLegacyID(String objectiveId) {
        boolean legacy = true;
        if (objectiveId != null && objectiveId.indexOf(95) != -1) {
            legacy = false;
        }

        return legacy;
    }

    /**
     * Upper-cases the legacy id with the English locale and runs it through
     * createCmiObjectIDFromLocatorID. On success it overwrites the id in the same slot. On failure
     * it returns the empty result, which the caller would then register.
     */
    private String updateLegacyID(String legacyId, int index, boolean lastScore) {
        String newId = this.createCmiObjectIDFromLocatorID(legacyId.toUpperCase(Locale.ENGLISH), lastScore);
        if (newId != null && !newId.equals("")) {
            System.out.println("Converting legacy cmi.objectives object identifier [" + legacyId + "] to new format [" + newId + "]");
            String element = "cmi.objectives." + index + ".id";

            try {
                this.setValue(element, newId);
            } catch (ScormException exception) {
                this.dumpSCORMException(exception, "updateLegacyID");
            }
        } else {
            System.out.println("TransportSCORM.updateLegacyID(): Error attempting to convert legacy cmi object ID [" + legacyId + "] to new format");
        }

        return newId;
    }

    /**
     * The locator prefix is the text before the first character with code 95, so the id must
     * contain one; getCmiObjectives only passes non-legacy ids. The type code is then appended,
     * followed by the course suffix.
     */
    private Bookmark createBookmarkFromCmiID(String cmiId, String idSuffix, boolean extendedTopicIds) {
        StringBuffer locator = new StringBuffer();
        locator.append(cmiId.substring(0, cmiId.indexOf(95)));
        if (cmiId.indexOf("_COURSE") != -1) {
            locator.append("X00");
        } else if (cmiId.indexOf("_LESSON") == -1 && cmiId.indexOf("_LESSON_LAST") == -1 && cmiId.indexOf("_LESSON_BEST") == -1 && cmiId.indexOf("_LESSON_PRE") == -1) {
            if (cmiId.indexOf("_TOPIC") != -1) {
                locator.append("X02");
            } else if (extendedTopicIds) {
                locator.append("X82");
            } else {
                locator.append("X02");
            }
        } else {
            locator.append("X01");
        }

        locator.append(idSuffix);
        return new Bookmark(locator.toString());
    }

    /**
     * Copies each sasTable entry's known scores into the session's tracker for the same bookmark.
     * When all three are set the string has the form "last;best;pre", for example
     * "60.0;70.0;-41.0". An entry with no tracker is logged and skipped.
     */
    private void addSASScoresToAiccObjectives(HacpSession session) {
        Enumeration keys = this.sasTable.keys();

        while(keys.hasMoreElements()) {
            Bookmark bookmark = (Bookmark)keys.nextElement();
            ScoresAndStatus sas = (ScoresAndStatus)this.sasTable.get(bookmark);
            ScoreTracker objective = (ScoreTracker)session.objectiveItems.get(bookmark);
            if (objective == null || sas == null) {
                System.out.println("TransportSCORM.addSASScoresToAiccObjectives(): could not findScoresAndStatus or AiccObjective object [" + bookmark + "]");
            } else {
                StringBuffer scores = new StringBuffer();
                boolean hasScore = false;
                if (!Double.isNaN(sas.last)) {
                    hasScore = true;
                    scores.append("" + sas.last);
                }

                if (!Double.isNaN(sas.best)) {
                    hasScore = true;
                    scores.append(";" + sas.best);
                }

                if (!Double.isNaN(sas.pre)) {
                    hasScore = true;
                    scores.append(";" + sas.pre);
                }

                if (hasScore) {
                    objective.parseScores(scores.toString(), true);
                }
            }
        }

    }

    /**
     * Returns 0 when the read fails or the value does not parse, so getCmiObjectives then reads no
     * slots.
     */
    private int requestCmiObjectivesCount() {
        int count = 0;
        String element = "cmi.objectives._count";
        String value = "";

        try {
            value = this.getValue(element);
        } catch (ScormException exception) {
            this.dumpSCORMException(exception, "getSCORMData");
            return count;
        }

        try {
            count = Integer.parseInt(value);
        } catch (Exception exception) {
            if (this.debug) {
                count = 0;
                System.out.println("TransportSCORM.requestCmiObjectivesCount(): " + exception.getMessage());
            }
        }

        return count;
    }

    /**
     * A failed read, or an empty or non-numeric value, returns -1.0. The caller treats any
     * negative value as no score, while 0.0 still counts as a score.
     */
    private double requestCmiObjectivesScore(int index) {
        double score = -1.0;
        String element = "cmi.objectives." + index + ".score.raw";
        String value = "";

        try {
            value = this.getValue(element);
        } catch (ScormException exception) {
            this.dumpSCORMException(exception, "requestCmiObjectivesScore");
            return score;
        }

        try {
            score = Double.valueOf(value);
        } catch (NumberFormatException exception) {
            score = -1.0;
        }

        return score;
    }

    /**
     * Returns null when the read fails. An empty status is passed through as "".
     */
    private String requestCmiObjectivesStatus(int index) {
        String status = null;
        String element = "cmi.objectives." + index + ".status";

        try {
            status = this.getValue(element);
        } catch (ScormException exception) {
            this.dumpSCORMException(exception, "requestCmiObjectivesStatus");
        }

        return status;
    }

    /**
     * Returns "" on failure, which makes getCmiObjectives skip the slot.
     */
    private String requestCmiObjectivesID(int index) {
        String objectiveId = "";
        String element = "cmi.objectives." + index + ".id";

        try {
            objectiveId = this.getValue(element);
        } catch (ScormException exception) {
            objectiveId = "";
            this.dumpSCORMException(exception, "requestCmiObjectivesID");
            System.out.println("TransportSCORM.requestCmiObjectivesID(): Error requesting " + element);
        }

        return objectiveId;
    }

    /**
     * New trackers are created with index 0, their bookmark text as id line, and are registered in
     * the session so later lookups by the same bookmark find them.
     */
    private ScoreTracker getOrCreateAiccObjective(HacpSession session, Bookmark bookmark) {
        ScoreTracker objective = (ScoreTracker)session.objectiveItems.get(bookmark);
        if (objective == null) {
            objective = new ScoreTracker(0, bookmark);
            objective.setIdLine(bookmark.toString());
            session.objectiveItems.put(bookmark, objective);
        }

        return objective;
    }

    /**
     * A new entry starts with NaN scores, status "n" and no update flags, so it writes nothing
     * until a caller sets a flag.
     */
    private TransportSCORM.ScoresAndStatus getOrCreateScoresAndStatus(Bookmark bookmark) {
        TransportSCORM.ScoresAndStatus sas = (TransportSCORM.ScoresAndStatus)this.sasTable.get(bookmark);
        if (sas == null) {
            sas = new TransportSCORM.ScoresAndStatus();
            this.sasTable.put(bookmark, sas);
        }

        return sas;
    }

    /**
     * Writes the id "FIRSTID" into a slot, then "SECONDID" into the same slot, reading each back
     * and printing whether the LMS kept it. It changes real LMS objective data and needs
     * cmiObjIndexMap to be built first.
     */
    private void testObjIDConversion() {
        System.out.println("WARNING!!!!- running object id convertion test!!");
        String firstId = "FIRSTID";
        int index = this.getOrCreateCmiObjectIndex(firstId);
        String readId = this.requestCmiObjectivesID(index);
        if (readId != null && !readId.equals("")) {
            if (readId.equals(firstId)) {
                System.out.println("Successfully set object ID." + index + "to " + firstId);
            } else {
                System.out.println("Unsuccessful object ID set, got back: " + readId);
            }
        } else {
            System.out.println("Test object ID set failed");
        }

        String secondId = "SECONDID";
        String element = "cmi.objectives." + index + ".id";

        try {
            this.setValue(element, secondId);
        } catch (ScormException exception) {
            this.dumpSCORMException(exception, "updateLegacyID");
        }

        readId = this.requestCmiObjectivesID(index);
        if (readId != null && !readId.equals("")) {
            if (readId.equals(secondId)) {
                System.out.println("Successfully set NEW object ID." + index + "to " + secondId);
            } else {
                System.out.println("Unsuccessful NEW object ID set, got back: " + readId);
            }
        } else {
            System.out.println("Failed read on new ID");
        }

    }

    /**
     * Rebuilds the id-to-slot map from the LMS, then reads each slot's id, score and status into a
     * bookmark, tracker and sasTable entry. Scores read here are not flagged for update, so they
     * are rewritten only after a later change.
     */
    protected void getCmiObjectives(HacpSession session) {
        this.cmiObjIndexMap = new CmiObjectIndexMap(this);
        String courseId = Bookmark.getDefaultCourse().getEndBookmark().getLocation();
        // The value CourseIdUtil.getLastFour returns for the default course's end location becomes
        // the tail of every bookmark rebuilt from an objective id.
        String idSuffix = CourseIdUtil.getLastFour(courseId);
        boolean extendedTopicIds = Bookmark.getDefaultCourse().isComplete();
        int count = this.requestCmiObjectivesCount();

        for(int index = 0; index < count; ++index) {
            // legacy identifier conversion is switched off
            boolean convertLegacy = false;
            String legacyLocator = null;
            boolean hasScore = false;
            String objectiveId = this.requestCmiObjectivesID(index);
            // Slots whose id could not be read or is empty are skipped and not put in the map.
            if (objectiveId != null && !objectiveId.equals("")) {
                boolean legacy = this.isLegacyID(objectiveId);
                if (legacy) {
                    System.out.println("TransportSCORM.getCmiObjectives(): read unexpected object id [" + objectiveId + "] for cmi.objectives." + index + ".id the data will be ignored");
                } else {
                    double score = this.requestCmiObjectivesScore(index);
                    // Zero counts as a score. Only the -1.0 failure sentinel, or another negative
                    // value, is treated as missing.
                    if (score >= 0.0) {
                        hasScore = true;
                    }

                    if (convertLegacy) {
                        objectiveId = this.updateLegacyID(objectiveId, index, hasScore);
                    }

                    // Registering the slot here makes later writes for this id reuse index N
                    // instead of claiming a new slot.
                    this.cmiObjIndexMap.add(objectiveId, index);
                    Bookmark bookmark = this.createBookmarkFromCmiID(objectiveId, idSuffix, extendedTopicIds);
                    ScoreTracker objective = this.getOrCreateAiccObjective(session, bookmark);
                    TransportSCORM.ScoresAndStatus sas = this.getOrCreateScoresAndStatus(bookmark);
                    // Scores are restored only for non-versioned bookmarks. The id's suffix
                    // decides the field, checked in the order _LAST, _BEST, _PRE.
                    if (hasScore && !bookmark.isVersioned()) {
                        if (objectiveId.indexOf("_LAST") != -1) {
                            sas.last = score;
                            if (convertLegacy) {
                                sas.best = score;
                                sas.updateBest = true;
                            }
                        } else if (objectiveId.indexOf("_BEST") != -1) {
                            sas.best = score;
                        } else if (objectiveId.indexOf("_PRE") != -1) {
                            // Re-encoded as in loadStats: a stored 80 becomes -81.0.
                            sas.pre = -(score + 1.0);
                        } else {
                            System.out.println("TransportSCORM.getCmiObjectives(): Unexpected cmi ID [" + objectiveId + "] with score");
                        }
                    }

                    String status = this.requestCmiObjectivesStatus(index);
                    // A status is stored only for _TOPIC, _COURSE and _LESSON ids, turned into a
                    // one-letter code. It is not flagged, so it is not written back unchanged.
                    if (status != null && !status.equals("")) {
                        if (convertLegacy) {
                            if (legacyLocator.indexOf("X02") != -1 || objectiveId.indexOf("_COURSE") != -1 || objectiveId.indexOf("_LESSON") != -1) {
                                sas.status = cmiObjectiveStatus2aiccStatus(status);
                                sas.updateStatus = true;
                                objective.setStatusCode(status);
                            }
                        } else if (objectiveId.indexOf("_TOPIC") != -1 || objectiveId.indexOf("_COURSE") != -1 || objectiveId.indexOf("_LESSON") != -1) {
                            sas.status = cmiObjectiveStatus2aiccStatus(status);
                            objective.setStatusCode(status);
                        }
                    }
                }
            }
        }

        // Runs once every slot has been read, so each tracker receives the final scores gathered
        // from all slots.
        this.addSASScoresToAiccObjectives(session);
    }

    /**
     * Reads the vendor entry and, in suspend-data mode, the stored results. The vendor entry is
     * taken from the first ';' token whenever the text contains [Core_Vendor], so it must come
     * first. Outside suspend-data mode the method returns after the vendor entry.
     */
    protected void getCmiSuspendData(HacpSession session) {
        String element = "cmi.suspend_data";
        String suspendData = "";

        try {
            suspendData = this.getValue(element);
        } catch (ScormException exception) {
            if (this.debug) {
                System.out.println("TransportSCORM.getSCORMData(): SCORMException occurred.");
                System.out.println(exception.getMessage());
            }
        }

        StringTokenizer entries = new StringTokenizer(suspendData, ";");
        if (suspendData != null && suspendData.indexOf("[Core_Vendor]") != -1) {
            String vendorEntry = entries.nextToken();
            int separator = vendorEntry.indexOf("=");
            if (separator != -1) {
                session.coreVendor = vendorEntry.substring(separator + 1);
            }
        }

        if (!Settings.getInstance().useSuspendDataForResults()) {
            return;
        }

        // each entry is "locator suffix,last,best,pre,status"
        while(entries.hasMoreTokens()) {
            boolean lastRead = false;
            boolean bestRead = false;
            boolean preRead = false;
            boolean statusRead = false;
            String entry = entries.nextToken();
            String locatorId = null;
            TransportSCORM.ScoresAndStatus sas = new TransportSCORM.ScoresAndStatus();
            StringTokenizer fields = new StringTokenizer(entry, ",");
            Bookmark bookmark = null;
            int objectiveIndex = 0;
            boolean isLesson = false;

            // Reads the fields in order: locator tail, then last, best, pre and status. The course
            // id is put back in front, so the entry "ABC,70.0,80.0,-41.0,c" with course id "C1"
            // rebuilds bookmark "C1ABC".
            while(fields.hasMoreTokens()) {
                String field;
                if (locatorId == null) {
                    field = fields.nextToken();
                    locatorId = this.courseID + field;
                    bookmark = new Bookmark(locatorId);
                    if (bookmark.isVersioned()) {
                        isLesson = true;
                    }
                } else if (!lastRead) {
                    field = fields.nextToken();

                    try {
                        // A "NaN" field, which writeSuspendData writes for a missing score, parses
                        // back to NaN. Any other unparsable value leaves the field at NaN.
                        sas.last = Double.valueOf(field);
                    } catch (NumberFormatException exception) {
                        if (this.debug) {
                            System.out.println("TransportSCORM.getSCORMData(): Last mastery score for " + locatorId + " is " + field);
                        }
                    }

                    lastRead = true;
                } else if (!bestRead) {
                    field = fields.nextToken();

                    try {
                        sas.best = Double.valueOf(field);
                    } catch (NumberFormatException exception) {
                        if (this.debug) {
                            System.out.println("TransportSCORM.getSCORMData(): Best mastery score for " + locatorId + " is " + field);
                        }
                    }

                    bestRead = true;
                } else if (!preRead) {
                    field = fields.nextToken();

                    try {
                        sas.pre = Double.valueOf(field);
                    } catch (NumberFormatException exception) {
                        if (this.debug) {
                            System.out.println("TransportSCORM.getSCORMData(): Preassessment score for " + locatorId + " is " + field);
                        }
                    }

                    preRead = true;
                } else if (!statusRead) {
                    field = "";

                    try {
                        field = fields.nextToken();
                        sas.status = field;
                    } catch (Exception exception) {
                        if (this.debug) {
                            System.out.println("TransportSCORM.getSCORMData(): Exception when trying to read in status value: " + field + " for " + locatorId);
                        }
                    }

                    statusRead = true;
                }
            }

            // Each entry replaces any sasTable value for the bookmark, and a new tracker always
            // replaces one already in the session. Debug mode only logs that replacement.
            if (bookmark != null && sas != null) {
                this.sasTable.put(bookmark, sas);
                ScoreTracker objective = (ScoreTracker)session.objectiveItems.get(bookmark);
                if (objective != null && this.debug) {
                    System.out.println("TransportSCORM.getSCORMData() BAD objective; already exists");
                }

                objective = new ScoreTracker(objectiveIndex++, bookmark);
                objective.setIdLine(bookmark.toString());
                session.objectiveItems.put(bookmark, objective);
                // The score string always has three slots, with an empty slot for a missing value,
                // so last 70 with no best and pre -41 gives "70.0;;-41.0". Versioned bookmarks
                // skip parseScores.
                StringBuffer scores = new StringBuffer("");
                if (!Double.isNaN(sas.last)) {
                    scores.append(sas.last);
                }

                scores.append(";");
                if (!Double.isNaN(sas.best)) {
                    scores.append(sas.best);
                }

                scores.append(";");
                if (!Double.isNaN(sas.pre)) {
                    scores.append(sas.pre);
                }

                if (!isLesson) {
                    objective.parseScores(scores.toString(), true);
                }

                if (sas.status != null && !sas.status.equals("")) {
                    objective.setStatusCode(sas.status);
                }
            }
        }

    }

    /**
     * Only logs, and only in debug mode, when the LMS version does not match the expected one for
     * the configured SCORM version. It returns "3.4" whatever the LMS reported.
     */
    private String validateCmiVersion(String version) {
        String expected = "3.4";
        if (this.debug && this.scormVersion.equals("1.2") && !version.equals("3.4")) {
            System.out.println("TransportSCORM.getSCORMData(): WARNING cmi._version should be 3.4 but is returning " + version);
        }

        if (this.debug && !this.scormVersion.equals("1.2") && !version.startsWith("1.0")) {
            System.out.println("TransportSCORM.getSCORMData(): WARNING cmi._version should be 1.0 but is returning " + version);
        }

        return expected;
    }

    /**
     * Reads version, learner name, location, score and mastery score, each guarded on its own, so
     * a failed read leaves that session field as it was. The first getValue here also starts the
     * LMS session.
     */
    private void getGlobalDataFields(HacpSession session) {
        String element = "cmi._version";
        String value = "";

        try {
            value = this.getValue(element);
            value = this.validateCmiVersion(value);
            session.setVersion(value);
        } catch (ScormException exception) {
            this.dumpSCORMException(exception, "getGlobalDataFields");
        } catch (AiccException exception) {
            if (this.debug) {
                System.out.println("TransportSCORM.getSCORMData(): caught AICCParserException.");
                System.out.println(exception.getMessage());
            }
        }

        element = "cmi.core.student_name";

        try {
            value = this.getValue(element);
            session.studentName = value;
        } catch (ScormException exception) {
            this.dumpSCORMException(exception, "getGlobalDataFields");
        }

        element = "cmi.core.lesson_location";

        try {
            value = this.getValue(element);
            session.lessonLocation = value;
        } catch (ScormException exception) {
            this.dumpSCORMException(exception, "getGlobalDataFields");
        }

        // An empty location or "0" means the learner has no bookmark yet, so session.bookmark
        // stays unset.
        if (session.lessonLocation != null && !session.lessonLocation.equals("") && !session.lessonLocation.equals("0")) {
            session.bookmark = new Bookmark(session.lessonLocation);
        }

        element = "cmi.core.score.raw";
        value = "";

        try {
            value = this.getValue(element);
        } catch (ScormException exception) {
            this.dumpSCORMException(exception, "getGlobalDataFields");
        }

        try {
            // An empty or "NaN" score, or one that does not parse, leaves session.score unchanged.
            if (!value.equals("") && !value.equals("NaN")) {
                session.score = Double.valueOf(value);
            }
        } catch (NumberFormatException exception) {
        }

        element = "cmi.student_data.mastery_score";

        try {
            value = "";
            String masteryScore = this.getValue(element);
            // SCORM 1.2 mastery scores are used as read. Other versions go through
            // CourseStatsCodec.convertMasteryScore, and an empty value stays "".
            if (this.scormVersion.equals("1.2")) {
                value = masteryScore;
            } else if (masteryScore != null && !masteryScore.equals("")) {
                value = CourseStatsCodec.convertMasteryScore(masteryScore);
            }

            session.masteryScore = value;
        } catch (ScormException exception) {
            this.dumpSCORMException(exception, "getGlobalDataFields");
        }

    }

    /**
     * Sets data model version 3.5, then reads in this order: core fields, suspend data, and
     * objectives when suspend data is not used for results. initialise, which may switch that
     * setting, runs on the first getValue in getGlobalDataFields, before either mode check.
     */
    private HacpSession getSCORMData() throws AiccException {
        Settings settings = Settings.getInstance();
        settings.setDataModelVersion("3.5");
        HacpSession session = new HacpSession(true);
        this.getGlobalDataFields(session);
        this.getCmiSuspendData(session);
        if (!Settings.getInstance().useSuspendDataForResults()) {
            this.getCmiObjectives(session);
        }

        if (this.debugHigh) {
            System.out.println("SAS Table after reading initial data from LMS:");
            this.dumpSASTable();
        }

        return session;
    }

    /**
     * Any failure, including an AiccException from getSCORMData, is caught and logged only in
     * debug mode, so callers always get a bucket, possibly empty. The learner name goes to the
     * static PlayerContext.studentName and becomes "" when the LMS gave none.
     */
    public ResultsBucket getStats() {
        ResultsBucket results = new ResultsBucket();
        results.setLogAllItems(true);

        try {
            HacpSession session = this.getSCORMData();
            AiccFormatter.populateBucket(results, session);
            if (session.studentName != null) {
                PlayerContext.studentName = session.studentName;
            } else {
                System.out.println("TransportSCORM.fillResultsBucket(): could not read student name from LMS");
                PlayerContext.studentName = "";
            }
        } catch (Exception exception) {
            if (this.debug) {
                System.out.println("TransportSCORM.fillResultsBucket: Read problem:" + exception);
                exception.printStackTrace();
            }
        }

        return results;
    }

    /**
     * Does nothing. LMS data comes only through getStats.
     */
    public void loadFromUrl(URL url) {
    }

    /**
     * Sends nothing once finalised. The LMS result is only logged, so a failed commit neither
     * throws nor changes state.
     */
    public void commit() {
        if (!this.finalised) {
            String result = CourseStatsBridge.call("parent.doLMSCommit");
            if (result != null && result.equals("true")) {
                if (this.debug) {
                    System.out.println("TransportSCORM.commit(): doLMSCommit called successfully.");
                }
            } else if (this.debug) {
                System.out.println("TransportSCORM.commit(): doLMSCommit failed - returned \"" + result + "\"");
            }

        }
    }

    /**
     * By default (SCORM_ASYNC_TERMINATION true) finish is sent asynchronously and the transport is
     * marked finalised without waiting for a reply. In the synchronous path it is marked finalised
     * only on "true". Either way the singleton is cleared, so the next getInstance builds a new
     * transport.
     */
    public void finalise() {
        if (!this.finalised) {
            String result;
            if (!PlayerContext.getInstance().getApplet().isActive()) {
                this.finalised = true;
                instance = null;
            } else {
                Settings settings = Settings.getInstance();
                if (settings.getBoolean("SCORM_ASYNC_TERMINATION", true)) {
                    CourseStatsBridge.callAsync("parent.doLMSFinish");
                    this.finalised = true;
                    if (settings.isDebug()) {
                        System.out.println("TransportSCORM.finalise(): doLMSFinalize called asynchronously, response not evaluated");
                    }
                } else {
                    result = CourseStatsBridge.call("parent.doLMSFinish");
                    if (result != null && result.equals("true")) {
                        this.finalised = true;
                        if (this.debug) {
                            System.out.println("TransportSCORM.finalise(): doLMSFinalize called successfully.");
                        }
                    } else if (this.debug) {
                        System.out.println("TransportSCORM.finalise(): doLMSFinalize failed - returned \"" + result + "\"");
                    }
                }

                instance = null;
            }
        }
    }

    /**
     * Builds "[Core_Vendor]=times" from the launch and completion times. In suspend-data mode it
     * appends every sasTable entry as "tail,last,best,pre,status", with ';' between entries, then
     * writes the whole string to cmi.suspend_data.
     */
    private void writeSuspendData(ResultsBucket results) {
        StringBuffer suspendData = new StringBuffer();
        String times = AiccFormatter.buildLaunchAndCompletionTimes(results, ",", "~");
        boolean hasVendorData = false;
        String element = "cmi.suspend_data";
        if (times != null && !times.equals("")) {
            suspendData.append("[Core_Vendor]=" + times);
            hasVendorData = true;
        }

        if (Settings.getInstance().useSuspendDataForResults()) {
            if (hasVendorData) {
                suspendData.append(";");
            }

            Enumeration keys = this.sasTable.keys();
            int courseIdLength = this.courseID.length();

            while(keys.hasMoreElements()) {
                Bookmark bookmark = (Bookmark)keys.nextElement();
                TransportSCORM.ScoresAndStatus sas = (TransportSCORM.ScoresAndStatus)this.sasTable.get(bookmark);
                // Every bookmark string must start with courseID, because exactly that many
                // characters are removed. getCmiSuspendData adds the same prefix back.
                suspendData.append(bookmark.toString().substring(courseIdLength));
                suspendData.append(",");
                // Missing scores are written as "NaN", which the reader parses back to NaN. Pre
                // scores stay in their -(score + 1) form.
                suspendData.append(sas.last);
                suspendData.append(",");
                suspendData.append(sas.best);
                suspendData.append(",");
                suspendData.append(sas.pre);
                suspendData.append(",");
                suspendData.append(sas.status);
                if (keys.hasMoreElements()) {
                    suspendData.append(";");
                }
            }
        }

        if (this.debug) {
            System.out.println("TransportSCORM.writeSuspendData(): cmi.suspend_data string is: " + suspendData.toString());
            System.out.println("TransportSCORM.writeSuspendData(): cmi.suspend_data string size is: " + suspendData.length());
        }

        try {
            this.setValue(element, suspendData.toString());
        } catch (ScormException exception) {
            if (this.debug) {
                System.out.println("TransportSCORM.writeSuspendData(): SCORMException occurred.");
                System.out.println(exception.getMessage());
            }
        }

    }

    /**
     * Keeps only the first letter of "not attempted", "incomplete" or "completed", giving "n", "i"
     * or "c". Any other word, such as "passed", gives "". The input must not be empty, as
     * charAt(0) would throw.
     */
    public static String cmiObjectiveStatus2aiccStatus(String cmiStatus) {
        String aiccStatus = "";
        if (cmiStatus != null) {
            char first = cmiStatus.toLowerCase(Locale.ENGLISH).charAt(0);
            if (first == 'n' || first == 'i' || first == 'c') {
                aiccStatus = String.valueOf(first);
            }
        }

        return aiccStatus;
    }

    /**
     * Maps a status's first letter c, i or n to the full SCORM word. Any other value, such as "p",
     * is returned as it came in. An empty string throws on charAt(0).
     */
    public static String aiccStatus2CmiObjectiveStatus(String aiccStatus) {
        String cmiStatus = "";
        if (aiccStatus != null) {
            char first = aiccStatus.toLowerCase(Locale.ENGLISH).charAt(0);
            switch(first) {
                case 'c':
                    cmiStatus = "completed";
                    break;
                case 'i':
                    cmiStatus = "incomplete";
                    break;
                case 'n':
                    cmiStatus = "not attempted";
                    break;
                default:
                    cmiStatus = aiccStatus;
            }
        }

        return cmiStatus;
    }

    /**
     * Asks the LMS for the diagnostic text of an error code. setValue and getValue put it into the
     * ScormException they throw.
     */
    private String getDiagnostic(String errorCode) {
        return CourseStatsBridge.call("parent.doLMSGetDiagnostic", errorCode);
    }

    private String getErrorString(String errorCode) {
        return CourseStatsBridge.call("parent.doLMSGetErrorString", errorCode);
    }

    /**
     * Returns the LMS's last error code as a string. "0" means no error, and null means the bridge
     * got no answer.
     */
    private String getLastError() {
        return CourseStatsBridge.call("parent.doLMSGetLastError");
    }

    /**
     * Starts the session first if needed, so any setValue can throw initialise's ScormException. A
     * null reply is treated as a timeout, logged and reported once, without throwing. A reply
     * other than "true" throws only when the last error code is not "0".
     */
    public void setValue(String element, String value) throws ScormException {
        String result;
        if (!this.initialised) {
            this.initialise();
        }

        // SCORM 2004 does not accept null or empty values here, so the write is skipped and
        // treated as successful.
        if (this.scormVersion.equals("2004") && (value == null || value.equals(""))) {
            result = "true";
            if (this.debug) {
                System.out.println("WARNING: TransportSCORM.setValue(" + element + ", " + value + "): cannot set null value or emtpy string with SCORM 2004. " + "The set request will not be forwarded to the LMS");
            }
        } else {
            result = CourseStatsBridge.call("parent.doLMSSetValue", element, value);
            String errorCode;
            if (result == null) {
                System.out.println("TransportSCORM.setValue(): result is null for parameter: " + element + ", value: " + value + ", SCORM TIMEOUT occurred.");
                String message = "";
                if (!this.flaggedConnectionError) {
                    ErrorLogger.reportConnectionError(message);
                    this.flaggedConnectionError = true;
                }
            } else if (!result.equals("true")) {
                errorCode = this.getLastError();
                if (errorCode == null) {
                    if (this.debug) {
                        System.out.println("TransportSCORM.setValue(): getLastError() call returned null");
                    }
                } else {
                    if (!errorCode.equals("0")) {
                        throw new ScormException("setValue", element + "," + value, errorCode, this.getErrorString(errorCode), this.getDiagnostic(errorCode));
                    }

                    if (this.debug) {
                        System.out.println("TransportSCORM.setValue(): parameter: " + element + ", value: " + value + ", returned: " + result + ", errCode was: " + errorCode);
                    }
                }
            } else if (this.debug) {
                System.out.println("TransportSCORM.setValue(): parameter: " + element + ", value: " + value + " returned result: " + result);
            }

        }
    }

    /**
     * Starts the session first if needed. A null reply is treated as a timeout and returns "".
     * Because an empty reply can be a real value or a failure, the last error code decides: "0"
     * returns "", and any other code throws.
     */
    public String getValue(String element) throws ScormException {
        String errorCode;
        if (!this.initialised) {
            this.initialise();
        }

        String result = CourseStatsBridge.call("parent.doLMSGetValue", element);
        if (result == null) {
            if (this.debug) {
                System.out.println("TransportSCORM.getValue(): result is null for parameter: " + element + ", SCORM TIMEOUT occurred.");
            }

            errorCode = "";
            if (!this.flaggedConnectionError) {
                ErrorLogger.reportConnectionError(errorCode);
                this.flaggedConnectionError = true;
            }

            result = "";
        } else if (result.equals("")) {
            errorCode = this.getLastError();
            if (errorCode == null) {
                if (this.debug) {
                    System.out.println("TransportSCORM.getValue(): getLastError() call returned null");
                }
            } else if (!errorCode.equals("0")) {
                boolean raise = true;
                // error 301 outside SCORM 1.2 means "not initialized" and is tolerated
                if (!this.scormVersion.equals("1.2") && errorCode.equals("301")) {
                    raise = false;
                    if (this.debug) {
                        System.out.println("TransportSCORM.getValue(): parameter: " + element + " returned result: [Not Initialized (Implied)]");
                    }
                }

                if (raise) {
                    throw new ScormException("getValue", element, errorCode, this.getErrorString(errorCode), this.getDiagnostic(errorCode));
                }
            } else if (this.debug) {
                System.out.println("TransportSCORM.getValue(): parameter: " + element + " returned result: " + result);
            }
        } else if (this.debug) {
            System.out.println("TransportSCORM.getValue(): parameter: " + element + " returned result: " + result);
        }

        return result;
    }

    /**
     * Reads each root's _children list and marks a child unsupported when its name is not a
     * substring of that list. A failed or empty read marks every child of that root. Missing
     * objective children switch results into suspend data.
     */
    private void cmiModelSupportCheck() {
        Vector unsupported = new Vector();

        int check;
        for(check = 0; check < this.childrenChecks.length; ++check) {
            String element = this.childrenChecks[check] + "._children";
            String children = null;

            try {
                children = this.getValue(element);
            } catch (ScormException exception) {
                if (this.debug) {
                    System.out.println("TransportSCORM.cmiModelSupportCheck(): SCORMException occurred.");
                    System.out.println(exception.getMessage());
                }
            }

            int child;
            String childName;
            if (children != null && !children.equals("")) {
                for(child = 0; child < this.childrenToCheck[check].length; ++child) {
                    childName = this.childrenToCheck[check][child];
                    if (children.indexOf(childName) == -1) {
                        unsupported.addElement(this.childrenChecks[check] + "." + childName);
                    }
                }
            } else {
                for(child = 0; child < this.childrenToCheck[check].length; ++child) {
                    childName = this.childrenToCheck[check][child];
                    unsupported.addElement(this.childrenChecks[check] + "." + childName);
                }
            }
        }

        boolean reportError = false;
        String name;
        if (!unsupported.isEmpty()) {
            if (this.debug) {
                System.out.println("TransportSCORM.cmiModelSupportCheck(): The LMS does not support the following list of cmi model elements");
            }

            Enumeration names = unsupported.elements();
            while(names.hasMoreElements()) {
                name = (String)names.nextElement();
                if (this.debug) {
                    System.out.println("\t" + name);
                }

                // Missing objective support flags an error when it switches to suspend data or
                // when the version is not 1.2. Missing core support always flags one.
                if (name.indexOf("cmi.objectives") != -1) {
                    if (!Settings.getInstance().useSuspendDataForResults()) {
                        reportError = true;
                        System.out.println("WARNING: [" + name + "] not supported, the player will " + "set SCORM_CMI_SUSPEND_DATA_FOR_RESULTS to true");
                        Settings.getInstance().put("SCORM_CMI_SUSPEND_DATA_FOR_RESULTS", "true");
                    }

                    if (!this.scormVersion.equals("1.2")) {
                        reportError = true;
                    }
                }

                if (name.indexOf("cmi.core") != -1) {
                    reportError = true;
                }
            }

            // Any unsupported element sets the connection flag even when nothing is reported, so
            // later timeouts and failures are not reported either.
            if (!this.flaggedConnectionError) {
                if (reportError) {
                    name = "";
                    ErrorLogger.reportConnectionError(name);
                }

                this.flaggedConnectionError = true;
            }
        }

    }

    /**
     * Writes "suspend" to cmi.core.exit for any version other than 1.2, or when the setting forces
     * it. A failure is logged only in debug mode.
     */
    public void writeCmiCoreExit() {
        if (!this.scormVersion.equals("1.2") || Settings.getInstance().alwaysWriteCoreExit()) {
            String element = "cmi.core.exit";
            String value = "suspend";

            try {
                this.setValue(element, value);
            } catch (ScormException exception) {
                if (Settings.getInstance().isDebug()) {
                    System.out.println("TransportSCORM.writeCmiCoreExit(): SCORMException occurred.");
                    System.out.println(exception.getMessage());
                }
            }

        }
    }

    /**
     * Any stored status that does not normalise to "completed" is replaced with "incomplete" and
     * committed at once. A completed course keeps its status.
     */
    protected void initLessonStatus() {
        try {
            String element = "cmi.core.lesson_status";
            String status = this.getValue(element);
            if (status != null) {
                status = CompletionChecker.normalizeStatus(status);
            } else {
                status = "incomplete";
            }

            if (!status.equals("completed")) {
                this.setValue(element, "incomplete");
                this.commit();
            }
        } catch (ScormException exception) {
            if (Settings.getInstance().isDebug()) {
                System.out.println("TransportSCORM.initLessonStatus(): SCORMException occurred.");
                System.out.println(exception.getMessage());
            }
        }

    }

    /**
     * A reply other than "true" reports a connection error once and throws ScormException with
     * code "301", which setValue and getValue pass on to their callers.
     */
    private void initialise() throws ScormException {
        String result;
        if (!this.initialised) {
            if (this.debug) {
                System.out.println("TransportSCORM.initialize(): requesting initialization...");
            }

            String command = INITIALIZE_JS_CMD;
            result = CourseStatsBridge.call(command);
            if (result == null || !result.equals("true")) {
                if (this.debug) {
                    System.out.println("TransportSCORM.initialise(): doLMSInitialize failed - returned \"" + result + "\"");
                }

                String message = "";
                if (!this.flaggedConnectionError) {
                    ErrorLogger.reportConnectionError(message);
                    this.flaggedConnectionError = true;
                }

                throw new ScormException("initialize", "", "301", "", "");
            }

            // Both flags must change before the three calls below. They use getValue, setValue and
            // commit, which would otherwise call initialise again, and commit would send nothing
            // while finalised is still true.
            this.initialised = true;
            this.finalised = false;
            if (this.debug) {
                System.out.println("TransportSCORM.initialise(): doLMSInitialize called successfully.");
            }

            this.cmiModelSupportCheck();
            this.writeCmiCoreExit();
            this.initLessonStatus();
        }

    }

    /**
     * Makes no LMS call. It reads the debug settings, starts the bridge, reads the SCORM version
     * and passes version and SCORM mode to Settings, then takes the course id from the applet
     * context. The transport stays finalised until the first read or write starts a session.
     */
    protected TransportSCORM() {
        this.finalised = true;
        this.courseID = null;
        this.debug = false;
        this.debugHigh = false;
        this.scormVersion = "";
        this.childrenChecks = new String[]{"cmi.core", "cmi.objectives"};
        this.childrenToCheck = new String[][]{{"lesson_location", "lesson_status", "session_time"}, {"id", "status", "score"}};
        this.flaggedConnectionError = false;
        this.debug = Settings.getInstance().isDebug();
        this.debugHigh = Settings.getInstance().isDebugHigh();
        CourseStatsBridge.init();
        this.scormVersion = PlayerContext.getInstance().getParameter("scormVersion");
        if (this.scormVersion == null || this.scormVersion.equals("")) {
            System.out.println("WARNING: no scormVersion applet parameter configured, defaulting to version 1.2");
            this.scormVersion = "1.2";
        }

        Settings.getInstance().setScormVersion(this.scormVersion);
        Settings.getInstance().setScormMode(true);
        if (this.debug) {
            System.out.println("----------------------------------------");
            System.out.println("     SCORM Version is: " + this.scormVersion);
            System.out.println("----------------------------------------");
        }

        this.sasTable = new Hashtable();
        PlayerAppletContext appletContext = PlayerAppletContext.getInstance((Applet)null);
        this.courseID = appletContext.getCourseId();
    }

    /**
     * Lazy singleton. reset, finalise and an inactive applet clear instance, so the next call
     * builds a new transport.
     */
    public static synchronized TransportSCORM getInstance() {
        if (instance == null) {
            instance = new TransportSCORM();
        }

        return instance;
    }

    /**
     * One bookmark's known scores and status. NaN marks a score not yet known, pre is kept as
     * -(score + 1), and status is a one-letter code starting at "n". Each update flag marks a
     * field that writeCmiObjectivesData should send; that method clears the flag after the
     * attempt.
     */
    private class ScoresAndStatus {
        public double last = Double.NaN;
        public double best = Double.NaN;
        public double pre = Double.NaN;
        public String status = "n";
        public boolean updateLast = false;
        public boolean updateBest = false;
        public boolean updatePre = false;
        public boolean updateStatus = false;

        /**
         * Clears all four flags, so writeCmiObjectivesData would send nothing for this entry.
         */
        public void resetAllUpdateFlags() {
            this.updateLast = false;
            this.updateBest = false;
            this.updatePre = false;
            this.updateStatus = false;
        }

        /**
         * Flags all four fields, so the next objectives write sends every one of them, NaN scores
         * included.
         */
        public void setAllFieldsForUpdate() {
            this.updateLast = true;
            this.updateBest = true;
            this.updatePre = true;
            this.updateStatus = true;
        }
    }
}
