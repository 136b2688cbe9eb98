/*
 * Stand-in for the authoring tool that wrote XML ("E3") courses: it is not part of the player and uses none of its
 * classes. It writes a small sample course into a folder, in the elements that the player's readers read
 * (legacy.io.e3course.E3Loader, XmlManifest, Topic and GhostLPiReader.TopicReader):
 *   index.htm        the launch page (the document base); the course is launched with XML_URL=course.xml
 *   module.html      the module's page (module_src)
 *   course.xml       the module: its id and title, two lessons, three topics (xmlfile, each with its elo.xml)
 *   tN/elo.xml       a topic: the interface topic, its HTML pages (target sfNavContentFrame) and its map entry;
 *                    the first topic also names its objective page (lr type="objective")
 *   tN/pM.html       the pages, shown in the page's frame PageHTMLHiddenFrame
 *
 * java authoring.E3SampleCourse <folder>
 */
package authoring;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class E3SampleCourse {

    public static final String MODULE_ID = "ZNVE3001";
    public static final String OBJECTIVE = "Describe who will read a message and what they already know.";

    /** Lessons, each with its topics; a topic is its title and its pages, each a heading and a text. */
    static final String[] LESSONS = { "Planning Your Message", "Checking Your Message" };
    static final String[][][] TOPICS = {
        { { "Know Your Reader" },
            { "Who Reads It", "Before you write, ask who will read the message and what they already know." },
            { "What They Know", "A note to a close colleague can be brief; a note to someone new needs more context." } },
        { { "Write a Clear Subject Line" },
            { "The Subject Line", "The subject line is the first thing a reader sees. Name the topic." },
            { "Ask for Action", "When you need something, name the action and the date in the subject line." },
            { "Keep It Short", "About six to eight words are read at a glance." } },
        { { "Check Before You Send" },
            { "Read It Again", "Read the message once more before you send it. Check names, dates and attachments." },
            { "Check the Recipients", "Each person on the To line needs to act; the Copy line only needs to know." } }
    };
    /** The lesson of each topic. */
    static final int[] LESSON_OF = { 0, 0, 1 };

    public static void write(File folder) throws IOException {
        html(new File(folder, "index.htm"), SampleCourse.TITLE, "Launch page of the sample XML course, course.xml.");
        html(new File(folder, "module.html"), SampleCourse.TITLE, "The module's page.");
        StringBuffer course = new StringBuffer("<topic id=\"" + MODULE_ID + "\" name=\""
                + CcaSampleCourse.attr(SampleCourse.TITLE) + "\" module_src=\"module.html\">\n");
        for (int l = 0; l < LESSONS.length; l++) {
            course.append("  <topic name=\"" + CcaSampleCourse.attr(LESSONS[l]) + "\">\n");
            for (int t = 0; t < TOPICS.length; t++) {
                if (LESSON_OF[t] == l) {
                    course.append("    <xmlfile id=\"" + topicId(t) + "\" name=\"" + CcaSampleCourse.attr(TOPICS[t][0][0])
                            + "\" src=\"t" + (t + 1) + "/elo.xml\" type=\"instruction\"/>\n");
                    topic(new File(folder, "t" + (t + 1)), t);
                }
            }
            course.append("  </topic>\n");
        }
        CcaSampleCourse.write(new File(folder, "course.xml"), course.append("</topic>\n").toString());
    }

    public static String topicId(int topic) {
        return MODULE_ID + "_T" + (topic + 1);
    }

    /** A topic's folder: elo.xml and its pages; the first topic has its objective page. */
    static void topic(File folder, int t) throws IOException {
        folder.mkdirs();
        StringBuffer elo = new StringBuffer("<topic interface=\"yes\" src=\"p1.html\" target=\"sfCourseFrame\">\n");
        for (int p = 1; p < TOPICS[t].length; p++) {
            elo.append("  <topic id=\"" + topicId(t) + "_P" + p + "\" name=\"" + CcaSampleCourse.attr(TOPICS[t][p][0])
                    + "\" src=\"p" + p + ".html\" target=\"sfNavContentFrame\"/>\n");
            html(new File(folder, "p" + p + ".html"), TOPICS[t][p][0], TOPICS[t][p][1]);
        }
        elo.append("  <topic map=\"yes\" name=\"" + CcaSampleCourse.attr(TOPICS[t][0][0]) + "\" src=\"p1.html\"/>\n");
        if (t == 0) {
            elo.append("  <lr type=\"objective\" src=\"objective.html\"/>\n");
            html(new File(folder, "objective.html"), null, OBJECTIVE);
        }
        CcaSampleCourse.write(new File(folder, "elo.xml"), elo.append("</topic>\n").toString());
    }

    /** A page with its heading and text; without a heading, the body is the text alone (an objective). */
    static void html(File file, String heading, String text) throws IOException {
        FileWriter w = new FileWriter(file);
        w.write("<html>\n<body>\n" + (heading != null ? "<h1>" + heading + "</h1>\n<p>" + text + "</p>" : text)
                + "\n</body>\n</html>\n");
        w.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.out.println("usage: E3SampleCourse <folder>");
            return;
        }
        new File(args[0]).mkdirs();
        write(new File(args[0]));
        System.out.println("Sample XML course written to " + new File(args[0]).getAbsolutePath());
    }
}
