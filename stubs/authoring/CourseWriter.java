/*
 * Stand-in for the authoring tool that wrote courses. It is not part of the player: a small writer of the .ssm course
 * files (courobj.ssm, courinfo.ssm, course.ssm and the page files of topics and lesson tests), in the field order that
 * the player's readers read (legacy.io.serialize.SerializeDataInputStream and the readFrom methods of
 * legacy.io.course). It uses none of the player's classes.
 */
package authoring;

import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CourseWriter {

    /** The header that Course.readHeader accepts: format id, variant, version (numeric, not "1", at most 5). */
    public static final String FORMAT_ID = "Zenvinor-SSM";
    public static final String FORMAT_VARIANT = "8.2.5.1001";
    public static final String FORMAT_VERSION = "5";

    /** Class codes, as SerializeDataInputStream.createObject maps them. */
    public static final int VALUE_ASSET = 2;
    public static final int BEHAVIOR = 19;
    public static final int MULTI_CHOICE_ITEM = 23;
    public static final int MULTI_CHOICE_PAGE = 24;
    public static final int PAGE = 27;
    public static final int PAGE_ITEM = 28;
    public static final int TOPIC = 40;

    private final DataOutputStream out;

    public CourseWriter(File file) throws IOException {
        file.getParentFile().mkdirs();
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
    }

    public void close() throws IOException {
        out.close();
    }

    // Stream primitives (SerializeDataInputStream)

    /** A presence flag, then the string in modified UTF-8. */
    public void writeOptionalString(String s) throws IOException {
        out.writeBoolean(s != null);
        if (s != null) {
            out.writeUTF(s);
        }
    }

    public void writeBoolean(boolean b) throws IOException {
        out.writeBoolean(b);
    }

    public void writeInt(int i) throws IOException {
        out.writeInt(i);
    }

    /** A presence flag; for an object, its class code and then its own fields. */
    public void writeObject(Record r) throws IOException {
        out.writeBoolean(r != null);
        if (r != null) {
            out.writeByte(r.getClassCode());
            r.writeTo(this);
        }
    }

    /** A count (0 reads back as a null array), then the objects. */
    public void writeObjectArray(Record[] a) throws IOException {
        out.writeInt(a == null ? 0 : a.length);
        for (int i = 0; a != null && i < a.length; i++) {
            writeObject(a[i]);
        }
    }

    public void writeIntArray(int[] a) throws IOException {
        out.writeInt(a == null ? 0 : a.length);
        for (int i = 0; a != null && i < a.length; i++) {
            out.writeInt(a[i]);
        }
    }

    public void writeStringArray(String[] a) throws IOException {
        out.writeInt(a == null ? 0 : a.length);
        for (int i = 0; a != null && i < a.length; i++) {
            writeOptionalString(a[i]);
        }
    }

    /** The header of course.ssm and of every page file (Course.readHeader). */
    public void writeHeader(String owner) throws IOException {
        writeOptionalString(FORMAT_ID);
        writeOptionalString(FORMAT_VARIANT);
        writeOptionalString(FORMAT_VERSION);
        writeOptionalString(owner);
    }

    // Locator ids (CourseIdUtil): base id (8 characters), lesson LLL, topic or code CCC, value SSS, "X", 6 hex digits of
    // flag bit 23, type in bits 16-22 (0 root, 1 lesson, 2 topic) and the low word (0x8000 by default).

    static String three(int n) {
        return n < 10 ? "00" + n : n < 100 ? "0" + n : String.valueOf(n);
    }

    /** The course key: root type, so statistics take it for the course-wide score. */
    public static String courseKey(String base) {
        return base + "000000000X000000";
    }

    /** A lesson's own id (Lesson end bookmark, keys its score). */
    public static String lessonId(String base, int lesson) {
        return base + three(lesson) + "000000X018000";
    }

    /** A lesson's test id (Lesson start bookmark, code PXX), as the course derives its own from its key. */
    public static String lessonTestId(String base, int lesson) {
        return base + three(lesson) + "PXX000X018000";
    }

    /** A lesson's review id (Lesson bookmark, code MXX). */
    public static String lessonReviewId(String base, int lesson) {
        return base + three(lesson) + "MXX000X018000";
    }

    /** A topic id: topic type with the default flags. */
    public static String topicId(String base, int lesson, int topic) {
        return base + three(lesson) + three(topic) + "000X028000";
    }

    /** An objective id: a topic id flagged, with the objective's number in the third value. */
    public static String objectiveId(String base, int lesson, int topic, int objective) {
        return base + three(lesson) + three(topic) + three(objective) + "X828000";
    }

    // Records written as objects

    /** An object of the stream: its class code and its fields in the reader's order. */
    public interface Record {
        int getClassCode();

        void writeTo(CourseWriter w) throws IOException;
    }

    /** ItemBehavior2: a behaviour (limit) and its argument (count), on an item or on a page. */
    public static class Behavior implements Record {
        final int limit;
        final int count;

        public Behavior(int limit, int count) {
            this.limit = limit;
            this.count = count;
        }

        public int getClassCode() {
            return BEHAVIOR;
        }

        public void writeTo(CourseWriter w) throws IOException {
            w.writeOptionalString("1");
            w.writeInt(limit);
            w.writeInt(count);
        }
    }

    /** ValueCourseAsset holding a text item's text (PageItem hands itemText to it). */
    static class TextAsset implements Record {
        public int getClassCode() {
            return VALUE_ASSET;
        }

        public void writeTo(CourseWriter w) throws IOException {
            w.writeOptionalString("1");
            w.writeOptionalString("text");
            w.writeOptionalString("1");
            w.writeBoolean(false);
        }
    }

    /** PageItem: text types (0, 7, ...) carry their text; locked types (buttons) carry itemId as their content. */
    public static class Item implements Record {
        final int type;
        final Rectangle bounds;
        final String text;
        final int itemId;
        final boolean visible;
        final Behavior[] behaviors;

        public Item(int type, Rectangle bounds, String text, int itemId, boolean visible, Behavior[] behaviors) {
            this.type = type;
            this.bounds = bounds;
            this.text = text;
            this.itemId = itemId;
            this.visible = visible;
            this.behaviors = behaviors;
        }

        public static Item text(int type, Rectangle bounds, String text, boolean visible) {
            return new Item(type, bounds, text, 0, visible, null);
        }

        public static Item button(int type, Rectangle bounds, int itemId, Behavior[] behaviors) {
            return new Item(type, bounds, null, itemId, true, behaviors);
        }

        public int getClassCode() {
            return PAGE_ITEM;
        }

        public void writeTo(CourseWriter w) throws IOException {
            w.writeOptionalString("2"); // item format 2: the clickable flag follows
            w.writeInt(type);
            w.writeBoolean(visible);
            w.writeBoolean(text == null); // clickable: the buttons
            w.writeBoolean(bounds != null);
            if (bounds != null) {
                w.writeInt(bounds.x);
                w.writeInt(bounds.y);
                w.writeInt(bounds.width);
                w.writeInt(bounds.height);
            }
            w.writeObject(text != null ? new TextAsset() : null);
            w.writeInt(itemId);
            w.writeObjectArray(behaviors);
            w.writeOptionalString(null); // textC, unused
            w.writeOptionalString(text);
        }
    }

    /** Page: items, page behaviours (outcome code, index of the item to show), flags and a title. */
    public static class Page implements Record {
        final Item[] items;
        final Behavior[] branches;
        final String title;

        public Page(Item[] items, Behavior[] branches, String title) {
            this.items = items;
            this.branches = branches;
            this.title = title;
        }

        public int getClassCode() {
            return PAGE;
        }

        public void writeTo(CourseWriter w) throws IOException {
            w.writeOptionalString("3");
            w.writeObject(null); // no audio
            w.writeObjectArray(items);
            w.writeObjectArray(branches);
            w.writeInt(0); // fingerprint
            w.writeBoolean(false); // locked, skip and (version 2 on) extended flags
            w.writeBoolean(false);
            w.writeBoolean(false);
            w.writeBoolean(false); // isLocked, isHidden, isSkipped: an ordinary numbered page
            w.writeBoolean(false);
            w.writeBoolean(false);
            w.writeOptionalString(title);
            w.writeBoolean(true); // isEnabled (version 3 on): items enabled
        }
    }

    /** MultiChoiceItem: one answer, its items (the choice button at buttonIndex), and whether it is correct. */
    public static class Answer implements Record {
        final Item[] items;
        final int buttonIndex;
        final boolean correct;

        public Answer(Item[] items, int buttonIndex, boolean correct) {
            this.items = items;
            this.buttonIndex = buttonIndex;
            this.correct = correct;
        }

        public int getClassCode() {
            return MULTI_CHOICE_ITEM;
        }

        public void writeTo(CourseWriter w) throws IOException {
            Rectangle area = new Rectangle(items[0].bounds);
            for (int i = 1; i < items.length; i++) {
                area = area.union(items[i].bounds);
            }
            w.writeOptionalString("2");
            w.writeObjectArray(items);
            w.writeInt(area.x);
            w.writeInt(area.y);
            w.writeInt(area.width);
            w.writeInt(area.height);
            w.writeOptionalString("1");
            w.writeBoolean(correct);
            w.writeInt(buttonIndex);
        }
    }

    /** MultiChoicePage: a Page, then the MultiItemPage fields (objective locator) and the answers. */
    public static class QuestionPage extends Page {
        final String objective;
        final Answer[] answers;

        public QuestionPage(Item[] items, Behavior[] branches, String title, String objective, Answer[] answers) {
            super(items, branches, title);
            this.objective = objective;
            this.answers = answers;
        }

        public int getClassCode() {
            return MULTI_CHOICE_PAGE;
        }

        public void writeTo(CourseWriter w) throws IOException {
            super.writeTo(w);
            w.writeOptionalString("1");
            w.writeOptionalString(objective == null ? "" : objective);
            w.writeBoolean(false);
            w.writeObjectArray(answers);
            w.writeOptionalString("1");
        }
    }

    /** Topic: its name, page file, locator id, page count and objectives (the captions go to courobj.ssm). */
    public static class Topic implements Record {
        final String name;
        final String pagesPath;
        final String id;
        final int pageCount;
        final String[] objectives;

        public Topic(String name, String pagesPath, String id, int pageCount, String[] objectives) {
            this.name = name;
            this.pagesPath = pagesPath;
            this.id = id;
            this.pageCount = pageCount;
            this.objectives = objectives;
        }

        public int getClassCode() {
            return TOPIC;
        }

        public void writeTo(CourseWriter w) throws IOException {
            w.writeOptionalString("4");
            w.writeOptionalString(name);
            w.writeOptionalString(pagesPath);
            w.writeOptionalString(id);
            w.writeInt(pageCount);
            w.writeInt(0);
            w.writeInt(2); // an ordinary topic: neither course (0) nor lesson (1) overview
        }
    }

    /** Lesson, written inline in course.ssm. testPath names its test's page file, or is null without a test. */
    public static class Lesson {
        final String title;
        final int index;
        final String testPath;
        final int testPages;
        final Topic[] topics;

        public Lesson(String title, int index, String testPath, int testPages, Topic[] topics) {
            this.title = title;
            this.index = index;
            this.testPath = testPath;
            this.testPages = testPages;
            this.topics = topics;
        }

        void writeTo(CourseWriter w, String base) throws IOException {
            w.writeOptionalString("3");
            w.writeOptionalString(title);
            w.writeOptionalString(lessonId(base, index));
            w.writeOptionalString(lessonTestId(base, index));
            w.writeOptionalString(lessonReviewId(base, index));
            w.writeBoolean(testPath != null);
            w.writeOptionalString(testPath);
            w.writeInt(testPages);
            w.writeInt(testPages);
            w.writeInt(0);
            w.writeObjectArray(topics);
        }
    }

    // Files

    /** course.ssm: header, course key, lessons, no course block, the course name, revision 0 (not a tool course). */
    public static void writeCourse(File file, String owner, String base, String courseName, Lesson[] lessons)
            throws IOException {
        CourseWriter w = new CourseWriter(file);
        w.writeHeader(owner);
        w.writeOptionalString("3");
        w.writeOptionalString(courseKey(base));
        w.writeInt(0);
        w.writeInt(0);
        w.writeInt(lessons.length);
        for (int i = 0; i < lessons.length; i++) {
            lessons[i].writeTo(w, base);
        }
        w.writeObject(null);
        w.writeOptionalString(courseName);
        w.writeInt(0);
        w.close();
    }

    /** courobj.ssm (LessonObjectives): one collection per lesson, in lesson order, with one label per objective. */
    public static void writeObjectives(File file, String base, String courseName, Lesson[] lessons) throws IOException {
        CourseWriter w = new CourseWriter(file);
        w.writeOptionalString("1");
        w.writeOptionalString(courseName);
        w.writeInt(lessons.length);
        for (int i = 0; i < lessons.length; i++) {
            Topic[] topics = lessons[i].topics;
            int count = 0;
            for (int j = 0; j < topics.length; j++) {
                count += topics[j].objectives.length;
            }
            w.writeOptionalString(lessonId(base, lessons[i].index));
            w.writeOptionalString(lessons[i].title);
            w.writeOptionalString(null);
            w.writeOptionalString(null);
            w.writeOptionalString(null);
            w.writeOptionalString(null);
            w.writeInt(count);
            for (int j = 0; j < topics.length; j++) {
                for (int k = 0; k < topics[j].objectives.length; k++) {
                    w.writeOptionalString(null);
                    w.writeOptionalString(topics[j].name);
                    w.writeOptionalString(topics[j].objectives[k]);
                }
            }
        }
        w.close();
    }

    /** courinfo.ssm (ResponseItem): eight strings. */
    public static void writeCourseInfo(File file, String base, String title, String copyright, String author,
            String version, String name, String subtitle) throws IOException {
        CourseWriter w = new CourseWriter(file);
        w.writeOptionalString("1");
        w.writeOptionalString(courseKey(base));
        w.writeOptionalString(title);
        w.writeOptionalString(copyright);
        w.writeOptionalString(author);
        w.writeOptionalString(version);
        w.writeOptionalString(name);
        w.writeOptionalString(subtitle);
        w.close();
    }

    /** A page file (PageReader): header, page count, pages. */
    public static void writePages(File file, String owner, Page[] pages) throws IOException {
        CourseWriter w = new CourseWriter(file);
        w.writeHeader(owner);
        w.writeObjectArray(pages);
        w.close();
    }
}
