/*
 * Represents one topic of a lesson for the course player. readFrom loads its name, source path,
 * bookmark identifier, page count, flags and type, and getPageEnumeration fetches pages from the
 * source path only when called. Scores come from the shared CourseStatistics, keyed by identifier.
 * The objective count and the enabled state are each worked out on first request and then cached.
 * open and close2 release the cached images, pages and page reader.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.CourseLoader;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.legacy.io.courseinterface.PageLayout;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.io.coursestats.OldResultsDecoder;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.player.PlayerContext;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A topic of a lesson. Its <I>Page</I> objects are loaded on demand
 * from the source path.
 */

public class Topic extends SerializedObject implements
        com.zenvinor.legacy.io.courseinterface.Topic, CourseStatsObserver {
    /**
     * An objectiveCount of -999 and initialized set to false are the markers that getIndex, isOpen
     * and isExpanded test before their first computation.
     */
    public Topic()
    {
        enabled = true;
        flags = 0;
        flagMask = 1;
        initialized = false;
        objectiveCount = -999;
        objectivesFound = false;
    }

    /**
     * Calls getIndex, so building this string may trigger the objective count, and it needs a
     * non-null identifier.
     */
    public String getName()
    {
        return
            new StringBuffer("          topic ").append(getStartBookmark().
                                    getLocation()).
            append("| name: ").append(name).append("| num objectives: ").
            append(getIndex()).toString();
    }

    public String getDescription() { return ""; }

    public boolean isHidden() { return false; }

    public boolean isLocked() { return true; }

    public Bookmark getBookmark() { return locator; }

    /**
     * Weight, duration and score read the same statistics entry for identifier and differ only in
     * the selector argument, 1, 2 or 3.
     */
    public double getWeight() {
        return ((CourseStatistics) PlayerContext.getInstance().getStatistics()).getScore(identifier, 1);
    }

    public double getDuration() {
        return ((CourseStatistics) PlayerContext.getInstance().getStatistics()).getScore(identifier, 2);
    }

    public double getScore() {
        return ((CourseStatistics) PlayerContext.getInstance().getStatistics()).getScore(identifier, 3);
    }

    public boolean isComplete() { return false; }

    /**
     * Tests the bits of flags selected by flagMask. With the constructor's mask of 1, flags 5
     * gives 5 & 1 = 1 and passes, while flags 4 gives 0 and does not.
     */
    public boolean isPassed() {
        return (flags & flagMask) > 0;
    }

    /**
     * objectivesFound is set by the same computation as the count, so it is true only when that
     * count is above zero.
     */
    public boolean isOpen() {
        if (objectiveCount == -999) computeObjectiveCount();
        return objectivesFound;
    }

    public int getIndex() {
        if (objectiveCount == -999) computeObjectiveCount();
        return objectiveCount;
    }

    /**
     * A disabled <I>Topic</I> is not opened because the navigability
     * rule has kept the user from accessing it.
     */

    public boolean isExpanded()
    {
        // The access check runs once, and only if accessibility is on at the first call; later
        // calls return enabled without checking again.
        if (! initialized) {
            initialized = true;
            if (PlayerContext.getInstance().isAccessibilityEnabled())
                applyAccessRule(sourcePath);
        }
        return enabled;
    }

    public URL getUrl() { return null; }

    public String getFileName() { return ""; }

    public String[] getKeywords() { return null; }

    public String getTitle() { return ""; }

    /**
     * Delegates to the identifier's lesson, which must be a Lesson from this package, and asks for
     * the pages of this topic's index.
     */
    public PageIterator createPage(boolean s) throws Exception {
        return
            ((Lesson) identifier.getLesson()).getPagesForObjective(identifier.getTopicIndex(),
                                                                   s);
    }

    public PageIterator createDefaultPage() throws Exception {
        return getPageEnumeration();
    }

    /**
     * Type 1 is what determineType assigns to a nested entry, unless the stream supplied the type.
     */
    public boolean isSelected()
    {
        boolean result = false;
        if (type == 1) result = true;
        return result;
    }

    public String getType() { return name; }

    /**
     * Counts the objectives of this topic once; a value of -999
     * marks the count as not yet computed.
     */

    private void computeObjectiveCount()
    {
        // A null lesson leaves the count at 0. A hidden lesson counts bookmarks in its attributes,
        // and any other lesson asks the course-level objectives.
        objectivesFound = false;
        objectiveCount = 0;
        com.zenvinor.legacy.io.courseinterface.Lesson lesson = identifier.getLesson();
        if (lesson != null && lesson.isHidden())
            objectiveCount = countObjectivesInCourse();
        else if (lesson != null) objectiveCount = countMatchingRecords();
        if (objectiveCount > 0) {
            objectivesFound = true;
        }
    }

    /**
     * Counts the distinct bookmarks on this topic index among the lesson layouts, using the
     * Hashtable as a set, so Bookmark equals and hashCode decide duplicates. For example, A, A and
     * B give 2.
     */
    protected int countDistinctObjectives()
    {
        int count = 0;
        com.zenvinor.legacy.io.courseinterface.Lesson lesson = identifier.getLesson();
        Hashtable xref = new Hashtable();
        if (lesson != null && lesson.isReadOnly()) {
            if (lesson.getTopicCount() > 0) {
                PageLayout[] layouts = lesson.getLayouts();
                for (int index = 0; layouts != null && index <
                        layouts.length; index ++) {
                    Bookmark b =
                        layouts[index].getBookmark();
                    if (b.getTopicIndex() == identifier.getTopicIndex()) {
                        if (xref.get(b) == null) {
                            xref.put(b, b);
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Looks up the lesson title and this topic's name in the course object, which must be a
     * LessonObjectives, and returns the findIndex result as the count.
     */
    protected int countMatchingRecords()
    {
        int count = 0;
        return
            ((LessonObjectives) CourseLoader.getCourseObject()).findIndex(identifier.getLesson().getTitle(),
                                                                          this.getType());
    }

    /**
     * Only read-only lessons are scanned; each attribute value must be a Bookmark, and those with
     * this topic index are counted.
     */
    protected int countObjectivesInCourse()
    {
        int count = 0;
        int topicIndex =
            identifier.getTopicIndex();
        com.zenvinor.legacy.io.courseinterface.Lesson lesson = identifier.getLesson();
        if (lesson != null && lesson.isReadOnly()) {
            Hashtable objectives =
                lesson.getAttributes();
            if (objectives != null) {
                Enumeration list = objectives.elements();
                while (list.hasMoreElements()) {
                    Bookmark item = (Bookmark) list.nextElement();
                    if (item.getTopicIndex() == topicIndex) count++;
                }
            }
        }
        return count;
    }

    /**
     * Disables this topic when no path is given or the resource at
     * the path does not exist.
     */

    public void applyAccessRule(String path) {
        if (path != null) {
            try {
                if (! OldResultsDecoder.resourceExists(path))
                    setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
                this.setEnabled(false);
            }
        }
        else setEnabled(false);
    }

    private void setEnabled(boolean state) {
        enabled = state;
        // Disabling forces pageCount to 1, so getPageCount reports 1 for a disabled topic.
        // Re-enabling does not restore the previous count.
        if (! enabled) pageCount = 1;
    }

    private String title;

    private boolean initialized;

    protected transient String label;
    protected transient Hashtable imageCache;
    protected transient Page[] pages;
    protected transient PageReader pageLoader;

    protected int flagMask;
    protected int flags;
    protected Bookmark locator; // used to specify the object returned by getBookmark().
    protected Bookmark identifier; // used to access Page objects and retrieve index objects.
    protected boolean enabled;
    protected int pageCount;
    protected String version17 = "4";
    protected String sourcePath;
    protected String name;

    /**
     * Images are keyed by name, so a later image whose name is already cached is ignored, and the
     * first one is the one close2 releases.
     */
    public void setImage(ImageData image)
    {
        if (image == null) return;
        if (imageCache == null)
            imageCache = new Hashtable();
        if (! imageCache.containsKey(image.name))
            imageCache.put(image.name, image);
    }

    public void open() {
        identifier = null;
        close2();
    }

    private transient boolean objectivesFound;
    private transient int objectiveCount;

    /**
     * Releases each cached image before clearing the table, drops the pages, closes the reader,
     * then requests a garbage collection.
     */
    public void close2() {
        if (imageCache != null) {
            for (Enumeration images = imageCache.elements();
                            images.hasMoreElements(); ) {
                ImageData data = (ImageData) images.nextElement();
                data.release();
            }
            imageCache.clear();
        }
        pages = null;
        if (pageLoader != null) {
            pageLoader.close();
            pageLoader = null;
        }
        System.gc();
    }

    public byte getClassCode() { return 40; }

    public String getSource() { return title; }

    /**
     * Derives locator from the identifier's location through CourseIdUtil.buildSectionId; with no
     * identifier the previous locator is kept.
     */
    private void initLocator()
    {
        if (identifier != null) {
            locator =
                    new Bookmark(CourseIdUtil.buildSectionId(identifier.getLocation()));
        }
    }

    /**
     * Returns an enumeration which enumerates the <I>Page</I> objects
     * of this <I>Topic</I> object.
     *
     * @return an enumeration of <I>Page</I> objects.
     */

    public PageIterator getPageEnumeration() throws Exception {
        PageIterator result = null;
        // Builds a new PageReader over sourcePath when there is none or the current one reports it
        // is not empty, copies its size and pages into pageCount and pages, and returns the
        // reader. Otherwise it wraps the cached pages. Load errors are logged and rethrown.
        if (pageLoader == null || ! pageLoader.isEmpty()) {
            try {
                pageLoader =
                        new PageReader(sourcePath);
                pageCount = pageLoader.size();
                pages = this.pageLoader.getPages3();
                result = pageLoader;
            }
            catch (Exception e) {
                System.out.println(new StringBuffer(
                        "Topic.getPageEnumeration(): exception loading pages [").
                        append(e.toString()).append("]").toString());
                e.printStackTrace();
                throw e;
            }
        }
        else
            result =
                    new PageArrayEnumeration(pages);
        return result;
    }

    public int getOrder() {
        return type;
    }

    /**
     * The type (a <I>Topic</I> category).
     */

    protected int type;

    /**
     * Example: lesson index 0 with a topic key at topic index 0 gives type 0; lesson index 2 with
     * the same topic part gives 1; any other bookmark, such as topic index 3, gives 2.
     */
    protected void determineType()
    {
        if (isTopLevelEntry())
            type = 0;
        else if (isNestedEntry()) type = 1;
        else type = 2;
    }

    private boolean isTopLevelEntry()
    {
        if (identifier.getLessonIndex() == 0 &&
            identifier.isTopicKey() &&
            identifier.getTopicIndex() == 0) {
            return true;
        }
        return false;
    }

    private boolean isNestedEntry()
    {
        if (identifier.getLessonIndex() > 0 &&
            identifier.isTopicKey() &&
            identifier.getTopicIndex() == 0) {
            return true;
        }
        return false;
    }

    public Bookmark getStartBookmark() {
        return identifier;
    }

    public int getPageCount() { return pageCount; }

    /**
     * The version string decides the tail of the stream: "4" reads flags and type, "3" reads flags
     * and derives type, and "2" sets flags to 0 and derives type. A non-numeric version throws
     * NumberFormatException. initLocator runs last because it needs the new identifier.
     */
    public void readFrom(SerializeDataInputStream s) throws IOException
    {
        version17 = s.readOptionalString();
        name = s.readOptionalString();
        sourcePath = s.readOptionalString();
        identifier =
                new Bookmark(s.readOptionalString());
        pageCount = s.readInt();
        if (Integer.parseInt(version17) > 2)
            flags = s.readInt();
        else flags = 0;
        if (Integer.parseInt(version17) > 3)
            type = s.readInt();
        else determineType();
        initLocator();
    }
}
