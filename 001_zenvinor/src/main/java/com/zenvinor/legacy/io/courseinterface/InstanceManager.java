package com.zenvinor.legacy.io.courseinterface;

import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.shared.util.Settings;

import java.util.Hashtable;

/**
 * Creates the course interface objects, choosing the standard or the e3
 * implementation classes depending on the settings.
 */

public class InstanceManager
{
    // used in the newInstance function as a debug marker
    private final static boolean debug = Settings.getInstance().getBoolean("DEBUG");

    // optional instance holders
    public static CourseLibrary courseLibrary = null;
    /**
     * Set only by createCourseLibrary, createCourseInfo and createCourse, and cleared by reset. No
     * method here sets cache.
     */
    public static CourseInfo courseInfo = null;
    public static Course course = null;
    public static Hashtable cache = null;

    /**
    * Resets the state of the engine interface used by the engine.
    */
    public static void reset()
    {
        course = null;
        courseInfo = null;
        courseLibrary = null;
        cache = null;
    }

    /**
     * Attempts to create the class using Class.forName() and newInstance().
     * If an error occurs here, we will return null but not complain too much.
     */
    private static Object newInstance2(String className)
    {
        // Any Exception, including a missing class, yields null, with a trace printed only in
        // debug mode. Errors thrown while loading the class are not caught.
        try
        {
            return Class.forName(className).newInstance();
        }
        catch(Exception exception)
        {
            if (debug)
            {
            	exception.printStackTrace();
                System.out.println("Error in InstanceManager: " + exception.toString());
            }
        }
        return null;
    }

    /**
     * Creates a CourseStatistics object to be used by the engine
     */
    public static CourseStatistics createCourseStats()
    {
        Object result = null;

        // isE3Launch is read on every call, so changing the setting switches the implementation
        // for objects created later.
        if (Settings.getInstance().isE3Launch())
        {
            result = newInstance2("com.zenvinor.legacy.io.e3coursestats.E3ResultsManager");
        }
        else
        {
            result = newInstance2("com.zenvinor.legacy.io.coursestats.ResultsMgr");
        }

        // A stats object that reports not ready is discarded and null is returned.
        if (result!= null && ((CourseStatistics)result).isReady())
            return (CourseStatistics)result;

        return null;
    }

    /**
     * Creates a Counter interface using the correct implementation
     * derived from configuration settings.
     */
    public static Counter createCounter()
    {
        Object result = null;

        if ( Settings.getInstance().isE3Launch())
        {
            result = newInstance2("com.zenvinor.legacy.io.e3course.ItemRecord");
        }
        else
        {
            result = newInstance2("com.zenvinor.legacy.io.course.ItemBehavior2");
        }

        // The cast is outside newInstance2's try block. A loaded class that does not implement
        // Counter throws ClassCastException here, and the same applies to the other create
        // methods.
        if (result != null)
            return (Counter)result;

        return null;
    }

    /**
     * Creates a PageItem interface using the correct implementation
     * derived from configuration settings.
     */
    public static PageItemInfo createPageItemInfo()
    {
        Object result = null;

        if (Settings.getInstance().isE3Launch())
        {
            result = newInstance2("com.zenvinor.legacy.io.e3course.PageItem");
        }
        else
        {
            result = newInstance2("com.zenvinor.legacy.io.course.PageItem");
        }

        if (result != null)
            return (PageItemInfo)result;

        return null;
    }

    /**
     * Creates a Page interface using the correct implementation
     * derived from configuration settings.
     */
    public static PageInfo createPageInfo()
    {
        Object result = null;

        if (Settings.getInstance().isE3Launch())
        {
            result = newInstance2("com.zenvinor.legacy.io.e3course.Page");
        }
        else
        {
            result = newInstance2("com.zenvinor.legacy.io.course.Page");
        }

        if (result != null)
            return  (PageInfo)result;

        return null;
    }

    /**
     * Creates a CourseLibrary interface using the correct implementation
     * derived from configuration settings.
     */
    public static CourseLibrary createCourseLibrary()
    {
        Object result = null;

        if (Settings.getInstance().isE3Launch())
        {
            result = newInstance2("com.zenvinor.legacy.io.e3course.MetadataSet");
        }
        else
        {
            result = newInstance2("com.zenvinor.legacy.io.course.LessonObjectives");
        }

        // Only the course library, course info and course are kept in the static holders. The
        // other create methods do not store their result.
        if (result != null)
            return courseLibrary = (CourseLibrary)result;

        return null;
    }

    /**
     * Creates a CourseInfo interface using the correct implementation
     * derived from configuration settings.
     */
    public static CourseInfo createCourseInfo()
    {
        Object result = null;

        if (Settings.getInstance().isE3Launch())
        {
            result = newInstance2("com.zenvinor.legacy.io.e3course.CourseInfo");
        }
        else
        {
            result = newInstance2("com.zenvinor.legacy.io.course.ResponseItem");
        }

        if (result != null)
            return courseInfo = (CourseInfo)result;

        return null;
    }

    /**
     * Creates a Course interface using the correct implementation
     * derived from configuration settings.
     */
    public static Course createCourse()
    {
        Object result = null;

        if (Settings.getInstance().isE3Launch())
        {
            result = newInstance2("com.zenvinor.legacy.io.e3course.E3Course");
        }
        else
        {
            result = newInstance2("com.zenvinor.legacy.io.course.Course");
        }

        if (result != null)
            return course = (Course)result;

        return null;
    }
}
