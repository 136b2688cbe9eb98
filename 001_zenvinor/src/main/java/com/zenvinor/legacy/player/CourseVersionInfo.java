/*
 * Builds a plain-text report of the player version, the course version and the current bookmark
 * location, then shows it in a message dialog over the given container. Each of the two lookups
 * has its own try block. A null anywhere in one chain therefore only replaces that section with a
 * fallback line, and the other section and the dialog still appear.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.io.e3course.Topic;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.Settings;

import java.awt.Container;

public class CourseVersionInfo {
    public static void showVersionInfo(Course course, Container container) {
        StringBuffer sbVersionInfo = new StringBuffer("Acme Course Player - ");
        sbVersionInfo.append("version ").append(PlayerContext.getInstance().getVersion());

        // Course version getter
        try {
            String courseVersion = null;

            // If a course is given, get its version
            if (course != null) {
                courseVersion = course.getName();
            }

            // In E3 mode, get the version of the current topic
            if (Settings.getInstance().isE3Launch()) {
                NavigationState navState = NavigationState.getInstance();
                // In E3 launch mode the current topic's version replaces the course name set
                // above.
                courseVersion = ((Topic)navState.getCurrentItem()).getVersion();
            }

            // Append Version if non-null
            if (courseVersion != null) {
                sbVersionInfo.append("\nCourse version:\n").append(courseVersion);
            }
        } catch (NullPointerException npe) {
            sbVersionInfo.append("\nUnable to retrieve Course version information.");
        }

        // Course locator getter
        try {
            CourseStatistics courseStats = (CourseStatistics) PlayerContext.getInstance().getStatistics();
            Bookmark curItem = courseStats.getCurrentItem();
            // With no current item, the course's end bookmark is used instead; a null course at
            // this point falls into the catch below.
            String courseLoc = curItem != null ? curItem.getLocation() : course.getEndBookmark().getLocation();
            sbVersionInfo.append("\nCourse locator ID:\n").append(courseLoc);
        } catch (NullPointerException npe) {
            sbVersionInfo.append("\nUnable to retrieve Bookmark.");
        }
        
        // Show version info
        AccessibilityMessages.showMessage(container, "Version Info", sbVersionInfo.toString());
    }
}
