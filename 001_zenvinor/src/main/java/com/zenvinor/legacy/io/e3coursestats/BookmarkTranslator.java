/*
 * Converts between the course viewer's Bookmark, which carries lesson, topic and page indexes plus
 * a status, and the e3 Bookmark in this package, using static cached state about the default
 * course. initialize must run before either conversion: it caches the course, its end bookmark, a
 * version number taken from that bookmark's location, the course description and
 * E3Course.keyString. toBookmark walks a viewer location down to a topic and page and calls the
 * matching e3 setter. toCourseLocation goes the other way: ObjectiveLocator finds the topic named
 * by the e3 page id, and the e3 flags choose which viewer bookmark of that topic to return.
 */
package com.zenvinor.legacy.io.e3coursestats;

import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.io.e3course.E3Course;
import com.zenvinor.shared.util.Settings;

/**
 * Translates between course viewer locations and e3 bookmarks.
 */
public class BookmarkTranslator
    {

        /**
         * Clears the cached course state.
         */
        public static void reset ()
        {
            // courseVersion is an int and is not cleared here, so it keeps its last initialized
            // value.
            courseInterface = null;
            currentCourse = null;
            scormVersionMM = null;
            courseId = null;
            key = null;
        }

        public static String getCourseId()
        {
            return courseId;
        }


        /**
         * A linear, case-insensitive search by name through the topic's default pages. A missing
         * name returns 0, the first page, and prints a message only when DEBUG is set. For pages
         * p1, p2, p3 and pageId P2 the result is 1.
         */
        private static int getPageIndex (Topic topic, String pageId) throws Exception
        {
            boolean found = false;
            int index = 0;
            PageInfo [] pages = topic.createDefaultPage ().getPages();
            for (index = 0; index < pages.length; index++)
            {
                if (pageId.equalsIgnoreCase (pages [index].getName ()))
                {
                    found = true;
                    break;
                }
            }
            if (found == true)
            {
                return index;
            }

            else if (Settings.getInstance().getBoolean ("DEBUG"))
            {
                System.out.println ("BookmarkTranslator.getPageIndex can't find"
                                    + " pageId=" + pageId
                                    + " in topicID=" + topic.getTitle ());
            }

            return (0);
        }

        /**
         * Any text that doesn't parse, including null, yields 0, so a version suffix that isn't
         * numeric gives courseVersion 0.
         */
        private static int getIntValue(String str)
        {
            try
            {
                return Integer.parseInt(str);
            }
            catch (Exception e)
            {
                return 0;
            }
        }

        private static com.zenvinor.legacy.io.course.Bookmark buildCourseInterfaceBookmark
                (int lesson, int topic, int page)
        {
            // Builds the viewer location from the cached key, the lesson and topic indexes and
            // courseVersion, then adds the page index; it relies on initialize having set key and
            // courseVersion.
            String location = CourseIdUtil.buildWithFlag(
                    CourseIdUtil.appendRangeSegment (key, lesson, topic, courseVersion), page);
            return new com.zenvinor.legacy.io.course.Bookmark(location);
        }

        /**
         * Returns the e3 bookmark for a course viewer location.
         * @param location course viewer location
         * @return e3 bookmark. If the location can't be resolved,
         * returns a default bookmark
         */
        public static Bookmark toBookmark (com.zenvinor.legacy.io.course.Bookmark location)
        {
            String moduleId = "";
            String pageId = "";
            Bookmark requestedPageBookMark= null;

            // Every early return hands back this fresh instance, which has an empty string and no
            // flags, so unresolvable locations still give a usable default.
            requestedPageBookMark = new Bookmark();

            try {
            // Course-level locations map by status: normal goes to the course preview, final to
            // the course summary, and any other status to the module assessment.
            if (location.isCourseLevel()) {
                if (location.isNormalLevel()) {
                    requestedPageBookMark.openPreview();
                } else if (location.isFinalLevel()) {
                    requestedPageBookMark.openSummary();
                } else {
                    requestedPageBookMark.openModuleAssessment();
                }

                return requestedPageBookMark;
            }

            int lessonIndex = location.getLessonIndex();
            // -1 means the location names no lesson (or, below, no topic).
            if (lessonIndex == -1) {
                return requestedPageBookMark;                               		
            }
            int topicIndex = location.getTopicIndex();
            if (topicIndex == -1) {
                return requestedPageBookMark;
            }

            // The indexes are used directly, and courseInterface is null before initialize; either
            // failure throws and is caught below, again giving the default bookmark.
            Topic topic = courseInterface.getLessons()[lessonIndex].getTopics()[topicIndex];
            // The topic title serves as the e3 module id.
            String topicId = topic.getTitle();
			
            // handle specific ref objectives
            if (location.isReference())
            {
                // Reference topics map to that module's own test pages: final goes to the summary,
                // normal to the preview, and any other status to the module's assessment.
                if (location.isFinalLevel())
                {
                    requestedPageBookMark.setTestSummaryPage (topicId);      
                }

                else if (location.isNormalLevel())
                {
                    requestedPageBookMark.setTestPreviewPage (topicId);
                }             

                else
                {
                    requestedPageBookMark.setAssessmentPage (topicId);
                }

                return requestedPageBookMark;
            }

            else if (location.isNormalTopic ())
            {
                requestedPageBookMark.setModulePage (topicId);
                return requestedPageBookMark;
            }

            else if (location.isTopicKey () && !location.isTopicPath ())
            {
                // A topic key without a path becomes a bare page id, which toCourseLocation turns
                // back into the objective's start bookmark.
                requestedPageBookMark.setPageId (topicId);
                return requestedPageBookMark;
            }

            moduleId = topicId;
            // find page name, requires a topicId
            int pageIndex = location.getStatus();
			if(pageIndex == -1) {
				return requestedPageBookMark;
			}
			PageInfo[] topicPages = topic.createDefaultPage().getPages();
            pageId = topicPages[pageIndex].getName();
            // setPage classifies the page: this module's test pages set the per-module flags, and
            // any other page name sets unknownFlag.
            requestedPageBookMark.setPage(moduleId,pageId);

            }

            catch (Exception e)
            {
                // all exceptions handled by returning empty bookmark
                if (Settings.getInstance().getBoolean ("DEBUG"))
                {
                    System.out.println(e);
                }
            }

            return requestedPageBookMark;
        }

    /**
    * Returns course location in course viewer format for an e3 bookmark.
    * @param bookmark e3 bookmark
    * @return course viewer location. If the module doesn't exist in the course,
    * returns a default location; null on error
    */
    public static com.zenvinor.legacy.io.course.Bookmark toCourseLocation (Bookmark bookmark)
    {
        try
           {
            	// this is a module assessment
				if(bookmark.isModuleAssessment()) {
					// Course-wide cases come first and need no topic lookup: the module assessment
					// returns the course bookmark, and completed preview or summary return it with
					// normal or final status.
					return courseInterface.getBookmark();
				}
				else if (bookmark.isPreviewCompleted()) {
					return courseInterface.getBookmark().withStatusNormal();
				}
				else if (bookmark.isSummaryCompleted()) {
					return courseInterface.getBookmark().withStatusFinal();
				}					
				// For most setters the page id holds the module id, so this finds the objective
				// with that title together with its lesson and objective indexes.
				ObjectiveLocator oLocator = new ObjectiveLocator(bookmark.getPageId(), courseInterface);
				if(oLocator.isFound()) {
					// this is the default page of the module
					// or a regular link in a module
					if(bookmark.isPageSet()) {
						// pageSet is tested before the other flags, so a bare page id resolves to
						// the objective's start even if other flags are set.
						return oLocator.getCurrentObjective().getStartBookmark();
					}
					// this is an assessment
					else if(bookmark.isAssessment()) {
						return oLocator.getCurrentObjective().getBookmark();
					}
					// this is preview topic
					else if(bookmark.isPreview()) {
						return oLocator.getCurrentObjective().getBookmark().withStatusNormal();
					}
					// this is summary topic
					else if(bookmark.isSummary()) {
						return oLocator.getCurrentObjective().getBookmark().withStatusFinal();
					}
					// this is the module topic
					else if(bookmark.isModule()) {
						return oLocator.getCurrentObjective().getStartBookmark().withStatusDefault();  
					}
					// normal topic
					else if(bookmark.isUnknown()) {
						// For unknown pages, type holds the page name, which becomes an index
						// within the objective; a name that isn't found falls back to page 0.
						int pageIndex = getPageIndex (oLocator.getCurrentObjective(), bookmark.getType());
	                   return buildCourseInterfaceBookmark (oLocator.getLessonIndex(), oLocator.getObjectiveIndex(),pageIndex);
					}

				}
           }

     // exceptions are handled by returning null
           catch (Exception e)
           {
            if (Settings.getInstance().getBoolean ("DEBUG"))
               {
                System.out.println(e);
               }
            return null;
           }
        // Reached when the objective isn't found or no flag matches; the caller gets a default
        // viewer bookmark rather than null.
        return new com.zenvinor.legacy.io.course.Bookmark();
    }

    /**
     * Must run after the default course is set and before any conversion. The version is the last
     * four characters of the end bookmark's location, parsed as an int, or 0 when they aren't
     * numeric.
     */
    public static void initialize()
    {
        courseInterface = com.zenvinor.legacy.io.course.Bookmark.getDefaultCourse();
        currentCourse = courseInterface.getEndBookmark();
        scormVersionMM = CourseIdUtil.getLastFour(currentCourse.getLocation());
        courseVersion = getIntValue(scormVersionMM);
        courseId = courseInterface.getDescription();
        key = E3Course.keyString;
    }

    /**
     * Copied from E3Course.keyString and passed to appendRangeSegment for every location that
     * buildCourseInterfaceBookmark builds.
     */
    private static String key;

    private static String scormVersionMM;

    private static String courseId;

    private static int courseVersion;

    private static com.zenvinor.legacy.io.course.Bookmark currentCourse;

    private static Course courseInterface;

 }
