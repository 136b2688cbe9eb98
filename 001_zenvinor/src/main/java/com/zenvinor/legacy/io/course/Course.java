/*
 * Loads a course from a serialized stream and answers questions about it. readFrom checks the
 * header, then reads the course key, the lessons, a course block, the name and, for object version
 * 3 or later, a revision. It finishes by deriving two more bookmarks from the key. Statistics
 * methods pass those bookmarks to the player's CourseStatistics, and counting methods walk the
 * lessons array, so readFrom (through load) must run first. lessons is null until a non-zero
 * lesson count is read, and again after reset.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.AssetIOException;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.legacy.io.coursestats.Constants;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.legacy.util.CourseUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Course extends SerializedObject implements com.zenvinor.legacy.io.courseinterface.Course, Constants
{
    /**
     * Bookmark for the module id that resolveKeys derives from courseKey; getBookmark returns it
     * and getTopicCount uses it.
     */
    protected Bookmark startLocation;
    /**
     * Bookmark for the presentation id derived from courseKey; getStartBookmark returns it and
     * getRevision uses it.
     */
    protected Bookmark endLocation;
    /**
     * Read from the stream only when objVersion is 3 or higher, otherwise it stays 0;
     * getLessonCount returns it and getTitle tests it.
     */
    protected int revision;
    /**
     * Key read from the stream: the source of startLocation and endLocation and the key for score
     * lookups; reset clears it.
     */
    protected Bookmark courseKey;
    private String legacyStamp;
    protected String objVersion;
    private String legacyFlag;
    protected String owner;
    protected String courseName;
    /**
     * One entry per lesson in stream order, each told its position through setIndex; null until
     * readFrom reads a non-zero count.
     */
    public Lesson[] lessons;
    public static final int REVISION_THRESHOLD = 3;
    public static final String FORMAT_ID = "Zenvinor-SSM";
    public static final String MAX_FORMAT_VERSION = "5";
    
    public Course() {
        this.objVersion = "3";
        this.revision = 0;
    }
    
    @Override
    public boolean isOpen() {
        return false;
    }
    
    @Override
    public String getCode() {
        return "";
    }
    
    @Override
    public void load(final InputStream in) throws IOException {
        this.readFrom(new SerializeDataInputStream(in));
    }
    
    @Override
    public PageIterator createIterator(final boolean randomize) throws Exception {
        return this.buildModel(randomize);
    }
    
    @Override
    public com.zenvinor.legacy.io.courseinterface.Lesson[] getLessons() {
        return this.lessons;
    }
    
    /**
     * Calls load on every non-null lesson before dropping it, then drops the key and the array;
     * startLocation and endLocation keep their values.
     */
    public void reset() {
        if (this.lessons != null) {
            for (int x = 0; x < this.lessons.length; ++x) {
                if (this.lessons[x] != null) {
                    this.lessons[x].load();
                }
                this.lessons[x] = null;
            }
        }
        this.courseKey = null;
        this.lessons = null;
    }
    
    public boolean isValid() {
        return Settings.getInstance().isValid();
    }
    
    @Override
    public String toString() {
        Lesson lesson = null;
        final StringBuffer buf = new StringBuffer();
        buf.append("Course ID: " + this.getDescription() + "\n");
        buf.append("Course Name: " + this.getAuthor() + "\n");
        if (this.lessons != null) {
            buf.append("Lessons in Course: " + this.lessons.length + "\n");
            buf.append("Lesson Data:\n");
            int objCount = 0;
            for (int x = 0; x < this.lessons.length; ++x) {
                lesson = this.lessons[x];
                buf.append("lesson[" + x + "]: " + lesson.getTitle() + "\n");
                final int lessonObjs = lesson.getTopicCount();
                buf.append("    objectives in lesson: " + lessonObjs + "\n");
                buf.append(lesson.getDescription());
                objCount += lessonObjs;
            }
            buf.append("Total objectives in Course: " + objCount + "\n");
        }
        else {
            buf.append("Lessons uninitialized for course\n");
        }
        return buf.toString();
    }
    
    /**
     * Returns the stored revision, not lessons.length; it is 0 for a new course or for one whose
     * objVersion is below 3.
     */
    @Override
    public int getLessonCount() {
        return this.revision;
    }
    
    /**
     * Reads four strings in order (format id, variant, version, owner) and returns the owner. For
     * example, version "3" passes, while "1", "6" or a different format id throws
     * AssetIOException.
     */
    public static String readHeader(final SerializeDataInputStream in) throws IOException, AssetIOException {
        String owner = null;
        final String formatId = in.readOptionalString();
        final String formatVariant = in.readOptionalString();
        final String formatVersionStr = in.readOptionalString();
        owner = in.readOptionalString();
        // A version string that is not a decimal integer throws NumberFormatException here, before
        // the checks below.
        final Integer formatVersion = new Integer(formatVersionStr);
        final Integer maxFormatVersion = new Integer(MAX_FORMAT_VERSION);
        if (!formatId.equals(FORMAT_ID) || formatVersionStr.equals("1") || formatVersion > maxFormatVersion) {
            throw new AssetIOException("Found version# " + formatId + "|" + formatVariant + "|" + formatVersionStr + " Expected version#" + FORMAT_ID + "|" + "" + 8 + "." + 2 + "." + "5" + "." + 1001 + "|" + MAX_FORMAT_VERSION);
        }
        return owner;
    }
    
    /**
     * Both bookmarks come from the same key location through CourseIdUtil; with no key, the
     * previous values are left in place.
     */
    private void resolveKeys() {
        if (this.courseKey != null) {
            this.endLocation = new Bookmark(CourseIdUtil.toPresentationId(this.courseKey.getLocation()));
            this.startLocation = new Bookmark(CourseIdUtil.toModuleId(this.courseKey.getLocation()));
        }
    }
    
    @Override
    public void readFrom(final SerializeDataInputStream in) throws IOException {
        // The stream layout is fixed: header, object version, key, two skipped ints, lesson count
        // and lessons, a course block object, the course name, then the revision when the version
        // allows it.
        this.owner = readHeader(in);
        this.objVersion = in.readOptionalString();
        // Set before the key and the lessons are read, so this course is Bookmark's default before
        // any Bookmark or Lesson below is built.
        Bookmark.setDefaultCourse(this);
        this.courseKey = new Bookmark(in.readOptionalString(), this);
        // two stored counts that are read and skipped
        in.readInt();
        in.readInt();
        // Zero leaves lessons as it was, so an instance read twice keeps its earlier array; call
        // reset first to clear it.
        final int lessonCount = in.readInt();
        if (lessonCount != 0) {
            this.lessons = new Lesson[lessonCount];
            for (int x = 0; x < this.lessons.length; ++x) {
                (this.lessons[x] = new Lesson()).readFrom(in);
                this.lessons[x].setIndex(x);
            }
        }
        final CourseBlock theBlock = (CourseBlock)in.readObject();
        this.courseName = in.readOptionalString();
        // A non-numeric objVersion only logs and skips the revision int; "2" reads nothing more,
        // and revision keeps its current value.
        try {
            final Integer tempInt = new Integer(this.objVersion);
            if (tempInt >= 3) {
                this.revision = in.readInt();
            }
        }
        catch (NumberFormatException nfe) {
            System.err.println("Course.objVersion is not numeric.");
        }
        // Must run last, after courseKey is read, so both derived bookmarks reflect this stream.
        this.resolveKeys();
    }
    
    /**
     * Attempt count from the shared statistics for startLocation, which is null until readFrom has
     * read a key.
     */
    @Override
    public int getTopicCount() {
        return ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getAttemptCount(this.startLocation);
    }
    
    /**
     * Same lookup as getTopicCount, but for endLocation.
     */
    public int getRevision() {
        return ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getAttemptCount(this.endLocation);
    }
    
    /**
     * Looks up the score for courseKey with selector 1; getMaxScore uses selector 2 on the same
     * key.
     */
    @Override
    public double getScore() {
        return ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getScore(this.courseKey, 1);
    }
    
    @Override
    public double getMaxScore() {
        return ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getScore(this.courseKey, 2);
    }
    
    /**
     * Returns the first lesson whose end bookmark equals key, or null when key is null or nothing
     * matches; a non-null key needs a loaded lessons array.
     */
    public Lesson findLesson(final Bookmark key) {
        Lesson lesson = null;
        if (key != null) {
            for (int i = 0; i < this.lessons.length; ++i) {
                if (this.lessons[i].getEndBookmark().equals(key)) {
                    return this.lessons[i];
                }
            }
        }
        return lesson;
    }
    
    @Override
    public boolean isComplete() {
        boolean result = false;
        if (this.lessons != null) {
            for (int i = 0; i < this.lessons.length; ++i) {
                final Lesson lesson = this.lessons[i];
                final Hashtable h = lesson.getAttributes();
                // Only hidden lessons that have assessments and a non-empty attribute table count.
                // The entry checked is the first one the Hashtable enumerates, and Hashtable gives
                // no fixed order.
                if (lesson.hasAssessments && lesson.isHidden() && h != null && h.size() > 0) {
                    final Enumeration e = h.elements();
                    final Bookmark values = (Bookmark)e.nextElement();
                    // the first lesson with a non-null entry decides the result
                    if (values != null) {
                        if (values.isLessonPath()) {
                            result = true;
                        }
                        return result;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * True when at least one page is counted with pretestingOnly set, that is, when
     * countVisible(true) is positive.
     */
    @Override
    public boolean isDirty() {
        boolean result = false;
        if (this.countVisible(true) > 0) {
            result = true;
        }
        return result;
    }
    
    /**
     * Sums each lesson's countChildren. lessons must be non-null, so call this only after a
     * non-zero lesson count was read; buildModel uses the total to size its page array.
     */
    @Override
    public int countVisible(final boolean pretestingOnly) {
        int result = 0;
        for (int i = 0; i < this.lessons.length; ++i) {
            result += this.lessons[i].countChildren(pretestingOnly);
        }
        return result;
    }
    
    /**
     * Counts the lessons that report isExpanded; three lessons with two expanded give 2.
     */
    @Override
    public int getOrder() {
        int result = 0;
        for (int x = 0; x < this.lessons.length; ++x) {
            if (this.lessons[x].isExpanded()) {
                ++result;
            }
        }
        return result;
    }
    
    /**
     * Flattens the topics of all lessons, in lesson then topic order, keeping only those whose
     * isOpen is true; a lesson with no topic array adds nothing.
     */
    @Override
    public Vector getLessonList() {
        final Vector result = new Vector();
        if (this.lessons != null) {
            for (int i = 0; i < this.lessons.length; ++i) {
                final Topic[] temp = this.lessons[i].getTopics2();
                if (temp != null) {
                    for (int j = 0; j < temp.length; ++j) {
                        if (temp[j].isOpen()) {
                            result.addElement(temp[j]);
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Counts the topics across all lessons whose getOrder is non-zero, rather than returning a
     * position.
     */
    @Override
    public int getCurrentIndex() {
        int result = 0;
        if (this.lessons != null) {
            for (int i = 0; i < this.lessons.length; ++i) {
                final Topic[] temp = this.lessons[i].getTopics2();
                if (temp != null) {
                    for (int j = 0; j < temp.length; ++j) {
                        if (temp[j].getOrder() != 0) {
                            ++result;
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Copies each lesson's pages, in lesson order, into one array sized by
     * countVisible(pretestingOnly); createIterator passes its randomize flag here as
     * pretestingOnly.
     */
    public PageIterator buildModel(final boolean pretestingOnly) throws Exception {
        final MultiItemPage[] tempModel = new MultiItemPage[this.countVisible(pretestingOnly)];
        int pageCount = 0;
        for (int i = 0; i < this.lessons.length; ++i) {
            final PageInfo[] chunk = this.lessons[i].loadPageEnumerator(pretestingOnly).getPages();
            // pageCount carries across lessons, so counts of 2 and 3 fill slots 0-1 and then 2-4.
            // Copying stops once the array is full, and slots stay null when lessons give fewer
            // pages than counted. Each page must be a MultiItemPage or the cast throws.
            for (int j = 0; chunk != null && j < chunk.length && pageCount < tempModel.length; ++j, ++pageCount) {
                tempModel[pageCount] = (MultiItemPage)chunk[j];
            }
        }
        // Only the pretesting model is reordered, through CourseUtil.shuffleNonNull; the other
        // model keeps lesson order.
        if (pretestingOnly) {
            final MultiItemPage[] result = new MultiItemPage[tempModel.length];
            final MultiItemPage[] result2 = CourseUtil.shuffleNonNull(tempModel);
            return new PageArrayEnumeration(result2);
        }
        return new PageArrayEnumeration(tempModel);
    }
    
    @Override
    public URL getUrl() {
        return null;
    }
    
    @Override
    public String getTitle() {
        // Uses the localized string for key M_UsingTool when the revision is positive, otherwise
        // returns null.
        if (this.getLessonCount() > 0) {
            return PlayerContext.getString("M_UsingTool");
        }
        return null;
    }
    
    @Override
    public Bookmark getBookmark() {
        return this.startLocation;
    }
    
    public Bookmark getStartBookmark() {
        return this.endLocation;
    }
    
    public Lesson[] getLessonArray() {
        return this.lessons;
    }
    
    public Bookmark getEndBookmark() {
        return this.courseKey;
    }
    
    /**
     * Base id of the course key's string form through CourseIdUtil, or an empty string when no key
     * has been read.
     */
    @Override
    public String getDescription() {
        if (this.courseKey != null) {
            return CourseIdUtil.getBaseId(this.courseKey.toString());
        }
        return "";
    }
    
    @Override
    public String getName() {
        return this.owner;
    }
    
    @Override
    public String getAuthor() {
        return this.courseName;
    }
    
    @Override
    public byte getClassCode() {
        return 13;
    }
}
