/*
 * Stand-in for the authoring tool that wrote courses: it is not part of the player. It writes a small sample course
 * with CourseWriter into a folder: index.htm (the launch page, which the player takes as its document base) and
 * output/out8x6/ with courobj.ssm, courinfo.ssm, course.ssm, one page file per topic and the lesson test's page file.
 *
 * java authoring.SampleCourse <folder>
 * java authoring.SampleCourse --content <folder>   (the layout of a single-topic launch, see writeContent)
 */
package authoring;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SampleCourse {

    /** Base of every locator id: three letters, "00" for US English in code2lang.properties, a number. */
    public static final String BASE = "ZNV00001";
    public static final String TITLE = "Writing Clear Email";
    public static final String OWNER = "Sample Courses";
    public static final String FOLDER = "output/out8x6/";

    /** Item types (PageItem.createView): plain text, boxed text, labelled button, choice button. */
    static final int TEXT = 0;
    static final int BOX = 7;
    static final int BUTTON = 5;
    static final int CHOICE = 10;
    /** Button labels by itemId (ButtonFilteredItem.setPageItemLabel): "Done", "Question 1", "Question 2". */
    static final int DONE = 5;
    static final int QUESTION_1 = 27;
    static final int QUESTION_2 = 28;
    /** Image of the choice buttons: buttons set images n (off) and n + 1 (on). */
    static final int CHOICE_IMAGE = 6;
    /**
     * Item behaviours (ItemBehavior.classNameForType): show the item at the count (18, setMode), and the Done
     * button's evaluation of the answer (23), which must reach AssessmentPage.jumpBack.
     */
    static final int SHOW_ITEM = 18;
    static final int EVALUATE = 23;
    /**
     * A behaviour that does nothing (55, as the player gives its own text links): the player disables
     * every item without a behaviour (PageItem2.applyBehaviors), and a choice button must stay
     * enabled for its page to take the choice.
     */
    static final int NO_ACTION = 55;
    /**
     * Page outcomes of a question (AssessmentPage.jumpBack): right on the first try (2) or the second (3), wrong with a
     * try left (5), wrong on the last of two tries (6); a question with an outcome 6 has two tries.
     */
    static final int RIGHT = 2;
    static final int RIGHT_SECOND = 3;
    static final int TRY_AGAIN = 5;
    static final int WRONG = 6;

    static Rectangle r(int x, int y, int w, int h) {
        return new Rectangle(x, y, w, h);
    }

    static CourseWriter.Item title(String text) {
        return CourseWriter.Item.text(TEXT, r(40, 10, 700, 40), "|y 1 " + text, true);
    }

    static CourseWriter.Item body(int y, int h, String text) {
        return CourseWriter.Item.text(TEXT, r(40, y, 700, h), text, true);
    }

    static CourseWriter.Page textPage(String heading, String text) {
        return new CourseWriter.Page(new CourseWriter.Item[] { title(heading), body(70, 300, text) }, null, heading);
    }

    static CourseWriter.Page textPage(String heading, String text, String tip) {
        return new CourseWriter.Page(new CourseWriter.Item[] { title(heading), body(70, 200, text),
                CourseWriter.Item.text(BOX, r(40, 290, 700, 80), tip, true) }, null, heading);
    }

    static CourseWriter.Behavior[] behave(int limit, int count) {
        return new CourseWriter.Behavior[] { new CourseWriter.Behavior(limit, count) };
    }

    /** Two question buttons, each showing its answer (items 6 and 7) in the same hidden box. */
    static CourseWriter.Page buttonPage() {
        CourseWriter.Item[] items = {
            title("Common Questions"),
            body(60, 40, "Select a question to see its answer."),
            CourseWriter.Item.button(BUTTON, r(40, 110, 120, 30), QUESTION_1, behave(SHOW_ITEM, 6)),
            CourseWriter.Item.text(TEXT, r(170, 110, 570, 30), "Does every email need a subject line?", true),
            CourseWriter.Item.button(BUTTON, r(40, 150, 120, 30), QUESTION_2, behave(SHOW_ITEM, 7)),
            CourseWriter.Item.text(TEXT, r(170, 150, 570, 30), "How long should a subject line be?", true),
            CourseWriter.Item.text(BOX, r(40, 210, 700, 100), "Yes. A message without a subject is easy to miss "
                    + "and hard to find again later.", false),
            CourseWriter.Item.text(BOX, r(40, 210, 700, 100), "Short enough to read at a glance: about six to eight "
                    + "words that name the topic and any action needed.", false)
        };
        return new CourseWriter.Page(items, null, "Common Questions");
    }

    /**
     * A multiple-choice question: the question, a Done button, and answers with a choice button and a text; with
     * feedback, it has two tries.
     */
    static CourseWriter.QuestionPage question(String heading, String text, String objective, String[] answers,
            int correct, String right, String tryAgain, String wrong) {
        CourseWriter.Answer[] choices = new CourseWriter.Answer[answers.length];
        for (int i = 0; i < answers.length; i++) {
            int y = 130 + i * 40;
            choices[i] = new CourseWriter.Answer(new CourseWriter.Item[] {
                CourseWriter.Item.button(CHOICE, r(60, y, 24, 24), CHOICE_IMAGE, behave(NO_ACTION, 0)),
                CourseWriter.Item.text(TEXT, r(95, y, 640, 30), answers[i], true)
            }, 0, i == correct);
        }
        CourseWriter.Item done = CourseWriter.Item.button(BUTTON, r(40, 130 + answers.length * 40, 100, 30), DONE,
                behave(EVALUATE, 0));
        if (right == null) {
            return new CourseWriter.QuestionPage(new CourseWriter.Item[] { title(heading), body(60, 60, text), done },
                    null, heading, objective, choices);
        }
        int y = 180 + answers.length * 40;
        CourseWriter.Item[] items = { title(heading), body(60, 60, text), done,
            CourseWriter.Item.text(BOX, r(40, y, 700, 70), right, false),
            CourseWriter.Item.text(BOX, r(40, y, 700, 70), wrong, false),
            CourseWriter.Item.text(BOX, r(40, y, 700, 70), tryAgain, false) };
        CourseWriter.Behavior[] outcomes = { new CourseWriter.Behavior(RIGHT, 3), new CourseWriter.Behavior(RIGHT_SECOND, 3),
            new CourseWriter.Behavior(TRY_AGAIN, 5), new CourseWriter.Behavior(WRONG, 4) };
        return new CourseWriter.QuestionPage(items, outcomes, heading, objective, choices);
    }

    public static void write(File folder) throws IOException {
        File out = new File(folder, FOLDER);

        // Lesson 1: two topics of text pages; the second also has a page with buttons and a question page.
        CourseWriter.Page[] know = {
            textPage("Know Your Reader", "Before you write, ask who will read the message and what they already "
                    + "know. A note to a close colleague can be brief; a note to someone new needs more context."),
            textPage("Say What You Need", "Decide what you want the reader to do. Put that request in the first "
                    + "two sentences, so the reader does not have to search for it.",
                    "Tip: if you cannot state the purpose in one sentence, plan the message before you write it.")
        };
        CourseWriter.Page[] subject = {
            textPage("The Subject Line", "The subject line is the first thing a reader sees. Name the topic and, "
                    + "when you need something, the action and the date."),
            buttonPage(),
            question("Check Your Understanding", "Which subject line is the clearest?",
                    CourseWriter.objectiveId(BASE, 0, 1, 1),
                    new String[] { "Hello", "Budget review: please reply by Friday", "Question about some things" },
                    1, "Correct. It names the topic, the action and the date.",
                    "Not yet. Look for the choice that says what the message is about, then try once more.",
                    "Not quite. The clearest choice names the topic, the action and the date.")
        };
        // Lesson 2: two topics of text pages and a lesson test of three questions, one per objective.
        CourseWriter.Page[] shortPages = {
            textPage("Keep It Short", "Use short paragraphs of two or three sentences. Readers scan email, "
                    + "so put one idea in each paragraph."),
            textPage("Use Lists", "When you ask for several things, number them. A numbered list lets the reader "
                    + "answer each point in turn.")
        };
        CourseWriter.Page[] check = {
            textPage("Check Before You Send", "Read the message once more before you send it. Check names, dates "
                    + "and attachments."),
            textPage("Check the Recipients", "Make sure each person on the To line needs to act, and each person on "
                    + "the Copy line only needs to know.", "Tip: reply to all only when everyone needs your answer.")
        };
        CourseWriter.Page[] test = {
            question("Question 1", "How long should a paragraph in an email be?", CourseWriter.objectiveId(BASE, 1, 0, 1),
                    new String[] { "Two or three sentences", "One long paragraph", "As long as needed" }, 0, null, null, null),
            question("Question 2", "What should you check before you send a message?",
                    CourseWriter.objectiveId(BASE, 1, 1, 1),
                    new String[] { "Only the spelling", "Names, dates and attachments", "Nothing" }, 1, null, null, null),
            question("Question 3", "Who belongs on the Copy line?", CourseWriter.objectiveId(BASE, 1, 1, 2),
                    new String[] { "Everyone in the team", "People who must act", "People who only need to know" }, 2,
                    null, null, null)
        };

        CourseWriter.Lesson[] lessons = {
            new CourseWriter.Lesson("Planning Your Message", 0, null, 0, new CourseWriter.Topic[] {
                topic("Know Your Reader", "l01t01.ssm", 0, 0, know, "Describe who will read a message."),
                topic("Write a Clear Subject Line", "l01t02.ssm", 0, 1, subject, "Write a subject line that names "
                        + "the topic and the action.")
            }),
            new CourseWriter.Lesson("Writing and Checking", 1, FOLDER + "l02test.ssm", test.length,
                    new CourseWriter.Topic[] {
                topic("Keep It Short", "l02t01.ssm", 1, 0, shortPages, "Write short paragraphs."),
                topic("Check Before You Send", "l02t02.ssm", 1, 1, check, "Check the content of a message.",
                        "Choose the right recipients.")
            })
        };

        CourseWriter.writePages(new File(out, "l01t01.ssm"), OWNER, know);
        CourseWriter.writePages(new File(out, "l01t02.ssm"), OWNER, subject);
        CourseWriter.writePages(new File(out, "l02t01.ssm"), OWNER, shortPages);
        CourseWriter.writePages(new File(out, "l02t02.ssm"), OWNER, check);
        CourseWriter.writePages(new File(out, "l02test.ssm"), OWNER, test);
        CourseWriter.writeCourse(new File(out, "course.ssm"), OWNER, BASE, TITLE, lessons);
        CourseWriter.writeObjectives(new File(out, "courobj.ssm"), BASE, TITLE, lessons);
        CourseWriter.writeCourseInfo(new File(out, "courinfo.ssm"), BASE, TITLE, "Sample course, free to copy.",
                "Course Writer", "1.0", TITLE, "A short sample course");

        writeLaunchPage(new File(folder, "index.htm"), "The course files are in " + FOLDER + ".");
    }

    /**
     * The layout of a single-topic launch (CBTLAUNCH=<topic locator>): the course in
     * <folder>/Content/player/<course id>/, its launch page two folders below <folder>, in launch/<course id>/.
     */
    public static void writeContent(File folder) throws IOException {
        write(new File(folder, "Content/player/" + BASE));
        File launch = new File(folder, "launch/" + BASE);
        launch.mkdirs();
        writeLaunchPage(new File(launch, "index.htm"), "The course files are in ../../Content/player/" + BASE + "/.");
    }

    static void writeLaunchPage(File page, String where) throws IOException {
        FileWriter index = new FileWriter(page);
        index.write("<html>\n<head><title>" + TITLE + "</title></head>\n<body>\n<h1>" + TITLE + "</h1>\n"
                + "<p>Launch page of the sample course. " + where + "</p>\n</body>\n</html>\n");
        index.close();
    }

    static CourseWriter.Topic topic(String name, String file, int lesson, int index, CourseWriter.Page[] pages,
            String objective) {
        return topic(name, file, lesson, index, pages, objective, null);
    }

    static CourseWriter.Topic topic(String name, String file, int lesson, int index, CourseWriter.Page[] pages,
            String objective, String second) {
        String[] objectives = second == null ? new String[] { objective } : new String[] { objective, second };
        return new CourseWriter.Topic(name, FOLDER + file, CourseWriter.topicId(BASE, lesson, index), pages.length,
                objectives);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.out.println("usage: SampleCourse [--content] <folder>");
            return;
        }
        File folder = new File(args[args.length - 1]);
        if (args[0].equals("--content")) {
            writeContent(folder);
        } else {
            write(folder);
        }
        System.out.println("Sample course written to " + folder.getAbsolutePath());
    }
}
