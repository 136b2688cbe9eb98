package com.zenvinor.cca.awt.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zenvinor.cca.SampleCourseWindow;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;
import com.zenvinor.cca.awt.item.FocusableTextItem;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.synergy.player.CCAPageRendererTest;
import com.zenvinor.cca.util.ComponentUtil;

public class TestStatusPageTest {

    /**
     * The learner answers q1 and leaves q2; the test's status page (ts) shows a row for each question of the test,
     * titled with the test: question 1 can be selected and shows its score, drawn at the row's right edge; question 2
     * has no score and can't be selected yet.
     */
    @Test
    public void showsARowPerQuestionWithTheScoreOfTheAnsweredOne() throws Exception {
        SampleCourseWindow window = new SampleCourseWindow();
        try {
            ((FeedbackPage)window.show("q1")).getStatements()[0].setSelected(true);
            PageAwt page = window.show("ts");
            assertTrue(page instanceof TestStatusPage);
            assertEquals("Sample Test", window.frame.getTitle());
            ContainerAwt list = (ContainerAwt)ComponentUtil.findComponent(page, "teststatus_assess_container");
            assertEquals(2, list.getChildComponents().size());
            TestStatusIndexItem answered = (TestStatusIndexItem)list.getChildComponents().elementAt(0);
            TestStatusIndexItem open = (TestStatusIndexItem)list.getChildComponents().elementAt(1);

            FocusableTextItem question = (FocusableTextItem)answered.getComponent(0);
            assertEquals("Question 1", question.getDisplayText());
            assertTrue(answered.isAnswerable());
            TextItem2 score = (TextItem2)answered.getComponent(1);
            assertEquals("|> 100%", score.getText());
            assertEquals(answered.getWidth(), score.getX() + score.getWidth());
            CCAPageRendererTest.waitForInk(score, 0);

            assertEquals(1, open.getComponentCount());
            assertEquals("Question 2", ((FocusableTextItem)open.getComponent(0)).getDisplayText());
            assertFalse(open.isAnswerable());
        }
        finally {
            window.frame.dispose();
        }
    }
}
