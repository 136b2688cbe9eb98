/*
 * Runs the assessment applet end to end through BrowserHost, calling its scripting methods in the
 * order a page would: launch with a rule file and a mode, then uaeinitialize, then
 * UAEStartNewAssessment, then answering, moving, finishing and reading reports. Each test builds a
 * fresh applet through launch, which keeps it and its host in the two fields that shutDown closes
 * afterwards. Two tests write their own rule and QTI files to a temporary folder, to reach a
 * fill-in answer and failing initialization. Answers are strings: one option number, option
 * numbers joined by "|", or blank,option pairs joined by "|".
 */
package com.zenvinor.legacy.uae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

import host.BrowserHost;

/**
 * Drives the assessment applet as the page script does, on the small assessments in the test
 * resources (course/rule.xml: an SXY, an MXY and a T_F item; twopoints/rule.xml: learning points
 * Geography with an SXY and a DTF item and Science with an MXY and a T_F item) with the files of
 * 001_zenvinor/uae, in the browser stand-in.
 */
public class UAETest {

    private BrowserHost host;
    private UAE uae;

    /** Opens the applet in the browser stand-in, with lopath naming the given rule file. */
    private UAE launch(String lopath, String mode) throws Exception {
        // The folder is resolved against the working directory, so the tests need to run where
        // 001_zenvinor/uae exists.
        File base = new File(System.getProperty("user.dir"), "001_zenvinor/uae");
        Hashtable params = new Hashtable();
        params.put("playerbasens", base.toURI().toString());
        params.put("lopath", lopath);
        params.put("mode", mode);
        host = new BrowserHost("com.zenvinor.legacy.uae.UAE", base.toURI().toURL(),
                new File(base, "startpage.html").toURI().toURL(), params);
        host.open();
        uae = (UAE) host.getApplet();
        // Language, mode and student name are set before uaeinitialize. The front page later shows
        // "Study mode" and "Ann" from these calls.
        uae.UAESetLanguage("en");
        uae.UAESetMode(mode);
        uae.UAESetStudentName("Ann");
        return uae;
    }

    private UAE launchDemo() throws Exception {
        // The resource is found next to this class on the class path and then turned into an
        // absolute file path, because lopath is given as a file path, not a URL.
        return launch(new File(getClass().getResource("course/rule.xml").toURI()).getAbsolutePath(), "study");
    }

    private UAE launchTwoPoints(String mode) throws Exception {
        return launch(new File(getClass().getResource("twopoints/rule.xml").toURI()).getAbsolutePath(), mode);
    }

    @After
    public void shutDown() {
        // host stays null when launch failed before building it, so there is nothing to close.
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void frontPageThenFirstQuestion() throws Exception {
        launchDemo();
        assertTrue(uae.uaeinitialize());
        // After initialization the applet has sent the browser to blank.htm, recorded as the last
        // shown document.
        assertTrue(((String) host.shownDocuments.lastElement()).endsWith("/uae/blank.htm"));
        String front = uae.uaegeneratetemplate("frontpage");
        assertTrue(front, front.indexOf("<h2>Demo Assessment</h2>") != -1);
        assertTrue(front, front.indexOf("Mode: Study mode") != -1);
        assertTrue(front, front.indexOf("Student: Ann") != -1);
        // Each button is encoded as "action|label" followed by a comma, including the last one.
        assertEquals("StartAssessment|Start,", uae.uaereturnbuttonarraytobsplayer());

        assertTrue(uae.UAEStartNewAssessment());
        assertEquals(3, uae.UAEGetNumberOfQuestion());
        String question = uae.uaegeneratetemplate("question");
        assertTrue(question, question.indexOf("Question 1 of 3") != -1);
        assertTrue(question, question.indexOf("<p>Which city is the capital of France?</p>") != -1);
        assertTrue(question, question.indexOf("<input type=\"radio\" name=\"option\" value=\"2\">Paris<br>") != -1);
        // Once a question is shown, the buttons change from the single Start to the four question
        // actions.
        assertEquals("CallEnd|End,CallStatus|Status,CallDone|Done,MarkQuestionForReview|Mark For Review,",
                uae.uaereturnbuttonarraytobsplayer());
    }

    @Test
    public void answersAreScoredWithFeedback() throws Exception {
        launchDemo();
        uae.uaeinitialize();
        uae.UAEStartNewAssessment();
        // The correct index is a string: "2" for this single-answer item, and "2|3" below for the
        // multiple-answer one.
        assertEquals("2", uae.UAEGetCorrectOptionIndex());
        assertTrue(uae.UAESetResponse("1"));
        assertEquals("Incorrect.", uae.UAEGetFeedback(uae.UAEGetResponse()));
        String page = uae.uaegeneratetemplate("question");
        // After an answer the page keeps the chosen radio checked, marks the correct option with "
        // *" and adds the explanation.
        assertTrue(page, page.indexOf("value=\"1\" checked>Berlin") != -1);
        assertTrue(page, page.indexOf(">Paris *<br>") != -1);
        assertTrue(page, page.indexOf("<p>Berlin is the capital of Germany.</p>") != -1);

        assertTrue(uae.UAENextQuestion());
        assertEquals("2|3", uae.UAEGetCorrectOptionIndex());
        assertTrue(uae.UAESetResponse("2|4"));
        // "2|4" holds one of the two correct options, so the feedback is partial.
        assertEquals("Partially correct.", uae.UAEGetFeedback("2|4"));
        assertTrue(uae.UAENextQuestion());
        assertEquals("T_F", uae.UAEGetQuestionType());
        assertTrue(uae.UAESetResponse("1"));
        assertEquals("Correct.", uae.UAEGetFeedback("1"));
        // The True/False item is the third and last of the three questions.
        assertFalse(uae.UAEIsThereNextQuestion());
    }

    @Test
    public void statusPageShowsEachQuestionAndLeadsBack() throws Exception {
        launchDemo();
        uae.uaeinitialize();
        uae.UAEStartNewAssessment();
        uae.UAESetResponse("1");
        uae.UAENextQuestion();
        uae.UAESetResponse("2|4");
        uae.UAENextQuestion();
        assertTrue(uae.UAEMarkQuestionForReview());
        // This records the current question, here 3, so that leaving the status page through
        // UAEGoToCurrentQuestion returns to it.
        uae.setcurrentquestionindexbeforeenteringstatuspage();
        String status = uae.uaegeneratetemplate("statusreport.dt$");
        assertTrue(status, status.indexOf("Questions answered: 2") != -1);
        // Two of three questions answered gives 66, because 200 / 3 truncates. A question only
        // marked for review does not count as answered.
        assertTrue(status, status.indexOf("Completed: 66%") != -1);
        // Each status row links to its question through a script call with the question number,
        // followed by the state of that question.
        assertTrue(status, status.indexOf("('1')\">1</a></td><td>incorrect") != -1);
        assertTrue(status, status.indexOf("('2')\">2</a></td><td>partial") != -1);
        assertTrue(status, status.indexOf("('3')\">3</a></td><td>marked_for_review") != -1);
        assertEquals("GoToFrontPageOrCurrentQues|Close Status,", uae.uaereturnbuttonarraytobsplayer());

        assertTrue(uae.UAEGoToCurrentQuestion());
        assertEquals(3, uae.UAEGetCurrentQuestionIndex());
        // A question marked for review still accepts an answer.
        assertTrue(uae.UAESetResponse("1"));
    }

    @Test
    public void finishScoresReportsAndRetakesFailedParts() throws Exception {
        launchDemo();
        uae.uaeinitialize();
        uae.UAEStartNewAssessment();
        uae.UAESetResponse("1");
        uae.UAENextQuestion();
        uae.UAESetResponse("2|4");
        uae.UAENextQuestion();
        uae.UAESetResponse("1");
        assertTrue(uae.UAEFinish());
        // 0 of 3, 2 of 4 and 2 of 2 points: 4 of 9
        assertEquals(44, uae.UAEGetOverallProgress());
        assertEquals(44, uae.UAEGetCurrentProgress());
        assertEquals(1, uae.UAEGetNbOfLOs());
        // Learning points are numbered from 1.
        assertEquals(0, uae.uaetimespentinlo(1));

        String xml = uae.UAEGetReport("xml");
        assertTrue(xml, xml.indexOf("<report score=\"44\"") != -1);
        assertTrue(xml, xml.indexOf("title=\"Capital of France\" score=\"0\"") != -1);
        assertTrue(xml, xml.indexOf("title=\"Prime numbers\" score=\"2\"") != -1);
        assertTrue(xml, xml.indexOf("title=\"Boiling water\" score=\"2\"") != -1);
        String html = uae.UAEGetReport("html");
        assertTrue(html, html.indexOf("<td>Prime numbers</td><td>Partially correct.</td>") != -1);

        // Only the questions not fully right are retaken: question 1, which scored 0, and question
        // 2, which was partial. Question 3 is skipped, so there is no next question after 2.
        assertTrue(uae.UAETakeIncompleteFailedParts());
        assertEquals(1, uae.UAEGetCurrentQuestionIndex());
        assertTrue(uae.UAESetResponse("2"));
        assertTrue(uae.UAENextQuestion());
        assertEquals(2, uae.UAEGetCurrentQuestionIndex());
        assertTrue(uae.UAESetResponse("2|3"));
        assertFalse(uae.UAEIsThereNextQuestion());
        // With both retaken questions now right, current progress reaches 100.
        assertEquals(100, uae.UAEGetCurrentProgress());
    }

    @Test
    public void twoLearningPointsAreScoredApartAndShownOnTheFrontPage() throws Exception {
        launchTwoPoints("study");
        assertTrue(uae.uaeinitialize());
        uae.UAEStartNewAssessment();
        // Option 1 is wrong here, which gives the 0% of question 1 in the detailed report below.
        assertTrue(uae.UAESetResponse("1"));
        assertTrue(uae.UAENextQuestion());
        assertEquals("DTF", uae.UAEGetQuestionType());
        String fill = uae.uaegeneratetemplate("question");
        assertTrue(fill, fill.indexOf("<input type=\"text\" name=\"BLANK2\"") != -1);
        assertTrue(fill, fill.indexOf("1. Rome<br>\n2. Madrid<br>") != -1);
        // Blank 1 takes option 1 and blank 2 takes option 2. The feedback below shows that pairing
        // is fully right.
        assertTrue(uae.UAESetResponse("1,1|2,2"));
        assertEquals("Correct.", uae.UAEGetFeedback("1,1|2,2"));
        assertTrue(uae.UAENextQuestion());
        // One right option of the three possible points gives question 3 its 33%.
        assertTrue(uae.UAESetResponse("1|2"));
        // the last question is left unanswered
        assertEquals("This is the detailed report of your assessment<BR><BR>Question 1/4 0%<BR>Question 2/4 100%<BR>"
                + "Question 3/4 33%<BR>Question 4/4 N/A<BR>", uae.UAEGetDetailedProgressReportInHTML());

        assertTrue(uae.UAEFinish());
        // Finishing turns the unanswered question's N/A into 0%.
        assertEquals("This is the detailed report of your assessment<BR><BR>Question 1/4 0%<BR>Question 2/4 100%<BR>"
                + "Question 3/4 33%<BR>Question 4/4 0%<BR>", uae.UAEGetDetailedProgressReportInHTML());
        assertEquals(2, uae.UAEGetNbOfLOs());
        // Geography: 0 of 3 and 2 of 2 points; Science: 1 of 3 points on one question of two
        assertEquals(40, uae.UAEGetLOProgress(1));
        assertEquals(16, uae.UAEGetLOProgress(2));
        String front = uae.uaegeneratetemplate("frontpage");
        // The overall score matches the mean of the two learning point scores, (40 + 16) / 2.
        assertTrue(front, front.indexOf("<p>Overall score: 28</p>") != -1);
    }

    @Test
    public void aFillInAnswerIsReadAsBlankThenOption() throws Exception {
        // The temporary file is deleted so its unique name can be reused as a folder, which mkdirs
        // creates together with lp1.
        File dir = File.createTempFile("uae", "");
        dir.delete();
        new File(dir, "lp1").mkdirs();
        FileWriter w = new FileWriter(new File(dir, "rule.xml"));
        // The top rule file names lp1/rule.xml, which in turn names the QTI file beside it.
        w.write("<RULES name=\"Capitals\"><RESOURCES><xmlfile name=\"LearningPoint1\" parentname=\"Capitals\""
                + " type=\"rules\" src=\"lp1/rule.xml\"/></RESOURCES></RULES>");
        w.close();
        w = new FileWriter(new File(dir, "lp1/rule.xml"));
        w.write("<RULES name=\"Capitals\"><RESOURCES><xmlfile name=\"QTI1\" parentname=\"LearningPoint1\""
                + " type=\"QTI\" src=\"qti.xml\"/></RESOURCES></RULES>");
        w.close();
        // blank 1 takes option 3 and blank 2 option 1
        w = new FileWriter(new File(dir, "lp1/qti.xml"));
        // The conditions give each pair as option then blank. The answer below gives blank then
        // option, so the test checks that the two orders are matched up.
        w.write("<questestinterop><item ident=\"DTF001\" title=\"Capitals\"><presentation>"
                + "<material><mattext>Spain:</mattext></material><response_str ident=\"FIB1\"><render_fib/></response_str>"
                + "<material><mattext>Italy:</mattext></material><response_str ident=\"FIB2\"><render_fib/></response_str>"
                + "<response_grp ident=\"ResponseID\"><render_choice>"
                + "<response_label ident=\"Option1\"><material><mattext>Rome</mattext></material></response_label>"
                + "<response_label ident=\"Option2\"><material><mattext>Paris</mattext></material></response_label>"
                + "<response_label ident=\"Option3\"><material><mattext>Madrid</mattext></material></response_label>"
                + "</render_choice></response_grp></presentation><resprocessing>"
                + "<outcomes><decvar varname=\"DTFSCORE\" vartype=\"Integer\" defaultval=\"0\"/></outcomes>"
                + "<respcondition><conditionvar><varsubset respident=\"ResponseID\">Option3,FIB1</varsubset></conditionvar>"
                + "<setvar action=\"Add\" varname=\"DTFSCORE\">1</setvar></respcondition>"
                + "<respcondition><conditionvar><varsubset respident=\"ResponseID\">Option1,FIB2</varsubset></conditionvar>"
                + "<setvar action=\"Add\" varname=\"DTFSCORE\">1</setvar></respcondition>"
                + "<respcondition><conditionvar><varsubset respident=\"ResponseID\">Option3,FIB1</varsubset>"
                + "<varsubset respident=\"ResponseID\">Option1,FIB2</varsubset></conditionvar>"
                + "<displayfeedback feedbacktype=\"solution\" linkrefid=\"Both\"/></respcondition></resprocessing>"
                + "<itemfeedback ident=\"Both\"><material><mattext>Both right.</mattext></material></itemfeedback>"
                + "</item></questestinterop>");
        w.close();
        launch(new File(dir, "rule.xml").getAbsolutePath(), "study");
        assertTrue(uae.uaeinitialize());
        uae.UAEStartNewAssessment();
        assertTrue(uae.UAESetResponse("1,3|2,1"));
        // The "Both" feedback exists only under the condition that needs both pairs right, so this
        // text shows that both pairs were matched.
        assertEquals("Both right.", uae.getItem().getFirstExplanationText("1,3|2,1"));
    }

    @Test
    public void reportsListEveryQuestionWhenTheRuleForbidsNavigation() throws Exception {
        launchTwoPoints("cert");
        assertTrue(uae.uaeinitialize());
        uae.UAEStartNewAssessment();
        // In cert mode the rule forbids navigation, and after finishing UAEGoto is refused as
        // well.
        assertFalse(uae.UAEAllowNavigation());
        uae.UAESetResponse("2");
        uae.UAENextQuestion();
        uae.UAESetResponse("1,1|2,2");
        uae.UAENextQuestion();
        uae.UAESetResponse("1|3");
        uae.UAENextQuestion();
        uae.UAESetResponse("2");
        assertTrue(uae.UAEFinish());
        assertFalse(uae.UAEGoto("2"));

        String xml = uae.UAEGetReport("xml");
        assertTrue(xml, xml.indexOf("number=\"Q.1\" type=\"single\" title=\"Longest river\"") != -1);
        // The fill-in item and the True/False item are both reported with type "unknown type".
        // Every question still gets a Q.n number.
        assertTrue(xml, xml.indexOf("number=\"Q.2\" type=\"unknown type\" title=\"Two capitals\"") != -1);
        assertTrue(xml, xml.indexOf("number=\"Q.3\" type=\"multiple\" title=\"Planets\"") != -1);
        // Answer "2" to Freezing water scored 0.
        assertTrue(xml, xml.indexOf("number=\"Q.4\" type=\"unknown type\" title=\"Freezing water\" score=\"0\"") != -1);
        String html = uae.UAEGetReport("html");
        assertTrue(html, html.indexOf("<td>Q.3</td><td>Planets</td>") != -1);
        assertTrue(html, html.indexOf("<td>Q.4</td><td>Freezing water</td>") != -1);
    }

    @Test
    public void initializeReportsMissingFilesAndRefusesEarlyCalls() throws Exception {
        File dir = File.createTempFile("uae", "");
        dir.delete();
        dir.mkdir();
        launch(new File(dir, "missing.xml").getAbsolutePath(), "study");
        // Before a successful uaeinitialize, the front page is empty and UAEFinish is refused.
        assertEquals("", uae.uaegeneratetemplate("frontpage"));
        assertFalse(uae.UAEFinish());
        assertFalse(uae.uaeinitialize());
        // Error 9 follows a missing rule file.
        assertEquals(9, uae.UAEGetLastError());
        // Each launch replaces host, so the earlier hosts are closed here. shutDown closes only
        // the last one.
        host.close();

        File rule = new File(dir, "rule.xml");
        FileWriter w = new FileWriter(rule);
        w.write("<RULES name=\"Broken\"><RESOURCES><xmlfile name=\"LearningPoint1\" parentname=\"Broken\""
                + " type=\"rules\" src=\"lp1/rule.xml\"/></RESOURCES></RULES>");
        w.close();
        launch(rule.getAbsolutePath(), "study");
        assertFalse(uae.uaeinitialize());
        // Error 10 follows a rule file that names a learning point file that does not exist.
        assertEquals(10, uae.UAEGetLastError());
        host.close();

        // the demo assessment with an overall ask that is no number
        rule = new File(new File(getClass().getResource("course/rule.xml").toURI()).getParentFile(), "ask.xml");
        rule.deleteOnExit();
        w = new FileWriter(rule);
        w.write("<RULES name=\"Demo\"><STUDY><num_questions><overall_ask>many</overall_ask></num_questions></STUDY>"
                + "<RESOURCES><xmlfile name=\"LearningPoint1\" parentname=\"Demo\" type=\"rules\" src=\"lp1/rule.xml\"/>"
                + "</RESOURCES></RULES>");
        w.close();
        launch(rule.getAbsolutePath(), "study");
        assertFalse(uae.uaeinitialize());
        // Error 8 follows an overall_ask value that is not a number.
        assertEquals(8, uae.UAEGetLastError());
    }

    @Test
    public void invalidAndRepeatedAnswersAreRefused() throws Exception {
        launchDemo();
        uae.uaeinitialize();
        uae.UAEStartNewAssessment();
        // Two options for a single-answer question are refused, and the question stays unanswered.
        assertFalse(uae.UAESetResponse("1|2"));
        assertFalse(uae.uaeisanswered());
        assertTrue(uae.UAESetResponse("2"));
        // Once a question is answered, a second answer is refused and the first is kept.
        assertFalse(uae.UAESetResponse("1"));
        assertEquals("2", uae.UAEGetResponse());
        // An answered question cannot be marked for review.
        assertFalse(uae.UAEMarkQuestionForReview());
        // Questions are numbered from 1, so "0" is refused and "3" moves to the last question.
        assertFalse(uae.UAEGoto("0"));
        assertTrue(uae.UAEGoto("3"));
        assertEquals("At sea level water boils at 100 degrees Celsius.", uae.UAEGetIntroduction());
    }
}
