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
 * Builds one shared test status page and, on every call, refreshes its title, badge, counts,
 * legend key and toolbar from the navigation state.
 */
public class TestStatusPage extends PlaybackApi implements NavigationListener {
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

   /**
    * Returns the cached page and creates it on the first call. The learner name and instruction
    * texts are fixed at that first build. Later calls rebuild these strings but do not apply them.
    */
   public static Page createTestStatusPage(PlayerController pc) {
      // The playing flag stays set while the page is built and filled. It is cleared only when the
      // method reaches its normal end.
      PlaybackApi.setPlaying(true);
      if (Settings.getInstance().isEnabled("DEBUG")) {
         System.out.println("debug - STATUS PAGE FLAG SET TO TRUE");
      }

      String title = "";
      String leftTitle = "";
      String center = "";
      String rightTitle = "";
      String learnerText = " ";
      if (Settings.isLearnerNameShown()) {
         learnerText = PlayerContext.getString("M_LearnerNameLabel") + "  " + PlayerContext.getCurrent().getLearnerName();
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
      String text0 = "";
      String text1 = "";
      String text2 = "";
      // The page is built once and kept in a static field, so every later call reuses the same
      // items.
      if (testStatusPage == null) {
         ensureBackColorBox();
         if (Settings.getInstance().isEnabled("DEBUG")) {
            System.out.println("TransitionPagesB.getTEST_STATUS(): creating page");
         }

         // Slots are filled by position and read back below by the same positions. Slot 18 is
         // never filled.
         PageItemInfo[] list = new PageItemInfo[24];
         list[0] = createItemInfo(16, true, backColorBoxRect, null);
         list[0].setStyle("TestStatus");
         list[19] = createItemInfo(33, true, titleRect, null);
         list[7] = createItemInfo(11, true, pageBadgeRect, null);
         list[6] = createItemInfo(0, true, nameRect, leftTitle);
         list[8] = createItemInfo(0, true, instructRect, instruct1);
         list[9] = createItemInfo(0, true, instruct2Rect, rightTitle);
         list[4] = createItemInfo(16, true, statBoxRect, null);
         list[4].setStyle("TSStatBoxRect");
         list[10] = createItemInfo(0, true, statRect1, text0Title);
         list[11] = createItemInfo(0, true, statValueRect1, text0);
         list[22] = createItemInfo(16, true, lineOneRect, null);
         list[22].setStyle("TestStatusScoreLine");
         list[12] = createItemInfo(0, true, statRect2, text1Title);
         list[13] = createItemInfo(0, true, statValueRect2, text1);
         list[23] = createItemInfo(16, true, lineTwoRect, null);
         list[23].setStyle("TestStatusScoreLine");
         list[14] = createItemInfo(0, true, statRect3, text2Title);
         list[15] = createItemInfo(0, true, statValueRect3, text2);
         list[5] = createItemInfo(9, false, statBoxRect, null);
         list[2] = createItemInfo(38, true, questionsRect, null);
         list[1] = createItemInfo(39, true, toolbarRect, null);
         // The list header, legend text and both legend keys are created only when the list header
         // is not hidden.
         if (!Settings.getInstance().isListHeaderHidden()) {
            list[16] = createItemInfo(16, true, listHeaderRect1, null);
            list[16].setStyle("TSListHeaderRect1");
            list[17] = createItemInfo(0, true, legendRect, text3Title);
            list[21] = createItemInfo(24, true, legendKeyRect, 3);
            list[20] = createItemInfo(24, true, legendKeyRect, 4);
            list[3] = createItemInfo(0, true, listHeaderRect, text4Title);
         }

         Counter[] counters = new Counter[]{InstanceManager.newCounter()};
         counters[0].setType(26);
         counters[0].setValue(7);
         testStatusPage = createPageTemplate(list, counters, null, true, true, "").instantiate(pc.getPageContainer());
         testStatusPage.setName("Test Status");
         testStatusPage.getPageProperties().setCounted(false);
         testStatusPage.getPageProperties().setIndexed(false);
      }

      PageItemInfo[] list = testStatusPage.getTemplate().getItemInfos();
      PageItem2[] pageitems = testStatusPage.getPageItems();
      NavigationState state = NavigationState.getInstance();
      int vtype = state.getAssessmentType();
      // score holds the question count, total the answered count and totalc the correct count.
      // Each is shown as a number when it is zero or more.
      int score = state.getQuestionCount();
      int total = state.getAnsweredCount();
      int totalc = state.getCorrectCount();
      // only one of the two legend key items is shown, depending on the display style
      if (!PlayerContext.isAlternateStyle()) {
         testStatusPage.add(pageitems[20]);
         testStatusPage.remove(pageitems[21]);
      } else {
         testStatusPage.add(pageitems[21]);
         testStatusPage.remove(pageitems[20]);
      }

      // Only the stat box and the list header box get rounded corners of 10 by 10.
      pageitems[4].setCornerSize(10, 10);
      pageitems[4].setRounded(true);
      pageitems[16].setCornerSize(10, 10);
      pageitems[16].setRounded(true);
      // Each text item gets the color key and also the color resolved now, so the current color
      // applies before any later refresh.
      pageitems[6].setForegroundKey("M_TextLearnerNameFG");
      ((TextItem)pageitems[6]).setTextColorKey("M_TextLearnerNameFG");
      pageitems[6].setForeground(PlayerContext.getCurrent().getColor("M_TextLearnerNameFG"));
      pageitems[8].setForegroundKey("M_TextInstructionsFG");
      ((TextItem)pageitems[8]).setTextColorKey("M_TextInstructionsFG");
      pageitems[8].setForeground(PlayerContext.getCurrent().getColor("M_TextInstructionsFG"));
      pageitems[9].setForegroundKey("M_TextInstructionsFG");
      ((TextItem)pageitems[9]).setTextColorKey("M_TextInstructionsFG");
      pageitems[9].setForeground(PlayerContext.getCurrent().getColor("M_TextInstructionsFG"));
      String label;
      String valueStr;
      // Types 22 and 23 share the topic title. Any type not listed falls back to the lesson title
      // and value.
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

      // The content must be set on the item info before loadContent reads it back as the item
      // text.
      list[19].setContent(new ValueCourseAsset(valueStr));
      pageitems[19].setItemInfo(list[19]);

      // On a load failure the stack trace is printed and the item keeps whatever text it already
      // had.
      try {
         ((TextItem)pageitems[19]).setText((String)pageitems[19].getItemInfo().loadContent());
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      ((PageBadgeLabel)pageitems[7]).setLabel(label);
      String elapsedTime = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + "|> ";
      String time = null;
      // A negative count shows the no-assessment text instead of a number. Zero is shown as 0.
      if (score >= 0) {
         time = elapsedTime + score;
      } else {
         time = elapsedTime + PlayerContext.getString("M_ItemNoAssessment");
      }

      list[11].setContent(new ValueCourseAsset(time));
      pageitems[11].setItemInfo(list[11]);

      try {
         ((TextItem)pageitems[11]).setText((String)pageitems[11].getItemInfo().loadContent());
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      elapsedTime = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + "|> ";
      time = null;
      // Same rule for the answered count.
      if (total >= 0) {
         time = elapsedTime + total;
      } else {
         time = elapsedTime + PlayerContext.getString("M_ItemNoAssessment");
      }

      list[13].setContent(new ValueCourseAsset(time));
      pageitems[13].setItemInfo(list[13]);

      try {
         ((TextItem)pageitems[13]).setText((String)pageitems[13].getItemInfo().loadContent());
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      elapsedTime = PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + PlayerContext.getString("M_8x6FontColorMacro") + " " + "|> ";
      time = null;
      // Same rule for the correct count.
      if (totalc >= 0) {
         time = elapsedTime + totalc;
      } else {
         time = elapsedTime + PlayerContext.getString("M_ItemNoAssessment");
      }

      list[15].setContent(new ValueCourseAsset(time));
      pageitems[15].setItemInfo(list[15]);

      try {
         ((TextItem)pageitems[15]).setText((String)pageitems[15].getItemInfo().loadContent());
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      ((AssessmentIndexPageItem)pageitems[2]).showPages(state.sequencer.getPages(), score);
      // End test is shown only once every page is complete. Answer later and status stay disabled
      // while this page is up.
      NavigationBar nb = (NavigationBar)PlayerController.getInstance().getView().getNavigationBar();
      nb.setEndTestVisible(state.allPagesComplete());
      nb.setAnswerLaterEnabled(false);
      nb.setStatusEnabled(false);
      ((ItemPanel)pageitems[1]).addChildItem(nb);
      PlaybackApi.setPlaying(false);
      if (Settings.getInstance().isEnabled("DEBUG")) {
         System.out.println("debug - STATUS PAGE FLAG RESET TO FALSE");
      }

      return testStatusPage;
   }

   /**
    * Each layout rectangle is looked up only while its field is still null, so repeated builds
    * reuse the first lookup.
    */
   private static void ensureBackColorBox() {
      if (backColorBoxRect == null) {
         backColorBoxRect = getLayoutRect("BackColorBox");
      }

      if (titleRect == null) {
         titleRect = getLayoutRect("TitleRect");
      }

      if (toolbarRect == null) {
         toolbarRect = getLayoutRect("AssessmentToolbar");
      }

      if (pageBadgeRect == null) {
         pageBadgeRect = getLayoutRect("PageBadgeLabel");
      }

      if (nameRect == null) {
         nameRect = getLayoutRect("TSNameRect");
      }

      if (instructRect == null) {
         instructRect = getLayoutRect("TSInstructRect");
      }

      if (legendRect == null) {
         legendRect = getLayoutRect("TSLegend1Rect");
      }

      if (legendKeyRect == null) {
         legendKeyRect = getLayoutRect("TSLegend1KeyRect");
      }

      if (instruct2Rect == null) {
         instruct2Rect = getLayoutRect("TSInstruct2Rect");
      }

      if (statBoxRect == null) {
         statBoxRect = getLayoutRect("TSStatBoxRect");
      }

      // This rectangle is derived from the stat box, so it must come after that lookup. For a box
      // at 10,20 sized 100 by 50, the inset is at 11,22 sized 100 by 49.
      if (statBoxInsetRect == null) {
         statBoxInsetRect = new Rectangle(statBoxRect.x + 1, statBoxRect.y + 2, statBoxRect.width, statBoxRect.height - 1);
      }

      if (statRect1 == null) {
         statRect1 = getLayoutRect("TSStatRect1");
      }

      if (statValueRect1 == null) {
         statValueRect1 = getLayoutRect("TSStatValRect1");
      }

      if (lineOneRect == null) {
         lineOneRect = getLayoutRect("TSLineOneRect");
      }

      if (statRect2 == null) {
         statRect2 = getLayoutRect("TSStatRect2");
      }

      if (statValueRect2 == null) {
         statValueRect2 = getLayoutRect("TSStatValRect2");
      }

      if (lineTwoRect == null) {
         lineTwoRect = getLayoutRect("TSLineTwoRect");
      }

      if (statRect3 == null) {
         statRect3 = getLayoutRect("TSStatRect3");
      }

      if (statValueRect3 == null) {
         statValueRect3 = getLayoutRect("TSStatValRect3");
      }

      if (listHeaderRect1 == null) {
         listHeaderRect1 = getLayoutRect("TSListHeaderRect1");
      }

      if (listHeaderRect == null) {
         listHeaderRect = getLayoutRect("TSListHeaderRect");
      }

      if (questionsRect == null) {
         questionsRect = getLayoutRect("TSQuestionsRect");
      }

   }
}
