/*
 * Loads a course from its base URL into static fields that every caller shares: the course data,
 * the course info and the course library. load must store the player context and course path
 * before any other method, because the URL helpers and loaders read them from there. With an E3
 * launch the stored course path is opened directly; otherwise fixed files under output/out8x6 are
 * used, and the course data first tries a course_v5.ssm variant and a jview directory. reset tears
 * the state down again.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.CourseInfo;
import com.zenvinor.legacy.io.courseinterface.CourseLibrary;
import com.zenvinor.legacy.io.courseinterface.InstanceManager;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.io.IoCache;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Course state is held in static fields shared by all callers. load(context, path) must run first,
 * before the other load methods, and reset clears the loaded objects and the context.
 */
public class CourseLoader{

    //the args brought in for the course
    protected static CourseInfo courseInfo;
    /**
     * Set by loadCourseObject and returned by getCourseObject.
     */
    protected static CourseLibrary courseObject;
    public static Course courseData;
    protected static String courseInfoPath;
    protected static String courseObjectPath;
    protected static String coursePath;
    //the context
    static PlayerContext playerContext;

    /**
     * The course data is reset before the reference is dropped, and the default bookmark course is
     * cleared last so it no longer points at that course.
     */
    public static void reset() {
        CourseIdUtil.resetLocator();
        playerContext = null;

        if (courseData != null) {
            courseData.reset();
            courseData = null;

        }
        if (courseObject != null) {
            courseObject = null;

        }
        if (courseInfo != null) {
            courseInfo = null;

        }
        Bookmark.setDefaultCourse(( Course ) null );
    }

    public static URL getBaseUrl() {
        if (playerContext != null) {
            return playerContext.getCourseBaseUrl();
        }
        else {
            return null;
        }

    }

    public static URL resolveBaseUrl(String relative) throws IOException {
        URL baseUrl = null;

        try {
            if (playerContext == null || playerContext.getCourseBaseUrl() == null) {
                return new URL(relative);
            }
            return new URL(playerContext.getCourseBaseUrl(), relative);
        }
        catch (MalformedURLException e) {
            // A MalformedURLException comes back as an IOException whose message names both the
            // relative part and the base it was resolved against.
            throw new IOException("can't open URL: "
                                  + relative
                                  + " in: \""
                                  + (playerContext == null ? null : playerContext.getCourseBaseUrl())
                                  + "\"");
        }
    }

    public static URL getContentBaseUrl() {
        if (playerContext != null) {
            return playerContext.getCodeBase();
        }
        else {
            return null;
        }

    }

    /**
     * Unlike resolveBaseUrl, this reads playerContext without a null check, so load must have set
     * it first.
     */
    public static URL resolveContentUrl(String relative) throws IOException {
        URL newUrl = null;
        try {
            if (playerContext.getCodeBase() == null) {
                return new URL(relative);
            }
            return new URL(playerContext.getCodeBase(), relative);
        }
        catch (MalformedURLException e) {
            throw new IOException("can't open URL: "
                                  + relative
                                  + " in: \""
                                  + playerContext.getCodeBase()
                                  + "\"");
        }
    }

    private static InputStream openCourseFile(String path) {

        if (Settings.getInstance().getBoolean("DEBUG")) {
            System.out.println("Opening the course file: " + path);
        }
        InputStream is = null;
        try {
            // Paths are always resolved against the course base URL; the Content-Type header is
            // set before getInputStream, when the request is sent.
            URLConnection urlc = ConnectionFactory.getInstance().openConnection(new URL(playerContext.getCourseBaseUrl(), path), true);
            urlc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            is = urlc.getInputStream();
            return is;

        } catch (Exception e) {
            // Any failure, including a missing context, is printed and turned into a null return,
            // which callers take as "try the next location".
            System.out.println("Could not open the course file: " + path);
        }
        if (is != null) {
            try {
                is.close();

            } catch (IOException e) {
                System.out.println("Exception closing invalid stream...");
            }
        }

        return null;

    }

    /**
     * Outside an E3 launch, path must contain "course.ssm", or substring gets -1 and throws; e.g.
     * "output/out8x6/course.ssm" is first tried as "output/out8x6/course_v5.ssm".
     */
    private static InputStream openCourseStream(String path) {

        String origPath = null;


        if (Settings.getInstance().isE3Launch()) {
            origPath = path;
        }
        else {
            String tempPath = path.substring(0, path.indexOf("course.ssm"));
            origPath = tempPath + "course_v5.ssm";
        }

        InputStream tempis = openCourseFile(origPath);
        // When the first attempt fails, the original path is tried; with an E3 launch both
        // attempts open the same path.
        if (tempis == null) {
            return openCourseFile(path);
        }
        else {
            return tempis;
        }

    }

    private static InputStream openCourseData() {
        InputStream is = null;
        Settings.getInstance().getBoolean("DEBUG");

        // The E3 branch opens coursePath with no course_v5 variant and no directory fallback.
        if (Settings.getInstance().isE3Launch()) {
            is = openCourseFile(coursePath);
            return is;
        }
        else {
            String courseLoc = null;

            // The language comes from the course id and may be null; a null language still allows
            // the jview directory, because only the exact value "jp" is excluded.
            courseLoc = CourseIdUtil.getCourseLanguage(playerContext.getCourseId());

            // try the out8x6jview directory first; if it's not there,
            // default to the out8x6 directory
            if (AppFlags.useJview && (!AppFlags.jviewExcludesJapanese || (courseLoc == null || !courseLoc.equals("jp")))) {
                is = openCourseStream("output/out8x6jview/course.ssm");

                // A warning is printed only when the jview attempt failed and the language could
                // not be found; the out8x6 fallback below runs either way.
                if (is == null) {
                    if (courseLoc == null) {
                        System.out.println("WARNING: could not determine "
                                           + "course language to test for "
                                           + "japanese course content "
                                           + "directory,\nwill default to "
                                           + "out8x6/course.ssm");
                    }
                }
            }

            // Reached when jview is not used or its directory yielded no stream, so out8x6 is the
            // last location tried.
            if (is == null) {
                is = openCourseStream("output/out8x6/course.ssm");
            }
            return is;

        }

    }

    public static Course loadCourse() throws IOException {

        // Cleared first so courseData never keeps a course from an earlier load once this method
        // starts.
        courseData = null;
        try {
            courseData = InstanceManager.createCourse();

            InputStream is = openCourseData();
            // With no stream, the new course object is kept and returned without having loaded
            // anything.
            if (is != null) {
                try {
                    courseData.load(is);
                }
                finally {
                    is.close();
                }
            }
        }
        catch (MalformedURLException e) {
            System.out.println("can't open URL: " + coursePath);
            System.out.println(e);
        }

        // Outside an E3 launch the course locale setting is derived from the language in the
        // loaded course description, replacing any earlier value.
        if (!(Settings.getInstance().isE3Launch())) {
            Settings.getInstance().put("COURSE_LOCALE",
                  CourseIdUtil.getCourseLanguage(courseData.getDescription()));
        }
        return courseData;
    }

    public static CourseInfo loadCourseInfo() throws IOException {
        try {
            courseInfo = InstanceManager.createCourseInfo();
            ConnectionFactory connFactory = ConnectionFactory.getInstance();
            URLConnection urlc;

            // An E3 launch treats coursePath as the course info file relative to the base URL;
            // otherwise the fixed out8x6 courinfo file is used.
            if (Settings.getInstance().isE3Launch()) {
                urlc =
                      connFactory.openConnection(new URL(playerContext.getCourseBaseUrl(), coursePath),
                            true);
            }
            else {
                URL url =
                      new URL(playerContext.getCourseBaseUrl(), "output/out8x6/courinfo.ssm");
                urlc = connFactory.openConnection(url);
            }

            urlc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The stream is closed in the finally even when courseInfo.load throws, and
            // IOExceptions other than a malformed URL reach the caller.
            InputStream is = SecurityManager.openInputStream(urlc);
            try {
                courseInfo.load(is);
            }
            finally {
                is.close();
            }
        }
        catch (MalformedURLException e) {
            System.out.println("can't open URL: " + coursePath);
            System.out.println(e);
        }
        catch (SecurityException e) {
            System.out.println("can't open URL: " + coursePath);
            System.out.println(e);
        }
        // After a malformed URL or a SecurityException the new, unloaded CourseInfo is still
        // stored and returned.
        return courseInfo;
    }

    public static CourseLibrary getCourseObject() {
        return courseObject;
    }

    public static CourseLibrary loadCourseObject() throws IOException {

        try {
            courseObject = InstanceManager.createCourseLibrary();
            ConnectionFactory connFactory = ConnectionFactory.getInstance();
            URLConnection urlc;

            if (Settings.getInstance().isE3Launch()) {
                // Absolute http, https or file paths are opened as they are; any other path is
                // resolved against the course base URL, e.g. "lib/obj.ssm".
                if (coursePath.startsWith("http://")  || coursePath.startsWith("file://") || coursePath.startsWith("https://")) {
                    urlc = connFactory.openConnection(new URL( coursePath ), true);
                }
                else {
                    urlc = connFactory.openConnection(new URL( playerContext.getCourseBaseUrl(), coursePath ), true);
                }
            }
            else {
                URL url ;
                url = new URL(playerContext.getCourseBaseUrl(), "output/out8x6/courobj.ssm");
                urlc = connFactory.openConnection(url);
            }

            urlc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            InputStream is = SecurityManager.openInputStream(urlc);
            try {
                courseObject.load(is);
            }
            finally {
                is.close();
            }
        }
        catch (MalformedURLException e) {
            System.out.println("can't open URL: " + coursePath);
            System.out.println(e);
        }

        // A malformed URL leaves courseObject as a new, unloaded library that is stored and
        // returned.
        return courseObject;
    }

    /**
     * No loading happens here; it only records the context and path that every later load and URL
     * helper reads.
     */
    public static void load(PlayerContext context, String coursePathIn) {
        playerContext = context;
        coursePath = coursePathIn;

        courseObjectPath = "output/courobj.ssm";
        courseInfoPath = "output/courinfo.ssm";

        // Clearing the shared IoCache keeps cached entries from an earlier course out of the new
        // one.
        IoCache.clear();
    }
}
