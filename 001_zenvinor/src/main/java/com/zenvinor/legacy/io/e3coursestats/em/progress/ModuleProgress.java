package com.zenvinor.legacy.io.e3coursestats.em.progress;

import com.zenvinor.legacy.io.e3coursestats.GhostLPiReader.CourseDataAccess;
import com.zenvinor.shared.io.coursestats.CourseDate;
import com.zenvinor.shared.io.coursestats.CourseStatus;
import com.zenvinor.shared.io.coursestats.CompletionChecker;
import com.zenvinor.shared.util.Logger;
import com.zenvinor.shared.util.Settings;
import com.zenvinor.legacy.io.e3coursestats.em.session.AiccSession;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The public constructor initializes with the LMS and throws when that fails, so an existing
 * instance already holds a loaded topic table, pendingValues and an objective index before any API
 * call arrives.
 */
public class ModuleProgress implements CourseStatus, ProgressApi
{
    /**
     * writeObjectives is true only when USE_SCORM_API is on and getBoolean for
     * E3_WRITE_SCORM_CMI_OBJECTIVES answers true. Together with usingScormApi it decides whether
     * objective ids, scores and statuses are exchanged with the LMS: buildObjectiveIndex and
     * syncObjectives do so when usingScormApi is false or writeObjectives is true.
     */
    private boolean writeObjectives;
    private boolean usingScormApi;

    //values for LMS Communications
    String lastErrorCode;
    /**
     * Static pair: the topic id whose cmi.core.lesson_location was set most recently, and that
     * location. The constructor seeds the id from findBookmark, and setValue moves both when
     * another topic sets a location.
     */
    private static String bookmarkLocation, bookmarkItemId;
    private String masteryScore, studentId, studentName;
    /**
     * Starts true. Setting a cmi.interactions element during the module test makes it false, which
     * lets the next non-commit pass of syncObjectives subtract idle time and add topic times to
     * sessionTime once before setting it back to true.
     */
    private boolean objectivesSynced;
    /**
     * Maps an Integer objective index to a topic id, in the order buildObjectiveIndex reads ids
     * from the course data; the same index N addresses both cmi.objectives.N and
     * cmi.interactions.N.
     */
    private Hashtable objectiveIds;
    /**
     * Holds learner data, values the module test set, and "cmi.objectives._count" as an Integer.
     * It has to exist before buildObjectiveIndex runs, because that method writes the count here
     * and accessValue and syncObjectives cast and read it.
     */
    private Hashtable pendingValues;

    //Values for tracking course/module completion
    private boolean inModuleTest;
    /**
     * Kept as epoch milliseconds in the at, fl and ct attributes of the <p> element that
     * rollUpProgress writes and loadSuspendData parses back; a null time is written as an empty
     * attribute.
     */
    Date completionTime, firstLaunchTime, accessTime;
    /**
     * completionTimeSet stops updateAccessTime from copying the completion time into accessTime
     * more than once; timeTracked comes from updateTimeTracking and gates setCompletionTime and
     * updateAccessTime.
     */
    protected boolean completionTimeSet, timeTracked;
    /**
     * True when the current item id contained "assessment"; initialize then steps the attempt flag
     * as for a scored topic (0 to 2) instead of a launched one (0 to 1).
     */
    private boolean assessment;

    //Module Specific Values
    private String moduleId;

    //General Progress Access
    static Hashtable topics;

    //Current Topic
    LessonProgress currentTopic;

    //Progress reporting
    private int topicCount;
    /**
     * Static module score, where -1 means no score; getModuleScore, getScoreString, getScoreForLms
     * and the mastery checks read it.
     */
    private static int moduleScore;
    /**
     * Static rolled-up status; rollUpProgress sends it as cmi.core.lesson_status unless it is "not
     * attempted".
     */
    private static String lessonStatus;

    //Session Tracking Values
    private String suspendXml, sessionTime;
    /**
     * The current topic's cmi.core.total_time, captured at initialize and handed to addTime on
     * that topic during commit.
     */
    String totalTime;
    /**
     * committed turns false after an accepted setValue and true after commit or initialize, so
     * finish knows to commit first; scoreRangeChanged makes commit recalculate the topic score
     * after score.min or score.max was set.
     */
    boolean committed, scoreRangeChanged;

    /**
     * Topic id that findBookmark found while the constructor ran.
     */
    private static String initialBookmark;
    /**
     * Set only when the LMS initialize call in the constructor returns "true" or "1"; initialize()
     * answers error 303 without it.
     */
    boolean initialized = false;

    /**
     * Delegate to the real LMS API; every LMS read, write, commit and finish in this class goes
     * through it, and close() releases it.
     */
    SessionApiDelegate lms;
    AiccSession session;

    static {
        // Defaults for the shared static state; the constructor later replaces the score and
        // status with values from the LMS and the topics, and the bookmark id with the result of
        // findBookmark.
        moduleScore = -1;
        bookmarkItemId = "";
        bookmarkLocation = "";
        lessonStatus = "not attempted";
    }

    /**
     * Idle is allowed whatever idle length is passed in.
     */
    public boolean isIdleAllowed(long idle)
    {
        return true;
    }

    public void setSuspended(boolean b)
    {
    }

    /**
     * Stores computeScore's result in the static moduleScore, which getScoreForLms and
     * rollUpProgress report later.
     */
    public void recalculateModuleScore()
    {
        moduleScore = computeScore();
    }

    /**
     * loadSuspendData replaces the whole topic table before parsing, so any topic absent from
     * suspendData is dropped; time tracking is then recomputed from the restored launch and
     * completion times.
     */
    public void restoreFromSuspendData(String suspendData)
    {
        loadSuspendData(suspendData);
        updateTimeTracking();
    }

    /**
     * Counts topics that count toward the module score and hold a non-empty raw score, and is true
     * only when that count equals topicCount exactly. With topicCount 3 and two such topics scored
     * the result is false; with topicCount 0 and none scored it is true.
     */
    public boolean allTopicsScored()
    {
        boolean allScored = false;
        int tmpCount = 0;
        LessonProgress tempProgress = null;

        Enumeration allTopics = topics.elements();
        while (allTopics.hasMoreElements())
        {
            tempProgress = (LessonProgress) allTopics.nextElement();
            if (CourseDataAccess.isModScoreSet(tempProgress.getCourseId()))
            {
                String raw = tempProgress.getValue("cmi.core.score.raw");
                if (raw != null && !raw.equals(""))
                    tmpCount++;
            }
        }
        if (tmpCount == topicCount)
            allScored = true;
        return allScored;
    }

    /**
     * Counts topics that count toward the module score whose raw score parses as an integer at
     * least equal to score; once the count reaches topicCount the result turns true and stays
     * true. Raw scores such as "85.5", empty or null fail Integer.parseInt and are not counted,
     * and an empty topic table gives false.
     */
    public boolean hasMinimumScore(int score, boolean allObjs)
    {
        boolean hasMinScore = false;
        int tmpCount = 0;
        LessonProgress tempProgress = null;

        Enumeration allTopics = topics.elements();
        while (allTopics.hasMoreElements())
        {
            tempProgress = (LessonProgress) allTopics.nextElement();
            if (CourseDataAccess.isModScoreSet(tempProgress.getCourseId()))
            {

                String raw = tempProgress.getValue("cmi.core.score.raw");
                try
                {
                    if (Integer.parseInt(raw) >= score)
                        tmpCount++;
                }
                catch (NumberFormatException ne)
                {
                }
            }
            if (tmpCount == topicCount)
                hasMinScore = true;
        }
        return hasMinScore;
    }

    public double getScore()
    {
        return getScoreValue(false);
    }

    /**
     * Returns the stored static score from getModuleScore, -1 when none is set; nothing is
     * recomputed here.
     */
    public double getScoreValue(boolean dumpScore)
    {
        return getModuleScore();
    }

    public int getTopicCount()
    {
        return topicCount;
    }

    /**
     * Counts every topic whose status is completed or passed, scored or not, and compares that
     * with the course's number of learning objects using >=. Example: with 5 learning objects, 5
     * such topics give true and 4 give false. The debug setting prints the tally.
     */
    public boolean isVisitationComplete()
    {
        boolean isVisitationComplete = false;
        int total = 0;
        LessonProgress tempProgress = null;
        String lessonStatus;

        Enumeration allTopics = topics.elements();

        while (allTopics.hasMoreElements())
        {
            tempProgress = (LessonProgress) allTopics.nextElement();
            lessonStatus = tempProgress.getValue("cmi.core.lesson_status");
            if ((lessonStatus != null) && (lessonStatus.equals("completed") || lessonStatus.equals("passed")))
                total++;
        }
        if (total >= CourseDataAccess.getNoOfLearningObjects())
            isVisitationComplete = true;

        if (Settings.getInstance().isDebug())
        {
            System.out.println("Content Visitation complete?: " + isVisitationComplete + ", "
                                               + total + " out of " + CourseDataAccess.getNoOfLearningObjects() + " topics visited");
        }

        return isVisitationComplete;
    }

    /**
     * Returns null when close() has cleared the table or no record has that id.
     */
    public LessonProgress getTopic(String id)
    {
        LessonProgress topic = null;

        if (topics != null)
        {
            topic = (LessonProgress) topics.get(id);
        }
        return topic;
    }

    /**
     * Forces the module to completed only when at least topicCount scored topics have already
     * reached the mastery score; otherwise it just recomputes lessonStatus. It returns whether
     * lessonStatus or any topic changed, and masteryScore has to parse as a number or a
     * NumberFormatException leaves the method.
     */
    public boolean markCompleted()
    {
        String prevStatus = lessonStatus;
        boolean changedStatus = false;

        //check to see if there are enough scores to make the module completion a certainty
        double masteryPassScore = Double.parseDouble(masteryScore);
        int passMasteryTest = 0; // count of scores that meet passing requirement

        Enumeration tempTopics = topics.elements();

        while (tempTopics.hasMoreElements())
        {
            String score = "";
            LessonProgress tmpTopic = (LessonProgress) tempTopics.nextElement();

            if (CourseDataAccess.isModScoreSet(tmpTopic.getCourseId()))
            {
                score = tmpTopic.getValue("cmi.core.score.raw");
                // Test if the Score has been set and reaches the mastery score
                if ( !score.equals("") && Double.parseDouble(score) >= masteryPassScore)
                    passMasteryTest++;
            }
        }
        // Example: mastery 80, topicCount 2, raw scores 85 and 75 give one passing topic; 1 is
        // below 2, so only the status is recomputed and no topic is forced.
        if (passMasteryTest < topicCount) // if some is below passing score, just check for completed status
        {
            lessonStatus = computeCompletionStatus();
            if (!lessonStatus.equals(prevStatus)) changedStatus = true;
            return changedStatus;
        }
        // Every object id under every event id in the course data is visited; ids with no record
        // get one from createTopic, which updateTopic then stores.
        String topicIdList = CourseDataAccess.getEventIds2();

        StringTokenizer tokens = new StringTokenizer(topicIdList, ",");
        String ids = "";
        while (tokens.hasMoreTokens())
        {
            ids = CourseDataAccess.getObjectIds(tokens.nextToken());
            StringTokenizer idtokens = new StringTokenizer(ids, ",");
            String nextId = "";
            while (idtokens.hasMoreTokens())
            {
                nextId = idtokens.nextToken();
                LessonProgress topic = (LessonProgress) topics.get(nextId);

                if (topic == null)
                    topic = createTopic(nextId);
                // The attempt flag steps 0 to 1 and 2 to 3 here, as initialize does for a launched
                // topic, so a topic that was scored but not opened ends as 3.
                if ( !topic.getValue("cmi.core.lesson_status").equals("completed"))
                {
                    changedStatus = true;
                    if (topic.attemptFlag.equals("0"))
                        topic.attemptFlag = "1";
                    else
                    if (topic.attemptFlag.equals("2"))
                        topic.attemptFlag = "3";
                    topic.setValue("cmi.core.lesson_status","completed");
                    // "00:00:01" counts as zero for isNonZeroTime, which needs more than one
                    // second, so topics completed this way are skipped when idle time is split
                    // across timed topics.
                    topic.setValue("cmi.core.session_time", "00:00:01");
                    topic.accumulateTotalTime();
                    updateTopic(topic);
                }
            }
        }
        lessonStatus = computeCompletionStatus();
        if (!lessonStatus.equals(prevStatus))
        {
            changedStatus = true;
            Logger.log(4, "======= Marking Course as 'completed'");
        }
        return changedStatus;
    }

    /**
     * Forces each id from CourseDataAccess.getSoftSimLoIds() to completed, creating missing
     * records. Unlike markCompleted it sets the attempt flag to 1 outright, replacing 2 or 3, and
     * it recomputes lessonStatus only when some topic actually changed.
     */
    public void markAllTopics()
    {
        boolean topicsMarked = false;
        String[] objectIds = CourseDataAccess.getSoftSimLoIds();
        LessonProgress topic;
        for (int idIdx=0; idIdx<objectIds.length; idIdx++)
        {
            topic = (LessonProgress) topics.get(objectIds[idIdx]);

            if (topic == null)
                topic = createTopic(objectIds[idIdx]);
            if ( !topic.getValue("cmi.core.lesson_status").equals("completed"))
            {
                topicsMarked = true;
                topic.attemptFlag = "1";
                topic.setValue("cmi.core.lesson_status","completed");
                topic.setValue("cmi.core.session_time", "00:00:01");
                topic.accumulateTotalTime();
                updateTopic(topic);
            }
        }

        if (objectIds.length > 0 && topicsMarked)
            lessonStatus = computeCompletionStatus();
    }


    //converts milliseconds to hours, mins, secs, tenths
    private String formatSessionTime(double milliseconds)
    {
        //For Hours, Mins Secs
        double tmpSecs=0;
        int hours=0, mins=0, secs=0;
        double nanoSecs=0;

        String sessTime="";
        // Whole seconds and tenths are both truncated, not rounded. Example: 3723456 ms gives 3723
        // seconds and floor(0.456 * 10) = 4 tenths, then 1 hour, 2 minutes and 3 seconds, so
        // "01:02:03.4".
        tmpSecs = Math.floor(milliseconds / 1000);

        nanoSecs = milliseconds / (double) 1000;
        //Subtract whole seconds to get the tenths
        nanoSecs = Math.floor( (double) (nanoSecs - tmpSecs) * 10);
        // Only the hour field is capped; minutes and seconds still come from the remainder, so
        // 36000000 seconds formats as "9999:00:00.0", and anything over 50 hours also prints a
        // warning.
        hours = (int) Math.floor(tmpSecs / 3600);
        //max out at 9999
        if (hours > 9999)
            hours = 9999;

        tmpSecs = tmpSecs % 3600;
        mins = (int) Math.floor(tmpSecs / 60);
        tmpSecs = tmpSecs % 60;
        secs = (int) tmpSecs;

        String hourStr = hours + "";
        if (hours < 10) hourStr = "0" + hourStr;
        String minStr = mins + "";
        if (mins < 10) minStr = "0" + minStr;
        String secStr = secs + "";
        if (secs < 10) secStr = "0" + secStr;

        //Format tenths and tack on
        sessTime = hourStr + ":" + minStr + ":" + secStr + "." + (int) nanoSecs;
        if (hours > 50)
        {
            System.out.println("WARNING: Excessive session time logged ["+sessTime+"]");
        }

        return sessTime;
    }

    //Get the VALUE of the topic's session time, subtract the amount down
    private String subtractDownTime(String sessionTime, long nanoSecs)
    {
        double milliSecs = 0;
        String formattedTime = "";

        // Each colon field is folded in base 60, so "00:10:30" becomes 0, then 10, then 10 * 60 +
        // 30 = 630; despite its name milliSecs holds seconds. Subtraction happens only when
        // neither idle setting disables it and both amounts are positive; otherwise the parsed
        // time is just reformatted with a tenths digit.
        StringTokenizer tokens = new StringTokenizer(sessionTime, ":");
        try
        {
                //Convert to seconds
                while (tokens.hasMoreTokens())
                {
                    milliSecs = (milliSecs * 60) +  Double.parseDouble(tokens.nextToken().trim());
                }

                // Subtract time only applies if the Amount isn't less than or equal to 0
                if (!Settings.getInstance().isIdleSubtractionDisabled() && !Settings.getInstance().isIdleDisabled()
                    && milliSecs > 0 && nanoSecs > 0)
                {
                    Logger.log(4, "subtracting idle time ["+nanoSecs+" ms] from topic session time [" + milliSecs + " secs]");
                    // The second argument is in milliseconds and is converted to seconds first.
                    // For example, 630 minus 30000 ms gives 600, which is formatted below as
                    // "00:10:00.0".
                    milliSecs -= nanoSecs / 1000.0;

                    //catch a negative time, set it to 0 if it happens
                    if (milliSecs < 0)
                    {
                        System.out.println("WARNING: idle time is larger than session time, setting session time to 0");
                        milliSecs = 0;
                    }
                }

                // formatSessionTime expects milliseconds, hence the multiplication back from
                // seconds.
                formattedTime = formatSessionTime(milliSecs * 1000);
        }
        catch (Exception e)
        {
                System.out.println("ERROR: ModuleProgress.subtractDownTime(), setting topic session time to 00:00:00,\ninput timeString ["+sessionTime+"], input downTime ["+nanoSecs+"]");
                e.printStackTrace();
                // Any parse failure, such as a non-numeric field, yields "00:00:00" without a
                // tenths digit.
                formattedTime = "00:00:00";
        }

        return formattedTime;
    }


    /**
     * A time counts as non-zero only with exactly three colon fields and positive hours, positive
     * minutes, or seconds strictly above 1. "00:00:01" and "00:00:01.0" are false, "00:00:01.5" is
     * true, and null, "00:01" or a non-numeric field give false.
     */
    private boolean isNonZeroTime(String timeString)
    {
        boolean nonZeroTimeString = false;

        if (timeString != null)
        {

            StringTokenizer tokens = new StringTokenizer(timeString, ":", false);
            if (tokens.countTokens() == 3)
            {
                String hours = tokens.nextToken();
                String mins = tokens.nextToken();
                String secs = tokens.nextToken();
                try
                {
                    Integer hour = new Integer(hours);
                    Integer min = new Integer(mins);
                    Double sec = new Double(secs);
                    if (hour.intValue() > 0 || min.intValue() > 0 || sec > 1)
                        nonZeroTimeString = true;
                }
                catch (NumberFormatException ne)
                {
                    System.out.println("WARNING: ModuleProgress.isNonZeroTimeString(): NumberFormatException parsing ["+timeString+"]");
                }
            }
        }
        return nonZeroTimeString;
    }


    /**
     * Counts interaction indexes 0 to numInteractions - 1 whose pending time is non-zero and whose
     * mapped topic counts toward the module score; syncObjectives divides the idle time by this
     * count. objectiveIds has to be built already, since each index is looked up in it.
     */
    private int countInteractionsWithTime(int numInteractions)
    {
        int count = 0;

        if (pendingValues != null)
        {
            for (int i=0; i<numInteractions; i++)
            {
                String time = (String)pendingValues.get("cmi.interactions."+i+".time");
                String id = (String)objectiveIds.get(new Integer(i));
                boolean modScore = CourseDataAccess.isModScoreSet(id);
                if (isNonZeroTime(time) && modScore)
                {
                    count++;
                }
            }
        }
        return count;
    }

    // counts the scored topics that have a session time
    private int countTimedTopics()
    {
        // Counts topics that count toward the module score and hold a non-zero session time; the
        // non-commit pass of syncObjectives divides idle time by this count.
        int count = 0;

        Enumeration allTopics = topics.elements();
        while (allTopics.hasMoreElements())
        {
            LessonProgress topic = (LessonProgress) allTopics.nextElement();
            if (topic != null && isNonZeroTime(topic.getValue("cmi.core.session_time"))
                && CourseDataAccess.isModScoreSet(topic.getCourseId()))
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Reconciles topics with cmi.objectives in one of two directions. With commitSync true, used
     * on a module-test commit without USE_SCORM_API, it pulls each scored objective's status and
     * score from the LMS into its topic, applies pending interaction times and pushes back any
     * changed status. With false it pushes each topic's score and status out to the objectives,
     * and on the first pass after module-test interactions it also subtracts idle time and adds
     * topic times to sessionTime.
     */
    private void syncObjectives(boolean commitSync)
    {
        Logger.log(4,"");

        //get the number of objectives in this ModuleProgress
        int index, count = ((Integer)pendingValues.get("cmi.objectives._count")).intValue();
        String id, status, pendingScore, pendingTime, topicScore;
        id = status = pendingScore = pendingTime = topicScore = "";
        LessonProgress topic = null;

        boolean idleSub = false;
        // CourseDate.idleMillis is the idle time to remove. In the module test it is split across
        // timed interactions: 60000 ms over 3 gives 20000 ms taken from each interaction time.
        long divisor = CourseDate.idleMillis;
        if (commitSync)
        {
            if (inModuleTest)
            {
                if (divisor > 0)
                {
                    int numInteractions = countInteractionsWithTime(count);
                    if (numInteractions > 0)
                        divisor = divisor / numInteractions;
                }
            }
            // Only objectives whose topic counts toward the module score are pulled; the other
            // topics keep their stored values.
            for (index = 0; index < count; index++)
            {
                id = (String) objectiveIds.get(new Integer(index));
                boolean dumpModScore = CourseDataAccess.isModScoreSet(id);
                if (dumpModScore)
                {
                    topic = (LessonProgress) topics.get(id);
                    if (topic == null)
                    {
                        //create a new topic for this ID and update it after the sync
                        topic = createTopic(id);
                    }

                    // The 0 to 2 and 1 to 3 steps record that the topic now has a score from the
                    // test.
                    if (topic.attemptFlag.equals("0"))
                        topic.attemptFlag = "2";
                    else if (topic.attemptFlag.equals("1"))
                        topic.attemptFlag = "3";

                    // updates topic with the status from the LMS
                    status = lms.getValue("cmi.objectives." + index + ".status");
                    topicScore = topic.getValue("cmi.core.lesson_status");
                    // An empty LMS status resets the topic to "not attempted"; a different
                    // non-empty one overwrites the topic's status.
                    if ( !status.equals(""))
                    {
                        if ( !status.equals(topicScore))
                            topic.setValue("cmi.core.lesson_status", status);
                    }
                    else
                        topic.setValue("cmi.core.lesson_status", "not attempted");

                    // The LMS score replaces the topic score whenever they differ, so an empty LMS
                    // score clears it.
                    pendingScore = lms.getValue("cmi.objectives." + index + ".score.raw");
                    topicScore = topic.getValue("cmi.core.score.raw");

                    if ( !pendingScore.equals(""))
                    {
                        //SCORM requires an integer value
                        if (!lms.isDelegateReady())
                        {
                            // Rounds half up by adding 0.5 and truncating: 84.5 becomes 85, which
                            // differs from 84.5, so the rounded value is written back to the LMS
                            // objective; 84.0 is left alone.
                            double dblVal = Double.parseDouble(pendingScore);
                            int round = (int)(dblVal + .5);
                            if (round != dblVal)
                            {
                                pendingScore = Integer.toString(round);
                                lms.setValue("cmi.objectives." + index + ".score.raw", pendingScore);
                            }
                        }
                    }

                    // Keeps pendingValues' copy of the objective score equal to the synced value.
                    pendingValues.put("cmi.objectives." + index + ".score.raw", pendingScore);

                    if ( !pendingScore.equals(topicScore))
                        topic.setValue("cmi.core.score.raw", pendingScore);

                    // A pending interaction time, reduced by the per-interaction idle share,
                    // becomes the topic's session time and is added to its total time and to the
                    // module's sessionTime.
                    pendingTime = (String)pendingValues.get("cmi.interactions." + index + ".time");
                    if (pendingTime != null)
                    {
                        //divide down time here also, if present
                        if (divisor > 0 && dumpModScore)
                            pendingTime = subtractDownTime(pendingTime, divisor);
                        topic.setValue("cmi.core.session_time", pendingTime);
                        topic.accumulateTotalTime();
                        sessionTime = LessonProgress.addTimes(sessionTime, topic.getValue("cmi.core.session_time"));

                        // Removing the consumed time keeps a later sync from adding it twice.
                        pendingValues.remove("cmi.interactions." + index + ".time");
                    }
                    else
                    {
                        topic.setValue("cmi.core.session_time", "00:00:00"); // no time value just means nothing was viewed or played
                    }

                    // The status goes back to the LMS only when the topic holds one other than
                    // "not attempted" and it differs from what the LMS reported.
                    if (!topic.getValue("cmi.core.lesson_status").equals("not attempted") &&
                        !status.equals(topic.getValue("cmi.core.lesson_status")))
                    {
                        lms.setValue("cmi.objectives." + index + ".status",
                                     topic.getValue("cmi.core.lesson_status"));
                    }

                    updateTopic(topic);
                    topic = null;
                }
            }
        }
        else
        {
            // split the idle time across the topics that have some time in them
            idleSub = inModuleTest && divisor > 0 && Settings.getInstance().getBoolean("USE_SCORM_API");
            // Idle time is split only in the module test, with idle time pending and USE_SCORM_API
            // on. Example: 90000 ms over 3 timed topics takes 30000 ms from each; 2 ms over 3
            // topics rounds down to 0 and turns the split off, as does having no timed topic.
            if (idleSub)
            {
                int numTimedTopics = countTimedTopics();
                if (numTimedTopics > 0)
                {
                    divisor = divisor / numTimedTopics;
                    if (divisor <= 0)
                        idleSub = false;
                }
                else
                    idleSub = false;
            }
            topic = null;

            for (index = 0; index < count; index++)
            {
                id = (String) objectiveIds.get(new Integer(index));
                topic = (LessonProgress) topics.get(id);

                if (topic == null)
                {
                    //create a new topic for this ID and update it after the sync
                    topic = createTopic(id);
                }

                // This block runs once per batch of interaction writes, because objectivesSynced
                // is set true at the end of this pass; status here first holds the session time,
                // not a status.
                if ( !objectivesSynced)
                {
                    status = topic.getValue("cmi.core.session_time");

                    //subtract idle time from the topic session time
                    if (idleSub && isNonZeroTime(status) && CourseDataAccess.isModScoreSet(topic.getCourseId()) )
                    {
                        status = subtractDownTime(status, divisor);
                        topic.setValue("cmi.core.session_time", status);
                    }

                    // Topic time is added to its total and to sessionTime only in the module test
                    // with USE_SCORM_API, the case in which accessValue stored interaction times
                    // straight into the topics.
                    if ((Settings.getInstance().getBoolean("USE_SCORM_API")) && inModuleTest)
                    {
                        if (status != null)
                        {
                            topic.accumulateTotalTime();
                            sessionTime = LessonProgress.addTimes(sessionTime,status);
                            updateTopic(topic);
                        }
                    }
                }

                //sync raw score
                topicScore = topic.getValue("cmi.core.score.raw");
                // When objectives are not exchanged with the LMS, pendingScore stays empty and the
                // write-back below is skipped.
                if (!usingScormApi || writeObjectives)
                    pendingScore = lms.getValue("cmi.objectives." + index + ".score.raw");
                else
                    pendingScore = "";

                if (!topicScore.equals(""))
                {
                    //SCORM requires an integer value
                    if (!lms.isDelegateReady())
                    {
                        // Same half-up rounding as the pull branch, but the rounded score is
                        // stored in the topic itself: 72.6 becomes 73. A raw score that is not
                        // numeric makes Double.parseDouble throw out of syncObjectives.
                        double dblVal = 0;
                        dblVal = Double.parseDouble(topicScore);
                        int round = (int)(dblVal + .5);

                        if (dblVal != round)
                        {
                            topicScore = Integer.toString(round);
                            topic.setValue("cmi.core.score.raw", topicScore);
                            updateTopic(topic);
                        }
                    }
                }
                // pendingValues receives the topic's score on every pass, so module-test reads of
                // cmi.objectives.N.score.raw under USE_SCORM_API return the topic's value.
                pendingValues.put("cmi.objectives." + index + ".score.raw", topicScore);

                status = topic.getValue("cmi.core.lesson_status");

                if (!usingScormApi || writeObjectives)
                {
                    // The score is written only for topics that count toward the module score and
                    // differ from the LMS copy; the status is written for any topic whose status
                    // differs.
                    String lmsStatus = lms.getValue("cmi.objectives." + index + ".status");

                    //correct status and score CONDITIONALLY
                    if (CourseDataAccess.isModScoreSet(id) == true && topicScore.equals(pendingScore) == false)
                    {
                        lms.setValue("cmi.objectives." + index + ".score.raw", topicScore);
                    }

                    if ( !status.equals(lmsStatus))
                        lms.setValue("cmi.objectives." + index + ".status", status);
                }
                topic = null;
            }
            // Clearing the static idle time means it is removed once; a later sync finds nothing
            // to subtract.
            CourseDate.idleMillis = 0; //remove the idle time
            objectivesSynced = true; //don't allow second synch
        }

        Logger.log(4,"");
    }

    /**
     * GetOrSet true reads and false writes. The objective or interaction index is parsed from the
     * element name, and an index at or beyond cmi.objectives._count yields error 401 with "" for a
     * read or "false" for a write.
     */
    private String accessValue(boolean GetOrSet, String element, String argVal)
    {
        String result = "";
        int index = 0;

        lastErrorCode = "0";

        // 15 and 17 are the lengths of "cmi.objectives." and "cmi.interactions.", so the index
        // digits start there.
        if (element.startsWith("cmi.objectives."))
            index = 15;
        if (element.startsWith("cmi.interactions."))
            index = 17;

        // Example: for "cmi.objectives.12.score.raw" the next period after position 16 is at 17,
        // giving "12". For "cmi.objectives._count" there is no further period and the index stays
        // 0; a non-numeric piece also falls back to 0.
        int periodIdx = element.indexOf(".", index + 1);
        int ioIndex = 0;
        if (index < periodIdx)
        {
            //chop down for this number (should be an integer)
            try
            {
                ioIndex = Integer.parseInt(element.substring(index, periodIdx));
            }
            catch (NumberFormatException ne)
            {
                ioIndex = 0;
            }

        }
        // With a count of 0, index 0 is already out of range, so every element handled here,
        // _count included, fails with 401.
        if (ioIndex >= ( (Integer) pendingValues.get("cmi.objectives._count")).intValue())
            lastErrorCode = "401";

        if (GetOrSet == true)
        {
            if (lastErrorCode.equals("401")) return "";

            // Under USE_SCORM_API objective values come from pendingValues, which setValue,
            // accessValue and syncObjectives keep current; otherwise reads go to the LMS and take
            // its error code.
            if (element.equals("cmi.objectives._count"))
                result = ( (Integer) pendingValues.get("cmi.objectives._count")).toString();
            else if (element.startsWith("cmi.objectives.") && Settings.getInstance().getBoolean("USE_SCORM_API"))
            {
                result = (String) pendingValues.get(element);
            }
            else
            {
                result = lms.getValue(element);
                lastErrorCode = lms.getLastError();
            }

            if (result == null)
            {
                result = "";
            }
        }

        else //LMSSetValue
        {
            if (lastErrorCode.equals("401")) return "false";
            // Under USE_SCORM_API, score and interaction writes land in the topic mapped to the
            // index: a score becomes its cmi.core.score.raw, and any cmi.interactions.N field
            // becomes its session time, with null giving "00:00:00".
            if ( (Settings.getInstance().getBoolean("USE_SCORM_API")) && (element.indexOf(".score.raw") != -1 || element.indexOf("cmi.interactions.") != -1))
            {
                // objectiveIds is built on demand here, and a missing topic record is created and
                // then stored by updateTopic below.
                if (objectiveIds == null) buildObjectiveIndex();
                String id = (String) objectiveIds.get(new Integer(ioIndex));
                LessonProgress topic = (LessonProgress) topics.get(id);
                if (topic == null) topic = createTopic(id);

                if (element.indexOf(".score.raw") != -1)
                {
                    result = topic.setValue("cmi.core.score.raw", argVal);
                    if (topic.attemptFlag.equals("0")) topic.attemptFlag = "2";
                    else if (topic.attemptFlag.equals("1")) topic.attemptFlag = "3";
                    pendingValues.put(element, argVal);
                }
                else if (element.indexOf("cmi.interactions.") != -1)
                {
                    if (argVal != null)
                        result = topic.setValue("cmi.core.session_time", argVal);
                    else
                        result = topic.setValue("cmi.core.session_time", "00:00:00");
                }

                updateTopic(topic);
                // The topic's setValue reports success as "0"; it is turned into "true" so the
                // check below treats it as success.
                if ("0".equals(result)) result = "true";
            }
            else
            {
                result = lms.setValue(element, argVal);
                lastErrorCode = lms.getLastError();
            }

            if (result.equals("true"))
            {
                // A successful score write stamps accessTime; any result other than "true" is
                // reported as "false".
                if (element.indexOf(".score.raw") > -1) accessTime = new Date();
            }
            else
            {
                result = "false";
            }
        }

        return result;
    }

    /**
     * Builds the index-to-topic-id map from the course data and aligns the LMS cmi.objectives.N.id
     * values with it, then stores the number of ids as cmi.objectives._count in pendingValues.
     */
    public void buildObjectiveIndex()
    {
        int i = 0;
        String incObjectiveIds = "";
        String modList = CourseDataAccess.getEventIds2();
        StringTokenizer tokens = new StringTokenizer(modList, ",");

        while (tokens.hasMoreTokens())
        {
            // Joins each event's object id list with a comma unless the text already ends in one.
            // Example: "t1,t2" and then "t3" give "t1,t2,t3".
            incObjectiveIds = incObjectiveIds + ( (incObjectiveIds.equals("") || (incObjectiveIds.charAt(incObjectiveIds.length() - 1) == ',')) ? "" : ",") + CourseDataAccess.getObjectIds(tokens.nextToken());
        }

        // Now parse the object ids into a Hashtable
        tokens = new StringTokenizer(incObjectiveIds, ",");
        objectiveIds = new Hashtable();

        String id = "";
        String lmsid = "";
        String lmsCount = "";
        int count = 0;

        // A missing or non-numeric LMS count is taken as 0, so no ids are read back and every id
        // is written.
        lmsCount = lms.getValue("cmi.objectives._count");

        if (!(lmsCount == null || lmsCount.equals("")))
        {
            try
            {
                count = Integer.parseInt(lmsCount);
            }
            catch (NumberFormatException nfe)
            {
                count = 0;
            }
        }
        while (tokens.hasMoreTokens())
        {
            id = tokens.nextToken();
            lmsid = "";
            // Positions below the LMS count are compared first and written only when different;
            // positions beyond it are always written because lmsid stays empty. A duplicated id
            // gets one index per occurrence.
            if (!usingScormApi || writeObjectives)
            {
                if (i < count)
                    lmsid = lms.getValue("cmi.objectives." + i + ".id");

                if ( !id.equals(lmsid))
                    lms.setValue("cmi.objectives." + i + ".id", id);
            }
            objectiveIds.put(new Integer(i), id); //the order of data in the LMS
            i++;
        }

        pendingValues.put("cmi.objectives._count", new Integer(i));
    }

    /**
     * Answers a comma list aligned with the comma-separated ids, trimming each id; an unknown id
     * or empty status gives "not attempted". Example: "a, b" with only a recorded as passed gives
     * "passed,not attempted". A cleared table gives "".
     */
    public static String getLessonStatuses(String ids)
    {
        if (topics == null)
            return "";

        StringBuffer statuses = new StringBuffer();
        StringTokenizer tokens = new StringTokenizer(ids, ",");
        String token = new String();
        LessonProgress progress;

        while (tokens.hasMoreTokens())
        {
            token = tokens.nextToken().trim();
            progress = (LessonProgress) topics.get(token);

            if (statuses.length() > 0)
                statuses.append(",");
            String status = "";
            if (progress != null)
                status = progress.getValue("cmi.core.lesson_status");
            if (status == null || status.equals(""))
                status = "not attempted";
            statuses.append(status);
        }
        return statuses.toString();
    }

    /**
     * Same shape as getLessonStatuses but for raw scores, with "-1" for an unknown id or empty
     * score; "a,b" with a scored 90 gives "90,-1".
     */
    public static String getScores(String ids)
    {
        if (topics == null)
            return "";

        LessonProgress progress;
        StringBuffer scores = new StringBuffer();
        StringTokenizer tokens = new StringTokenizer(ids, ",");
        String token = new String();

        while (tokens.hasMoreTokens())
        {
            token = tokens.nextToken().trim();
            progress = (LessonProgress) topics.get(token);

            if (scores.length() > 0)
                scores.append(",");
            String score = "";
            if (progress != null)
                score = progress.getValue("cmi.core.score.raw");
            if (score.equals(""))
                score = "-1";
            scores.append(score);
        }

        return scores.toString();
    }

    public static String getBookmarkLocation()
    {
        return bookmarkLocation;
    }

    public static String getBookmarkItemId()
    {
        return bookmarkItemId;
    }

    /**
     * Any negative stored score, including the -1 marker, comes back as -1.0.
     */
    public static double getModuleScore()
    {
        double score = -1;
        if (moduleScore >= 0)
        {
            Integer ModuleSc = new Integer(moduleScore);
            if (ModuleSc != null)
                score = ModuleSc.doubleValue();
        }
        return score;
    }

    /**
     * Unlike getScoreForLms, the -1 marker is returned as the text "-1" rather than "".
     */
    public static String getScoreString()
    {
        String score = "";
        score = score + moduleScore;
        return score;
    }

    public static String getLessonStatus()
    {
        return lessonStatus;
    }

    //HELPER FUNCTIONS

    public boolean updateTopic(LessonProgress topic)
    {
        // Stores the topic and regenerates suspendXml, keeping it at most 4096 characters when
        // possible: first the suspend data of completed or passed topics is cleared, then the
        // largest remaining suspend data is cleared one topic at a time. It returns false only
        // when close() has cleared the table, and true even if the text is still too long once
        // nothing is left to clear.
        if (topics == null)
            return false;

        topics.put(topic.getCourseId(), topic);

        // Check to see if we exceeded the maximum size
        suspendXml = toXml();
        // The limit applies to the topic records and closing tag only; rollUpProgress later
        // prefixes the <p> element with the module id and times.
        if (suspendXml.length() <= 4096)
        {
            return true;
        }

        // Single out topics that are completed and remove the data
        Enumeration elements = topics.elements();
        while (elements.hasMoreElements())
        {
            LessonProgress element = (LessonProgress) elements.nextElement();

            if (element.getValue("cmi.core.lesson_status").equals("completed") ||
                element.getValue("cmi.core.lesson_status").equals("passed"))
            {
                element.setValue("cmi.suspend_data", "");
            }
        }

        // Check to see if we have exceeded limit again
        suspendXml = toXml();
        while (suspendXml.length() > 4096)
        {
            // Find the topic with the largest suspend data
            String id = "";
            int length = 0;
            LessonProgress element;
            elements = topics.elements();

            while (elements.hasMoreElements())
            {
                element = (LessonProgress) elements.nextElement();

                int len = 0;
                // Strict > keeps the first topic met among equal lengths, and only non-empty
                // suspend data can be picked because length starts at 0.
                if ( (len = element.getValue("cmi.suspend_data").length()) > length)
                {
                    id = element.getCourseId();
                    length = len;
                }
            }

            // Nothing left to clear
            if (id.equals(""))
            {
                return true;
            }

            // Remove the topic data
            element = (LessonProgress) topics.get(id);
            // Each pass empties one topic, so the loop ends either under the limit or when every
            // suspend data value is empty.
            element.setValue("cmi.suspend_data", "");

            //Check again for length
            suspendXml = toXml();

        }

        return true;
    }

    /**
     * Builds a fresh record for courseId seeded with "not attempted" and a total time of
     * "0000:00:00.00", adding the mastery score entry in mastery-score mode. The record is not put
     * in the table; callers store it through updateTopic.
     */
    public LessonProgress createTopic(String courseId)
    {
        LessonProgress topic = null;

        if(session.masteryScoreMode)
        {
            String[] keys = { "id", "ll", "ls", "sd", "st", "tt", "sc", "cmi.student_data.mastery_score" };
            String[] values =
                {
                    courseId, "", "not attempted", "", "", "0000:00:00.00", "", masteryScore };
            topic = new LessonProgress(keys, values ,session.masteryScoreMode);
        }
        else
        {
            String[] keys = { "id", "ll", "ls", "sd", "st", "tt", "sc" };
            String[] values =
                {
                    courseId, "", "not attempted", "", "", "0000:00:00.00", "" };
            topic = new LessonProgress(keys, values ,session.masteryScoreMode);
        }

        return topic;
    }

    /**
     * Builds the current topic for an item with no record, stripping the same assessment prefixes
     * as findCurrentTopic; the record reaches the table only when commit passes it to updateTopic.
     */
    public void createCurrentTopic()
    {
        String courseId = session.getCurrentItemId();

        assessment = false;
        // 17 and 10 are the lengths of "module_assessment" and "assessment"; that many characters
        // are cut from the start of the id whenever the text appears in it. Example:
        // "module_assessmentT5" becomes "T5", which then no longer matches the second check.
        if (courseId.indexOf("module_assessment") > -1)
        {
            assessment = true;
            courseId = courseId.substring(17);
        }
        if (courseId.indexOf("assessment") > -1)
        {
            assessment = true;
            courseId = courseId.substring(10);
        }

        if(session.masteryScoreMode)
        {
            String[] keys =
                { "id", "ll", "ls", "sd", "st", "tt", "sc", "cmi.student_data.mastery_score" };

            String[] values =
                {
                    courseId, "", "not attempted", "", "", "0000:00:00.00", "", masteryScore };
            currentTopic = new LessonProgress(keys, values ,session.masteryScoreMode);
        }
        else
        {
            String[] keys =
                { "id", "ll", "ls", "sd", "st", "tt", "sc" };

            String[] values =
                {
                    courseId, "", "not attempted", "", "", "0000:00:00.00", "" };
            currentTopic = new LessonProgress(keys, values ,session.masteryScoreMode);
        }
    }

    public boolean isAssessment()
    {
        return assessment;
    }

    /**
     * Looks the current item up in the table after resetting assessment and stripping the
     * assessment prefixes. When no record exists and the stripped id equals the module id ignoring
     * case, the launch is the module test and inModuleTest is set; otherwise currentTopic stays
     * null for initialize to create.
     */
    public void findCurrentTopic()
    {
        String courseId = session.getCurrentItemId();

        assessment = false;
        if (courseId.indexOf("module_assessment") > -1)
        {
            assessment = true;
            courseId = courseId.substring(17);
        }
        if (courseId.indexOf("assessment") > -1)
        {
            assessment = true;
            courseId = courseId.substring(10);
        }

        currentTopic = (LessonProgress) topics.get(courseId);

        if (currentTopic == null && courseId.equalsIgnoreCase(moduleId))
        {
            Logger.log(4, "Module Test found:");
            inModuleTest = true;
        }
    }

    /**
     * Finishes the real LMS session; any answer other than "true" is logged and gives false.
     */
    public boolean finishLmsSession()
    {
        String ret = lms.finish("");

        if ( !ret.equals("true"))
        {
            Logger.log(4,
                       "Failed on LMSFinish: " + "returned->'" + ret + "' " + "error=" +
                       lms.getLastError());
            return false;
        }
        else
            return true;
    }

    /**
     * Writes the module state to the LMS: suspend_data as a <p> element carrying the module id and
     * the at, fl and ct times followed by the topic records, then session time, lesson status
     * unless it is "not attempted", and the score from getScoreForLms, then commits. A failed call
     * is logged and the remaining calls still run; the result is true only when all of them
     * returned "true".
     */
    public boolean rollUpProgress()
    {
        boolean success = true;
        String lmsRet, dataXml, strAt, strFl, strCt;

        updateAccessTime();
        strAt = accessTime.getTime() + "";
        strFl = (firstLaunchTime != null) ? firstLaunchTime.getTime() + "" : "";
        strCt = (completionTime != null) ? completionTime.getTime() + "" : "";

        // suspendXml from toXml already ends with "</p>", so only an empty value needs the closing
        // tag added.
        if (suspendXml != "")
        {
            dataXml = "<p id=\"" + moduleId + "\" at=\"" + strAt + "\" fl=\"" + strFl +
                "\" ct=\"" + strCt + "\">" + suspendXml;
        }
        else
        {
            dataXml = "<p id=\"" + moduleId + "\" at=\"" + strAt + "\" fl=\"" + strFl +
                "\" ct=\"" + strCt + "\">" + "</p>";
        }

        //cheap XML formatting for the log
        System.currentTimeMillis();
        String newDataXml = dataXml;
        // The log copy is cut after each "><" so every element appears on its own line; the data
        // sent is unchanged.
        int dataIdx = newDataXml.indexOf("><")+1;
        Logger.log(4,"\n>>>>>> Rolled up Module Progress looks like this: <<<<<<<<<");
        while (dataIdx != 0)
        {
            Logger.log(4,newDataXml.substring(0,dataIdx));
            newDataXml = newDataXml.substring(dataIdx, newDataXml.length());
            dataIdx  = newDataXml.indexOf("><")+1;
        }
        Logger.log(4,newDataXml);

        Logger.log(4,">>>>>>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n");

        //set suspend_data
        lmsRet = lms.setValue("cmi.suspend_data", dataXml);
        if ( ( (null == lmsRet) || !lmsRet.equals("true")))
        {
            success = false;
            Logger.log(4,
                       "Failed on LMSSetValue: " + "suspend_data" + ", returned->'" +
                       lmsRet + "' " + "error=" + lms.getLastError());
        }
        //set session_time
        lmsRet = lms.setValue("cmi.core.session_time", sessionTime);
        if ( ( (null == lmsRet) || !lmsRet.equals("true")))
        {
            success = false;
            Logger.log(4,
                       "Failed on LMSSetValue: " + "session_time" + ", returned->'" +
                       lmsRet + "' " + "error=" + lms.getLastError());
        }
        //set lesson_status if attempted

        if ( !lessonStatus.equals("not attempted"))
        {
            lmsRet = lms.setValue("cmi.core.lesson_status", lessonStatus);
            if ( ( (null == lmsRet) || !lmsRet.equals("true")))
            {
                success = false;
                Logger.log(4,
                           "Failed on LMSSetValue: " + "lesson_status" + ", returned->'" +
                           lmsRet + "' " + "error=" + lms.getLastError());
            }
        }

        //set score_raw of course item
        String sc = getScoreForLms();

        // An empty score from getScoreForLms is still sent, as "", rather than skipped.
        lmsRet = lms.setValue("cmi.core.score.raw", sc + "");
        if ( ( (null == lmsRet) || !lmsRet.equals("true")))
        {
            success = false;
            Logger.log(4,
                       "Failed on LMSSetValue: " + "score_raw" + ", returned->'" +
                       lmsRet + "' " + "error=" + lms.getLastError());
        }

        lmsRet = lms.commit("");

        if ( ( (null == lmsRet) || !lmsRet.equals("true")))
        {
            success = false;
            Logger.log(4,
                       "Failed on LMSCommit: " + "returned->'" + lmsRet + "' " + "error=" +
                       lms.getLastError());
        }

        if (success == true)
        {
            lastErrorCode = "0";
            return true;
        }
        Logger.log(4,">>>>>>>> May have failed while rolling up progress <<<<<<<<");
        return false;
    }

    /**
     * While time is tracked and the completion time has not yet been applied, accessTime takes the
     * completion time, loaded through CompletionChecker when none is held yet, and
     * completionTimeSet stops this from happening again; in every other case accessTime is the
     * current time.
     */
    public void updateAccessTime()
    {
        if (completionTimeSet != true && isTimeTracked())
        {
            if (completionTime == null)
            {
                CompletionChecker.loadCompletionTime(this);
            }

            if (completionTime != null)
            {
                accessTime = completionTime;
                completionTimeSet = true;
            }
            else
            {
                accessTime = new Date();
            }
        }
        else
        {
            accessTime = new Date();
        }
    }

    public Date getFirstLaunchTime()
    {
        return firstLaunchTime;
    }

    public boolean hasFirstLaunch()
    {
        return firstLaunchTime != null;
    }

    /**
     * Keeps only the first completion time, and only while time is tracked.
     */
    public void setCompletionTime(Date completionTime)
    {
        if (this.completionTime == null && isTimeTracked()) this.completionTime = completionTime;
    }

    public Date getCompletionTime()
    {
        return completionTime;
    }

    public boolean isTimeTracked()
    {
        return timeTracked;
    }

    /**
     * threshold is passed to computeCompletionStatus as completeByScore; the result is compared
     * ignoring case, so "completed" and "Completed" both count.
     */
    public boolean isCompleted(boolean threshold)
    {
        boolean completed = false;

        String state = computeCompletionStatus(threshold);

        if (state != null && state.equalsIgnoreCase("Completed"))
        {
            completed = true;
        }
        return completed;
    }

    /**
     * Concatenates each record's toString in Hashtable order, which is unspecified, and closes
     * with "</p>" so rollUpProgress can put the opening <p> element in front.
     */
    public String toXml()
    {
        StringBuffer xml = new StringBuffer();
        Enumeration elements = topics.elements();

        while (elements.hasMoreElements())
        {
            xml.append(( (LessonProgress) elements.nextElement()).toString());
        }

        xml.append("</p>");
        return xml.toString();
    }

    /**
     * Finds the topic that holds a non-empty lesson location, stores that location as
     * bookmarkLocation and returns its id, or "" when none has one. It also sets the static
     * LessonProgress.moduleId to "mod_" + moduleId + "_" before scanning.
     */
    public String findBookmark()
    {
        LessonProgress topic;
        Enumeration elements;
        String location, id = "";

        elements = topics.elements();
        LessonProgress.moduleId = "mod_" + moduleId + "_";
        while (elements.hasMoreElements())
        {
            topic = (LessonProgress) elements.nextElement();
            location = (String) topic.getValue("cmi.core.lesson_location");

            if (!location.equals(""))
            {
                Logger.log(4, "Setting Module Bookmark as: " + topic.getCourseId());

                // When several topics have a location, only the first met in Hashtable order is
                // kept; the others are just logged.
                if (id.equals(""))
                {
                    id = topic.getCourseId();
                    bookmarkLocation = location;
                }
                else
                {
                    Logger.log(4, "ERROR: There is more than 1 valid bookmark for this Module");
                }
            }
        }

        if (!id.equals(""))
        {
            return id;
        }

        Logger.log(4, "Module Bookmark not set");
        return "";
    }

    /**
     * In CCA mode the status comes from CompletionChecker, except that with completeByScore a
     * lessonStatus already "completed" is kept after normalizing. Otherwise topics are tallied:
     * any incomplete or failed topic gives "incomplete", no completed or passed topic gives
     * "incomplete", and "completed" needs completed plus passed topics to reach the number of
     * learning objects. Example: 4 learning objects with 4 completed and 1 browsed gives
     * "completed"; 3 completed gives "incomplete". This path returns only those two values.
     */
    public String computeCompletionStatus(boolean completeByScore)
    {
        String compstatus;

        if (Settings.isCcaMode())
        {
            if (completeByScore)
            {
                if (lessonStatus != null && lessonStatus.equalsIgnoreCase("completed"))
                {
                    compstatus = CompletionChecker.normalizeStatus(lessonStatus);
                }
                else
                {
                    compstatus = CompletionChecker.computeStatus(this);
                }
            }
            else
            {
                compstatus = CompletionChecker.computeStatus(this);
            }

            return compstatus;
        }

        int notAttempted = 0;
        int incomplete = 0;
        int completed = 0;

        String status = null;

        Enumeration tempTopics = topics.elements();
        while(tempTopics.hasMoreElements()) {
            LessonProgress topic = (LessonProgress)tempTopics.nextElement() ;
            status = topic.getValue("cmi.core.lesson_status");
            //if no status is set, use a "safe" state
            if ( status == null) status = "not attempted";

            // A null status counts as not attempted, and statuses outside the six listed are left
            // out of the tally.
            if (status.equals("completed") || status.equals("passed"))
                ++completed;
            else if (status.equals("incomplete") || status.equals("failed"))
                ++incomplete;
            else if (status.equals("not attempted") || status.equals("browsed"))
                ++notAttempted;
        }

        if (incomplete > 0) {
            compstatus = "incomplete";
        }
        else if (completed == 0) {
            compstatus = "incomplete";
        }
        else if (completed >= CourseDataAccess.getNoOfLearningObjects()) {
            compstatus = "completed";
        }
        else {
            compstatus = "incomplete";
        }

        return compstatus;
    }

    public String computeCompletionStatus()
    {
        return computeCompletionStatus(Settings.isCompleteByScore());
    }

    /**
     * Reports nothing when suppressScoreReporting is set. Otherwise the module score is reported
     * when alwaysReportScore is set or allTopicsScored holds, with the -1 marker turned into "";
     * in every other case the result is "" as well.
     */
    public String getScoreForLms()
    {
        boolean bookmark = Settings.getInstance().alwaysReportScore();
        boolean mayHasScore = Settings.getInstance().suppressScoreReporting();

        String email = "";

        if (!mayHasScore)
        {
            if (bookmark || allTopicsScored())
            {
                if (moduleScore == -1)
                    email = "";
                else
                    email = moduleScore + "";
            }
        }
        return email;
    }

    /**
     * Sums the raw scores of topics that count toward the module score, starting from -1, and
     * divides by topicCount, not by how many were scored, rounding half up. Example: topicCount 3
     * with scores 80 and 90 gives -1 + 170 = 169, 170 after the increment, 170 / 3 + 0.5 = 57.17,
     * so 57. It returns -1 when no topic is scored or topicCount is below 1, and 0 when every
     * scored topic has 0. The local moduleScore hides the static field, which this method never
     * sets.
     */
    public int computeScore()
    {
        int moduleScore = -1;
        int entireScore = 0;

        boolean modScoreSet = false;
        double entireThing = -1;
        LessonProgress tmpProg = null;

        Enumeration tempTopics = topics.elements();
        while (tempTopics.hasMoreElements())
        {
            try
            {
                tmpProg = (LessonProgress) tempTopics.nextElement();
                if (CourseDataAccess.isModScoreSet(tmpProg.getCourseId()))
                {
                    String rawscore = tmpProg.getValue("cmi.core.score.raw");
                    // An empty or missing score is turned into the caught exception, so that topic
                    // adds nothing; a non-numeric score is skipped the same way.
                    if (rawscore != null && !rawscore.equals(""))
                    {
                        entireThing += Double.parseDouble(rawscore);
                        modScoreSet = true;
                    }
                    else
                        throw new NumberFormatException();
                }
            }
            catch (NumberFormatException ne)
            {
            }
        }

        if (modScoreSet == false || topicCount < 1) moduleScore = -1;
        else
        if (entireThing == -1) moduleScore = 0;
        else
        {
            // average of the scored topics, rounded
            entireThing++;
            entireThing = (entireThing/topicCount) + .5;
            entireScore = (int)entireThing;
            moduleScore = entireScore;
        }

        return moduleScore;
    }

    private void loadSuspendData(String suspendData)
    {
        // Rebuilds the topic table from suspend data text split on '>'. The first piece is the <p>
        // element whose at, fl and ct attributes restore accessTime, firstLaunchTime and
        // completionTime; each later piece holding '=' and no "</" is parsed into attribute pairs
        // and becomes a topic record. Empty or null text means a first launch and sets
        // firstLaunchTime to now.
        long durstart = 0, duration = 0;
        durstart = System.currentTimeMillis();

        // The table is replaced before parsing, so earlier records never survive a load.
        topics = new Hashtable(); //reset topics

        if (suspendData != null && !suspendData.equals(""))
        {
            StringTokenizer tokens = new StringTokenizer(suspendData, ">");
            String token = new String();

            // Retrieve the first contents block
            if (tokens.hasMoreTokens())
            {
                token = tokens.nextToken();

                String strAt, strFl, strCt;

                // A missing attribute comes back as "" and is treated as absent; a non-numeric
                // value is logged and leaves that time as it was.
                strAt = getAttribute(token, "at");

                strAt = ( (strAt == null) || strAt.equals("")) ? null : strAt;

                if (strAt != null)
                {
                    try
                    {
                        //Last Access Time
                        Long lngAt = new Long(strAt);
                        accessTime = new Date(lngAt.longValue());
                    }
                    catch (NumberFormatException nfe)
                    {
                        System.out.println("ERROR: Exception parsing time from 'at' attribute: " + strAt);
                    }
                }
                strFl = getAttribute(token, "fl");

                strFl = ( (strFl == null) || strFl.equals("")) ? null : strFl;

                if (strFl != null)
                {
                    try
                    {
                        //First Launch Time
                        Long lngFl = new Long(strFl);
                        firstLaunchTime = new Date(lngFl.longValue());
                    }
                    catch (NumberFormatException nfe)
                    {
                        System.out.println("ERROR: Exception parsing time from 'fl' attribute: " + strFl);
                    }
                }
                strCt = getAttribute(token, "ct");

                strCt = ( (strCt == null) || strCt.equals("")) ? null : strCt;

                // A restored completion time also sets completionTimeSet, so updateAccessTime
                // stamps the current time instead of copying the completion time.
                if (strCt != null)
                {
                    try
                    {
                        //Completion Time
                        Long lngCt = new Long(strCt);
                        completionTime = new Date(lngCt.longValue());
                        completionTimeSet = true;
                    }
                    catch (NumberFormatException nfe)
                    {
                        System.out.println("ERROR: Exception parsing time from 'ct' attribute: " + strCt);
                    }
                }
            }
            boolean bInvalidXML = false;
            // Loop through each topic updating it
            while (tokens.hasMoreTokens())
            {
                token = tokens.nextToken();

                try
                {
                    // Check to see if this is an attribute
                    if (token.indexOf("=") != -1 && token.indexOf("</") <= -1)
                    {

                        int index0 = token.length();
                        int index1 = 0;
                        int index2 = 0;
                        int index = 0;
                        String delimiter = null;
                        Vector pairs = new Vector();

                        // Pairs are peeled from the end of the piece while its front part still
                        // holds '='. Example: for a piece ending with id="a1" ls="completed", the
                        // last quote closes completed, the quote before it opens the value, and
                        // the space before that starts the pair, giving ' ls="completed"'; the
                        // next round gives ' id="a1"'.
                        while (token.substring(0, index0).indexOf("=") != -1)
                        {
                            index1 = token.lastIndexOf("\"", index0);
                            index2 = token.lastIndexOf("'", index0);

                            // Whichever quote character appears later closes the last value, so
                            // values may be wrapped in either kind of quote.
                            if (index1 > index2)
                            {
                                index = index1;
                                delimiter = "\"";
                            }
                            else
                            {
                                index = index2;
                                delimiter = "'";
                            }
                            index0 = token.lastIndexOf(" ", token.lastIndexOf(delimiter, index - 1));
                            pairs.addElement(token.substring(index0, index + 1));
                        }
                        // In mastery-score mode the module's mastery score is appended as one more
                        // pair, in the same leading-space form the loop below expects.
                        if(session.masteryScoreMode)
                            pairs.addElement(" cmi.student_data.mastery_score=\"" + masteryScore + "\"");
                        String[] keys   =  new String[pairs.size()];
                        String[] values =  new String[pairs.size()];

                        for (int i = 0; i < pairs.size(); i++)
                        {
                            String temp = (String) pairs.elementAt(i);

                            index = temp.indexOf("=");
                            keys[i] = temp.substring(1, index);
                            // Each pair looks like ' key="value"': the key skips the leading
                            // space, and the value skips '="' and drops the closing quote. A
                            // &quot; is a double quote that the value held with a single quote.
                            values[i] = temp.substring(index + 2, temp.length() - 1).replace("&quot;", "\"");
                        }
                        LessonProgress topic = new LessonProgress(keys, values,session.masteryScoreMode);

                        // A record carrying the module's own id is not stored, so the module test
                        // never gets a topic record; the others go through updateTopic, which also
                        // enforces the size limit.
                        if (topic.getCourseId() != null &&
                            !topic.getCourseId().equalsIgnoreCase(moduleId))
                            updateTopic(topic);
                    }
                }
                catch (StringIndexOutOfBoundsException soe)
                {
                    // A malformed piece is skipped and parsing continues with the next one; the
                    // error is logged once per load.
                    if (bInvalidXML == false) {
                    Logger.log(4,"Error: Problem w/ progress's xml structure in suspend_data");
                    }
                    bInvalidXML = true;
                }
            }

        }
        else //no suspend_data, this is the first launch
        {
            firstLaunchTime = new Date();
        }
        duration = System.currentTimeMillis() - durstart;
    }

    /**
     * Time is not tracked when idle handling is disabled, or when suspend data gave no first
     * launch time while the module already counts as completed without a completion time; in every
     * other case it is tracked.
     */
    public void updateTimeTracking()
    {
        if (Settings.getInstance().isIdleDisabled())
            timeTracked = false;

        else if (firstLaunchTime == null)
        {

            if (completionTime == null && isCompleted(true))
            {

                timeTracked = false;
            }
            else
            {
                timeTracked = true;
            }
        }
        else
        {
            timeTracked = true;
        }
    }

    /**
     * Reads the value of att from a piece: the character after "att=" is taken as the quote and
     * the value runs to its next occurrence. Example: for a piece holding at="1000" and the name
     * "at" it gives "1000". A missing attribute or missing closing quote gives "".
     */
    private String getAttribute(String token, String att)
    {
        String value = "";

        int index = token.indexOf(att + "=");

        if (index != -1)
        {
            try
            {
                char ch = token.charAt(index + att.length() + 1);
                int temp = index + att.length() + 2;
                index = token.indexOf(ch, temp);

                if (index == -1)
                {
                    throw new StringIndexOutOfBoundsException();
                }
                value = token.substring(temp, index);
            }
            catch (StringIndexOutOfBoundsException soe)
            {
            }
        }
        return value;
    }

    public void reset()
    {
    }
    public String getDiagnostic(String p1)
    {
        return "";
    }
    /**
     * Static table from error code to message, filled by the constructor.
     */
    static Hashtable errorMessages;

    /**
     * An unknown code, or a table not yet filled, raises the caught NullPointerException and gives
     * "".
     */
    public String getErrorString(String errorCode)
    {
        String errorStr = "";

        try
        {
            errorStr = (String)errorMessages.get(errorCode).toString();
        }
        catch (NullPointerException npe) { }

        return errorStr;
    }

    public String getLastError()
    {
        return lastErrorCode;
    }

    /**
     * Commits either the module test or the current topic, then recomputes the module score and
     * status. A non-empty argument gives error 201, and no current topic outside the module test
     * gives 301. In mastery-score mode a module score at or above the mastery score calls
     * markCompleted and, when that changed anything, syncs objectives again so the forced statuses
     * reach the LMS; otherwise lessonStatus is recomputed.
     */
    public String commit(String argNull)
    {

        Logger.log(4,"####################################################");
        Logger.log(4,"                  BEGIN LMSCommit");
        Logger.log(4,"....................................................");
        Logger.log(4,"======= ModuleProgress.LMSCommit():" + argNull);

        if ( !argNull.equals(""))
        {
            lastErrorCode = "201";
            return "false";
        }

        if (currentTopic == null)
        {
            if (inModuleTest == false)
            {
                lastErrorCode = "301";
                return "false";
            }

            Logger.log(4,"LMSCommit on Module Test called");

            //Sync status and scores
            if (objectiveIds == null)
                buildObjectiveIndex();

            // Under USE_SCORM_API accessValue has already written the test results into the
            // topics, so they are pushed out; otherwise the results sit in the LMS objectives and
            // are pulled in.
            if ( Settings.getInstance().getBoolean("USE_SCORM_API")) {
                syncObjectives(false);
            }
            else
                syncObjectives(true);

            committed = true;

            //Rollup progress
            moduleScore = computeScore();
            Logger.log(4,"Recalculated Mod Score as: " + moduleScore);
            //If mastery score is met after syncing, call mark completed
            if(session.masteryScoreMode)
            {
                // A module score of -1 never meets a mastery score of 0 or more, so an unscored
                // module only has its status recomputed.
                if (moduleScore >= Double.parseDouble(masteryScore))
                {
                    if (markCompleted())
                        syncObjectives(false);
                }
                else
                {
                    lessonStatus = computeCompletionStatus();
                }
            }
            else
            {
                lessonStatus = computeCompletionStatus();
            }
        }

        // For a normal topic the score is recalculated if its range changed, total time is added,
        // the record is stored and objectives are pushed out before the roll-up.
        if (inModuleTest == false)
        {
            committed = true;

            if (scoreRangeChanged == true)
            {
                currentTopic.calculateScore();
            }

            currentTopic.addTime(totalTime);
            updateTopic(currentTopic);

            syncObjectives(false);

            //Rollup progress

            moduleScore = computeScore(); //make sure we have a module score before the mastery score check
            if(session.masteryScoreMode)
            {
                if ( moduleScore >= Double.parseDouble(masteryScore))
                {
                    if (markCompleted())
                        syncObjectives(false);
                }
                else
                {
                    lessonStatus = computeCompletionStatus();
                }
            }
            else
            {
                lessonStatus = computeCompletionStatus();
            }
        }

        lastErrorCode = "0";
        Logger.log(4,"....................................................");
        Logger.log(4,"                  END LMSCommit");
        Logger.log(4,"####################################################");
        return "true";
    }

    public String commit()
    {
        return commit("");
    }

    // BEGIN SCORM API

    public String setValue(String argEl, String argVal)
    {
        String result = "";

        Logger.log(4,"======= ModuleProgress.LMSSetValue():" + argEl + "," + argVal);

        // Values longer than 4096 characters are refused with 201 before anything is stored.
        if (argVal.length() > 4096)
        {
            lastErrorCode = "201";
            return "false";
        }

        if (currentTopic != null) // Not in Module Test
        {

            // These learner and launch elements are read-only for a topic and get 403; any other
            // element containing "._children" gets 402.
            if (!argEl.equals("cmi.core.student_id") &&
                !argEl.equals("cmi.core.student_name") &&
                !argEl.equals("cmi.core.credit") &&
                !argEl.equals("cmi.core.total_time") &&
                !argEl.equals("cmi.launch_data") &&
                !argEl.equals("cmi.core.entry") &&
                !argEl.equals("cmi.core._children") &&
                !argEl.equals("cmi.student_data.mastery_score"))
            {
                if (argEl.indexOf("._children") > -1)
                {
                    lastErrorCode = "402";
                    return "false";
                }

                // Pending idle time is taken off a reported session time before the topic stores
                // it; the static idle time itself is not cleared here.
                if (argEl.equals("cmi.core.session_time") && CourseDate.idleMillis > 0)
                    argVal = subtractDownTime(argVal, CourseDate.idleMillis);

                // The topic answers "0" on success and an error code otherwise, which becomes
                // lastErrorCode.
                result = currentTopic.setValue(argEl, argVal);

                if (!result.equals("0"))
                {
                    lastErrorCode = result;
                    return "false";
                }

                lastErrorCode = "0";
                committed = false;
                // A raw score on a topic that counts toward the module score marks the topic as
                // scored and copies the value into pendingValues under that topic's objective
                // index, returning early; on any other topic the score is discarded by
                // resetScoreRaw.
                if (argEl.equals("cmi.core.score.raw"))
                {
                    if (CourseDataAccess.isModScoreSet(currentTopic.getCourseId()))
                    {
                        if (currentTopic.attemptFlag.equals("0"))
                            currentTopic.attemptFlag = "2";
                        else if (currentTopic.attemptFlag.equals("1"))
                            currentTopic.attemptFlag = "3";
                        //find index of this topic id in objectiveIds
                        if (objectiveIds == null)
                            buildObjectiveIndex();
                        // keys() and elements() of the same Hashtable enumerate in matching order,
                        // so walking both together pairs each index with its id.
                        Enumeration objIdx, objIds;
                        objIdx = objectiveIds.keys();
                        objIds = objectiveIds.elements();
                        String objIndex = "";
                        while (objIds.hasMoreElements())
                        {
                            Integer int2str = (Integer) objIdx.nextElement();
                            if ( ( (String) objIds.nextElement()).equals(currentTopic.getCourseId()))
                            {
                                objIndex = int2str.toString();
                                break;
                            }
                        }
                        //now put this value in pendingValues for this index
                        if ( !objIndex.equals(""))
                            pendingValues.put("cmi.objectives."+objIndex+".score.raw", argVal);
                        return "true";
                    }
                    currentTopic.resetScoreRaw();
                }
                else if (argEl.equals("cmi.core.score.min") || argEl.equals("cmi.core.score.max"))
                {
                    scoreRangeChanged = true;
                }
                else if (argEl.equals("cmi.core.lesson_location"))
                {
                    //keep it here for bookmarking
                    if (!bookmarkItemId.equals("") &&
                        currentTopic.getCourseId().equals(bookmarkItemId) == false)
                    {
                        // Moving the bookmark to another topic makes the previous bookmark topic
                        // update its lesson location and sets its attempt flag to -1.
                        LessonProgress otherProgress = (LessonProgress) topics.get(bookmarkItemId);
                        otherProgress.updateLessonLocation();
                        otherProgress.attemptFlag = "-1";
                    }

                    bookmarkItemId = currentTopic.getCourseId();
                    bookmarkLocation = argVal;
                }
                return "true";
            }

            // read only values
            lastErrorCode = "403";
            return "false";
        }

        // Without a current topic only the module test accepts values; anything else gets 301.
        if (inModuleTest == false)
        {
            lastErrorCode = "301";
            return "false";
        }

        committed = false;
        // Objective writes, and interaction writes under USE_SCORM_API, go through accessValue,
        // and an interaction write also re-arms the one-time idle and time pass of syncObjectives;
        // anything else is held in pendingValues and reported as stored.
        if ( (argEl.startsWith("cmi.objectives.")) || (argEl.startsWith("cmi.interactions.") && Settings.getInstance().getBoolean("USE_SCORM_API")))
        {
            if (argEl.startsWith("cmi.interactions."))
            {
                objectivesSynced = false;
            }

            result = accessValue(false, argEl, argVal);
        }
        else
        {
            pendingValues.put(argEl, argVal); //just save it for now, get it when it comes back out
            result = "true";
            lastErrorCode = "0";
        }

        return result;
    }

    /**
     * @param argEl String
     * @return String
     */
    public String getValue(String argEl)
    {
        // Reads for the current topic come from the topic record, except learner name, id and
        // mastery score, which come from this object; session_time and exit are write-only (404),
        // launch_data._children and _count give 201, and a null from the topic gives 401. Without
        // a current topic, module-test reads use accessValue for objectives and pendingValues for
        // everything else.
        Logger.log(4,"======= ModuleProgress.LMSGetValue():" + argEl);

        String feedback = "";

        if (currentTopic != null)
        {
            Logger.log(4,"        ModuleProgress retrieving data for topic [" + currentTopic.getCourseId() + "]");

            if (argEl.equals("cmi.core.student_name")) feedback = studentName;
            else if (argEl.equals("cmi.core.student_id")) feedback = studentId;
            else if (argEl.equals("cmi.student_data.mastery_score")) feedback = masteryScore;
            else if (argEl.equals("cmi.core.session_time") || argEl.equals("cmi.core.exit"))
            {
                lastErrorCode = "404";
                return "";
            }
            else if (argEl.equals("cmi.launch_data._children") || argEl.equals("cmi.launch_data._count"))
            {
                lastErrorCode = "201";
                return "";
            }
            else feedback = currentTopic.getValue(argEl);

            if (feedback != null)
            {
                lastErrorCode = "0";
                return feedback;
            }
            else
            {
                lastErrorCode = "401";
                return "";
            }
        }

        // The learner name is answered even before initialize, and without touching lastErrorCode.
        if (argEl.equals("cmi.core.student_name"))
            return studentName;

        if (inModuleTest == false)
        {
            lastErrorCode = "301";
            return "";
        }

        if (argEl.equals("cmi.core.student_name"))
            return studentName;

        if (argEl.startsWith("cmi.objectives."))
        {
            return accessValue(true, argEl, "");
        }

        lastErrorCode = "0";
        // An element never set in the module test reads as "" with error code 0.
        feedback = (String) pendingValues.get(argEl);
        if (feedback == null)
            return "";
        else
            return feedback;
    }

    /**
     * Ends the module test, the current topic, or the whole LMS session depending on state. In the
     * module test it commits if needed, rolls up and leaves test mode. For a topic it commits if
     * needed, adds the topic's session time to sessionTime, clears currentTopic and rolls up, also
     * finishing the LMS session when the session has exited and shouldFinishLms allows it.
     */
    public String finish(String argNull)
    {
        Logger.log(4,"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        Logger.log(4,"               BEGIN LMSFinish");
        Logger.log(4,"...............................................");
        if (inModuleTest == true)
        {
            Logger.log(4,"LMSFinish on Module Test called");
            if (committed == false)
                commit();
            rollUpProgress(); //update currentTopic and everything else
            inModuleTest = false;
        }
        else
        {
            // This branch handles a finish while the session is not closing, or after it has
            // exited; a non-empty argument gives 201.
            if (!session.closing || session.isExited() == true)
            {
                if (argNull.equals("") == false)
                {
                    Logger.log(4,"...............................................");
                    Logger.log(4,"               END LMSFinish");
                    Logger.log(4,"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    lastErrorCode = "201";
                    return "false";
                }
                // With no current topic there is nothing to roll up: the LMS session is finished
                // if the session has exited and allows it, otherwise the call fails with 301.
                if (currentTopic == null)
                {
                    if (session.isExited() == true && session.shouldFinishLms())
                    {
                        session.setExited(false);
                        session.closing = true;
                        finishLmsSession();
                        Logger.log(4,"...............................................");
                        Logger.log(4,"               END LMSFinish");
                        Logger.log(4,"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                        return "true";
                    }
                    Logger.log(4,"...............................................");
                    Logger.log(4,"               END LMSFinish");
                    Logger.log(4,"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    lastErrorCode = "301";
                    return "false";
                }

                //in here you have to FINISH to roll up
                if (committed == false)
                    commit();
                // sessionTime must take the topic's time before currentTopic is cleared, since
                // rollUpProgress sends sessionTime and the topic is no longer reachable through
                // currentTopic afterwards.
                sessionTime = LessonProgress.addTimes(sessionTime, currentTopic.getValue("cmi.core.session_time"));
                currentTopic = null;

                rollUpProgress();
                if (session.isExited() == true && session.shouldFinishLms())
                {
                    session.setExited(false);
                    session.closing = true;
                    finishLmsSession();
                }
                lastErrorCode = "0";
                Logger.log(4,"...............................................");
                Logger.log(4,"               END LMSFinish");
                Logger.log(4,"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                return "true";
            }

            // While closing, a commit and roll-up happen here only when idle handling is disabled
            // and changes are uncommitted; the LMS session is then finished.
            if (Settings.getInstance().isIdleDisabled() && !committed)
            {
                commit();

                if (currentTopic != null)
                    sessionTime = LessonProgress.addTimes(sessionTime, currentTopic.getValue("cmi.core.session_time"));

                currentTopic = null;
                rollUpProgress();
            }
            finishLmsSession();
        }

        if (session.isExited() == true && session.shouldFinishLms())
        {
            session.setExited(false);
            session.closing = true;
            finishLmsSession();
        }
        Logger.log(4,"...............................................");
        Logger.log(4,"               END LMSFinish");
        Logger.log(4,"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        return "true";
    }

    public String finish()
    {
        return finish("");
    }

    /**
     * Starts a topic or the module test. A non-empty argument gives 201, a failed constructor
     * initialize 303, and an already active topic 101. Every stored topic's attempt flag is reset
     * to 0, then the current item is looked up or, when it is neither a known topic nor the module
     * test, created.
     */
    public String initialize(String argNull)
    {
        Logger.log(4,"======= ModuleProgress.LMSInitialize():" + argNull);

        if ( !argNull.equals(""))
        {
            lastErrorCode = "201";
            return "false";
        }

        //make sure init exists
        if (initialized == false)
        {
            lastErrorCode = "303";
            return "false";
        }

        //don't initialize twice
        if (currentTopic != null)
        {
            lastErrorCode = "101";
            return "false";
        }

        // reset the attempt flags of all topics
        Enumeration elements = topics.elements();
        while (elements.hasMoreElements())
        {
            LessonProgress bookmark = (LessonProgress) elements.nextElement();
            bookmark.attemptFlag = "0";
            updateTopic(bookmark);
        }

        findCurrentTopic();

        if (currentTopic == null && !inModuleTest)
        {
            createCurrentTopic();
        }

        // A topic found in the table had its flag just reset to 0, so its session time is always
        // cleared; a created topic is cleared only if it starts with flag 0. An assessment steps
        // the flag 0 to 2 or 1 to 3, other topics 0 to 1 or 2 to 3.
        if (inModuleTest == false)
        {
            //get total time and attempts
            if (currentTopic.attemptFlag.equals("0"))
                currentTopic.resetSessionTime();

            totalTime = currentTopic.getValue("cmi.core.total_time");

            if (assessment)
            {
                if (currentTopic.attemptFlag.equals("0"))
                    currentTopic.attemptFlag = "2";
                else if (currentTopic.attemptFlag.equals("1"))
                    currentTopic.attemptFlag = "3";
            }
            else
            {
                if (currentTopic.attemptFlag.equals("0"))
                    currentTopic.attemptFlag = "1"; //successfully launched this topic
                else if (currentTopic.attemptFlag.equals("2"))
                    currentTopic.attemptFlag = "3";
            }

            //remove the score when the topic doesn't count toward the module score
            if (CourseDataAccess.isModScoreSet(currentTopic.getCourseId()) == false)
                currentTopic.resetScoreRaw();
        }
        scoreRangeChanged = false;

        committed = true; //if initialized, no reason to worry about committing
        lastErrorCode = "0";
        return "true";
    }

    public String initialize()
    {
        return initialize("");
    }

    /**
     * Closes and drops the LMS delegate and clears the static topic table, after which the static
     * getters answer "" and getTopic answers null for every instance.
     */
    public void close()
    {
        if (lms != null)
        {
            lms.close();
            lms = null;
        }
        topics = null;
    }
    /**
     * Sets the same defaults as the public constructor without touching the LMS, the topic table
     * or pendingValues.
     */
    private ModuleProgress()
    {
        scoreRangeChanged = committed = false;
        topicCount = 0;
        totalTime = "00:00:00";
        sessionTime = "00:00:00";
        suspendXml = "";
        completionTime = firstLaunchTime = accessTime = null;
        timeTracked = completionTimeSet = inModuleTest = false;

        objectivesSynced = true;
        lastErrorCode = "0";
        usingScormApi = false;
        writeObjectives = false;
    }

    /**
     * Initializes with the LMS through a new SessionApiDelegate, throwing when it answers anything
     * but "true" or "1", then reads learner data, the mastery score, score, suspend data and
     * lesson status. It rebuilds the topic table, time tracking and bookmark, creates
     * pendingValues before buildObjectiveIndex needs it, syncs objectives, applies the
     * mastery-score completion check, and ends with rollUpProgress so the LMS holds the recomputed
     * state at once.
     */
    public ModuleProgress(AiccSession session, ProgressApi scormApi) throws Exception
    {
        scoreRangeChanged = committed = false;
        topicCount = 0;
        totalTime = "00:00:00";
        sessionTime = "00:00:00";
        suspendXml = "";
        completionTime = firstLaunchTime = accessTime = null;
        timeTracked = completionTimeSet = inModuleTest = false;

        objectivesSynced = true;
        lastErrorCode = "0";
        usingScormApi = false;
        writeObjectives = false;

        Logger.log(4,"\t********* Creating ModuleProgress!!!! ********");

        // Messages for the codes the API methods set; the table is static, so each new instance
        // replaces it.
        errorMessages = new Hashtable();
        errorMessages.put("0", "No Error");
        errorMessages.put("101", "General Exception");
        errorMessages.put("201", "Invalid Argument Error");
        errorMessages.put("202", "Element cannot have children");
        errorMessages.put("203", "Element not an array - Cannot have count");
        errorMessages.put("301", "Not Initialized");
        errorMessages.put("302", "API Already Initialized");
        errorMessages.put("303", "CMI Data not received from LMS");
        errorMessages.put("401", "Not implemented error");
        errorMessages.put("402", "Invalid set value, element is a keyword");
        errorMessages.put("403", "Element is read only");
        errorMessages.put("404", "Element is write only");
        errorMessages.put("405", "Incorrect Data Type");

        this.usingScormApi = Settings.getInstance().getBoolean("USE_SCORM_API");
        this.writeObjectives = usingScormApi && Settings.getInstance().getBoolean("E3_WRITE_SCORM_CMI_OBJECTIVES", true);

        moduleId = CourseDataAccess.getModuleId();
        topicCount = CourseDataAccess.getNoOfAssessments(); //set final value for # topics
        this.session = session;
        lms = new SessionApiDelegate(scormApi, session);

        String result = lms.initialize("");

        if (result.compareTo("true") != 0 && result.compareTo("1")
            != 0)
        {
            throw new Exception(
                "Could not Initialise with LMS");
        }
        else
        {
            initialized = true;
        }

        String dataXml = "";

        if (initialized)
        {
            // With USE_SCORM_API, cmi.core.exit is set to "suspend" unless suppressExitSuspend is
            // on without forceExitSuspend; a refusal is only logged.
            if (usingScormApi &&
                (!Settings.getInstance().suppressExitSuspend() || Settings.getInstance().forceExitSuspend()))
            {
                result = lms.setValue("cmi.core.exit", "suspend");

                if ( ( (null == result) || !result.equals("true")))
                {
                    Logger.log(4,
                               "Failed on LMSSetValue: " + "cmi.core.exit" +
                               ", returned->'" + result + "' " + "error=" +
                               lms.getLastError());
                }
            }

            studentName = (String) lms.getValue("cmi.core.student_name");

            if (studentName == null)
                studentName = "";
            studentId = (String) lms.getValue("cmi.core.student_id");

            if (studentId == null)
                studentId = "";

            // Use the mastery score from the LMS when available, else the configured threshold
            if (Settings.getInstance().ignoreLmsMasteryScore() ||
                Settings.getInstance().useFixedMasteryScore())
            {
                masteryScore = Settings.getInstance().getE3LmsThreshold();
            }
            else
            {
                masteryScore = (String) lms.getValue("cmi.student_data.mastery_score");

                try
                {
                    if (masteryScore != null && !masteryScore.equals(""))
                    {
                        String e3LmsMasteryScore = Settings.getInstance().getE3LmsThreshold();
                        String ccaMasteryScore = Settings.getInstance().getCcaCompletionThreshold();

                        // The LMS mastery score must parse as an integer; "85.5", empty or missing
                        // falls back to the configured threshold below. In CCA mode a valid value
                        // also overrides the CCA completion threshold; otherwise it is kept as
                        // masteryScore and the E3 threshold is not used.
                        int masteryScoreInt = Integer.parseInt(masteryScore);

                        if (Settings.getInstance().isCcaMode())
                        {
                            Settings.setCcaCompletionThreshold(masteryScoreInt);
                            Logger.log(4, "Overriding property CCA_COMPLETION_THRESHOLD (" +
                                        ccaMasteryScore + ") with mastery score from the LMS (" + masteryScore + ")");
                        }
                        else
                        {
                            Logger.log(4, "Overriding property E3_LMS_THRESHOLD (" +
                                        e3LmsMasteryScore + ") with mastery score from the LMS (" + masteryScore + ")");
                        }
                    }
                    else
                    {
                        throw new NumberFormatException();
                    }

                }
                catch (NumberFormatException ne)
                {
                    //If the LMS value is missing or invalid then use the global value
                    if (Settings.getInstance().isCcaMode())
                    {
                        masteryScore = Settings.getInstance().getCcaCompletionThreshold();
                    }
                    else
                    {
                        masteryScore = Settings.getInstance().getE3LmsThreshold();
                    }
                }
            }

            // The LMS score is read here but replaced by computeScore once the topics are loaded;
            // a missing or non-integer value gives -1.
            String modScore = (String) lms.getValue("cmi.core.score.raw");

            try
            {
                if (modScore == null || modScore.equals(""))
                    throw new NumberFormatException();
                moduleScore = Integer.parseInt(modScore);
            }
            catch (NumberFormatException ne)
            {
                moduleScore = -1;
            }
            dataXml = lms.getValue("cmi.suspend_data");

            lessonStatus = (String) lms.getValue("cmi.core.lesson_status");
        }
        // An empty or missing suspend_data from the LMS is treated as a first launch.
        loadSuspendData(dataXml);
        updateTimeTracking();

        // bookmarkItemId starts at the topic that already holds a lesson location, or "".
        initialBookmark = findBookmark();
        bookmarkItemId = new String(initialBookmark);

        moduleScore = computeScore();

        // pendingValues must exist before buildObjectiveIndex, which stores cmi.objectives._count
        // in it for syncObjectives and accessValue to read.
        pendingValues = new Hashtable();
        pendingValues.put("cmi.core.student_name", studentName);
        pendingValues.put("cmi.core.student_id", studentId);
        pendingValues.put("cmi.student_data.mastery_score", masteryScore);

        if (objectiveIds == null)
            buildObjectiveIndex();

        // When course data is available, the ids from getSoftSimLoIds are forced completed before
        // objectives are synced.
        if (CourseDataAccess.isAvailable())
            markAllTopics();

        // The objectives are pushed once here when the delegate is not ready, and again below when
        // it is ready or the mastery check forced completion, so the forced statuses reach the
        // LMS.
        if (!lms.isDelegateReady())
        {
            syncObjectives(false);
        }

        boolean prevByScore = false;

        if(session.masteryScoreMode)
        {
            if ( moduleScore >= Double.parseDouble(masteryScore))
                prevByScore = markCompleted();
        }

        if (lms.isDelegateReady() || prevByScore)
            syncObjectives(false); //send out the new status

        // Score and status are recomputed from the final topic state before the first roll-up
        // writes them.
        moduleScore = computeScore();
        lessonStatus = computeCompletionStatus();

        //Write out and save the data
        rollUpProgress();
    }

    //END SCORM API
}
