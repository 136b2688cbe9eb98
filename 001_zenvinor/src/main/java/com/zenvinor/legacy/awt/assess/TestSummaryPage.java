/*
 * Results page that lists course, lesson and topic scores in a tree. init builds the labels, the
 * start and retake buttons and, last, the tree inside the rectangle held in bounds. One of three
 * builders then fills the tree: onStatusUpdate for a whole course, addSectionNodes for one lesson
 * and addItemNodes for one topic. Each builder runs updateHeader, focuses the new node, copies the
 * root's text into the header title, repaints the bounds and copies one of four result labels into
 * the badge. Tree actions start a UI lock task, and run acts on the tree's focused node.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.ButtonItem;
import com.zenvinor.legacy.awt.HeaderPanel;
import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.awt.NavigationBar;
import com.zenvinor.legacy.awt.PageBadgeLabel;
import com.zenvinor.legacy.awt.RightCaptionButton;
import com.zenvinor.legacy.awt.SimpleItem;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.TitleTextItem;
import com.zenvinor.legacy.awt.cmap.CourseMapItem;
import com.zenvinor.legacy.awt.event.PageTransitionTask;
import com.zenvinor.legacy.awt.tree.ItemView;
import com.zenvinor.legacy.awt.tree.TreeItem;
import com.zenvinor.legacy.awt.tree.TreeItemFactory;
import com.zenvinor.legacy.awt.tree.TreeNode;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.EngineConstants;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public class TestSummaryPage extends com.zenvinor.legacy.awt.PageView implements
        NavigationListener, Runnable, CourseStatsObserver, CourseInterfaceConstants,
        ActionListener, EngineConstants {

	/**
	 * Assigned by layoutBounds and passed to the tree factory and to every clippedPaint call; null
	 * until layoutBounds runs.
	 */
	protected Rectangle bounds;
    protected TreeItem summaryTree;

    protected TextItem headerTitle;
    protected TextItem instructionLabel;
    protected TextItem scoreBox;
    protected TextItem learnerNameLabel;
    protected TextItem badge;

    protected TextItem testResultsLabel;
    protected TextItem topicTestLabel;
    protected TextItem lessonTestLabel;
    protected TextItem courseTestLabel;

    private RightCaptionButton retakeButton;
    /**
     * Stays -1 until onStatusUpdate stores the mode it was given; the lesson and topic builders do
     * not change it.
     */
    protected int mode = -1;
    RightCaptionButton startButton = null;

    /**
     * Handed to every CourseMapItem and read by updateHeader for the score. onStatusUpdate and
     * addSectionNodes replace it, while addItemNodes keeps whichever course was stored last.
     */
    private Course courseNode;

    int hasContent;

    /**
     * Null until updateHeader creates the score box, which it does only when a course is set and a
     * score setting is on.
     */
    public String getScoreText() {
        String scoreRetVal = null;
        if (scoreBox != null) {
            scoreRetVal = TextUtil.toPlainText(scoreBox.getText());
        }
        return scoreRetVal;
    }

    public String getInstructionText() {
        String retVal = null;
        if (instructionLabel != null) {
            retVal = TextUtil.toPlainText(instructionLabel.getText());
        }
        return retVal;
    }

    /**
     * Checks the four result labels in a fixed order and returns the first visible one's text,
     * falling back to the badge; init must have created the labels first.
     */
    public String getResultText() {
        String retVal = null;
        if (testResultsLabel.isVisible()) {
            retVal = TextUtil.toPlainText(testResultsLabel.getText());
        } else if (topicTestLabel.isVisible()) {
            retVal = TextUtil.toPlainText(topicTestLabel.getText());
        } else if (lessonTestLabel.isVisible()) {
            retVal = TextUtil.toPlainText(lessonTestLabel.getText());
        } else if (courseTestLabel.isVisible()) {
            retVal = TextUtil.toPlainText(courseTestLabel.getText());
        } else {
            retVal = TextUtil.toPlainText(badge.getText());
        }
        return retVal;

    }

    /**
     * Null when the tree has no root or the root holds no data; otherwise returns the root view's
     * toString.
     */
    public String getSelectedItemText() {
        String retVal = null;

        if (summaryTree.getRootNode() != null && summaryTree.getRootNode().getData() != null) {
            retVal = summaryTree.getRootNode().getData().toString();
        }
        return retVal;
    }

    public TestSummaryPage() {
        super();
        ColorUtil.applyColors(this, false);
    }

    /**
     * Buttons are reset before they are disposed. Each reference is nulled, so a second dispose
     * skips them.
     */
    public void dispose() {
        // The superclass is disposed first, then the controller reference is dropped, so run and
        // updateHeader must not be called afterwards.
        super.dispose();
        controller = null;
        if (startButton != null) {
            startButton.reset();
            startButton.dispose();
            startButton = null;
        }
        if (retakeButton != null) {
            retakeButton.reset();
            retakeButton.dispose();
            retakeButton = null;
        }
        if(summaryTree != null)
        {
            summaryTree.dispose();
            summaryTree = null;
        }      

        if (headerTitle != null) {
            headerTitle.dispose();
            headerTitle = null;
        }
    }

    /**
     * Acts only when the focused node's view is not itself focused, and both navigating branches
     * expect the node's parent to hold an ItemView, as topic nodes under a lesson do. For
     * FOCUS_ITEM on a focusable node it resets the offset, locks the controller and asks the
     * navigator to advance. For FOCUS_CHILD it reopens the item and refreshes the active page.
     * Example: views reporting lesson index 1 and topic index 2 lead to tryAdvance(1, 2, 0, true).
     */
    public void run() {

        TreeNode node = summaryTree.getFocusedNode();
        if (node != null) {
            final int focusState = summaryTree.getFocusState();
            final ItemView item = (ItemView) node.getData();
            if (!item.isFocused()) {
                if (focusState == TreeItem.FOCUS_ITEM) {
                    int idx = item.getIndex();
                    if (node.isFocusable()) {
                        item.setOffset(0);
                        final int parentIdx = ((ItemView) node.getParent().getData()).getIndex();
                        // The lock is taken before navigation starts, and nothing in this method
                        // releases it.
                        controller.setLocked(true);
                        controller.navigator.tryAdvance(parentIdx, idx, 0, true);
                        item.setExpanded(true);
                    }
                } else if (focusState == TreeItem.FOCUS_CHILD) {
                    final int idx = item.getIndex();
                    final int parentIdx = ((ItemView) node.getParent().getData()).getIndex();
                    // The first argument, 23, is passed as is; the last one carries the
                    // controller's current enabled state.
                    controller.navigator.reopenItem(23, parentIdx, idx,
                            controller.isEnabled());
                    controller.navigator.getNavigation().getActivePage().refresh();
                }
            }
        }
    }

    /**
     * The event itself is not read: every action from the tree, which is registered in buildTree,
     * starts a lock task for this page.
     */
    public void actionPerformed(ActionEvent ae) {
        TestSummaryPage exp = this;
        LockUiTask.lock(exp).start();
    }

    /**
     * Without a topic, score, max and weight all stay at -1. With one, they come from getScore,
     * getWeight and getDuration, in that order.
     */
    public ItemView createTreeNode(String label, int index, Lesson sector, Topic elem,
            int kind) {

        double score, max, weight;
        score = -1;
        max = -1;
        weight = -1;

        if (elem != null) {
            score = elem.getScore();
            max = elem.getWeight();
            weight = elem.getDuration();
        }

        return new CourseMapItem(label, index, courseNode, sector, elem, kind, score, max,
                weight);
    }

    /**
     * Lesson values fill the three slots from getScore, getMaxScore and getWeight, and a null
     * lesson leaves all three at -1. The topic slot of the item is always null.
     */
    public ItemView createSectionNode(String title, int index, Lesson sector, int kind) {

        double score, max, weight;
        score = -1;
        max = -1;
        weight = -1;

        if (sector != null) {
            score = sector.getScore();
            max = sector.getMaxScore();
            weight = sector.getWeight();
        }

        return new CourseMapItem(title, index, courseNode, sector, null, kind, score, max,
                weight);
    }

    /**
     * The course item always gets index -5, no lesson or topic, and -1 for all three scores.
     */
    public ItemView createCourseNode(String title, int mode) {
        String title2 = title;
        return new CourseMapItem(title2, -5, courseNode, null, null,
                mode, -1, -1, -1);
    }

    /**
     * Builds one topic node, with no children added here, and uses the type argument as the item's
     * index. Mode 102 shows the topic result label in the badge and any other mode shows the
     * general results label; the lesson and course labels are hidden either way.
     */
    public void addItemNodes(int type, Topic spec, Lesson sector, int mode) {
        TreeNode sectionNode = null;
        ItemView itemView = null;
        boolean itemEdit = false;
        courseNode = courseNode;

        // The header is updated before the tree changes, using the course stored by an earlier
        // call.
        updateHeader(mode);

        // mode 102 shows the summary read-only
        if (mode == 102)
            itemEdit = false;
        else
            itemEdit = true;

        // Add topic node...
        itemView = createTreeNode(spec.getType(), type, sector, spec, mode);
        itemView.setEditable(itemEdit);
        sectionNode = new TreeNode(itemView, itemEdit, false);

        summaryTree.focusNode(sectionNode);

        // Update course node title
        if (headerTitle != null)
            headerTitle.setFormattedText(summaryTree.getRootNode().getData().toString());

        // The bounds are repainted after the tree and header title change, but before the result
        // labels switch.
        clippedPaint(bounds);

        if (mode == 102) {
            topicTestLabel.setVisible(true);
            // The badge receives the label's text as it stands at this moment.
            badge.setFormattedText(topicTestLabel.getText());
            if (testResultsLabel.isVisible()) {
                testResultsLabel.setVisible(false);
            }
        } else {
            testResultsLabel.setVisible(true);
            badge.setFormattedText(testResultsLabel.getText());
            if (topicTestLabel.isVisible()) {
                topicTestLabel.setVisible(false);
            }
        }
        if (lessonTestLabel.isVisible()) {
            lessonTestLabel.setVisible(false);

        }

        if (courseTestLabel.isVisible()) {
            courseTestLabel.setVisible(false);
        }
    }

    /**
     * Builds one lesson node with a child for each topic, indexed by position. Topics that are not
     * expanded are marked selected and are never editable, whatever the mode.
     */
    public void addSectionNodes(Course course, int idx, Lesson sector, int mode) {
        courseNode = course;
        boolean itemEdit = false;
        updateHeader(mode);

        // The lesson node is built before itemEdit is computed, so it is always created with
        // false.
        TreeNode sectionNode = new TreeNode(createSectionNode(sector.getTitle(), idx, sector, mode),
                false, false);
        TreeNode itemNode = null;

        if (mode == 102)
            itemEdit = false;
        else
            itemEdit = true;

        for (int i = 0; i < sector.getTopics().length; i++) {
            Topic item = sector.getTopics()[i];
            ItemView topicTreeView = createTreeNode(item.getType(), i, sector, item, mode);
            if (!item.isExpanded()) {
                topicTreeView.setSelected(true);
                topicTreeView.setEditable(false);
            } else {
                topicTreeView.setEditable(itemEdit);

            }
            itemNode = new TreeNode(topicTreeView, itemEdit, false);
            sectionNode.addChild(itemNode);
        }

        summaryTree.focusNode(sectionNode);

        // Update course node title
        if (headerTitle != null)
            headerTitle.setFormattedText(summaryTree.getRootNode().getData().toString());

        clippedPaint(bounds);

        // Mode 102 shows the lesson result label in the badge and other modes show the general
        // one; the course and topic labels are hidden either way.
        if (mode == 102) {
            lessonTestLabel.setVisible(true);
            badge.setFormattedText(lessonTestLabel.getText());
            if (testResultsLabel.isVisible()) {
                testResultsLabel.setVisible(false);
            }
        } else {
            testResultsLabel.setVisible(true);
            badge.setFormattedText(testResultsLabel.getText());
            if (lessonTestLabel.isVisible()) {
                lessonTestLabel.setVisible(false);
            }
        }
        if (courseTestLabel.isVisible()) {
            courseTestLabel.setVisible(false);
        }
        if (topicTestLabel.isVisible()) {
            topicTestLabel.setVisible(false);
        }
    }

    /**
     * Builds the full tree: a course node, one lesson node per lesson and one topic node per
     * topic. All of them are created through the factory methods above, so they share the stored
     * course.
     */
    public void onStatusUpdate(Course item, int mode) {
        courseNode = item;
        this.mode = mode;

        // From here on, courseNode names this local TreeNode and shadows the field, which already
        // holds the Course set above.
        TreeNode courseNode;
        TreeNode sectionNode = null;
        TreeNode itemNode = null;
        ItemView sectionView = null;
        ItemView itemView = null;
        ItemView topicTreeView = null;
        ItemView courseView = null;
        boolean itemEdit = false;

        // The course title comes from the course's getAuthor value, with a fixed fallback text
        // when it is null.
        courseView = createCourseNode(item.getAuthor() == null ? "The Course Title (missing!!)"
                : item.getAuthor(), mode);
        courseNode = new TreeNode(courseView, false, true);

        if (mode == 102)
            itemEdit = false;
        else
            itemEdit = true;

        updateHeader(mode);

        for (int i = 0; i < item.getLessons().length; i++) {

            Lesson sector = item.getLessons()[i];
            sectionView = createSectionNode(sector.getTitle(), i, sector, mode);
            // Lesson nodes are never editable, whatever the mode.
            sectionView.setEditable(false);
            sectionNode = new TreeNode(sectionView, false, false);
            courseNode.addChild(sectionNode);

            // Reads the first topic when the lesson has one. A
            // first topic with order 0 disables the whole lesson.
            if (sector.getTopics().length > 0 && sector.getTopics()[0].getOrder() == 0) {
                sectionNode.setDisabled(true);
            }

            for (int j = 0; j < sector.getTopics().length; j++) {
                Topic content = sector.getTopics()[j];

                topicTreeView = createTreeNode(content.getType(), j, sector, content, mode);

                // Example: with two lessons of three topics each, topic 2 in both lessons is
                // marked hovered, and all three topics of lesson 1 are marked pressed.
                if (j + 1 == sector.getTopics().length) {
                    topicTreeView.setHovered(true);
                }

                if (i + 1 == item.getLessons().length) {
                    topicTreeView.setPressed(true);
                }

                itemNode = new TreeNode(topicTreeView, itemEdit, false);
                sectionNode.addChild(itemNode);
                // The editable state is set after the node joins the lesson, and a topic that is
                // not expanded is selected and locked regardless of mode.
                if (!content.isExpanded()) {
                    topicTreeView.setSelected(true);
                    topicTreeView.setEditable(false);
                } else
                    topicTreeView.setEditable(itemEdit);
            }
        }

        summaryTree.focusNode(courseNode);

        // Update course node title
        if (headerTitle != null)
            headerTitle.setFormattedText(summaryTree.getRootNode().getData().toString());

        clippedPaint(bounds);

        if (mode == 102) {
            courseTestLabel.setVisible(true);
            badge.setFormattedText(courseTestLabel.getText());
            if (testResultsLabel.isVisible()) {
                testResultsLabel.setVisible(false);
            }
        } else {
            testResultsLabel.setVisible(true);
            badge.setFormattedText(testResultsLabel.getText());
            if (courseTestLabel.isVisible()) {
                courseTestLabel.setVisible(false);
            }
        }
        if (lessonTestLabel.isVisible()) {
            lessonTestLabel.setVisible(false);

        }

        if (topicTestLabel.isVisible()) {
            topicTestLabel.setVisible(false);
        }
    }

    /**
     * AWT's add removes a component from any previous parent, so the one shared content toolbar
     * moves onto this page each time it is shown.
     */
    public void addControl() {
        NavigationBar navBar = (NavigationBar) PlayerController.getInstance().getToolbarManager()
                .getContentToolbar();
        navBar.setEnabled(true);
        add(navBar);
    }

    /**
     * Only showing the page re-adds the toolbar; hiding the page leaves the toolbar where it is.
     */
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        if (aFlag) {
            addControl();
        }
    }

    /**
     * Recomputes the score box and the header controls for the given mode. The score box is
     * created once, the first time a course is set and a score is shown, reported or tracked. Mode
     * 103 makes the tree focus-traversable and shows the retake button unless the launch mode is
     * 18 or 20. Any other mode, 102 included, shows the start button and the start instruction.
     * Needs init to have created the buttons, and a live controller.
     */
    protected void updateHeader(int mode) {

        HeaderPanel headerpanel = HeaderPanel.getInstance();
        headerpanel.updateBestCourseScoreBounds("");

        boolean showToken = (courseNode != null)
                & (Settings.isScoreShown() || Settings.isScoreReported() || Settings.isScoreTracked());
        if (showToken) {
            double score = courseNode.getScore();
            if (scoreBox == null) {
                scoreBox = new TextItem("CourseInfoScoreBox", "|> ---");
                scoreBox.setPainterColor("M_CourseInfoScoreBoxFG");
                scoreBox.visibleFlag = true;
                add(scoreBox);
            }
            // Example: a course score of 85 gives "|> " plus formatScore(85) plus "%". A negative
            // score gives "|> ---", or empty text in accessible mode.
            if (score >= 0) {
                scoreBox.setFormattedText("|> " + formatScore(score) + "%");
            } else {
                if (Settings.getInstance().isAccessibleMode()) {
                    scoreBox.setFormattedText("");
                } else {
                    scoreBox.setFormattedText("|> ---");
                }
            }
        }

        if (mode == 103) {
            summaryTree.setFocusTraversable(true);

            // assessments launched as type 18 or 20 offer no retake
            if (controller.navigator.getNavigation().getLaunchMode() == 18
                    || controller.navigator.getNavigation().getLaunchMode() == 20) {
                retakeButton.setVisible(false);
                startButton.setVisible(false);
                instructionLabel.setFormattedText(PlayerContext
                        .getString("M_HeaderTopicReview"));
            }

            else {
                retakeButton.setVisible(true);
                startButton.setVisible(false);
                // The retake instruction is appended, after two spaces, only when retakes are
                // allowed.
                if (Settings.isRetakeAllowed()) {
                    instructionLabel.setFormattedText(PlayerContext
                            .getString("M_HeaderTopicReview")
                            + "  "
                            + PlayerContext.getString("M_HeaderTopicRetake"));
                } else
                    instructionLabel.setFormattedText(PlayerContext
                            .getString("M_HeaderTopicReview"));
            }
        } else {
            summaryTree.setFocusTraversable(false);
            instructionLabel
                    .setFormattedText(PlayerContext.getString("M_HeaderStartTest"));
            retakeButton.setVisible(false);
            startButton.setVisible(true);
        }
    }

    /**
     * The factory receives its settings as an ordered array, with the current bounds first, this
     * page in fifth place and the TestSummaryTree_Y offset last. The header title is created only
     * on the first call.
     */
    protected void buildTree() {
        PlayerContext pb = PlayerContext.getInstance();
        int yOffset = pb.getInt("TestSummaryTree_Y");
        Object[] args = new Object[] { bounds, null, new Integer(13),
                new Boolean(false), this, new Integer(yOffset) };

        summaryTree = TreeItemFactory.getInstance().createItem(args);

        summaryTree.addActionListener(this);
        add(summaryTree);

        if (headerTitle == null) {
            headerTitle = new TitleTextItem("TitleText", "|y 1 |L");
            add(headerTitle);
        }
    }

    /**
     * Reads the controller into a local and builds a RetakeActionListener that serves both clicks
     * and the key accelerator registered at the end. The accessible description is set only when
     * the button exposes an accessible context.
     */
    private void createStartButton() {		
        PlayerController controller = this.controller;

        RetakeActionListener listener = new RetakeActionListener(this, controller);
        String tooltip = PlayerContext.getString("M_BeginTestButtonToolTip");

        startButton = RightCaptionButton.createRightCaptionButton("TakeTestHdrButton", tooltip,
                listener, "Start Test Button");
        startButton.setTooltip(tooltip);
        if (startButton.getAccessibleContext() != null)
            startButton.getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_AssessmentStartTestButtonDescription"));       
        startButton.setMnemonic(KeyEvent.VK_S, true, true);
        startButton.setLayoutPending(true);
        startButton.setImageOnFocus(true);
        startButton.clickable = true;		

        ButtonItem.addButtonAndListenerForKeyAcceleration(startButton, listener);
        add(startButton);		
    }

    public void init() {
        controller = controller;

        badge = new PageBadgeLabel("Badge");
        add(badge);

        // Holds a single space when learner names are hidden.
        String learnerNamePart = " ";

        if (Settings.getInstance().isLearnerNameShown()) {
            learnerNamePart = PlayerContext.getString("M_LearnerNameLabel") + " "
                    + PlayerContext.getInstance().getLearnerName();
        }
        learnerNameLabel = new TextItem("LearnerNameLabel", learnerNamePart);
        learnerNameLabel.visibleFlag = true;
        learnerNameLabel.setPainterColor("M_LearnerNameLabelFG");

        add(learnerNameLabel);

        instructionLabel = new TextItem("CourseMenuInstructions",
                PlayerContext.getString("M_HeaderStartTest"));
        instructionLabel.visibleFlag = true;
        instructionLabel.setPainterColor("M_CourseMenuInstructionsFG");

        add(instructionLabel);

        // Positioning instruction label after the learner label.
        String learnerNameLabelText = TextUtil.toPlainText(Settings.getInstance()
                .isLearnerNameShown() ? learnerNamePart : PlayerContext
                .getString("M_LearnerNameLabel"));
        FontMetrics f = null;
        Font font = null;
        font = learnerNameLabel.getFontForText();
        f = learnerNameLabel.getFontMetrics(font);

        int len = f.stringWidth(learnerNameLabelText);
        instructionLabel.setLocation((learnerNameLabel.getX() + len + 5),
                (instructionLabel.getLocation().y));

        createStartButton();

        SimpleItem columnHeaderPanel;

        columnHeaderPanel = new SimpleItem("ColumnHeaderBox");
        columnHeaderPanel.visibleFlag = true;
        add(columnHeaderPanel);

        // Column headers are skipped entirely in accessible mode.
        if (!Settings.getInstance().isAccessibleMode()) {
            TextItem itemSectionLabel;
            itemSectionLabel = new TextItem("ItemSection",
                    PlayerContext.getString("M_ItemSection"));
            itemSectionLabel.visibleFlag = true;
            itemSectionLabel.setPainterColor("M_ItemSectionFG");
            add(itemSectionLabel);

            TextItem scoreHdr = new TextItem("ItemScores",
                    PlayerContext.getString("M_ItemScores"));
            scoreHdr.visibleFlag = true;
            scoreHdr.setPainterColor("M_ItemScoresFG");
            add(scoreHdr);

            String firstScoreHeaderText = "";
            TextItem firstScoreHeader = null;

            // The first score column is titled for a pretest when pretests are enabled.
            if (Settings.getInstance().isPretestEnabled())
                firstScoreHeaderText = PlayerContext.getString("M_ItemPreTestScore");
            else
                firstScoreHeaderText = PlayerContext.getString("M_ItemFirstScore");

            firstScoreHeader = new TextItem("ItemFirstScore", firstScoreHeaderText);
            firstScoreHeader.visibleFlag = true;
            firstScoreHeader.setPainterColor("M_ItemScoresFG");
            add(firstScoreHeader);

            TextItem bestScoreHeader = new TextItem("ItemBestScore");
            bestScoreHeader.visibleFlag = true;
            bestScoreHeader.setPainterColor("M_ItemBestScoreFG");
            add(bestScoreHeader);

            TextItem currentScoreHeader = new TextItem("ItemCurrentScoreTS",
                    PlayerContext.getString("M_ItemCurrentScore"));
            currentScoreHeader.visibleFlag = true;
            currentScoreHeader.setPainterColor("M_ItemCurrentScoreTSFG");
            add(currentScoreHeader);
        }

        addTextHighlight("TestSummaryToolTipText");

        // The retake button starts hidden; updateHeader shows it only in mode 103.
        retakeButton = RightCaptionButton.createRightCaptionButton("RetakeTestHdrButton",
                PlayerContext.getString("M_RetakeTestHeader"),
                new PageTransitionTask(controller.navigator, true), "Retake Test Button");
        retakeButton.setLayoutPending(true);

        retakeButton.setImageOnFocus(true);
        retakeButton.setMnemonic(KeyEvent.VK_A, true);
        retakeButton.clickable = true;
        retakeButton.visibleFlag = false;
        add(retakeButton);

        // The four result labels start hidden and are not added to the page here. The builders
        // show one of them and copy its text into the badge.
        courseTestLabel = new PageBadgeLabel(PlayerContext
                .getString("M_CourseTestLabel"));
        courseTestLabel.visibleFlag = false;

        lessonTestLabel = new PageBadgeLabel(PlayerContext
                .getString("M_LessonTestLabel"));
        lessonTestLabel.visibleFlag = false;

        topicTestLabel = new PageBadgeLabel(PlayerContext
                .getString("M_TopicTestLabel"));
        topicTestLabel.visibleFlag = false;

        testResultsLabel = new PageBadgeLabel(PlayerContext
                .getString("M_TestResultsLabel"));
        testResultsLabel.visibleFlag = false;

        // The tree is built last, after the headers, and receives whatever bounds holds at that
        // point.
        buildTree();

        setTitleKey("testSummaryContainer.color");
        onTitleChanged("TestSummary");
    }

    public void layoutBounds(Rectangle pageRectangle) {
        // The caller's Rectangle is kept, and its height is reduced in place by the
        // AssessmentToolbar height. The caller therefore sees the change, and each call shrinks
        // the rectangle it is given.
        bounds = pageRectangle;
        bounds.height -= PlayerContext.getInstance().getHeight("AssessmentToolbar"); 

    }

    public TreeItem getTree() {
        return summaryTree;
    }

}
