/*
 * Builds the HTML score report for the loaded course by overriding hooks of ScoreReportBase.
 * buildScoreTable reads the Course from PlayerContext and the position from NavigationState. It
 * appends the base page header, the course row and the column header from buildScoreHeader, then
 * lesson rows with their topic rows, and closes the table before the base footer.
 * Settings.isCurrentScoreOnly is checked separately in the header, the lesson rows and the topic
 * rows, and each drops two value columns, so all three must change together to keep cells under
 * the right header columns. The date and completion hooks read CourseStatistics from
 * PlayerContext.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.ScoreReportBase;
import com.zenvinor.shared.util.Settings;

import java.text.DateFormat;
import java.util.Date;

public class ScoreReportPage extends ScoreReportBase {
  public ScoreReportPage() {
  }

  /**
   * The start date is shown only while the statistics report isSuspended. A suspended record with
   * no date gives "---", and any other state gives the inherited emptyValue. Formatting uses the
   * default date style of DateFormat.
   */
  protected String getStartDate() {
    CourseStatistics coursestatistics = (CourseStatistics)PlayerContext.getInstance().getStatistics();
    if (coursestatistics.isSuspended()) {
      Date date = coursestatistics.getStartDate();
      if (date != null) {
        return DateFormat.getDateInstance().format(date);
      } else {
        return "---";
      }
    } else {
      return emptyValue;
    }
  }

  /**
   * Same pattern as getStartDate, but it depends on isFinished and reads getEndDate.
   */
  protected String getEndDate() {
    CourseStatistics coursestatistics = (CourseStatistics)PlayerContext.getInstance().getStatistics();
    if (coursestatistics.isFinished()) {
      Date date = coursestatistics.getEndDate();
      if (date != null) {
        return DateFormat.getDateInstance().format(date);
      } else {
        return "---";
      }
    } else {
      return emptyValue;
    }
  }

  protected boolean isScoreVisible() {
    return Settings.isScoreShown();
  }

  /**
   * When only the current score is shown, the base criteria text is replaced by the localized
   * M_ComplCriteriaForTopic string. The initial empty value is always overwritten by one branch.
   */
  public String getCompletionCriteria() {
    String compCriteria = "";
    if (Settings.getInstance().isCurrentScoreOnly())
      compCriteria = PlayerContext.getString("M_ComplCriteriaForTopic");
    else
      compCriteria = super.getCompletionCriteria();
    return compCriteria;
  }

  /**
   * Completion is whatever CourseStatistics.shouldSkip(false) reports.
   */
  protected boolean isCompleted() {
    return ((CourseStatistics)PlayerContext.getInstance().getStatistics()).shouldSkip(false);
  }

  /**
   * Returns one table row for a topic, or an empty string for null. flag appends the borderbottom
   * class to every cell of the row. Each value cell shows &nbsp; when the topic is not expanded,
   * the inherited emptyValue when it is expanded but not open, and the formatted value otherwise.
   */
  private String buildTopicRow(Topic topic, boolean flag) {
    if (topic == null)
      return "";
    String topicheader = "topicheader";
    String scoredata = "scoredata";
    if (flag) {
      topicheader = topicheader + " borderbottom";
      scoredata = scoredata + " borderbottom";
    }
    // The row header shows topic.getType() as the label inside a padded div.
    String trow = (new StringBuffer()).append("<tr class=\"topicrow\"><th class=\"").append(topicheader).append("\" scope=\"row\"><div style=\"padding-top:5px; padding-bottom:10px; border-bottom:0px solid #e5e8dd;\">").toString();
    trow = (new StringBuffer()).append(trow).append(topic.getType()).toString();
    trow = (new StringBuffer()).append(trow).append("</div></th>").toString();
    // Pre-test and best score columns are only shown when not limited to the current score
    if (!Settings.getInstance().isCurrentScoreOnly()) {
      // These two cells hold getScore and getWeight and fill the two extra columns that
      // buildScoreHeader adds under the same setting.
      trow = (new StringBuffer()).append(trow).append("<td class=\"").append(scoredata).append("\">").toString();
      if (topic.isExpanded())
        if (topic.isOpen())
          trow = (new StringBuffer()).append(trow).append(formatScore(topic.getScore(), 5)).toString();
        else
          trow = (new StringBuffer()).append(trow).append(emptyValue).toString();
      else
        trow = (new StringBuffer()).append(trow).append("&nbsp;").toString();
      trow = (new StringBuffer()).append(trow).append("</td><td class=\"").append(scoredata).append("\">").toString();
      if (topic.isExpanded())
        if (topic.isOpen())
          trow = (new StringBuffer()).append(trow).append(formatScore(topic.getWeight(), 5)).toString();
        else
          trow = (new StringBuffer()).append(trow).append(emptyValue).toString();
      else
        trow = (new StringBuffer()).append(trow).append("&nbsp;").toString();
      trow = (new StringBuffer()).append(trow).append("</td>").toString();
    }
    // The last cell is present in both layouts, holds getDuration and sits under the current-score
    // header column.
    trow = (new StringBuffer()).append(trow).append("<td class=\"").append(scoredata).append("\">").toString();
    if (topic.isExpanded())
      if (topic.isOpen())
        trow = (new StringBuffer()).append(trow).append(formatScore(topic.getDuration(), 5)).toString();
      else
        trow = (new StringBuffer()).append(trow).append(emptyValue).toString();
    else
      trow = (new StringBuffer()).append(trow).append("&nbsp;").toString();
    trow = (new StringBuffer()).append(trow).append("</td></tr>").toString();
    return trow;
  }

  /**
   * Opens a tbody and the lesson's row, with the title as its header. The tbody is left open so
   * the caller can append topic rows and then close it. Each cell shows &nbsp; when isHidden is
   * false, the formatted value when isHidden and isExpanded are both true, and emptyValue
   * otherwise.
   */
  private String buildLessonRow(Lesson lesson) {
    if (lesson == null) {
      return "";
    } else {
      String trow = (new StringBuffer()).append("<tbody><tr class=\"lessonrow\"><th class=\"lessonheader radiusleft\" scope=\"row\">").append(lesson.getTitle()).toString();
      trow = (new StringBuffer()).append(trow).append("</th>").toString();
      // Score and max-score cells appear only in the full layout, matching the extra columns of
      // buildScoreHeader.
      if (!Settings.getInstance().isCurrentScoreOnly()) {
        trow = (new StringBuffer()).append(trow).append("<td class=\"lessondata\">").toString();
        if (lesson.isHidden())
          if (lesson.isExpanded())
            trow = (new StringBuffer()).append(trow).append(formatScore(lesson.getScore(), 3)).toString();
          else
            trow = (new StringBuffer()).append(trow).append(emptyValue).toString();
        else
          trow = (new StringBuffer()).append(trow).append("&nbsp;").toString();
        trow = (new StringBuffer()).append(trow).append("</td><td class=\"lessondata\">").toString();
        if (lesson.isHidden())
          if (lesson.isExpanded())
            trow = (new StringBuffer()).append(trow).append(formatScore(lesson.getMaxScore(), 3)).toString();
          else
            trow = (new StringBuffer()).append(trow).append(emptyValue).toString();
        else
          trow = (new StringBuffer()).append(trow).append("&nbsp;").toString();
        trow = (new StringBuffer()).append(trow).append("</td>").toString();
      }
      // The weight cell is always emitted and carries radiusright because it is the row's last
      // cell.
      trow = (new StringBuffer()).append(trow).append("<td class=\"lessondata radiusright\">").toString();
      if (lesson.isHidden())
        if (lesson.isExpanded())
          trow = (new StringBuffer()).append(trow).append(formatScore(lesson.getWeight(), 3)).toString();
        else
          trow = (new StringBuffer()).append(trow).append(emptyValue).toString();
      else
        trow = (new StringBuffer()).append(trow).append("&nbsp;").toString();
      trow = (new StringBuffer()).append(trow).append("</td>").toString();
      return trow;
    }
  }

  public String buildScoreTable() {
    Course course = (Course)PlayerContext.getInstance().getCourse();
    // Without a course, an empty string is returned before any markup is written.
    if (course == null) {
      System.out.println("Course object in PlayerContext was null");
      return "";
    }
    // buildScoreHeader opens the scoretable div and the table, so every branch below appends
    // "</table></div>" before the footer.
    java.lang.StringBuffer stringbuffer = (new StringBuffer()).append(buildPageHeader());
    stringbuffer.append(buildCourseRow(course.getAuthor(), formatScore(course.getScore(), 1)));
    stringbuffer.append(buildScoreHeader());
    // Player mode 100 or navigation mode 4 lists the whole course and takes precedence over the
    // assessment-mode checks below. Its output is the same as the fallback at the end.
    if (PlayerController.getInstance().getMode() == 100 || NavigationState.getInstance().getCurrentMode() == 4) {
      boolean flag = false;
      // flag becomes true only on the last lesson. A topic row loses its bottom border only when
      // it is the last topic of a lesson that is not the last one. For example, with two lessons
      // of three topics each, only topic 3 of lesson 1 is unbordered.
      for (int i = 0; i < course.getLessons().length; i++) {
        if (i == course.getLessons().length - 1)
          flag = true;
        stringbuffer.append(buildLessonRow(course.getLessons()[i]));
        for (int j = 0; j < course.getLessons()[i].getTopics().length; j++) {
          boolean flag1 = true;
          if (j == course.getLessons()[i].getTopics().length - 1 && !flag)
            flag1 = false;
          stringbuffer.append(buildTopicRow(course.getLessons()[i].getTopics()[j], flag1));
        }

        // Closes the tbody opened by buildLessonRow.
        stringbuffer.append("</tbody>");
      }

      stringbuffer.append("</table></div>");
      stringbuffer.append(buildPageFooter());
      return stringbuffer.toString();
    }
    // Restrict the table to the current lesson or topic depending on the saved position
    if (NavigationState.getInstance().getAssessmentMode() == 20 || NavigationState.getInstance().getAssessmentMode() == 21) {
      // Every topic row of the current lesson gets the border flag.
      stringbuffer.append(buildLessonRow(NavigationState.getInstance().getCurrentLesson()));
      for (int k = 0; k < NavigationState.getInstance().getCurrentLesson().getTopics().length; k++)
        stringbuffer.append(buildTopicRow(NavigationState.getInstance().getCurrentLesson().getTopics()[k], true));

      stringbuffer.append("</tbody>");
      stringbuffer.append("</table></div>");
      stringbuffer.append(buildPageFooter());
      return stringbuffer.toString();
    }
    if (NavigationState.getInstance().getAssessmentMode() == 22 || NavigationState.getInstance().getAssessmentMode() == 23) {
      // Only the current item's topic row is shown, with no lesson row, so no tbody is opened or
      // closed.
      stringbuffer.append(buildTopicRow(NavigationState.getInstance().getCurrentItem(), true));
      stringbuffer.append("</table></div>");
      stringbuffer.append(buildPageFooter());
      return stringbuffer.toString();
    }
    // Any other assessment mode falls back to the full course listing, with the same border rule
    // as the first branch.
    boolean flag2 = false;
    for (int l = 0; l < course.getLessons().length; l++) {
      if (l == course.getLessons().length - 1)
        flag2 = true;
      stringbuffer.append(buildLessonRow(course.getLessons()[l]));
      for (int i1 = 0; i1 < course.getLessons()[l].getTopics().length; i1++) {
        boolean flag3 = true;
        if (i1 == course.getLessons()[l].getTopics().length - 1 && !flag2)
          flag3 = false;
        stringbuffer.append(buildTopicRow(course.getLessons()[l].getTopics()[i1], flag3));
      }

      stringbuffer.append("</tbody>");
    }

    stringbuffer.append("</table></div>");
    stringbuffer.append(buildPageFooter());
    return stringbuffer.toString();
  }

  /**
   * Returns the buffer rather than a String so that buildScoreTable can append it directly. Header
   * labels come from localized strings looked up by key.
   */
  public java.lang.StringBuffer buildScoreHeader() {
    String printScores = PlayerContext.getString("M_PrintPageScores");
    String itemScore = PlayerContext.getString("M_ItemCurrentScore");
    String testScore = PlayerContext.getString("M_ItemPreTestScore");
    String bestScore = PlayerContext.getString("M_ItemBestScore");
    java.lang.StringBuffer stringbuffer = new StringBuffer();
    stringbuffer.append("<div class=\"scoretable\">");
    stringbuffer.append("<table summary=\"");
    // The summary attribute joins inherited text parts, adding the date and completion parts only
    // in the full layout.
    stringbuffer.append(summaryHeader);
    if (!Settings.getInstance().isCurrentScoreOnly()) {
      stringbuffer.append(summaryDateColumn);
      stringbuffer.append(summaryCompletionColumn);
    }
    stringbuffer.append(summaryFooter);
    stringbuffer.append("\" width=\"650\">");
    stringbuffer.append("<caption>Score details</caption>");
    stringbuffer.append("<colgroup span=\"1\"></colgroup>");
    // The first column group covers the title column. The second spans three value columns in the
    // full layout, or one when only the current score is shown.
    if (!Settings.getInstance().isCurrentScoreOnly())
      stringbuffer.append("<colgroup span=\"3\"></colgroup>");
    else
      stringbuffer.append("<colgroup span=\"1\"></colgroup>");
    stringbuffer.append("<thead><tr>");
    stringbuffer.append((new StringBuffer()).append("<td height=\"30\" colspan=\"1\" class=\"titlecolumn radiusleft\">").append(printScores).append("</td>").toString());
    if (!Settings.getInstance().isCurrentScoreOnly()) {
      stringbuffer.append((new StringBuffer()).append("<th class=\"scoreheader\" scope=\"col\">").append(testScore).append("</th>").toString());
      stringbuffer.append((new StringBuffer()).append("<th class=\"scoreheader\" scope=\"col\">").append(bestScore).append("</th>").toString());
    }
    stringbuffer.append((new StringBuffer()).append("<th class=\"scoreheader radiusright\" scope=\"col\">").append(itemScore).append("</th>").toString());
    // Closes the header row and adds a 10-pixel spacer cell before ending the thead.
    stringbuffer.append("</tr><td height=\"10\"></td></thead>");
    return stringbuffer;
  }
}
