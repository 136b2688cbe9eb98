/*
 * Holds one course's learner progress as a Hashtable of element name to string, built either from
 * separate field values or from parallel arrays of short attribute names and values. Both
 * constructors fill in missing or invalid times, expand a one-letter status to its full name and
 * then apply defaults, which validates any stored raw score through setValue. setValue checks a
 * value against its element's rules and returns "0", "401" or "405", while getValue reads values
 * back, narrowing the lesson location to the current module's part and deriving the entry value
 * from the total time. Times are summed as hours:minutes:seconds with an optional fraction by
 * addTimes, and toString writes the state back out as an <o .../> element using the same short
 * names the array constructor reads. The static moduleId is shared by every instance and decides
 * how the location is split into per-module segments.
 */
package com.zenvinor.legacy.io.e3coursestats.em.progress;

import com.zenvinor.legacy.io.e3coursestats.GhostLPiReader.CourseDataAccess;
import com.zenvinor.legacy.io.e3coursestats.progressrouter.CMITimespan;
import com.zenvinor.shared.util.Logger;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class represents the progress state of a course.
 *
 *
 */
public class LessonProgress
{
    /**
     * Written out as the af attribute. setValue changes it only under SCORM 2004, to "3" once
     * hasCourseId is true or "1" before that, so a status change made by initDefaults during
     * construction always leaves "1".
     */
    public String attemptFlag = "0";
    /**
     * Static, so every instance sees the same value. When empty, the lesson location is stored and
     * returned whole; otherwise buildLocation and currentModule treat the location as
     * space-separated segments, each starting at a "mod_" marker.
     */
    public static String moduleId = "";

    /**
     * Created by the constructors; the array constructor returns before creating it when its two
     * arrays differ in length.
     */
    Hashtable data;
    String courseId;
    /**
     * Used to validate session and total time strings, both in setValue and when the constructors
     * decide whether to fall back to "00:00:00".
     */
    CMITimespan timespan = new CMITimespan();
    boolean isScorm2004 = false;
    boolean hasCourseId = false;

    /**
     * reset the raw score value to an empty string
     *
     */
    public boolean resetScoreRaw()
    {
        //return true if the initial value was not empty
        if (((String) (data.put(CmiElements.SCORE_RAW, ""))).equals(""))
        {
            // Hashtable.put returns the value it replaced, so the result is false when the score
            // was already empty and true otherwise; in both cases the score is now empty.
            return false;
        }
        else
        {
            return true;
        }
    }
    /**
     * Calculates the percentage score
     *
     */
    public void calculateScore()
    {
        // These defaults stay in effect when the min or max value is missing, empty or not a
        // number, because the explicit throw sends an empty value to the same empty catch as a
        // failed parse.
        double min = 0.0;
        double max = 100.0;
        try
        {
            String tempScore = getValue(CmiElements.SCORE_MIN);
            if (tempScore == null || tempScore.equals(""))
            {
                throw new NumberFormatException();
            }
            min = (new Double(tempScore)).doubleValue();
        }
        catch (NumberFormatException nfe)
        {}

        try
        {
            String tempScore = getValue(CmiElements.SCORE_MAX);
            if (tempScore == null || tempScore.equals(""))
            {
                throw new NumberFormatException();
            }
            max = (new Double(tempScore)).doubleValue();
        }
        catch (NumberFormatException nfe)
        {}

        try
        {
            // Rescales raw onto 0 to 100 between min and max. For example, raw 45 with min 20 and
            // max 70 gives (25 * 100) / 50 = 50. When max equals min, raw equal to min gives 0/0,
            // which is NaN; any other raw gives an infinity that the range checks below reject.
            double score = (((new Double(getValue(CmiElements.SCORE_RAW))).doubleValue() - min) * 100) / (max - min);
            if (Double.isNaN(score))
            {
                throw new NumberFormatException();
            }
            // Any result outside 0 to 100 is logged and sent to the catch, which leaves the stored
            // score empty.
            if (score < 0)
            {
                Logger.log(4, "Invalid Score: score.raw is less than score.min");
                throw new NumberFormatException();
            }
            if (score > 100)
            {
                Logger.log(4, "Invalid Score: score.raw is greater than score.max");
                throw new NumberFormatException();
            }

            //convert the score to an integer value if it is of the format 99.000
            int iScore = (int) score;
            String strScore = null;
            // A whole number is written without a fraction, so 50.0 becomes "50", while 100 / 3
            // stays "33.333333333333336".
            if (score == iScore)
            {
                strScore = java.lang.Integer.toString(iScore);
            }
            else
            {
                strScore = java.lang.Double.toString(score);
            }

            //prepend a zero if the score is less than 10
            if (score < 10 && score > 0)
            {
                strScore = "0" + strScore;
           }

            // truncate the score to 5 characters
            if (strScore.length() > 5)
            {
                strScore = strScore.substring(0, 5);
            }

            // chop off trailing zeroes
            if (strScore.indexOf(".") != -1)
            {
                char lastChar = strScore.charAt(strScore.length()-1);
                while (lastChar == '0')
                {
                    strScore = strScore.substring(0, strScore.length()-1);
                    lastChar = strScore.charAt(strScore.length()-1);
                }
                if (strScore.charAt(strScore.length()-1) == '.')
                {
                    strScore = strScore.substring(0, strScore.length()-1);
                }
            }
            // Replaces the raw score with the percentage string, so after this call the raw score
            // key holds the scaled value rather than the learner's original raw value.
            data.put(CmiElements.SCORE_RAW, strScore);
        }
        catch (NumberFormatException nfe)
        {
            data.put(CmiElements.SCORE_RAW, "");
        }
    }

    /**
     * updates the location value
     *
     */
    public boolean updateLessonLocation()
    {
        String key = CmiElements.LESSON_LOCATION;
        // Passing null makes buildLocation drop the current module's segment and keep the segments
        // of other modules; when moduleId is empty the whole location becomes "". The method
        // returns true whatever happens.
        String val = buildLocation(null);
        String prev = (String) data.put(key, val);
        return true;
    }


    /**
     * Returns the full location string to store. When moduleId is set, it keeps each stored "mod_"
     * segment that does not contain moduleId and then, for a non-null value, appends moduleId plus
     * value and a space. Example with moduleId "mod_2", stored "mod_1a mod_2b " and value "c": the
     * segment "mod_1a" is kept, "mod_2b" is dropped, and the result is "mod_1a mod_2c ". Any text
     * before the first "mod_" is lost.
     */
    private String buildLocation(String value)
    {
        if (moduleId.equals(""))
            if (value == null)
                return "";
            else
                return value;

        String oldLocation = (String) data.get(CmiElements.LESSON_LOCATION);
        if (oldLocation == null)
            oldLocation = "";

        StringBuffer newLocation = new StringBuffer();
        int end;
        int beg = oldLocation.indexOf("mod_");

        while (beg > -1) {
            end = oldLocation.indexOf("mod_", beg + 1);
            String sub = "";

            if (end == -1) {
                // last module
                sub = oldLocation.substring(beg, oldLocation.length() - 1).trim();
            } else {
                sub = oldLocation.substring(beg, end).trim();
            }

            if (sub.indexOf(moduleId) == -1) {
                newLocation.append(sub + " ");
            }
            beg = end;
        }

        if (value != null) {
            newLocation.append(moduleId + value + " ");
        }

        return newLocation.toString();
    }


    /**
     * Returns only the text that follows moduleId within its own segment, or "" if moduleId does
     * not occur. With "mod_1a mod_2c " and moduleId "mod_2", the start is 7 + 5 = 12; no later
     * "mod_" is found, so the end is the last space at 13, which gives "c". For "mod_1" the next
     * marker is at 7, and the space at 6 ends the value, which gives "a".
     */
    private String currentModule()
    {
        String location = (String) data.get(CmiElements.LESSON_LOCATION);
        if (location == null)
            return "";

        if (moduleId.equals("")) {
            return location;
        }

        int moduleBeg = location.indexOf(moduleId);
        int moduleEnd;

        if (moduleBeg > -1) {
            moduleBeg += moduleId.length(); // shift past the moduleMarker

            moduleEnd = location.indexOf("mod_", moduleBeg);
            if (moduleEnd > moduleBeg && location.charAt(moduleEnd - 1) == ' ') {
                moduleEnd--;
            }
            if (moduleEnd == -1) {
                moduleEnd = location.lastIndexOf(" ");  // ignore trailing white space
            }

            // When the location has no trailing space, the last space can lie before the value's
            // start, so the value instead runs to the end of the string.
            if (moduleEnd < moduleBeg ) {
                moduleEnd = location.length();
            }

            return location.substring(moduleBeg, moduleEnd);
        } else {
            return "";
        }
    }


    /**
     * Adds the session time to the total time of the course.
     *
     */
    public void accumulateTotalTime()
    {
        // Each call adds the current session time to the stored total again, so the session time
        // needs resetting between calls to avoid counting it twice.
        String key = CmiElements.TOTAL_TIME;
        String t1 = (String) data.get(CmiElements.TOTAL_TIME);
        String t2 = (String) data.get(CmiElements.SESSION_TIME);
        String val = addTimes(t1, t2);
        Object prev = data.put(key, val);
    }


    /**
     * Stores the specified time plus the session time as the total time of the course.
     *
     */
    public void addTime(String t2)
    {
        String key = CmiElements.TOTAL_TIME;
        // Unlike accumulateTotalTime, this ignores the stored total and sets the total to the
        // given time plus the session time.
        String t1 = (String) data.get(CmiElements.SESSION_TIME);


        String val = addTimes(t2, t1);
        Object prev = data.put(key, val);

    }


    /**
     * Adds two scorm times (hours, min, sec, hundredths of a sec)
     * and returns the sum as a scorm time
     * @param string1 the first time
     * @param string2 the second time
     */
    public static String addTimes(String string1, String string2)
    {
        // Adds field by field and then carries hundredths into seconds, seconds into minutes and
        // minutes into hours. Example: "0001:59:59.75" + "00:00:00.5" gives hundredths 75 + 50 =
        // 125, which carries into 60 seconds, then into 60 minutes, and becomes 2 hours, so the
        // result is "0002:00:00.25".
        try
        {
            StringTokenizer tokenizer1 = new StringTokenizer(string1, ":");
            StringTokenizer tokenizer2 = new StringTokenizer(string2, ":");

            int hr = java.lang.Integer.parseInt(tokenizer1.nextToken()) + java.lang.Integer.parseInt(tokenizer2.nextToken());
            int min = java.lang.Integer.parseInt(tokenizer1.nextToken()) + java.lang.Integer.parseInt(tokenizer2.nextToken());
            String string1Seconds = tokenizer1.nextToken();
            String string2Seconds = tokenizer2.nextToken();

            //the seconds might contain hundredths of a second if not they
            //will just be seconds.
            StringTokenizer secondsTokenizer1 = new StringTokenizer(string1Seconds, ".");
            StringTokenizer secondsTokenizer2 = new StringTokenizer(string2Seconds, ".");

            //parse the seconds value
            int sec = java.lang.Integer.parseInt(secondsTokenizer1.nextToken()) + java.lang.Integer.parseInt(secondsTokenizer2.nextToken());
            //parse the hundredths of a second if they exist
            int se100th = 0;
            if(secondsTokenizer1.hasMoreTokens())
            {
                String tempSe100th = secondsTokenizer1.nextToken();
                // A single fraction digit means tenths, so "5" is read as 50 hundredths; other
                // fractions are read as a count of hundredths.
                if (tempSe100th.length() == 1)
                {
                    tempSe100th = tempSe100th + "0";
                }
                se100th += java.lang.Integer.parseInt(tempSe100th);
            }
            if(secondsTokenizer2.hasMoreTokens())
            {
                String tempSe100th = secondsTokenizer2.nextToken();
                if (tempSe100th.length() == 1)
                {
                    tempSe100th = tempSe100th + "0";
                }
                se100th += java.lang.Integer.parseInt(tempSe100th);
            }

            //carry whole seconds out of the hundredths
            if (se100th >= 100)
            {
                sec += Math.floor(se100th / 100);
                se100th = se100th % 100;
            }

            String strSe100th = String.valueOf(se100th);

            while (strSe100th.length() < 2)
            {
                strSe100th = "0" + strSe100th;
            }

            //if the second hundredth is zero then just report a single digit
            if (strSe100th.charAt(1) == '0')
            {
                strSe100th = String.valueOf(strSe100th.charAt(0));
            }

            if (sec >= 60)
            {
                min += Math.floor(sec / 60);
                sec = sec % 60;
            }

            String strSec = String.valueOf(sec);

            while (strSec.length() < 2)
            {
                strSec = "0" + strSec;
            }

             if (min >= 60)
             {
                 hr += Math.floor(min / 60);
                 min = min % 60;
             }

            String strMin = String.valueOf(min);

             while (strMin.length() < 2)
             {
                 strMin = "0" + strMin;
             }

            //cap the hour at 4 digits
            if (hr > 9999)
            {
                hr = 9999;
            }
            String strHr = String.valueOf(hr);
            while (strHr.length() < 4)
            {
                strHr = "0" + strHr;
            }


            StringBuffer sb = new StringBuffer(strHr);
            sb.append(":");
            sb.append(strMin);
            sb.append(":");
            sb.append(strSec);
            sb.append(".");
            sb.append(strSe100th);
            return sb.toString();
        }
        catch (NullPointerException npe)
        {
            Logger.log(12, "Could not add two times together: t1=" + string1 +" t2=" + string2);
            return "0000:00:00.0";
        }
        catch (Exception pe)
        {
            Logger.log(12, pe.toString());
            return "00:00:00";
        }
    }


    /**
     * Returns a string representation of the course state as an LPI element.
     *
     * @return A legacy LPI formatted string.
     */
    public String toString()
    {
        // Each attribute is wrapped in single quotes when its value contains a double quote,
        // otherwise in double quotes. A location or suspend data with both kinds of quote has its
        // double quotes written as &quot;, which loading reads back. af reuses the quote chosen
        // for sc.
        String q = "\"";
        String e = "";

        String temp = getCourseId();
        String courseIdQuote = (temp.indexOf("\"") > -1) ? "'" : "\"";
        StringBuffer str = new StringBuffer("<o id=" + courseIdQuote + temp + courseIdQuote);

        temp = (String) data.get(CmiElements.LESSON_LOCATION);
        if (temp == null)
            temp = e;
        if (temp.indexOf("\"") > -1 && temp.indexOf("'") > -1)
            temp = temp.replace("\"", "&quot;");
        String lessonLocationQuote = (temp.indexOf("\"") > -1) ? "'" : "\"";
        str.append(" ll=" + lessonLocationQuote + temp + lessonLocationQuote);

        temp = (String) data.get(CmiElements.LESSON_STATUS);
        // Only the first letter of the status is written, e.g. "completed" becomes "c", and
        // normalizeStatus expands it again when the string is loaded. For example, the output can
        // look like <o id="C1" ll="" ls="c" sd="" st="00:00:00" tt="0000:01:00.0" sc="80"
        // af="0"/>.
        if (temp != null && temp.length() > 0)
            temp = temp.substring(0, 1);
        if (temp == null)
            temp = "";
        String lessonStatusQuote = (temp.indexOf("\"") > -1) ? "'" : "\"";
        str.append(" ls=" + lessonStatusQuote + temp + lessonStatusQuote);

        temp = (String) data.get(CmiElements.SUSPEND_DATA);
        if (temp == null)
            temp = e;
        if (temp.indexOf("\"") > -1 && temp.indexOf("'") > -1)
            temp = temp.replace("\"", "&quot;");
        String suspendDataQuote = (temp.indexOf("\"") > -1) ? "'" : "\"";
        str.append(" sd=" + suspendDataQuote + temp + suspendDataQuote);

        temp = (String) data.get(CmiElements.SESSION_TIME);
        if (temp == null)
            temp = e;
        String sessionTimeQuote = (temp.indexOf("\"") > -1) ? "'" : "\"";
        str.append(" st=" + sessionTimeQuote + temp + sessionTimeQuote);

        temp = (String) data.get(CmiElements.TOTAL_TIME);
        if (temp == null)
            temp = e;
        String totalTimeQuote = (temp.indexOf("\"") > -1) ? "'" : "\"";
        str.append(" tt=" + totalTimeQuote + temp + totalTimeQuote);

        temp = (String) data.get(CmiElements.SCORE_RAW);
        if (temp == null)
            temp = e;
        String scoreQuote = (temp.indexOf("\"") > -1) ? "'" : "\"";
        str.append(" sc=" + scoreQuote + temp + scoreQuote);

        str.append(" af=" + scoreQuote + attemptFlag + scoreQuote + "/>");

        return str.toString();
    }

    /**
     * Returns the course id for this course state.
     *
     * @return Course ID
     */
    public String getCourseId()
    {
        return courseId;
    }

    /**
     * Resets the session time to zero
     *
     */
    public void resetSessionTime()
    {
        // The shorter two-digit-hour form is still accepted by addTimes, which pads hours to four
        // digits in its result.
        data.put(CmiElements.SESSION_TIME, "00:00:00");
    }

    /**
     * Sets the specified value into the current lesson state's data model.  Some fields are further checked
     * for validity before the value is set.  If setValue() returns an error code, the value is not set.
     * The exit value is only validated, not stored.
     *
     */
    public String setValue(String key, String value)
    {
        // A null error means the value is accepted. "405" marks a value that breaks an element's
        // rule and "401" marks a key this method does not handle; a rejected value leaves the
        // stored data unchanged.
        String error = null;

        if (key.equals(CmiElements.LESSON_STATUS))
        {
            if (! (value.equals("passed") || value.equals("completed") || value.equals("failed") || value.equals("incomplete") || value.equals("browsed")))
            {
                error = "405";
            }
            else
            {
                // with SCORM 2004, completed becomes incomplete when a module score is set
                // and the course is not already completed or passed
                if (isScorm2004 && value.equals("completed"))
                {
                    String lesson_status = (String)data.get(CmiElements.LESSON_STATUS);

                    if (CourseDataAccess.isModScoreSet(courseId)
                        && !(lesson_status.equals("completed")
                             || lesson_status.equals("passed")))
                    {
                        value = "incomplete";

                    }
                }
            }
        }
        else if (key.equals(CmiElements.LESSON_LOCATION))
        {
            // The 255-character limit applies to this module's own value only; the stored string
            // also holds other modules' segments and so can be longer.
            if (value.length() > 255 )
            {
                error = "405";
            }
            else
            {
                value = buildLocation(value);
            }
        }
        else if (key.equals(CmiElements.SESSION_TIME))
        {
            if (! timespan.validate(value))
            {
                error = "405";
            }
        }
        else if (  key.equals(CmiElements.SCORE_RAW) ||key.equals(CmiElements.SCORE_MIN) || key.equals(CmiElements.SCORE_MAX))
        {
            // The value -1 stays when the value is empty or not a number, so raw and min values
            // like these fail the range check. A max value skips that check and is stored whatever
            // it is, including "" or text.
            double score = -1;

            try
            {
                if (value == null || value.equals(""))
                {
                    throw new NumberFormatException();
                }
                score = (new Double(value)).doubleValue();
            }
            catch (NumberFormatException nfe)
            {}

            if (! key.equals(CmiElements.SCORE_MAX) && (score < 0 || score > 100))
            {
                error = "405";
            }
            else if (isScorm2004 && key.equals(CmiElements.SCORE_RAW))
            {
                try {
                    if (value.equals(""))
                    {
                        throw new NumberFormatException();
                    }
                    int masteryScore = (new Integer((String)data.get("cmi.student_data.mastery_score"))).intValue();
                    if (score >= masteryScore)
                    {
                        if (! data.get(CmiElements.LESSON_STATUS).equals("completed"))
                        {
                            data.put(CmiElements.LESSON_STATUS, "completed");
                            if (hasCourseId)
                            {
                                attemptFlag = "3";
                            }
                            else
                            {
                                attemptFlag = "1";
                            }
                        }
                    }
                    else
                    {
                        if (data.get(CmiElements.LESSON_STATUS).equals("not attempted") || data.get(CmiElements.LESSON_STATUS).equals("completed"))
                        {
                            data.put(CmiElements.LESSON_STATUS, "incomplete");
                            if (hasCourseId)
                            {
                                attemptFlag = "3";
                            }
                            else
                            {
                                attemptFlag = "1";
                            }
                        }
                    }
                }
                catch (NumberFormatException nfe) {}
            }
        }
        else if (key.equals(CmiElements.EXIT))
        {
            // Accepted exit values return "0" at once, so the exit value is never put into the
            // data.
            if (value.equals("time-out") || value.equals("suspend") || value.equals("logout") || value.equals(""))
            {
                return "0";
            }
            else
            {
                error = "405";
            }
        }
        else if (! key.equals(CmiElements.SUSPEND_DATA))
        {
            error = "401";
        }

        boolean success = error == null || error.equals("0");
        if (success)
        {
            String prev = (String) data.put(key, value);
            return "0";
        }
        return error;
    }

    /**
     * Retrieves a value from the current lesson state's data model.
     *
     */
    public String getValue(String key)
    {
        // The location returns only the current module's value, not the stored string with every
        // module's segments.
        if (key.equals(CmiElements.LESSON_LOCATION))
        {
            return currentModule();
        }
        if (key.equals("cmi.core.entry"))
        {
            String sessionTime = (String) data.get(CmiElements.TOTAL_TIME);
            String entryValue = null;

            // Any total containing "00:00:00", as both "00:00:00" and "0000:00:00.0" do, counts as
            // a first entry and gives "ab-initio"; any other total gives "".
            if (sessionTime.indexOf("00:00:00") > -1)
                entryValue = "ab-initio";
            else
                entryValue = "";

            return entryValue;
        }
        else
        {
            return (String) data.get(key);
        }
    }

    /**
     * Expands the one-letter codes that toString writes back to full names. A missing status
     * becomes "not attempted", and full names or unknown values are left as they are. The
     * constructors run this before initDefaults, so setValue's SCORM 2004 score branch can compare
     * the status without finding it null.
     */
    private void normalizeStatus()
    {
        String tempStatus = (String) data.get(CmiElements.LESSON_STATUS);

        //expand the single char values to the full names

        //for not attempted
        if(tempStatus == null || tempStatus.equals("n"))
        {
            data.put(CmiElements.LESSON_STATUS, "not attempted");
        }
        else if(tempStatus.equals("c"))
        {
            data.put(CmiElements.LESSON_STATUS, "completed");
        }
        else if(tempStatus.equals("i"))
        {
            data.put(CmiElements.LESSON_STATUS, "incomplete");
        }
        else if(tempStatus.equals("p"))
        {
            data.put(CmiElements.LESSON_STATUS, "passed");
        }
        else if(tempStatus.equals("f"))
        {
            data.put(CmiElements.LESSON_STATUS, "failed");
        }
        else if(tempStatus.equals("b"))
        {
            data.put(CmiElements.LESSON_STATUS, "browsed");

        }
    }

    private void initDefaults()
    {
        if (isScorm2004)
        {
            // The two _children entries list the supported child elements and are returned by
            // getValue like any other key.
            data.put("cmi.student_data._children", "mastery_score");
        }

        data.put("cmi.core._children", "student_id,student_name,lesson_location,credit,lesson_status,entry,score,total_time,exit,session_time,launch_data");
        data.put(CmiElements.CREDIT, "credit");
        data.put(CmiElements.SCORE_MAX, "100");
        data.put(CmiElements.SCORE_MIN, "0");
        data.put("cmi.core.score._children", "raw");

        data.put("cmi.launch_data", "");

        data.put("cmi.core.entry", "");

        //validate the score through setValue and clear it if it is rejected
        String val = setValue(CmiElements.SCORE_RAW, (String)data.get(CmiElements.SCORE_RAW));
        if (! val.equals("0"))
        {
            data.put(CmiElements.SCORE_RAW, "");
        }
    }

    /**
     * Constructs a new LessonProgress object from the individual field values.
     *
     */
    public LessonProgress(String courseId, String location, String status, String suspendData, String sessionTime, String totalTime, String scoreRaw, boolean isScorm2004)
    {
        this.courseId = courseId;
        this.isScorm2004 = isScorm2004;

        data = new Hashtable();

        data.put(CmiElements.LESSON_LOCATION, location);
        data.put(CmiElements.LESSON_STATUS, status);
        data.put(CmiElements.SUSPEND_DATA, suspendData);

        // A missing or invalid time falls back to "00:00:00", so accumulateTotalTime and addTimes
        // always find a parseable value.
        if (sessionTime == null || sessionTime == "" || !timespan.validate(sessionTime))
        {
            sessionTime = "00:00:00";
        }
        data.put(CmiElements.SESSION_TIME, sessionTime);

        if (totalTime == null || totalTime == "" || !timespan.validate(totalTime))
        {
            totalTime = "00:00:00";
        }
        data.put(CmiElements.TOTAL_TIME, totalTime);
        data.put(CmiElements.SCORE_RAW, scoreRaw);
        normalizeStatus();
        initDefaults();
        // This is set only after initDefaults, so anything initDefaults changed through setValue
        // used the no-course-id flag value.
        hasCourseId = true;
    }

    /**
     * Constructs a new LessonProgress object given the dataset name and its corresponding data values.
     *
     */
    public LessonProgress(String[] dataname, String[] datavalue, boolean isScorm2004)
    {
        // The two arrays are read as pairs by index; when their lengths differ, the constructor
        // returns before creating data.
        if (dataname.length != datavalue.length)
        {
            return;
        }

        this.isScorm2004 = isScorm2004;

        data = new Hashtable();
        // Short names map to element keys: id becomes the course id and ll, ls, sd, st, tt and sc
        // map to their elements. Any other name, such as cmi.student_data.mastery_score, is stored
        // under its own text, and null names are skipped. When a name repeats, its later value
        // replaces the earlier one.
        for (int i=0; i<dataname.length; i++)
        {
            if (dataname[i] != null)
            {
                if( dataname[i].equals("id"))
                {
                    courseId = datavalue[i];
                }
                else if( dataname[i].equals("ll"))
                {
                    data.put(CmiElements.LESSON_LOCATION, datavalue[i]);
                }
                else if( dataname[i].equals("ls"))
                {
                    data.put(CmiElements.LESSON_STATUS, datavalue[i]);
                }
                else if( dataname[i].equals("sd"))
                {
                    data.put(CmiElements.SUSPEND_DATA, datavalue[i]);
                }
                else if( dataname[i].equals("st"))
                {
                    data.put(CmiElements.SESSION_TIME, datavalue[i]);
                }
                else if( dataname[i].equals("tt"))
                {
                    data.put(CmiElements.TOTAL_TIME, datavalue[i]);
                }
                else if( dataname[i].equals("sc"))
                {
                    data.put(CmiElements.SCORE_RAW, datavalue[i]);
                }
                else
                {
                    data.put(dataname[i], datavalue[i]);
                }
            }
        }

        //if tt and st has not been set, set them to a default "00:00:00"
        String string = (String) data.get(CmiElements.TOTAL_TIME);

        if (string == null || string == "" || !timespan.validate(string))
        {
            data.put(CmiElements.TOTAL_TIME, "00:00:00");
        }

        string = (String) data.get(CmiElements.SESSION_TIME);

        if (string == null || string == "" || !timespan.validate(string))
        {
            data.put(CmiElements.SESSION_TIME, "00:00:00");
        }
        normalizeStatus();
        initDefaults();
        // Without an id pair, hasCourseId stays false, and later status changes set attemptFlag to
        // "1".
        if (courseId == null)
        {
            return;
        }
        hasCourseId = true;
    }

	private LessonProgress() { }
}
