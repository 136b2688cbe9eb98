/*
 * Stand-in for the authoring tool that wrote the courses of the cca engine and hosted it: it is not part of the player
 * and uses none of its classes. It writes a small sample course into a folder:
 *   course.xml          the course c1: title, title mode, start page, its pages and its test
 *   output/c1/p1.xml    a short text page whose next page is p2
 *   output/c1/p2.xml    a text page whose stem is too tall for the page
 *   output/c1/i1.xml    a page of each kind of item (items_standard): text, graphic, button, check box, radios,
 *                       input text, link
 *   output/c1/q1.xml    a question whose options carry isCorrect and score: answered, it has a score
 *   output/c1/q2.xml    the second question of the test
 *   output/c1/ts.xml    the test status page
 *   output/c1/caption.xml  the caption component: a caption container, 200 high at most, with the text item cap1
 * The page files name the player's own templates (001_zenvinor/cca/assets/templates) and give the values of their items
 * by id.
 *
 * java authoring.CcaSampleCourse <folder>
 */
package authoring;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CcaSampleCourse {

    public static final String COURSE = "c1";
    public static final String TITLE = "Sample Course";
    public static final String P1_TITLE = "Welcome";
    public static final String P1_STEM = "Welcome to the sample course. Select Next to go on.";

    static final String SUBMIT = item("submit", new String[] { "value", "Submit" });

    public static void write(File folder) throws IOException {
        File out = new File(folder, "output/" + COURSE);
        out.mkdirs();
        write(new File(folder, "course.xml"), "<course id=\"" + COURSE + "\" title=\"" + TITLE + "\" titleMode=\"1\""
                + " start=\"p1\">\n  <page name=\"p1\"/>\n  <page name=\"p2\"/>\n  <page name=\"i1\"/>\n  <test name=\"t1\" title=\"Sample Test\">\n"
                + "    <page name=\"q1\"/>\n    <page name=\"q2\"/>\n    <page name=\"ts\"/>\n  </test>\n</course>\n");

        page(out, "p1", "text_standard.xml", "p2", P1_TITLE, item("stem", new String[] { "value", P1_STEM }));
        StringBuffer tall = new StringBuffer();
        for (int i = 1; i <= 60; i++) {
            tall.append("Sentence " + i + " of a page whose text is much longer than the page can show. ");
        }
        page(out, "p2", "text_standard.xml", "q1", "A Long Page", item("stem", new String[] { "value", tall.toString() }));
        page(out, "i1", "items_standard.xml", null, "Items", item("text", new String[] { "value", "Each kind of item of a page." })
                + item("graphic", new String[] { "file", "notanswered.gif", "alttextValue", "A question not answered" })
                + item("button", new String[] { "value", "Continue" })
                + item("check", new String[] { "value", "Remind me" })
                + item("radio_1", new String[] { "value", "Morning" }) + item("radio_2", new String[] { "value", "Evening" })
                + item("input", new String[] { "value", "" })
                + item("link", new String[] { "value", "Course outline", "href", "outline.htm", "newWindow", "true" }));
        page(out, "q1", "multiple_choice_standard.xml", "q2", "Question 1",
                item("stem", new String[] { "value", "Which line of a message names its topic?" })
                + option("a1", "The subject line", true) + option("a2", "The signature", false)
                + item("feedback", new String[] { "value", "The subject line names the topic." }) + SUBMIT);
        page(out, "q2", "multiple_choice_standard.xml", "ts", "Question 2",
                item("stem", new String[] { "value", "Who belongs on the Copy line?" })
                + option("a1", "Everyone in the team", false) + option("a2", "People who only need to know", true)
                + item("feedback", new String[] { "value", "Copy those who only need to know." }) + SUBMIT);
        page(out, "ts", "test_status.xml", null, "Test Status", "");

        write(new File(out, "caption.xml"), "<component id=\"caption\" height.extended.max=\"200\">\n"
                + "  <container id=\"caption_text_container\" isCaptionContainer=\"true\" layout=\"grid\">\n"
                + "    <item id=\"cap1\" type=\"text_item\" category=\"ti.caption\"/>\n  </container>\n</component>\n");
    }

    static void page(File out, String name, String template, String target, String title, String items)
            throws IOException {
        write(new File(out, name + ".xml"), "<page template=\"" + template + "\""
                + (target != null ? " target=\"" + target + "\"" : "") + " title=\"" + attr(title) + "\">\n" + items
                + "</page>\n");
    }

    /** An item element with its attributes, given as name, value, name, value, ... */
    static String item(String id, String[] attributes) {
        StringBuffer s = new StringBuffer("  <item id=\"" + id + "\"");
        for (int i = 0; i < attributes.length; i += 2) {
            s.append(" " + attributes[i] + "=\"" + attr(attributes[i + 1]) + "\"");
        }
        return s.append("/>\n").toString();
    }

    static String option(String id, String text, boolean correct) {
        return item(id, new String[] { "value", text, "isCorrect", "" + correct, "score", correct ? "1" : "0" });
    }

    static String attr(String s) {
        return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
    }

    static void write(File file, String xml) throws IOException {
        FileWriter w = new FileWriter(file);
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml);
        w.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.out.println("usage: CcaSampleCourse <folder>");
            return;
        }
        write(new File(args[0]));
        System.out.println("Sample course written to " + new File(args[0]).getAbsolutePath());
    }
}
