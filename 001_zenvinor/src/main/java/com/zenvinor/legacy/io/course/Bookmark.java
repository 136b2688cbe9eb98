package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.util.Settings;

/**
 * A Bookmark references a part of a Course: the course itself, a lesson or a topic.
 * 
 * All of the information for a Bookmark is packed into its location string.
 * 
 * The only data not in the location is the course pointer. When no course is given,
 * the default course set with setDefaultCourse() is used.
 */
public class Bookmark
{
    // data members
    private Course course;
    /**
     * Set only in the constructor from CourseIdUtil.stripLastFour of the expanded location. equals
     * and hashCode use only this key, not location or course.
     */
    private String fullKey;
    private String location;

    // externals to class
    private static Course defaultCourse;

    // various bookmark status types
    private final static int STATUS_NORMAL  = 998;
    /**
     * STATUS_DEFAULT has the same value as STATUS_NORMAL. withStatusDefault and withStatusNormal
     * therefore build the same location, and a default-status bookmark passes the normal-status
     * checks.
     */
    private final static int STATUS_DEFAULT = 998;
    private final static int STATUS_FINAL   = 999;
    
    // debug flag
    private static boolean debug = false;

    /**
     * Determines whether the given bookmark references the same topic & lesson
     * as this bookmark.
     */
    public boolean samePosition(Bookmark other)
    {
        // Only the lesson and topic indexes are compared. Course, status and version are ignored,
        // and a null other gives false.
        boolean result = false;
        if (other != null)
        {
            if (getLessonIndex() == other.getLessonIndex())
                if (getTopicIndex() == other.getTopicIndex())
                    result = true;
        }

        return result;
    }
    
    /**
     * Replaces the location string of this bookmark.
     */
    public void setLocation(String newLocation)
    {
        // fullKey is not recomputed here, so equals and hashCode keep reflecting the location
        // given at construction.
        location = newLocation;
    }

    /**
     * Returns the key of this bookmark.
     */
    public String getKey()
    {
        return fullKey;
    }

    /**
     * Resolves this bookmark to its topic, or null.
     */
    public Topic resolveTopic()
    {
        return getTopic();
    }

    // same as above
    public Lesson resolveLesson()
    {
        return getLesson();
    }

    // same as above
    public Course resolveCourse()
    {
        return getCourse();
    }

    /**
     * This is the static default, not this bookmark's own course.
     */
    public Course resolveDefaultCourse()
    {
        return getDefaultCourse();
    }

    // returns a new bookmark at the course root.
    public Bookmark toLessonRoot ()
    {
        return toCourseRoot();
    }

    // returns a new bookmark at the topic root.
    public Bookmark toTopicStart()
    {
        return toTopicRoot();
    }
    
    // returns a new bookmark at the topic level.
    public Bookmark toTopicParent()
    {
        return toTopicLevel();
    }

    // equivalent to getLocation().
    public String toString()
    {        
        return location;
    }
    
    /**
     * Returns the raw location string for this Bookmark
     */
    public String getLocation()
    {
        return location;
    }
    
    // true if this bookmark is empty
    public boolean isEmpty ()
    {
        return CourseIdUtil.isUnflagged(location);
    }

    // true if bookmark is any lesson type
    public boolean isLessonPath ()
    {
        return CourseIdUtil.isFlagged(location);
    }

    // true if bookmark is any topic type
    public boolean isTopicPath ()
    {
        return CourseIdUtil.hasFlagBit(location);
    }

    // true if bookmark is a topic key
    public boolean isTopicKey ()
    {
        return CourseIdUtil.isSectionType(location);
    }

    // true if is Topic type, and status == normal.
    public boolean isNormalTopic ()
    {
        // Status is the third segment of the location.
        return isTopicKey() && (this.getStatus() == STATUS_NORMAL);
    }

    // true if bookmark contains a course key
    public boolean isCourseKey ()
    {
        return CourseIdUtil.isItemModule(this.location);
    }

    // true if bookmark is any bookmark above the topic level
    public boolean isAnyLevel ()
    {
        // True for any of the five types above the topic level, whatever the status.
        return isCourseLevel() || isModule() || isCourseKey() || isSequence() || isReference();
    }

    // true if any level and status == normal
    public boolean isNormalLevel ()
    {
        return isAnyLevel () && (this.getStatus() == STATUS_NORMAL);
    }
    
    // true if any level and status == final
    public boolean isFinalLevel ()
    {
        return isAnyLevel () && (this.getStatus() == STATUS_FINAL);
    }

    // true if is Reference Type
    public boolean isReference ()
    {
        return CourseIdUtil.isModuleType(this.location);
    }

    // true if is Sequence Type
    public boolean isSequence ()
    {
        return CourseIdUtil.isItemPresentation(this.location);
    }

    // true if is Version Type of bookmark
    public boolean isVersioned ()
    {
        return CourseIdUtil.isItemType(this.location);
    }

    // true if is CourseLevel Type
    public boolean isCourseLevel ()
    {
        return CourseIdUtil.isRootModule(this.location);
    }

    // true if is Module Type
    public boolean isModule ()
    {
        return CourseIdUtil.isRootPresentation(this.location);
    }

    // true if is Page Type
    public boolean isPage ()
    {
        return CourseIdUtil.isRootType(this.location);
    }

    // returns baseId
    public String getBasePath ()
    {
        return CourseIdUtil.getBaseId(this.location);
    }

    // these give components of the bookmark. they are only valid if !isEmpty()!
    // returns course. if course not set, uses default course.
    public Course getCourse ()
    {
        // Fixup null course pointers here:
        if (course == null)
        {
            // The fallback is stored in the field, so later changes to the default course do not
            // reach this bookmark. A null default is logged and null is returned.
            course = defaultCourse;
            if (course==null)
            {
                System.out.println("Cannot fixup null course in Bookmark.getCourse for: "+this);
            }
        }
        return course;
    }

    // returns lesson
    public Lesson getLesson ()
    {
        Lesson lesson = null;
        Course currentCourse = getCourse ();
        if (currentCourse != null)
        {
            // The lesson index is the first segment of the location. An index past the end logs
            // and leaves the result null.
            int index = getLessonIndex();
            if (currentCourse.getLessons().length > index)
            {
                lesson = currentCourse.getLessons()[index];
                // dev bookmark test
                if (isVersioned() && debug)
                {
                    if (!sameVersion(lesson.getEndBookmark()))
                    {
                        System.out.println("bookmark version mismatch: this="+this+" other="+lesson.getEndBookmark());
                    }
                }
            }
            else
            {
                System.out.println("lesson index out of range in Bookmark.getLesson for: "+this);
            }
        }
        return lesson;
    }

    /**
     * Resolves this bookmark to a particular topic in the course.
     */
    public Topic getTopic ()
    {
        Topic topic = null;
        Lesson lesson = getLesson ();
        if (lesson != null)
        {
            int index = getTopicIndex();
            // Both bounds are checked. An out-of-range topic index logs and yields null, as does a
            // null lesson.
            if (index>=0 && lesson.getTopics().length > index)
            {
                topic = lesson.getTopics()[index];
                // dev bookmark test
                if (isTopicKey() && debug)
                {
                    if (!sameVersion(topic.getStartBookmark()))
                    {
                        System.out.println("bookmark version mismatch: this="+this+" other="+topic.getStartBookmark());
                    }
                }
            }
            else
            {
                System.out.println("topic index out of range in Bookmark.getTopic for: "+this);
            }
        }
        return topic;
    }

    /**
     * Returns the lesson index for this bookmark
     */
    public int getLessonIndex ()
    {
        // first segment of the location
        return CourseIdUtil.getSegmentValue(0, this.location);
    }

    /**
     * Returns the topic index for this bookmark
     */
    public int getTopicIndex ()
    {
        // second segment of the location
        return CourseIdUtil.getSegmentValue(1, this.location);
    }

    // returns status integer. normal is 998, final is 999
    public int getStatus ()
    {
        return CourseIdUtil.getSegmentValue(2, this.location);
    }

    /**
     * Compares the version of the other bookmark's location with this one.
     */
    public boolean sameVersion(Bookmark other)
    {
        // other must not be null. Only the location suffixes are compared, not the indexes.
        return CourseIdUtil.hasSameSuffix(other.location, this.location);
    }

    /**
     * Returns the hash code for this Bookmark - we use the fullKey here
     */
    public int hashCode()
    {
        return fullKey.hashCode();
    }

    // compares both locations with their locator suffix trimmed
    public boolean equalsNormalized (Bookmark other)
    {
    	// other must not be null. Comparison is on the expanded locations after trimming, not on
    	// fullKey.
    	return CourseIdUtil.trimLocatorSuffix(other.getLocation()).equals(CourseIdUtil.trimLocatorSuffix(location));
    }

    /**
     * Two bookmarks are equal when their full keys are equal.
     */
    public boolean equals(Object object)
    {
        boolean result = false;

        // instanceof is false for null, so equals(null) returns false.
        if (object instanceof Bookmark)
        {
            Bookmark myObj = (Bookmark)object;
            result = myObj.fullKey.equals(this.fullKey);
        }

        return result;
    }

    /**
     * Returns a bookmark that has been modified to default status
     */
    public Bookmark withStatusDefault ()
    {
        // Every bookmark derived here and below is built from a string, so it takes the default
        // course, not this bookmark's course.
        return new Bookmark (CourseIdUtil.buildWithFlag(this.location, STATUS_DEFAULT));
    }

    // returns this bookmark at status = normal
    public Bookmark withStatusNormal ()
    {
        return new Bookmark (CourseIdUtil.buildWithFlag(this.location, STATUS_NORMAL));
    }

    /**
     * Returns a bookmark that has been modified to final status.
     */
    public Bookmark withStatusFinal ()
    {
        return new Bookmark (CourseIdUtil.buildWithFlag(this.location, STATUS_FINAL));
    }

    public Bookmark toCanonical()
    {
        return new Bookmark(CourseIdUtil.formatAsModule(this.location));
    }

    // returns a bookmark referencing the topic level of this bookmark
    public Bookmark toTopicLevel ()
    {
        // Keeps the base path, the lesson index and the hex index of this location.
        return new Bookmark(CourseIdUtil.buildLessonId(getBasePath(), getLessonIndex(), CourseIdUtil.getHexIndex(this.location)));
    }

    /**
     * Returns a new bookmark referencing the course root.
     */
    public Bookmark toCourseRoot ()
    {
        return new Bookmark(CourseIdUtil.buildDefault(this.location));
    }

    /**
     * Returns a new bookmark referencing the topic root.
     */
    public Bookmark toTopicRoot ()
    {
        return new Bookmark(CourseIdUtil.buildWithoutFlag(this.location));
    }

    public Bookmark()
    {
        super();
    }

    /**
     * The copy's course is dropped. The result uses the current default course.
     */
    public Bookmark(Bookmark copy, int status)
    {
        this(CourseIdUtil.buildWithFlag(copy.getLocation(), status), defaultCourse);
    }

    public Bookmark(String key)
    {
        // The default course is captured now. If it is null, getCourse resolves it on first use.
        this(key, defaultCourse);
    }

    /**
     * Creates a bookmark from a location string for the given course.
     */
    public Bookmark(String key, Course course)
    {
        // The key is expanded first, so location and fullKey always hold the expanded form.
        this.location = CourseIdUtil.expandAbbreviated(key);
        this.course = course;
        fullKey = CourseIdUtil.stripLastFour(location);
    }

    // ************************************** //
    // static members
    /**
     * Clears the default course used by bookmarks
     * that have no course of their own.
     */
    public static void clearDefaultCourse()
    {
        defaultCourse = null;
    }

    /**
     * The defaultCourse is used by all key operations which
     * do not include an actual course object.
     * key constructors are allowed to specify a unique course
     * for the bookmark.
     */
    public static void setDefaultCourse(Course setDefaultCourse)
    {
        // The debug flag is reread from settings each time a default course is set.
        debug = Settings.getInstance().getBoolean("DEBUG");
        defaultCourse = setDefaultCourse;
    }

    /**
     * Resets all of the state information in this class
     */
    public static void resetState()
    {
        // Unlike clearDefaultCourse, this also turns off the version-mismatch logging.
        defaultCourse = null;
        debug = false;
    }

    public static Course getDefaultCourse()
    {
        return defaultCourse;
    }
}
