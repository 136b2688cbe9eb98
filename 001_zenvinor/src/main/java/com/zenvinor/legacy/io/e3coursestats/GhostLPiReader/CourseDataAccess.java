/*
 * Answers queries about one course held in static fields, reading its topic list by index and
 * treating item 0 as the module, non-test interface topics as learning objects, and test topics
 * apart. The constructor must run first: it installs the course and availability flag for every
 * static caller and clears the two lazy caches, and release drops the course again. Most queries
 * walk the items, cast the course to GhostCourse, and return plain strings, comma lists or fields
 * joined by "*DELIMITER*". Most of them catch any exception, log it at level 4 and return what
 * they had built so far, so failure shows up as empty, zero, false or a partial string.
 */
package com.zenvinor.legacy.io.e3coursestats.GhostLPiReader;

import com.zenvinor.legacy.io.e3coursestats.em.course.Course;
import com.zenvinor.legacy.io.e3coursestats.em.course.GhostCourse;
import com.zenvinor.legacy.io.e3coursestats.em.progress.ModuleProgress;
import com.zenvinor.legacy.io.e3coursestats.em.topic.Topic;
import com.zenvinor.shared.util.Logger;

import java.util.Enumeration;
import java.util.Vector;

public class CourseDataAccess {
    /**
     * Gates isSoftSimLo only; when false that method answers false without building the soft-sim
     * cache.
     */
    private static boolean available;
    /**
     * Lazy cache filled by getSoftSimLoIds; null means not yet built, and only the constructor
     * clears it, so it survives release.
     */
    private static String[] softSimLoIds;
    /**
     * Lazy cache for getTestObjectiveNumbers; null means not yet built, while an empty string is a
     * valid cached result.
     */
    private static String testObjectiveNumbers;
    /**
     * Shared by every static method; each query casts it to GhostCourse, so another Course subtype
     * makes the catching queries log and return their defaults.
     */
    private static Course course;

    /**
     * An instance is created, but all four fields are static, so each construction replaces the
     * state seen by every caller and resets both caches so they rebuild from the new course.
     */
    public CourseDataAccess(final Course course, final boolean available) {
        CourseDataAccess.course = course;
        CourseDataAccess.available = available;
        CourseDataAccess.softSimLoIds = null;
        CourseDataAccess.testObjectiveNumbers = null;
    }

    /**
     * Returns true when the first non-test interface topic with this id has an assessment that is
     * neither empty nor "hide" (case ignored); the "yes" branch and the catch-all non-empty branch
     * give the same answer. No match, or a null assessment (which throws and is caught), gives
     * false.
     */
    public static boolean isModScoreSet(final String anObjectId) {
        boolean b = false;
        String assessment = "";
        try {
            for (int count = CourseDataAccess.course.getItemCount(), j = 0; j < count; ++j) {
                final Topic topic = ((GhostCourse)CourseDataAccess.course).getItem(j);
                if (!topic.isTestTopic() && topic.isInterfaceTopic()) {
                    if (topic.getId().equals(anObjectId)) {
                        assessment = topic.getAssessment();
                        if (assessment.equalsIgnoreCase("hide")) {
                            b = false;
                        }
                        else if (assessment.equalsIgnoreCase("yes")) {
                            b = true;
                        }
                        else if (!assessment.equals("")) {
                            b = true;
                        }
                        else {
                            b = false;
                        }
                        // Stops at the first matching topic, so later topics with the same id are
                        // ignored.
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.log(4, new StringBuffer().append("Problem in isAssOrObjSetsModScore for objectId: ").append(anObjectId).toString());
        }
        return b;
    }

    /**
     * Returns ModuleProgress.getLessonStatuses for the id rather than a topic field; nothing here
     * catches its exceptions.
     */
    public static String getProgressValue(final String anObjectId) {
        return ModuleProgress.getLessonStatuses(anObjectId);
    }

    /**
     * Returns ModuleProgress.getScores for the id; nothing here catches its exceptions.
     */
    public static String getProgressTitle(final String anObjectId) {
        return ModuleProgress.getScores(anObjectId);
    }

    /**
     * Picks events by the topic flags (neither test nor interface), whereas getEventIds2 picks
     * events by empty target and location.
     */
    public static String getEventName(final String anEventId) {
        String name = "";
        try {
            for (int count = CourseDataAccess.course.getItemCount(), i = 0; i < count; ++i) {
                final Topic topic = ((GhostCourse)CourseDataAccess.course).getItem(i);
                if (!topic.isTestTopic() && !topic.isInterfaceTopic() && topic.getId().equals(anEventId)) {
                    name = topic.getName();
                    break;
                }
            }
            // An empty result is logged and returned as empty, so callers cannot tell a missing id
            // from a topic with an empty name.
            if (name.equals("")) {
                Logger.log(4, new StringBuffer().append("There is no name for event id: ").append(anEventId).toString());
            }
        }
        catch (Exception e) {
            Logger.log(4, new StringBuffer().append("Problem with getEventName eventId:").append(anEventId).toString());
        }
        return name;
    }

    /**
     * Counts the same topics for which isModScoreSet would return true; an exception partway
     * through, such as a null assessment, returns the count reached so far.
     */
    public static int getNoOfAssessments() {
        int n = 0;
        try {
            for (int count = CourseDataAccess.course.getItemCount(), i = 0; i < count; ++i) {
                final Topic topic = ((GhostCourse)CourseDataAccess.course).getItem(i);
                if (!topic.isTestTopic() && topic.isInterfaceTopic() && !topic.getAssessment().equals("") && !topic.getAssessment().equalsIgnoreCase("hide")) {
                    ++n;
                }
            }
        }
        catch (Exception e) {
            Logger.log(4, "Problem getting noOfAssessments");
        }
        return n;
    }

    /**
     * Builds seven fields joined by "*DELIMITER*" for the first non-test interface topic with this
     * id: name, media, type, assessment-visible flag, has-assessment flag, download, expanded
     * flag. Null or empty text becomes an empty field so positions stay fixed. Example: name
     * "Intro", empty media, type "Video", assessment "yes", expanded true gives
     * Intro*DELIMITER**DELIMITER*Video*DELIMITER*false*DELIMITER*true*DELIMITER*<download>*DELIMITER*true.
     * No match returns an empty string.
     */
    public static String getObjectDetails(final String anObjectId) {
        String tempString = "";
        int onlyIfYesOrNosField = 0;
        try {
            for (int count = CourseDataAccess.course.getItemCount(), j = 0; j < count; ++j) {
                final Topic topic = ((GhostCourse)CourseDataAccess.course).getItem(j);
                // The companion topic is found by the name "assessment" followed by the id; its
                // visibility decides the fourth field when the assessment is neither "yes" nor
                // empty.
                final Topic topicAssTemp = ((GhostCourse)CourseDataAccess.course).getItemByName(new StringBuffer().append("assessment").append(anObjectId).toString());
                if (!topic.isTestTopic() && topic.isInterfaceTopic()) {
                    if (topic.getId().equals(anObjectId)) {
                        if (topic.getName() != null && !topic.getName().equals("")) {
                            tempString = new StringBuffer().append(tempString).append(topic.getName()).append("*DELIMITER*").toString();
                        }
                        else {
                            tempString = new StringBuffer().append(tempString).append("*DELIMITER*").toString();
                        }
                        if (topic.getMedia() != null && !topic.getMedia().equals("")) {
                            tempString = new StringBuffer().append(tempString).append(topic.getMedia()).append("*DELIMITER*").toString();
                        }
                        else {
                            tempString = new StringBuffer().append(tempString).append("*DELIMITER*").toString();
                        }
                        if (topic.getType() != null && !topic.getType().equals("")) {
                            tempString = new StringBuffer().append(tempString).append(topic.getType()).append("*DELIMITER*").toString();
                        }
                        else {
                            tempString = new StringBuffer().append(tempString).append("*DELIMITER*").toString();
                        }
                        // A "yes" assessment gives false for visibility but still sets the
                        // has-assessment flag; any other non-empty value, "hide" included, also
                        // sets the flag.
                        if (topic.getAssessment().equalsIgnoreCase("yes")) {
                            onlyIfYesOrNosField = 1;
                            tempString = new StringBuffer().append(tempString).append("false*DELIMITER*").toString();
                        }
                        else if (!topic.getAssessment().equals("")) {
                            onlyIfYesOrNosField = 1;
                            if (topicAssTemp != null && topicAssTemp.isVisible()) {
                                tempString = new StringBuffer().append(tempString).append("true*DELIMITER*").toString();
                            }
                            else {
                                tempString = new StringBuffer().append(tempString).append("false*DELIMITER*").toString();
                            }
                        }
                        else {
                            tempString = new StringBuffer().append(tempString).append("false*DELIMITER*").toString();
                        }
                        if (onlyIfYesOrNosField == 1) {
                            tempString = new StringBuffer().append(tempString).append("true*DELIMITER*").toString();
                        }
                        else {
                            tempString = new StringBuffer().append(tempString).append("false*DELIMITER*").toString();
                        }
                        // No delimiter follows download directly; the one written before the
                        // expanded flag brings the total to six separators.
                        tempString = new StringBuffer().append(tempString).append(topic.getDownload()).toString();
                        if (topic.isExpanded()) {
                            tempString = new StringBuffer().append(tempString).append("*DELIMITER*").append("true").toString();
                        }
                        else {
                            tempString = new StringBuffer().append(tempString).append("*DELIMITER*").append("false").toString();
                        }
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.log(4, new StringBuffer().append("Problem in getObjectDetails for objectId: ").append(anObjectId).toString());
        }
        return tempString;
    }

    /**
     * Treats item 0 as the module and returns its id, or empty when the id is null or reading item
     * 0 throws.
     */
    public static String getModuleId() {
        String tempString = "";
        try {
            final Topic topic = ((GhostCourse)CourseDataAccess.course).getItem(0);
            if (topic.getId() != "" && topic.getId() != null) {
                tempString = topic.getId();
            }
        }
        catch (Exception e) {
            Logger.log(4, "Problem in getModuleId ");
        }
        return tempString;
    }

    /**
     * Scans all interface topics, test ones included, and returns the type of the first match with
     * a non-empty type; a match with an empty type is logged and the scan continues to later
     * duplicates. A null type passes the check and is returned as null.
     */
    public static String getObjectType(final String anObjectId) {
        String tempString = "";
        try {
            for (int count = CourseDataAccess.course.getItemCount(), j = 0; j < count; ++j) {
                final Topic topic = ((GhostCourse)CourseDataAccess.course).getItem(j);
                if (topic.isInterfaceTopic() && topic.getId().equals(anObjectId)) {
                    if (!"".equals(topic.getType())) {
                        tempString = topic.getType();
                        break;
                    }
                    Logger.log(4, new StringBuffer().append("Type has no value for objectId ").append(anObjectId).toString());
                }
            }
        }
        catch (Exception e) {
            Logger.log(4, "Problem in getObjectType ");
        }
        return tempString;
    }

    /**
     * Same scan as getObjectType but for duration: zero counts as unset, is logged, and the scan
     * continues; no non-zero match gives 0.
     */
    public static int getObjectDuration(final String anObjectId) {
        int tempInt = 0;
        try {
            for (int count = CourseDataAccess.course.getItemCount(), j = 0; j < count; ++j) {
                final Topic topic = ((GhostCourse)CourseDataAccess.course).getItem(j);
                if (topic.isInterfaceTopic() && topic.getId().equals(anObjectId)) {
                    if (topic.getDuration() != 0) {
                        tempInt = topic.getDuration();
                        break;
                    }
                    Logger.log(4, new StringBuffer().append("Duration has no value for objectId ").append(anObjectId).toString());
                }
            }
        }
        catch (Exception e) {
            Logger.log(4, "Problem in getObjectDuration ");
        }
        return tempInt;
    }

    /**
     * Reads item 0: true needs hasModuleMap and a location other than "" and the exact,
     * case-sensitive "hide"; a null location passes both string checks.
     */
    public static boolean isModuleMapAvailable() {
        boolean b = false;
        String loc = "";
        try {
            final Topic moduleTopic = ((GhostCourse)CourseDataAccess.course).getItem(0);
            if (moduleTopic.hasModuleMap() && !"".equals(moduleTopic.getLocation()) && !"hide".equals(moduleTopic.getLocation())) {
                b = true;
            }
        }
        catch (Exception e) {
            Logger.log(4, "Problem in isModuleMapAvailable ");
        }
        return b;
    }

    /**
     * Returns comma-joined ids of non-test interface topics from the first non-test topic with
     * this id up to, not including, the topic whose id is the next event id. Example: items M, E1,
     * a, b, E2, c with event list "E1,E2" gives "a,b" for E1; for E2 the next id is empty, so, if
     * no topic has an empty id, the range runs to the end and gives "c". No match leaves both
     * bounds 0 and returns empty.
     */
    public static String getObjectIds(final String anObjectId) {
        String tempString = "";
        try {
            int countObjectIds = 0;
            int count = 0;
            boolean levelEventsReadBool = false;
            for (int n = CourseDataAccess.course.getItemCount(), j = 0; j < n; ++j) {
                final Topic topicTemp = ((GhostCourse)CourseDataAccess.course).getItem(j);
                if (!topicTemp.isTestTopic()) {
                    if (topicTemp.getId().equals(anObjectId)) {
                        count = j;
                        // the search for the next event advances the outer index, so the outer loop ends after the first match
                        for (j = count; j < n; ++j) {
                            final Topic nextTopic = ((GhostCourse)CourseDataAccess.course).getItem(j);
                            // The next event id, and with it the getEventIds2 scan, is recomputed
                            // on every inner step; the search starts at the matched topic itself.
                            if (nextTopic.getId().equals(getNextEventIdFromList(anObjectId))) {
                                countObjectIds = j;
                                levelEventsReadBool = true;
                                break;
                            }
                        }
                        // Zero means no next event was found, so the range is widened to the end
                        // of the item list.
                        if (countObjectIds == 0) {
                            countObjectIds = n;
                        }
                    }
                    if (levelEventsReadBool) {
                        break;
                    }
                }
            }
            for (int j2 = count; j2 < countObjectIds; ++j2) {
                final Topic topicTemp2 = ((GhostCourse)CourseDataAccess.course).getItem(j2);
                if (!topicTemp2.isTestTopic() && topicTemp2.isInterfaceTopic()) {
                    tempString = new StringBuffer().append(tempString).append(topicTemp2.getId()).append(",").toString();
                }
            }
            // Drops the trailing comma left by the loop.
            if (tempString.length() > 0) {
                tempString = tempString.substring(0, tempString.length() - 1);
            }
            else {
                tempString = "";
            }
        }
        catch (Exception e) {
            Logger.log(4, "Problem in getObjectIds ");
        }
        return tempString;
    }

    /**
     * Wrapping both list and id in commas makes indexOf match whole ids only, so "E1" never
     * matches inside "E10", and the index found in the padded list equals the id's start in the
     * unpadded one. Example: list "E1,E2,E3" and id "E1" gives index 0, comma at 2, next comma at
     * 5, and returns "E2". The last id, an unknown id or an empty list returns empty.
     */
    public static String getNextEventIdFromList(final String eventId) {
        String returnEventId = "";
        try {
            final String eventIds = getEventIds2();
            final int indexOfFirstEventId = new StringBuffer().append(",").append(eventIds).append(",").toString().indexOf(new StringBuffer().append(",").append(eventId).append(",").toString());
            // Equal lengths mean the id ends the list, so there is no next event.
            if (eventIds.length() == indexOfFirstEventId + eventId.length()) {
                returnEventId = "";
            }
            else if (indexOfFirstEventId != -1) {
                final int indexOfNextCommaAfterEventId = indexOfFirstEventId + eventId.length();
                // After a whole-id match that is not at the end, this character is the separating
                // comma.
                if (eventIds.charAt(indexOfNextCommaAfterEventId) == ',') {
                    final int indexOfNextComma = eventIds.indexOf(",", indexOfNextCommaAfterEventId + 1);
                    if (indexOfNextComma != -1) {
                        returnEventId = eventIds.substring(indexOfNextCommaAfterEventId + 1, indexOfNextComma);
                    }
                    else {
                        returnEventId = eventIds.substring(indexOfNextCommaAfterEventId + 1, eventIds.length());
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.log(4, "Problem in getNextEventIdFromList ");
        }
        return returnEventId;
    }

    /**
     * Collects, in list order and comma-joined, every non-test topic whose target and location are
     * both null or empty; getNoOfModuleEvents2 applies the same filter.
     */
    public static String getEventIds2() {
        String eventIds = "";
        try {
            for (int n = CourseDataAccess.course.getItemCount(), i = 0; i < n; ++i) {
                final Topic moduleTopic = ((GhostCourse)CourseDataAccess.course).getItem(i);
                if ((moduleTopic.getTarget() == null || moduleTopic.getTarget().equals("")) && (moduleTopic.getLocation() == null || moduleTopic.getLocation().equals(""))) {
                    if (moduleTopic.isTestTopic()) {
                        continue;
                    }
                    eventIds = new StringBuffer().append(eventIds).append(moduleTopic.getId()).append(",").toString();
                }
            }
            // eventIds still refers to the initial literal only when nothing was appended, so this
            // reference test strips the trailing comma exactly when one exists.
            if (eventIds != "") {
                eventIds = eventIds.substring(0, eventIds.length() - 1);
            }
        }
        catch (Exception ex) {
            Logger.log(4, "Problem in getEventIds() ");
        }
        return eventIds;
    }

    /**
     * Returns false whenever isAvailable is false, without touching the course; otherwise a linear
     * search of the cached soft-sim ids. A null id throws once the array has any element, since
     * nothing here catches it.
     */
    public static boolean isSoftSimLo(final String anObjectId) {
        boolean b = false;
        if (!CourseDataAccess.available) {
            return false;
        }
        final String[] softSimLoIdsLocal = getSoftSimLoIds();
        for (int i = 0; i < softSimLoIdsLocal.length; ++i) {
            if (anObjectId.equals(softSimLoIdsLocal[i])) {
                b = true;
                break;
            }
        }
        return b;
    }

    public static boolean isAvailable() {
        return CourseDataAccess.available;
    }

    /**
     * Built once and cached: ids of all topics, test topics included, whose type is exactly
     * "Software Simulation" and whose simulation format is null or anything other than "Flash"
     * (case ignored). An exception keeps and caches the ids gathered so far; a released course
     * caches an empty array.
     */
    public static String[] getSoftSimLoIds() {
        if (CourseDataAccess.softSimLoIds == null) {
            final Vector softSimLoIds = new Vector();
            try {
                for (int count = CourseDataAccess.course.getItemCount(), i = 0; i < count; ++i) {
                    final Topic topic = ((GhostCourse)CourseDataAccess.course).getItem(i);
                    final String type = topic.getType();
                    if (type != null && type.equals("Software Simulation")) {
                        final String simulationFormat = topic.getSimulationFormat();
                        // The null and empty tests are already covered by the last one; together
                        // they simply mean not Flash.
                        if (simulationFormat == null || simulationFormat.equals("") || !simulationFormat.equalsIgnoreCase("Flash")) {
                            softSimLoIds.addElement(topic.getId());
                        }
                    }
                }
            }
            catch (Exception e) {
                Logger.log(4, new StringBuffer().append("Problem getting SoftSim LOid's: ").append(e.toString()).toString());
            }
            // Copies the Vector into a String array of the same size, in insertion order.
            final String[] s = new String[softSimLoIds.size()];
            int j = 0;
            final Enumeration enumSoftSimLoIds = softSimLoIds.elements();
            while (enumSoftSimLoIds.hasMoreElements()) {
                s[j++] = (String)enumSoftSimLoIds.nextElement();
            }
            CourseDataAccess.softSimLoIds = s;
        }
        return CourseDataAccess.softSimLoIds;
    }

    /**
     * Lists, comma-joined, the zero-based positions among non-test interface topics of those with
     * a non-empty assessment; "hide" counts, and the "yes" test is covered by the non-empty one.
     * Example: assessments "yes", "", "hide", "x" give "0,2,3".
     */
    public static String getTestObjectiveNumbers() {
        if (CourseDataAccess.testObjectiveNumbers == null) {
            int loCount = 0;
            // Set before the scan so an exception leaves a partial list cached, not null, until
            // the constructor runs again.
            CourseDataAccess.testObjectiveNumbers = "";
            try {
                for (int count = CourseDataAccess.course.getItemCount(), i = 0; i < count; ++i) {
                    final Topic topic = ((GhostCourse)CourseDataAccess.course).getItem(i);
                    if (!topic.isTestTopic() && topic.isInterfaceTopic()) {
                        if (topic.getAssessment().equalsIgnoreCase("yes") || !topic.getAssessment().equals("")) {
                            CourseDataAccess.testObjectiveNumbers = new StringBuffer().append(CourseDataAccess.testObjectiveNumbers).append(CourseDataAccess.testObjectiveNumbers.equals("") ? String.valueOf(loCount) : new StringBuffer().append(",").append(loCount).toString()).toString();
                        }
                        // The index advances for every learning object, assessed or not, so the
                        // numbers are positions rather than a running count of assessed ones.
                        ++loCount;
                    }
                }
            }
            catch (Exception ex) {
                Logger.log(4, new StringBuffer().append("Problem calculating objectives numbers for tests: ").append(ex.toString()).toString());
            }
        }
        return CourseDataAccess.testObjectiveNumbers;
    }

    /**
     * Counts the same non-test interface topics that getTestObjectiveNumbers numbers; a failure
     * returns the count so far.
     */
    public static int getNoOfLearningObjects() {
        int n = 0;
        try {
            for (int count = CourseDataAccess.course.getItemCount(), i = 0; i < count; ++i) {
                final Topic topic = ((GhostCourse)CourseDataAccess.course).getItem(i);
                if (!topic.isTestTopic() && topic.isInterfaceTopic()) {
                    ++n;
                }
            }
        }
        catch (Exception e) {
            Logger.log(4, new StringBuffer().append("Problem getting No of LO's: ").append(e.toString()).toString());
        }
        return n;
    }

    /**
     * Same filter as getEventIds2, so the count matches the number of ids in that list.
     */
    public static int getNoOfModuleEvents2() {
        int count = 0;
        try {
            for (int n = CourseDataAccess.course.getItemCount(), i = 0; i < n; ++i) {
                final Topic moduleTopic = ((GhostCourse)CourseDataAccess.course).getItem(i);
                if ((moduleTopic.getTarget() == null || moduleTopic.getTarget().equals("")) && (moduleTopic.getLocation() == null || moduleTopic.getLocation().equals(""))) {
                    if (moduleTopic.isTestTopic()) {
                        continue;
                    }
                    ++count;
                }
            }
        }
        catch (Exception ex) {
            Logger.log(4, "Problem in getNoOfModuleEvents() ");
        }
        return count;
    }

    /**
     * Builds thirteen "*DELIMITER*"-separated fields for item 0 as the module: id, name, location,
     * target-or-parent, download, objective, duration, assessment state, lesson status, score
     * string, bookmark, nasba, references path, with no trailing delimiter. Null or empty text
     * becomes an empty field so positions stay fixed; an exception returns the fields built so
     * far.
     */
    public static String getModuleDetails2() {
        String moduleDetails = "";
        try {
            final Topic topicTemp = ((GhostCourse)CourseDataAccess.course).getItem(0);
            // The visibility of the topic named "module_assessment" plus the module id decides
            // whether the assessment field reads true.
            final Topic moduleAssessment = ((GhostCourse)CourseDataAccess.course).getItemByName(new StringBuffer().append("module_assessment").append(topicTemp.getId()).toString());
            String id = topicTemp.getId();
            if (id != null && !id.equals("")) {
                moduleDetails = new StringBuffer().append(moduleDetails).append(topicTemp.getId()).append("*DELIMITER*").toString();
            }
            else {
                moduleDetails = new StringBuffer().append(moduleDetails).append("*DELIMITER*").toString();
            }
            String name = topicTemp.getName();
            if (name != null && !name.equals("")) {
                moduleDetails = new StringBuffer().append(moduleDetails).append(topicTemp.getName()).append("*DELIMITER*").toString();
            }
            else {
                moduleDetails = new StringBuffer().append(moduleDetails).append("*DELIMITER*").toString();
            }
            String location = topicTemp.getLocation();
            if (location != null && !location.equals("")) {
                moduleDetails = new StringBuffer().append(moduleDetails).append(topicTemp.getLocation()).append("*DELIMITER*").toString();
            }
            else {
                moduleDetails = new StringBuffer().append(moduleDetails).append("*DELIMITER*").toString();
            }
            String target = topicTemp.getTargetOrParent();
            if (target != null && !target.equals("")) {
                moduleDetails = new StringBuffer().append(moduleDetails).append(topicTemp.getTargetOrParent()).append("*DELIMITER*").toString();
            }
            else {
                moduleDetails = new StringBuffer().append(moduleDetails).append("*DELIMITER*").toString();
            }
            moduleDetails = new StringBuffer().append(moduleDetails).append(topicTemp.getDownload()).append("*DELIMITER*").toString();
            String objective = topicTemp.getObjective();
            if (objective != null && !objective.equals("")) {
                moduleDetails = new StringBuffer().append(moduleDetails).append(topicTemp.getObjective()).append("*DELIMITER*").toString();
            }
            else {
                moduleDetails = new StringBuffer().append(moduleDetails).append("*DELIMITER*").toString();
            }
            // A zero duration is written as an empty field, not "0".
            if (topicTemp.getDuration() != 0) {
                String duration = Integer.toString(topicTemp.getDuration());
                duration = new StringBuffer().append(duration).append("*DELIMITER*").toString();
                moduleDetails = new StringBuffer().append(moduleDetails).append(duration).toString();
            }
            else {
                String duration = new StringBuffer().append("").append("*DELIMITER*").toString();
                moduleDetails = new StringBuffer().append(moduleDetails).append(duration).toString();
            }
            String assessment = topicTemp.getAssessment();
            // "hide" in any case wins; otherwise true needs a non-empty assessment and a visible
            // module assessment topic, and anything else gives false.
            if (assessment != null && assessment.equalsIgnoreCase("hide")) {
                moduleDetails = new StringBuffer().append(moduleDetails).append("hide").append("*DELIMITER*").toString();
            }
            else if (assessment == null || assessment.equals("") || moduleAssessment == null || !moduleAssessment.isVisible()) {
                moduleDetails = new StringBuffer().append(moduleDetails).append("false").append("*DELIMITER*").toString();
            }
            else {
                moduleDetails = new StringBuffer().append(moduleDetails).append("true").append("*DELIMITER*").toString();
            }
            // The next three fields come from ModuleProgress rather than the topic, so they
            // reflect progress state held there.
            final String lessonStatus = ModuleProgress.getLessonStatus();
            moduleDetails = new StringBuffer().append(moduleDetails).append(lessonStatus).append("*DELIMITER*").toString();
            final String scoreString = ModuleProgress.getScoreString();
            moduleDetails = new StringBuffer().append(moduleDetails).append(scoreString).append("*DELIMITER*").toString();
            final String bookMark = ModuleProgress.getBookmarkItemId();
            moduleDetails = new StringBuffer().append(moduleDetails).append(bookMark).append("*DELIMITER*").toString();
            moduleDetails = new StringBuffer().append(moduleDetails).append(topicTemp.getNasba()).append("*DELIMITER*").toString();
            moduleDetails = new StringBuffer().append(moduleDetails).append(topicTemp.getReferencesPath()).toString();
        }
        catch (Exception e) {
            Logger.log(4, "Problem in getModuleDetails() ");
        }
        return moduleDetails;
    }

    /**
     * Logs every topic at level 4; unlike the queries it catches nothing, so calling it after
     * release throws.
     */
    public static void dumpTopics() {
        for (int count = CourseDataAccess.course.getItemCount(), i = 0; i < count; ++i) {
            final Topic temp = ((GhostCourse)CourseDataAccess.course).getItem(i);
            Logger.log(4, new StringBuffer().append("topicTemp ======>>>> ").append(temp).toString());
        }
    }

    /**
     * Only the course is cleared; the availability flag and both caches keep their values, so
     * cached lists are still returned while the other queries log and return their defaults.
     */
    public static void release() {
        CourseDataAccess.course = null;
    }
}
