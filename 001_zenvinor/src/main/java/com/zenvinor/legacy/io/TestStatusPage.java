/*
 * Builds and refreshes the assessment status page, which shows the learner's question counts and
 * the list of assessment pages. On the first call, createTestStatusPage builds the page from
 * layout rectangles that ensureBackColorBox looks up by name and caches in static fields, then
 * stores it in the shared testStatusPage field. Every call then reads the mode and counts from
 * NavigationState, rewrites the badge, title and three value texts, fills the page index and
 * attaches the content toolbar. Items are addressed by fixed slot indices, which the item info
 * list and the page item array share.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.ItemPanel;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.NavigationBar;
import com.zenvinor.legacy.awt.PageBadgeLabel;
import com.zenvinor.legacy.awt.assess.AssessmentIndexPageItem;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.InstanceManager;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * Static page builder that also declares itself a NavigationListener; all state it touches is
 * static, so every caller shares one page.
 */
public class TestStatusPage extends PlaybackScreens implements NavigationListener {
   public static final int TYPE_BACK_COLOR = 0;
   public static final int TYPE_TOOLBAR = 1;
   public static final int TYPE_STAT_BOX_INSET = 2;
   public static final int TYPE_INSTRUCT_ONE = 3;
   public static final int TYPE_PAGE_BADGE = 4;
   public static final int TYPE_STAT_VALUE_THREE = 5;
   public static final int TYPE_NAME_RECT = 6;
   public static final int TYPE_LEGEND_KEY = 7;
   public static final int TYPE_INSTRUCT_RECT = 8;
   public static final int TYPE_LEGEND_KEY_RECT = 9;
   public static final int TYPE_STAT_BOX_RECT = 10;
   public static final int TYPE_STAT_RECT_ONE = 11;
   public static final int TYPE_STAT_RECT_TWO = 12;
   public static final int TYPE_STAT_RECT_THREE = 13;
   public static final int TYPE_STAT_VALUE_ONE = 14;
   public static final int TYPE_STAT_VALUE_TWO = 15;
   public static final int TYPE_BADGE_LABEL = 16;
   public static final int TYPE_LEGEND_RECT = 17;
   public static final int TYPE_INSTRUCT_TWO = 19;
   public static final int TYPE_LIST_HEADER = 20;
   public static final int TYPE_QUESTIONS = 21;
   public static final int TYPE_TEXT_LINE_TWO = 22;
   public static final int TYPE_TITLE_RECT = 23;

   // Layout rectangles of this page, looked up once by ensureBackColorBox. It keeps its own
   // toolbarRect, since the inherited one holds the topic type rectangle of the transition page.
   private static Rectangle backColorBoxRect, toolbarRect, pageBadgeRect, nameRect, instructRect, instruct2Rect,
      legendRect, legendKeyRect, statBoxRect, statBoxInsetRect, statRect1, statRect2, statRect3, statValueRect1,
      statValueRect2, statValueRect3, lineOneRect, lineTwoRect, listHeaderRect1, listHeaderRect, questionsRect;

   /**
    * Returns the cached page after refreshing it. Building happens only when testStatusPage is
    * still null, so later calls skip straight to the refresh part and reuse the items made on the
    * first call.
    */
   public static Page createTestStatusPage(PlayerController pc) {
      // The playing flag stays set while the page is built and filled. It is cleared when the
      // method ends, also when an exception is thrown.
      PlaybackScreens.setPlaying(true);
      if (Settings.getInstance().getBoolean("DEBUG")) {
         System.out.println("debug - STATUS PAGE FLAG SET TO TRUE");
      }
      try {

      // These titles are rebuilt on every call, but they only reach the page on the first call,
      // when the items are created; later calls keep the text fixed then.
      String title = "";
      String leftTitle = "";
      String center = "";
      String rightTitle = "";
      String learnerText = " ";
      // When the learner name is not shown, learnerText stays a single space, so the name line
      // holds only the macro prefix.
      if (Settings.isLearnerNameShown()) {
         learnerText = PlayerContext.getString("M_LearnerNameLabel") + "  " + PlayerContext.getInstance().getLearnerName();
      }

      leftTitle = PlayerContext.getString("M_8x6MainTextMacro") + " " + learnerText;
      center = " ";
      String instruct1 = PlayerContext.getString("M_8x6MainTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + PlayerContext.getString("M_TSInstruct1");
      rightTitle = PlayerContext.getString("M_8x6MainTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + PlayerContext.getString("M_TSInstruct2");
      String text0Title = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + PlayerContext.getString("M_TSTotalQuestions");
      String text1Title = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + PlayerContext.getString("M_TSTotalQuestionsAnswered");
      String text2Title = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + PlayerContext.getString("M_TSTotalQuestionsCorrect");
      String text3Title = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_TextMacroListHeader") + " |> " + PlayerContext.getString("M_AssessmentAnswerLaterButton") + " = ";
      String text4Title = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_TextMacroListHeader") + " " + PlayerContext.getString("M_TSListHeader");
      // Empty placeholders for the three value items; the real counts are written into them
      // further down on every call.
      String text0 = "";
      String text1 = "";
      String text2 = "";
      if (testStatusPage == null) {
         // Rectangles must be loaded before any item is created, since every createButton call
         // below takes one of them.
         ensureBackColorBox();
         if (Settings.getInstance().getBoolean("DEBUG")) {
            System.out.println("TransitionPagesB.getTEST_STATUS(): creating page");
         }

         // Slots are fixed indices that the refresh code reuses through getItems. When the list
         // header is hidden, slots 3, 16, 17, 20 and 21 stay null.
         PageItemInfo[] list = new PageItemInfo[24];
         list[0] = createButton(16, true, backColorBoxRect, null);
         list[0].setTitle("TestStatus");
         list[19] = createButton(33, true, titleRect, null);
         list[7] = createButton(11, true, pageBadgeRect, null);
         list[6] = createButton(0, true, nameRect, leftTitle);
         list[8] = createButton(0, true, instructRect, instruct1);
         list[9] = createButton(0, true, instruct2Rect, rightTitle);
         list[4] = createButton(16, true, statBoxRect, null);
         list[4].setTitle("TSStatBoxRect");
         list[10] = createButton(0, true, statRect1, text0Title);
         list[11] = createButton(0, true, statValueRect1, text0);
         list[22] = createButton(16, true, lineOneRect, null);
         list[22].setTitle("TestStatusScoreLine");
         list[12] = createButton(0, true, statRect2, text1Title);
         list[13] = createButton(0, true, statValueRect2, text1);
         list[23] = createButton(16, true, lineTwoRect, null);
         list[23].setTitle("TestStatusScoreLine");
         list[14] = createButton(0, true, statRect3, text2Title);
         list[15] = createButton(0, true, statValueRect3, text2);
         list[5] = createButton(9, false, statBoxRect, null);
         list[2] = createButton(38, true, questionsRect, null);
         list[1] = createButton(39, true, toolbarRect, null);
         if (!Settings.getInstance().isListHeaderHidden()) {
            list[16] = createButton(16, true, listHeaderRect1, null);
            list[16].setTitle("TSListHeaderRect1");
            list[17] = createButton(0, true, legendRect, text3Title);
            // Both legend key items share legendKeyRect and differ only in the index argument, 3
            // or 4; the refresh step keeps just one of them on the page.
            list[21] = createIndexedButton(24, true, legendKeyRect, 3);
            list[20] = createIndexedButton(24, true, legendKeyRect, 4);
            list[3] = createButton(0, true, listHeaderRect, text4Title);
         }

         Counter[] counters = new Counter[]{InstanceManager.createCounter()};
         counters[0].setLimit(26);
         counters[0].setCount(7);
         // The built page is stored in the static field, which is what makes this branch run only
         // once.
         testStatusPage = createScreen(list, counters, null, true, true, "").createPage(pc.getSideNav());
         testStatusPage.setName("Test Status");
      }

      // Both arrays are read back from the page so that the indices match the slots assigned when
      // it was built.
      PageItemInfo[] list = testStatusPage.getPageData().getChildren();
      PageItem2[] pageitems = testStatusPage.getItems();
      NavigationState state = NavigationState.getInstance();
      int vtype = state.getAssessmentMode();
      // The question count, answered count and correct count each print as a number when zero or
      // more, and as the M_ItemNoAssessment text when negative.
      int score = state.getQuestionCount();
      int total = state.getAnsweredCount();
      int totalc = state.getAnsweredCorrectCount();
      // only one of the two legend key items is shown, depending on the display style
      if (!PlayerContext.isAlternateStyle()) {
         // The default style keeps slot 20 (index 4) and removes slot 21 (index 3); the alternate
         // style does the reverse. Both calls run each time, so a style change takes effect on the
         // next refresh.
         testStatusPage.add(pageitems[20]);
         testStatusPage.remove(pageitems[21]);
      } else {
         testStatusPage.add(pageitems[21]);
         testStatusPage.remove(pageitems[20]);
      }

      // The stat box and the list header background get rounded corners with a 10 by 10 arc.
      pageitems[4].setArcSize(10, 10);
      pageitems[4].setRounded(true);
      pageitems[16].setArcSize(10, 10);
      pageitems[16].setRounded(true);
      // Each text colour is set three ways (key, painter colour and resolved Color), so the item
      // carries both the key and its current value.
      pageitems[6].setForegroundKey("M_TextLearnerNameFG");
      ((TextItem)pageitems[6]).setPainterColor("M_TextLearnerNameFG");
      pageitems[6].setForeground(PlayerContext.getInstance().getColor("M_TextLearnerNameFG"));
      pageitems[8].setForegroundKey("M_TextInstructionsFG");
      ((TextItem)pageitems[8]).setPainterColor("M_TextInstructionsFG");
      pageitems[8].setForeground(PlayerContext.getInstance().getColor("M_TextInstructionsFG"));
      pageitems[9].setForegroundKey("M_TextInstructionsFG");
      ((TextItem)pageitems[9]).setPainterColor("M_TextInstructionsFG");
      pageitems[9].setForeground(PlayerContext.getInstance().getColor("M_TextInstructionsFG"));
      String label;
      String valueStr;
      // The assessment mode picks the badge label and the title source string. For example, 22 and
      // 23 both give the topic title, and any unlisted mode falls back to the same choice as 21.
      switch (vtype) {
         case 18:
            label = PlayerContext.getString("M_TSTitleCoursePretest");
            valueStr = "|y 1 |C";
            break;
         case 19:
            label = PlayerContext.getString("M_TSTitleCourse");
            valueStr = "|y 1 |C";
            break;
         case 20:
            label = PlayerContext.getString("M_TSTitleLessonPretest");
            valueStr = "|y 1 |L";
            break;
         case 21:
            label = PlayerContext.getString("M_TSTitleLesson");
            valueStr = "|y 1 |L";
            break;
         case 22:
         case 23:
            label = PlayerContext.getString("M_TSTitleTopic");
            valueStr = "|y 1 |T";
            break;
         default:
            label = PlayerContext.getString("M_TSTitleLesson");
            valueStr = "|y 1 |L";
      }

      // The source has to be set and attached before copyContent reads it back as the formatted
      // text.
      list[19].setSource(new ValueCourseAsset(valueStr));
      pageitems[19].setCourseItem(list[19]);

      try {
         ((TextItem)pageitems[19]).setFormattedText((String)pageitems[19].getCourseItem().copyContent());
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      ((PageBadgeLabel)pageitems[7]).setFormattedText(label);
      String elapsedTime = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + "|> ";
      String time = null;
      // Worked case: a count of 12 gives the macro prefix followed by 12, and -1 gives the prefix
      // followed by the no-assessment text.
      if (score >= 0) {
         time = elapsedTime + score;
      } else {
         time = elapsedTime + PlayerContext.getString("M_ItemNoAssessment");
      }

      list[11].setSource(new ValueCourseAsset(time));
      pageitems[11].setCourseItem(list[11]);

      try {
         ((TextItem)pageitems[11]).setFormattedText((String)pageitems[11].getCourseItem().copyContent());
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      // Same pattern as above, applied to the answered count and written into slot 13.
      elapsedTime = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + "|> ";
      time = null;
      if (total >= 0) {
         time = elapsedTime + total;
      } else {
         time = elapsedTime + PlayerContext.getString("M_ItemNoAssessment");
      }

      list[13].setSource(new ValueCourseAsset(time));
      pageitems[13].setCourseItem(list[13]);

      try {
         ((TextItem)pageitems[13]).setFormattedText((String)pageitems[13].getCourseItem().copyContent());
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      // Same pattern again, for the correct-answer count in slot 15.
      elapsedTime = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + "|> ";
      time = null;
      if (totalc >= 0) {
         time = elapsedTime + totalc;
      } else {
         time = elapsedTime + PlayerContext.getString("M_ItemNoAssessment");
      }

      list[15].setSource(new ValueCourseAsset(time));
      pageitems[15].setCourseItem(list[15]);

      try {
         ((TextItem)pageitems[15]).setFormattedText((String)pageitems[15].getCourseItem().copyContent());
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      ((AssessmentIndexPageItem)pageitems[2]).showPages(state.sequencer.getPages(), score);
      // The shared content toolbar is reconfigured on every refresh. End Test shows only once all
      // pages are complete, and answer-later and status stay disabled on this page.
      NavigationBar nb = (NavigationBar)PlayerController.getInstance().getToolbarManager().getContentToolbar();
      nb.setEndTestVisible(state.allPagesComplete());
      nb.setAnswerLaterEnabled(false);
      nb.setStatusEnabled(false);
      ((ItemPanel)pageitems[1]).addChildItem(nb);
      } finally {
         PlaybackScreens.setPlaying(false);
         if (Settings.getInstance().getBoolean("DEBUG")) {
            System.out.println("debug - STATUS PAGE FLAG RESET TO FALSE");
         }
      }

      return testStatusPage;
   }

   /**
    * Looks up each layout rectangle by name the first time it is needed and keeps it in a static
    * field; titleRect is inherited and filled here too. statBoxRect has to be loaded before the
    * inset is derived from it.
    */
   private static void ensureBackColorBox() {
      if (backColorBoxRect == null) {
         backColorBoxRect = getRect("BackColorBox");
      }

      if (titleRect == null) {
         titleRect = getRect("TitleRect");
      }

      if (toolbarRect == null) {
         toolbarRect = getRect("AssessmentToolbar");
      }

      if (pageBadgeRect == null) {
         pageBadgeRect = getRect("PageBadgeLabel");
      }

      if (nameRect == null) {
         nameRect = getRect("TSNameRect");
      }

      if (instructRect == null) {
         instructRect = getRect("TSInstructRect");
      }

      if (legendRect == null) {
         legendRect = getRect("TSLegend1Rect");
      }

      if (legendKeyRect == null) {
         legendKeyRect = getRect("TSLegend1KeyRect");
      }

      if (instruct2Rect == null) {
         instruct2Rect = getRect("TSInstruct2Rect");
      }

      if (statBoxRect == null) {
         statBoxRect = getRect("TSStatBoxRect");
      }

      if (statBoxInsetRect == null) {
         // The inset is shifted 1 right and 2 down and is 1 shorter: a box at (10, 20, 100, 50)
         // gives (11, 22, 100, 49).
         statBoxInsetRect = new Rectangle(statBoxRect.x + 1, statBoxRect.y + 2, statBoxRect.width, statBoxRect.height - 1);
      }

      if (statRect1 == null) {
         statRect1 = getRect("TSStatRect1");
      }

      if (statValueRect1 == null) {
         statValueRect1 = getRect("TSStatValRect1");
      }

      if (lineOneRect == null) {
         lineOneRect = getRect("TSLineOneRect");
      }

      if (statRect2 == null) {
         statRect2 = getRect("TSStatRect2");
      }

      if (statValueRect2 == null) {
         statValueRect2 = getRect("TSStatValRect2");
      }

      if (lineTwoRect == null) {
         lineTwoRect = getRect("TSLineTwoRect");
      }

      if (statRect3 == null) {
         statRect3 = getRect("TSStatRect3");
      }

      if (statValueRect3 == null) {
         statValueRect3 = getRect("TSStatValRect3");
      }

      if (listHeaderRect1 == null) {
         listHeaderRect1 = getRect("TSListHeaderRect1");
      }

      if (listHeaderRect == null) {
         listHeaderRect = getRect("TSListHeaderRect");
      }

      if (questionsRect == null) {
         questionsRect = getRect("TSQuestionsRect");
      }

   }
}
