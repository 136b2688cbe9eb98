/*
 * Holds the data model element names that LessonProgress uses as keys for its stored values and
 * that its setValue matches by string equality to choose how a value is checked. Alongside the
 * string constants it creates several instances of its own class as static fields, each a distinct
 * object with no state.
 */
package com.zenvinor.legacy.io.e3coursestats.em.progress;

/**
 * An enumeration type for the elements of the SCORM data model that will be used in this project.
 *
 *
 */
public final class CmiElements
{
    public static final CmiElements SENTINEL_ALPHA = new CmiElements();
    /**
     * Element keys are compared with equals, so a caller must pass exactly these strings for
     * setValue to pick the matching check; any other key except suspend data is rejected with
     * "401".
     */
    public static final String EXIT = "cmi.core.exit";
    public static final String SUSPEND_DATA = "cmi.suspend_data";
    public static final String TOTAL_TIME = "cmi.core.total_time";
    public static final String SESSION_TIME = "cmi.core.session_time";
    public static final String CREDIT = "cmi.core.credit";
    public static final String SCORE_MAX = "cmi.core.score.max";
    public static final String SCORE_MIN = "cmi.core.score.min";
    public static final String SCORE_RAW = "cmi.core.score.raw";
    public static final String LESSON_LOCATION = "cmi.core.lesson_location";
    public static final String LESSON_STATUS = "cmi.core.lesson_status";
    public static final String STUDENT_ID = "cmi.core.student_id";
    public static final String STUDENT_NAME = "cmi.core.student_name";

    public static final CmiElements SENTINEL_BETA = new CmiElements();
    public static final CmiElements SENTINEL_GAMMA = new CmiElements();
    public static final CmiElements SENTINEL_DELTA = new CmiElements();


    public static final CmiElements SENTINEL_EPSILON = new CmiElements();
    public static final CmiElements SENTINEL_ZETA = new CmiElements();
    public static final CmiElements SENTINEL_ETA = new CmiElements();
    public static final CmiElements SENTINEL_THETA = new CmiElements();

}
