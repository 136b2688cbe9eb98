/*
 * Decodes a legacy results string into a ResultsBucket and checks whether a URL resource can be
 * opened. The string is a header record, then "@", then score records; header fields are split on
 * "+", and score records are split on "$" and then on "+". The header gives the course title and a
 * bookmark. Each score record may add an assessment item and a topic status, and its quiz samples
 * are grouped by lesson number into a ThreeValueAverager. Those averages become lesson summaries
 * at the end. Parse errors are printed and decoding goes on, so a partly filled bucket can be
 * returned.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.CourseLoader;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.Settings;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class OldResultsDecoder {
    private static boolean loaded = false;
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private OldResultsDecoder() {}

    /**
     * Always returns a bucket, never throws. A null or empty string fails inside the outer try,
     * and the bucket comes back with only the fields set before the failure.
     */
    public static ResultsBucket parseOldResults(String str) {
        ResultsBucket doc = new ResultsBucket();
        int lessonNo, segment, id, score;
        lessonNo = -1;
        segment = -1;
        id = -1;
        score = 0;
        String strsegment = "";
        try {
            // Only the first two "@"-separated tokens are read; any later ones are ignored.
            java.util.StringTokenizer topLevel = new java.util.StringTokenizer(str, "@");

            String headerRecord = topLevel.nextToken();
            java.util.StringTokenizer bkmkTokenizer = new java.util.StringTokenizer(headerRecord, "+");
            String ctitle = bkmkTokenizer.nextToken();
            if (ctitle.equals("tmp")) {
                doc.courseTitle = "TEST0101"; //Temporary course title maps to the test course
            }
            else {
                doc.courseTitle = ctitle;
            }
            // The second header field is read and discarded.
            bkmkTokenizer.nextToken();
            // Only number-format errors are caught here, which leaves the bookmark unset while
            // scores are still decoded. A missing header token throws NoSuchElementException to
            // the outer catch instead, and that skips every score record.
            try {
                lessonNo = Integer.parseInt(bkmkTokenizer.nextToken());
                id = Integer.parseInt(bkmkTokenizer.nextToken());
                segment = Integer.parseInt(bkmkTokenizer.nextToken());
                // The id picks the bookmark kind: 666 gives a module id, 555 a presentation id, -1
                // a plain id, and any other value a segment id.
                if (id == 666) {
                    doc.bookmark = new Bookmark(CourseIdUtil.buildModuleId(doc.courseTitle,lessonNo));
                }
                else if (id == 555) {
                    doc.bookmark = new Bookmark(CourseIdUtil.buildPresentationId
                                        (doc.courseTitle,lessonNo));
                }
                else if (id == -1) {
                    doc.bookmark = new Bookmark(CourseIdUtil.buildPlainId(doc.courseTitle,lessonNo));
                }
                else {
                    // For example, lesson 3 with id 5 builds its id with item 4, while lesson 0
                    // keeps id 5.
                    if (lessonNo > 0)
                        id = id - 1;
                    doc.bookmark = new Bookmark(CourseIdUtil.buildIdWithSegment
                                        (doc.courseTitle,lessonNo,id,segment));
                }
            }
            catch (NumberFormatException err1) {
                System.out.println("Error reading old bookmark...Continuing");
            }
            //Now get the score records

            String scoreStr = topLevel.nextToken();
            java.util.StringTokenizer scoreTokenizer = new java.util.StringTokenizer(scoreStr, "$");
            // Maps the Integer lesson number to the averager collecting that lesson's quiz
            // samples.
            Hashtable quizAverager = new Hashtable();
            ThreeValueAverager q;
            while (scoreTokenizer.hasMoreTokens()) {
                StringTokenizer oneScoreRecord = new StringTokenizer(scoreTokenizer.nextToken(), "+");
                int hasQuizScore = 0;
                char topicStatus;
                int startTimeSum, endTimeSum, scaledIntScore;
                String lessonIdString;
                try {
                    // Record fields in order: scaled score, start time sum, end time sum, quiz
                    // flag ("t" when a score exists), status character, and an eight-character
                    // lesson id.
                    scaledIntScore = Integer.parseInt(oneScoreRecord.nextToken());
                    startTimeSum = Integer.parseInt(oneScoreRecord.nextToken());
                    endTimeSum = Integer.parseInt(oneScoreRecord.nextToken());
                    String ret = oneScoreRecord.nextToken();
                    if (ret.equals("t")) //Old code stored a 1 if there was a score,
                                            //and a 0 if otherwise.
                        hasQuizScore = 1;
                    topicStatus = oneScoreRecord.nextToken().charAt(0);
                    lessonIdString = oneScoreRecord.nextToken();
                    // The first four characters give the lesson number and the next four give the
                    // item. For example, "00030007" becomes lesson 3, item 7, and "0003" followed
                    // by "00-1" becomes item 0. A lesson id shorter than eight characters throws,
                    // and the catch below skips that record.
                    lessonNo = Integer.parseInt(lessonIdString.substring(0,4));
                    int itemNumber = (lessonIdString.substring(4,8).equals("00-1") ? 0 :
                                    Integer.parseInt(lessonIdString.substring(4,8)));
                    // Items 1 to 554 are shifted down by one, so 7 becomes 6. Item 0 and values
                    // from 555 up, including the 555 and 666 codes, keep their value.
                    if (itemNumber > 0 && itemNumber < 555)
                        itemNumber--;
                    if (hasQuizScore != 0) { //TRUE if the record contains a real score
                        q = null;
                        // The first sample for a lesson creates its averager; each later sample is
                        // added to it.
                        if ((q = (ThreeValueAverager) quizAverager.get(new Integer(lessonNo)))
                                == null) {
                            quizAverager.put(new Integer(lessonNo),
                                        new
                                        ThreeValueAverager(lessonNo,startTimeSum,
                                        endTimeSum,scaledIntScore));
                        }
                        else {
                            q.addSample(startTimeSum,endTimeSum,scaledIntScore);
                        }
                        // The 555 and 666 codes map to presentation and module ids, the same way
                        // the header's id codes do.
                        Bookmark averageLesson = null;
                        if (itemNumber == 555) {
                            averageLesson = new Bookmark(CourseIdUtil.buildPresentationId
                                                (doc.courseTitle,lessonNo));
                        }
                        else if (itemNumber == 666) {
                            averageLesson = new Bookmark(CourseIdUtil.buildModuleId
                                                (doc.courseTitle,lessonNo));
                        }
                        else {
                            averageLesson = new Bookmark(CourseIdUtil.buildIdWithDefault
                                                (doc.courseTitle,lessonNo,itemNumber));
                        }
                        ScoreItem quizScore = new ScoreItem();
                        quizScore.lesson = averageLesson;
                        // Only four scaled values set the score: 100, 0, -101 (100, negative) and
                        // -1 (0, negative). Any other value leaves the ScoreItem's own default
                        // score and negative flag.
                        if (scaledIntScore == 100) {
                            quizScore.setScore(100.0d);
                            quizScore.negative = false;
                        }
                        if (scaledIntScore == 0) {
                            quizScore.setScore(0.0d);
                            quizScore.negative = false;
                        }
                        if (scaledIntScore == -101) {
                            quizScore.setScore(100.0d);
                            quizScore.negative = true;
                        }
                        if (scaledIntScore == -1) {
                            quizScore.setScore(0.0d);
                            quizScore.negative = true;
                        }
                        if (Settings.getInstance().getBoolean("DEBUG"))
                            System.out.println("Adding assessment item to bucket: " + quizScore);
                        doc.assessmentItems.addElement(quizScore);
                    }
                    // Status 'n' records no topic. 'c' sets status bits 4, 'p' sets pending bit 1
                    // and 'i' sets status bits 2. Any other character still stores a TopicStatus,
                    // but with no bits set here.
                    if (topicStatus != 'n') {
                        TopicStatus t = null;
                        Bookmark lesson;
                        if (itemNumber == 555) {
                            lesson = new Bookmark(CourseIdUtil.buildPresentationId
                                                (doc.courseTitle,lessonNo));
                            t = new TopicStatus(lesson);
                        }
                        else if (itemNumber == 666) {
                            lesson = new Bookmark(CourseIdUtil.buildModuleId
                                                (doc.courseTitle,lessonNo));
                            t = new TopicStatus(lesson);
                        }
                        else {
                            lesson = new Bookmark(CourseIdUtil.buildIdWithDefault
                                                (doc.courseTitle,lessonNo,itemNumber));
                            t = new TopicStatus(lesson);
                        }

                        if (topicStatus == 'c') {
                            t.setStatusBits(4);
                        }
                        else if (topicStatus == 'p') {
                            t.setPendingBit(1);
                        }
                        else if (topicStatus == 'i') {
                            t.setStatusBits(2);
                        }
                        doc.topicSummaries.put(t.lesson, t);
                    }
                } //End try
                catch (Exception errLoop) {
                    // Only the current record is skipped. If the failure comes after the averager
                    // was updated, that sample still counts toward the lesson average.
                    System.out.println("Error decoding an old score item...Continuing");
                }
            }
            // Each averaged lesson gets a LessonScoreItem under a plain id built from the
            // averager's extraValue. The third, first and second averages fill maxScore,
            // scaledScore and rawScore.
            if (!quizAverager.isEmpty()) {
                java.util.Enumeration e2 = quizAverager.elements();
                while (e2.hasMoreElements()) {
                    ThreeValueAverager next = (ThreeValueAverager) e2.nextElement();
                    Bookmark averageLesson = new Bookmark(CourseIdUtil.buildPlainId
                                                (doc.courseTitle,next.extraValue));
                    LessonScoreItem averageScore = new LessonScoreItem(averageLesson);
                    averageScore.maxScore = next.averageThird();
                    averageScore.scaledScore = next.averageFirst();
                    averageScore.rawScore = next.averageSecond();
                    doc.lessonSummaries.put(averageScore.lesson, averageScore);
                }
            }
        }
        catch (Exception exc) {
            System.out.println("Got an exception decoding an old results string: " + exc.toString());
        }
        return doc;

    }

    /**
     * Returns true when a non-null stream opens and closes. Returns false when the stream is null
     * or when any non-security exception is raised.
     */
    public static boolean resourceExists(String urlRef) {
        //Checks whether the resource can be opened; a security restriction counts as present.
        boolean result = true;
        InputStream is = null;
        try
        {
            URL check = CourseLoader.resolveBaseUrl(urlRef.replace('\\','/')); //Normalize Windows path separators
            is = ConnectionFactory.getInstance().openConnection(check).getInputStream();
            // A null stream means the resource is not there, so there is nothing to close.
            if (is == null)
                result = false;
            else
                is.close();
        } catch (java.lang.SecurityException se) {
            result = true;
        } catch (Exception e1) {
            result = false;
            // The stream is non-null here only when the failure came after it was opened, for
            // example when close itself threw. It is closed again in that case.
            try {
                if (is != null)
                    is.close();
            } catch (Exception close) {
                // A failure while closing is only printed; the result stays false.
                close.printStackTrace();
            }
        }
        return result;
    }
}
