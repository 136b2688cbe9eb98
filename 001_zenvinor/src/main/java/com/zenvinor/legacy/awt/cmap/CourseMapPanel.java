/*
 * Builds and refreshes the course map page: a tree of the course's lessons, each with an optional
 * overview row, lesson pretest, topics and lesson posttest. Around the tree sit controls for the
 * course score, goals, instructions, the course test button and the completion status images. init
 * loads the shared images, settles the vertical shift treeYOffset, adds column headers and creates
 * the tree. onStatusUpdate then stores a Course, calls buildControls (which adds each control only
 * while its field is still null) and builds a new root node that it hands to courseTree.focusNode.
 * Each paint, unless the container is closing, calls onPageShown to rewrite the score, completion
 * images, test button label and instructions from current settings and statistics. Tree actions
 * reach actionPerformed, which passes this Runnable panel to LockUiTask; run then reads the
 * focused node's index and the tree's focus state to open a lesson test, topic or lesson through
 * the navigator.
 */
package com.zenvinor.legacy.awt.cmap;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.ButtonFilteredItemFactory;
import com.zenvinor.legacy.awt.ChildItem;
import com.zenvinor.legacy.awt.HeaderPanel;
import com.zenvinor.legacy.awt.ImageItem;
import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.awt.PageTextBuilder;
import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.legacy.awt.PlainTextItem;
import com.zenvinor.legacy.awt.RightCaptionButton;
import com.zenvinor.legacy.awt.SimpleItem;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.TitleTextItem;
import com.zenvinor.legacy.awt.event.PageTransitionTask;
import com.zenvinor.legacy.awt.tree.ItemView;
import com.zenvinor.legacy.awt.tree.TreeItem;
import com.zenvinor.legacy.awt.tree.TreeItemFactory;
import com.zenvinor.legacy.awt.tree.TreeNode;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.CourseInfo;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.player.EngineConstants;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;
import com.zenvinor.shared.util.StringUtil;

import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

/**
 * Course Map Panel:
 * An expandable tree of the course's lessons, topics and assessments,
 * together with the course score, goal text, instructions, the course
 * test button and the completion status controls.
 */
public class CourseMapPanel extends PageView implements NavigationListener,
                                                EngineConstants,
                                                CourseInterfaceConstants,
                                                CourseStatsObserver,
                                                ActionListener,
                                                Runnable
                                                {
    /**
     * Loads both completion images only while incompleteImage is null. dispose releases and nulls
     * them, so a later init loads them again. waitForImages blocks until the MediaTracker
     * finishes, so buildControls can wrap the images in ImageItems straight away.
     */
    static public void loadImages() {
        if (incompleteImage == null) {
            MediaTracker images = ImageLoader.getMediaTracker();
            incompleteImage = ImageLoader.loadIndexedImageByFormat(3, 6, images);
            completeImage = ImageLoader.loadIndexedImageByFormat(3, 0, images);
            ImageLoader.waitForImages(images);
        }
    }
    private Course course;

    /**
     * Static and therefore shared by every panel instance; dispose on any one panel releases and
     * clears them for all.
     */
    protected static ImageData completeImage;
    protected static ImageData incompleteImage;

    protected ImageItem completionBoxComplete;
    protected ImageItem completionBoxIncomplete;
    protected ButtonFilteredItem completionStatusButton;
    /**
     * Set true by init in goal display or review mode. buildControls then adds the goal label and
     * box and narrows the instructions so they start at the goal text's x.
     */
    protected boolean goalEnabled;
    protected boolean completionStatusEnabled;
    /**
     * Holds whatever layoutBounds last stored; createTree hands it to the tree factory, so it is
     * null there if layoutBounds has not been called first.
     */
    protected Rectangle treeBounds;
    protected TextItem instructionsText;
    protected TextItem courseScoreBox;
    protected TreeItem courseTree;

    private TextItem titleText;
    private TextItem currentScoreItem;
    private RightCaptionButton testButton;
    private TextItem goalLabel;
    private TextItem goalTextBox;
    /**
     * Empty until init fills it from the course info; when the goal needs more than three lines,
     * the shrunk text replaces it.
     */
    private String goalText = "";
    /**
     * Zero unless init picked painter size 2 for an overflowing goal; buildControls applies it to
     * both the goal label and the goal box.
     */
    private int goalTextSize;
    /**
     * 9 after construction, lowered to 7 by createTree when treeYOffset is negative, then passed
     * to the tree factory.
     */
    private int treeLevel;
    /**
     * Vertical shift that getItemBounds adds to every configured _Y and createTree adds to the
     * tree's y, so it must be settled before any item is placed.
     */
    private int treeYOffset;

    /**
     * Registered on the course tree by attachTree; the lock task receives this panel, whose run
     * performs the navigation for the focused node.
     */
    public void actionPerformed(ActionEvent e) {
        LockUiTask.lock(this).start();
    }

    /**
     * Repeated calls from onStatusUpdate do not duplicate items, because each control is created
     * only while its field is null; only the header's best score visibility is reset on every
     * call. Returns at once without a course, which onStatusUpdate stores before calling this.
     */
    protected void buildControls() {
        if (course == null) {
            return;
        }
        if (Settings.isScoringEnabled() &&
            Settings.getInstance().getBoolean("CMAP_DISPLAY_COURSE_SCORE", true)) {
            HeaderPanel.getInstance().getBestCourseScoreItem().setVisible(true);
            if (courseScoreBox == null) {
                courseScoreBox = new TextItem("CourseInfoScoreBoxCM", "");
                courseScoreBox.setForegroundKey("M_CourseInfoScoreBoxCMFG");
                courseScoreBox.visibleFlag = true;
                add(courseScoreBox);
            }
        } else {
            HeaderPanel.getInstance().getBestCourseScoreItem().setVisible(false);
        }

        // Display goals from the course info page in the title area
        if (goalEnabled && goalTextBox == null)
        {
            goalLabel = new TextItem("CourseInfoGoalLabel",
                                        PlayerContext.getString("M_GoalLabel"));
            goalLabel.setForegroundKey("M_CourseInfoGoalTextBoxFG");
            goalLabel.setPainterSize(goalTextSize);
            goalLabel.visibleFlag = true;
            add(goalLabel);

            goalTextBox = new TextItem("CourseInfoGoalTextBox", goalText);
            goalTextBox.setForegroundKey("M_CourseInfoGoalTextBoxFG");
            goalTextBox.setPainterSize(goalTextSize);
            goalTextBox.visibleFlag = true;
            add(goalTextBox);
        }
        // Course menu instructions
        if (instructionsText == null) {
            instructionsText = new TextItem("CourseMenuInstructions",
                                                PlayerContext.getString("M_InstructionStart") +
                                                "  " +
                                                PlayerContext.getString("M_Instruction2"));
            instructionsText.visibleFlag = true;
            instructionsText.setForegroundKey("M_CourseMenuInstructionsFG");
            // getItemBounds already adds treeYOffset, so the instructions move with the tree when
            // goals shift the layout.
            instructionsText.setBounds(getItemBounds("CourseMenuInstructionsCM"));
            add(instructionsText);
            // Example: a goal box at x 120 and instructions at x 40 with width 500 give an offset
            // of 80, so the instructions move to x 120 with width 420 and keep their right edge at
            // 540.
            if (goalEnabled && goalTextBox != null) {
                Rectangle goalTextBounds = goalTextBox.getBounds();
                Rectangle instructions = instructionsText.getBounds();
                int goalTextXOffset = goalTextBounds.x - instructions.x;
                instructionsText.setBounds(goalTextBounds.x, instructions.y,
                                            instructions.width - goalTextXOffset,
                                            instructions.height);
            }
        }

        // The label chosen here reflects isCourseTestAvailable at creation; onPageShown rewrites
        // the label, page title and accessible label on every page show.
        if (Settings.isCourseTestEnabled() && !Settings.getInstance().hidesCourseTest() && testButton == null)   {
            String testLabel = controller.navigator.isCourseTestAvailable() ? PlayerContext.getString("M_CoursePreTestButton") :
                                                                  PlayerContext.getString("M_CourseTestButton");

            testButton = RightCaptionButton.createRightCaptionButton("CourseTestButtonCM",
                                                                     testLabel,
                                                                     new PageTransitionTask(controller.navigator, false),
                                                                     testLabel);
            testButton.setMnemonic(KeyEvent.VK_C, true, true);
            testButton.setLayoutPending(true);
            testButton.setImageOnFocus(true);
            testButton.clickable = true;

            add(testButton);
            testButton.setBounds(getItemBounds("CourseTestButtonCM"));
        }

        if (completionStatusEnabled) {
            if (completionStatusButton == null) {
                // The factory takes its arguments as an Object array of the item name, the action
                // to run, a text and a Boolean, plus the mnemonic key and two flags.
                completionStatusButton = ButtonFilteredItemFactory.getInstance().createWithDefaultMnemonic(
                    new Object[] {"CompletionStatusButton",
                                  new CompletionStatusAction(this),
                                  "Completion Status Button",
                                  new Boolean(true)
                                 },
                    KeyEvent.VK_P,
                    true,
                    true);
                completionStatusButton.setRolloverEffect(true);
                completionStatusButton.visibleFlag = true;
                completionStatusButton.clickable = true;
                Rectangle bounds = PlayerContext.getInstance().getRectangle("CompletionStatusBox");
                // Both image items share one rectangle; onPageShown makes exactly one of them
                // visible, depending on whether the course is complete.
                completionBoxComplete = new ImageItem(bounds, completeImage, false);

                completionBoxIncomplete = new ImageItem(bounds, incompleteImage, false);

                add(completionStatusButton);
                add(completionBoxComplete);
                add(completionBoxIncomplete);

                // Without a course score row, the completion status takes the score's place
                if (!Settings.getInstance().getBoolean("CMAP_DISPLAY_COURSE_SCORE", true) || !Settings.isScoringEnabled()) {
                    // treeYOffset is swapped for the gap between the score label's and the
                    // button's configured y, so getItemBounds lifts the completion controls into
                    // the score row. The saved offset is restored afterwards so later layout is
                    // unaffected. Example: score label y 90 and button y 130 give -40, placing the
                    // button at y 90.
                    int holder = treeYOffset;
                    treeYOffset = PlayerContext.getInstance().getInt("BestCourseScoreLabelCM_Y") -
                                         PlayerContext.getInstance().getInt("CompletionStatusButton_Y");
                    completionStatusButton.setBounds(getItemBounds("CompletionStatusButton"));
                    completionBoxComplete.setBounds(getItemBounds("CompletionStatusBox"));
                    completionBoxIncomplete.setBounds(getItemBounds("CompletionStatusBox"));
                    treeYOffset = holder;
                }
            }
        }
    }

    /**
     * Called by createTree right after the factory builds the tree and before the tree is added to
     * the page.
     */
    protected void attachTree() {
        courseTree.addActionListener(this);
    }

    public TextItem createTextItem(String label, String data)
    {
        return new PlainTextItem(label, data);
    }

    /**
     * The root's data is the plain item whose label onStatusUpdate takes from course.getAuthor.
     * Returns null while the root or its data is missing.
     */
    public String getCourseTitle()
    {
        if (courseTree.getRootNode() != null && courseTree.getRootNode().getData() != null) {
            return courseTree.getRootNode().getData().toString();
        }
        return null;
    }

    /**
     * This getter and the two after it strip formatting with TextUtil.toPlainText. Each returns
     * null when its control was never created, such as when scoring or goals are off.
     */
    public String getCourseScoreText()
    {
        return courseScoreBox != null ?
            TextUtil.toPlainText(courseScoreBox.getText()) : null;
    }

    public String getInstructionsText()
    {
        return instructionsText != null ?
            TextUtil.toPlainText(instructionsText.getText()) : null;
    }

    public String getGoalText()
    {
        return goalTextBox != null ?
            TextUtil.toPlainText(goalTextBox.getText()) : null;
    }

    /**
     * Removes the children, disposes the tree and resets the course, then finishes each text
     * control and resets the image items. controller is cleared here, so run, onPageShown and
     * buildControls, which all dereference it, cannot run afterwards.
     */
    public void dispose()
    {
        super.dispose();
        removeAll();
        treeBounds = null;
        controller = null;

        if (courseTree != null)
        {
            courseTree.dispose();
            courseTree = null;
        }

        if (course != null)
        {
            course.reset();
            course = null;
        }

        finishItem((ChildItem) testButton);
        finishItem((ChildItem) courseScoreBox);
        finishItem((ChildItem) currentScoreItem);
        finishItem((ChildItem) instructionsText);
        finishItem((ChildItem) goalTextBox);
        finishItem((ChildItem) goalLabel);
        finishItem((ChildItem) titleText);
        // Releasing the static images affects every panel instance until loadImages runs again.
        if (incompleteImage != null) {
            incompleteImage.release();
        }
        incompleteImage = null;

        if (completeImage != null) {
            completeImage.release();
        }
        completeImage = null;
        finishItem((ChildItem) completionStatusButton);
        if (completionBoxComplete  != null) {
            completionBoxComplete.reset();
        }
        if (completionBoxIncomplete  != null) {
            completionBoxIncomplete.reset();
        }
    }
    /**
     * The second constructor argument is the row's type code: -5 for this root, -4 for posttests
     * and -3 for pretests, matching the -3 and -4 cases in run. Lesson and topic rows use their
     * array position instead.
     */
    public ItemView createPlainItem(String name, int index) {
        return new CourseMapItem(name,
            -5, course, null, null, index);
    }
    /**
     * Replaces |1 in the posttest text with the lesson duration; for example, a duration of 10
     * puts 10 where |1 stood. Reflective mode appends the report phrase and the lesson title.
     */
    public ItemView createPosttestItem(Lesson lesson, int index) {
        StringBuffer message = new StringBuffer(StringUtil.replace(PlayerContext.getString("M_LessonPosttest"),
                                               "|1",
                                               String.valueOf(lesson.getDuration())));
        if (Settings.getInstance().isReflective()) {
            message.append(". ");
            message.append(PlayerContext.getString("M_ReflectiveReportLesson"));
            message.append(" ");
            message.append(lesson.getTitle());
        }

        return new CourseMapItem(message.toString(),
            -4, course, lesson, null, index);
    }
    /**
     * Built like the posttest row but with no placeholder to fill; its type code is -3.
     */
    public ItemView createPretestItem(
        Lesson lesson,
        int index)
    {
        StringBuffer message = new StringBuffer(PlayerContext.getString("M_LessonPretest"));
        if (Settings.getInstance().isReflective()) {
            message.append(". ");
            message.append(PlayerContext.getString("M_ReflectiveReportLesson"));
            message.append(" ");
            message.append(lesson.getTitle());
        }
        return new CourseMapItem(message.toString(),
            -3, course, lesson, null, index);
    }
    public ItemView createScoredItem(String label,
        int type,
        Lesson lesson,
        Topic topic,
        int index)
    {
        // -1 for score, maximum and weight marks a row with no topic data. From a topic, the
        // maximum comes from getWeight and the weight from getDuration.
        double score = -1;
        double maxScore = -1;
        double weight = -1;

        if (topic != null)
        {
            score = topic.getScore();
            maxScore = topic.getWeight();
            weight = topic.getDuration();
        }

        return new CourseMapItem(label, type,
                course, lesson, topic, index, score, maxScore, weight);
    }
    public ItemView createReportItem(String label,
        int type,
        Lesson lesson,
        int index)
    {
        // Lesson rows take score, maximum score and weight from the lesson, or -1 for each when
        // there is none. Reflective mode prefixes the label with the report phrase.
        double score = -1;
        double maxScore = -1;
        double weight = -1;

        if (lesson != null)
        {
            score = lesson.getScore();
            maxScore = lesson.getMaxScore();
            weight = lesson.getWeight();
        }

        String report = "";
        if (Settings.getInstance().isReflective()) {
            report = PlayerContext.getString("M_ReflectiveReportLesson") + " ";
        }

        return new CourseMapItem(report + label,
            type, course, lesson, null, index, score, maxScore, weight);
    }
    /**
     * Does nothing without a focused node, or when the row's view already reports focused. Focus
     * state 1 opens a lesson or one of its children, and state 2 opens items with scored false.
     * Any other state is ignored.
     */
    public void run() {
        TreeNode node = courseTree.getFocusedNode();
        if (node == null) {
            return;
        }
        int treeMode = courseTree.getFocusState();
        ItemView lin = (ItemView) node.getData();

        if (lin.isFocused()) {
            return;
        }
        if (treeMode == 1) {
            boolean scored = true;
            int index = lin.getIndex();
            // A focusable node's parent index selects the lesson. Example: the -3 pretest row
            // under lesson index 2 calls openItem(20, 2, -1, true), while row index 4 under the
            // same lesson calls tryAdvance(2, 4, 0, true).
            if (node.isFocusable()) {
                int pindex = ((ItemView) node.getParent().getData()).getIndex();
                switch (index) {
                    case -3: // lesson pretest
                    {
                        controller.setActive(true);
                        controller.navigator.openItem(20,
                            pindex, -1, scored);
                    }
                    break;
                    case -4: // lesson posttest
                    {
                        controller.setActive(true);
                        controller.navigator.openItem(21,
                            pindex, -1, scored);
                    }
                    break;
                    default:
                        controller.navigator.tryAdvance(pindex, index, 0, true);
                }
            } else {
                // A non-focusable node passes its own index to startLesson, and the page is
                // repainted so the change shows.
                controller.navigator.startLesson(index);
                repaint();
            }
        } else if (treeMode == 2) {
            int index = lin.getIndex();
            boolean scored = false;
            // An open row passes its own index to openItem(21, ...); otherwise openItem(22, ...)
            // gets the parent's index followed by the row's index.
            if (lin.isOpen()) {
                controller.setActive(true);
                controller.navigator.openItem(21,
                    index, -1, scored);
            } else {
                int pindex = ((ItemView) node.getParent().getData()).getIndex();
                controller.setActive(true);
                controller.navigator.openItem(22,
                    pindex, index, scored);
            }
        }
    }
     @Override
    public void init() {
        // Runs first so the completion images exist when buildControls wraps them later.
        loadImages();
        // Show the course goals above the tree in these modes
        if (Settings.getInstance().isGoalDisplayEnabled() || Settings.getInstance().isReviewMode()) {
            goalEnabled = true;
            int lineCount = 0;
            CourseInfo info = controller.courseData;
            if (info != null) {
                // The goal is taken from the course info's getVersion value. When that is null,
                // goalText becomes null and lineCount stays 0.
                goalText = info.getVersion();
                if (goalText != null) {
                    // This TextItem is only for measuring with the content's Graphics; only its
                    // text, possibly shrunk to three lines, is kept.
                    TextItem goalBox = new TextItem("CourseInfoGoalTextBox", goalText);
                    Graphics g = controller.content.getGraphics();
                    lineCount = goalBox.countLines(g, goalBox.getScaledFont());
                    if (lineCount > 3) {
                        // too many lines will overflow, use a smaller font
                        goalBox.setPainterSize(2);
                        goalTextSize = 2;
                        goalBox.shrinkTextToFit(3, controller);
                    }
                    goalText = goalBox.getText();
                }
            }
            // Zero or one line applies getGoalsDelta. Two or more lines leave treeYOffset as it
            // was, which is zero after construction.
            if (lineCount <= 1) {
                // One row of goals, use the tree y-padding specific to one-row mode
                treeYOffset =  getGoalsDelta();
            }
        } else {
            treeYOffset =  getGoalsDelta();
        }
        // Placed with getItemBounds, so the column headers already include the treeYOffset chosen
        // above.
        SimpleItem columnHeaderBox = new SimpleItem("ColumnHeaderBox");
        columnHeaderBox.visibleFlag = true;
        add(columnHeaderBox);
        columnHeaderBox.setBounds(getItemBounds("ColumnHeaderBox"));
        // Item, type and status column headers appear only outside reflective mode.
        if (!Settings.getInstance().isReflective()) {
            TextItem item;

            item = new TextItem("ItemItem");
            item.setForegroundKey("M_ItemItemFG");
            item.visibleFlag = true;
            item.setBounds(getItemBounds("ItemItem"));
            add(item);

            item = new TextItem("ItemType");
            item.setForegroundKey("M_ItemTypeFG");
            item.visibleFlag = true;
            item.setBounds(getItemBounds("ItemType"));
            add(item);

            item = new TextItem("ItemStatus");
            item.setForegroundKey("M_ItemStatusFG");
            item.visibleFlag = true;
            item.setBounds(getItemBounds("ItemStatus"));
            add(item);

            // Same condition as the course score box in buildControls, so the score column header
            // shows only when the course score row does.
            if (Settings.isScoringEnabled() &&
                Settings.getInstance().getBoolean("CMAP_DISPLAY_COURSE_SCORE", true)) {
                currentScoreItem = new TextItem("ItemCurrentScoreCM", PlayerContext.getString("M_ItemScore"));
                currentScoreItem.setForegroundKey("M_ItemCurrentScoreCMFG");
                currentScoreItem.visibleFlag = true;
                currentScoreItem.setBounds(getItemBounds("ItemCurrentScoreCM"));
                add(currentScoreItem);
            }
        }
        // createTree reads treeYOffset and treeBounds, so it has to come after the offset is
        // settled above.
        createTree();
        addTextHighlight("CourseMapToolTipText");
        // With accessibility on, a PageTextBuilder becomes the page handler.
        if (PlayerContext.getInstance().isAccessibilityEnabled()) {
            pageHandler = new PageTextBuilder();
        }
        setTitleKey("courseMapContainer.color");
        onTitleChanged("CourseMap");
    }

    public boolean isReviewMode2() {
        return Settings.getInstance().isReviewMode();
    }

    public void layoutBounds(Rectangle bounds) {
        treeBounds = bounds;
    }

    public TreeItem getCourseTree() {
        return courseTree;
    }

    /**
     * Also runs from every paint, so these texts are recomputed on each repaint.
     */
    public void onPageShown() {
        HeaderPanel.getInstance().updateBestCourseScoreBounds("CM");
        if (course != null) {
            if ((courseScoreBox != null) &&
            (Settings.getInstance().getBoolean("CMAP_DISPLAY_COURSE_SCORE", true))) {
                // A non-negative score shows as ' |> ' plus formatScore's output plus '%'. A
                // negative score shows ' |> ---' when navigable items exist (blank in reflective
                // mode). Otherwise it shows the no-assessment message, or blank in review mode for
                // an open course.
                double score = course.getScore();
                if (score >= 0) {
                    courseScoreBox.setFormattedText(" |> " + formatScore(score) + "%");
                } else if (controller.hasNavigableItems()) {
                    if (Settings.getInstance().isReflective()) {
                        courseScoreBox.setFormattedText("");
                    } else {
                        courseScoreBox.setFormattedText(" |> ---");
                    }
                } else {
                    if (Settings.getInstance().isReviewMode() && course.isOpen()) {
                        courseScoreBox.setFormattedText("");
                    } else {
                        courseScoreBox.setFormattedText(" |> " + PlayerContext.getString("M_ItemNoAssessment"));
                    }
                }
            }
            if (completionStatusEnabled) {
                // The image items come from buildControls, which only runs with a course, matching
                // the course check above.
                if (PlayerContext.getInstance().isCourseComplete()) {
                    completionBoxIncomplete.setVisible(false);
                    completionBoxComplete.setVisible(true);
                } else {
                    completionBoxIncomplete.setVisible(true);
                    completionBoxComplete.setVisible(false);
                }

            }
        }

        // Label, page title and accessible label are all reset, since test availability can change
        // after buildControls picked the first label.
        if (testButton != null) {
            if (controller.navigator.isCourseTestAvailable()) {
                testButton.setLabelText(PlayerContext.getString("M_CoursePreTestButton"), true);
                testButton.pageTitle =  PlayerContext.getString("M_CoursePreTestButton");
                testButton.setLabel(PlayerContext.getString("M_CoursePreTestButton"));
            } else {
                testButton.setLabelText(PlayerContext.getString("M_CourseTestButton"), true);
                testButton.pageTitle =  PlayerContext.getString("M_CourseTestButton");
                testButton.setLabel(PlayerContext.getString("M_CourseTestButton"));
            }
        }
        // Needs instructionsText, which buildControls creates once a course has been set. A hidden
        // course test shows instruction 3. A current item in the statistics switches to the return
        // wording; otherwise the start wording is used. Both are followed by instruction 2.
        if (Settings.getInstance().hidesCourseTest()) {
            instructionsText.setFormattedText(
                    PlayerContext.getString("M_Instruction3"));
        } else if (((CourseStatistics) PlayerContext.getInstance().getStatistics()).getCurrentItem() != null) {
            instructionsText.setFormattedText(PlayerContext.getString("M_InstructionReturn") +
                                                "  " +
                                                PlayerContext.getString("M_Instruction2"));
        } else {
            instructionsText.setFormattedText(PlayerContext.getString("M_InstructionStart") +
                                                "  " +
                                                PlayerContext.getString("M_Instruction2"));
        }
    }

    /**
     * Under each lesson, rows go in this order: overview, pretest, remaining topics, posttest.
     * hasSurvey ends true only when every lesson is hidden, including when there are no lessons,
     * and outside review mode it gates the course test button. The root then becomes the focused
     * node, and its label feeds the title item.
     */
    public void onStatusUpdate(Course course, int index)
    {
        this.course = course;
        boolean hasSurvey = true;
        ItemView dataItem = null;
        // editable stays true throughout; rows receive editable or !editable as the two flag
        // values.
        boolean editable = true;
        boolean selected = false;
        // The root label is the course's title (getAuthor gives the course name), with a fixed
        // fallback when it is null.
        TreeNode rootNode =
            new TreeNode(createPlainItem(
                    course.getAuthor() == null ? "The Course Title (missing!!)" : course.getAuthor(),
                    index), false, true);
        TreeNode lessonNode = null;
        boolean isPrereq = false;
        buildControls();
    for (int i = 0; i < course.getLessons().length; i++) {
            Lesson lesson = course.getLessons()[i];
            if (!lesson.isHidden()) {
                hasSurvey = false;
            }
            // The lesson's array position i becomes the row's type code, and the lesson row itself
            // is made non-editable.
            dataItem = createReportItem(lesson.getTitle(), i, lesson, index);
            dataItem.setEditable(!editable);
            if (Settings.getInstance().isReflective()) {
                String desc = describeLessonParts(lesson);
                dataItem.setLabel(dataItem.getLabel() + desc);
            }
            // Lesson nodes get false as the second flag, while every child row below gets
            // editable, which is true.
            lessonNode = new TreeNode(dataItem, !editable, selected);
            rootNode.addChild(lessonNode);
            int j = 0;
            Topic topic;
            // Each lesson must have at least one topic, because index 0 is read without a length
            // check. A first topic with order 0 or 1 is the overview row. Order 0 also disables
            // the lesson and suppresses its pretest. When neither order applies, isPrereq stays
            // false for this lesson.
            isPrereq = false;
            if (lesson.getTopics()[j].getOrder() == 1 ||
                lesson.getTopics()[j].getOrder() == 0) {
                if (lesson.getTopics()[j].getOrder() == 0) {
                    lessonNode.setDisabled(true);
                    isPrereq = true;
                } else {
                    isPrereq = false;
                }
                topic = lesson.getTopics()[j];
                dataItem = createScoredItem(topic.getType(), j, lesson, topic, index);

                TreeNode overviewNode = new TreeNode(dataItem, editable, selected);
                lessonNode.addChild(overviewNode);
                j++;
                // A topic that is not expanded is marked selected and made non-editable; an
                // expanded one stays editable.
                if (!topic.isExpanded()) {
                    dataItem.setSelected(true);
                    dataItem.setEditable(!editable);
                } else {
                    dataItem.setEditable(editable);
                }
            }

            // Lesson pretest goes after the overview and before the other topics
            if (!isPrereq &&
                lesson.isReadOnly() &&
                Settings.getInstance().isPretestEnabled() &&
                Settings.isLessonTestEnabled())
            {
                dataItem = createPretestItem(lesson, index);

                TreeNode preNode = new TreeNode(dataItem, editable, selected);
                lessonNode.addChild(preNode);

                if (Settings.getInstance().isPretestEnabled() && lesson.isHidden()) {
                    dataItem.setEditable(editable);
                } else {
                    dataItem.setSelected(true);
                    dataItem.setEditable(!editable);
                }
            }
            // Topics start after the overview, at j 0 or 1. The last topic is flagged hovered, and
            // every topic in the last lesson is flagged pressed. Example: in a 3-lesson course,
            // all topics of lesson index 2 are pressed, and topic index 4 of 5 is hovered.
            for (int k = j; k < lesson.getTopics().length; k++) {
                topic = lesson.getTopics()[k];
                dataItem = createScoredItem(topic.getType(), k, lesson, topic, index);
                if (lesson.getTopics().length == k +1) {
                    dataItem.setHovered(true);
                }
                if (course.getLessons().length == i+1) {
                    dataItem.setPressed(true);
                }
                lessonNode.addChild(new TreeNode(dataItem, editable, selected));
                if (!topic.isExpanded()) {
                    dataItem.setSelected(true);
                    dataItem.setEditable(!editable);
                } else {
                    dataItem.setEditable(editable);
                }
            }
            // dataItem is the last row added so far, so its hovered flag moves to the posttest and
            // only the lesson's final row stays hovered.
            if (lesson.isReadOnly() && Settings.getInstance().isPosttestEnabled() && Settings.isLessonTestEnabled()) {
                dataItem.setHovered(false); // remove highlight
                dataItem = createPosttestItem(lesson, index);
                dataItem.setHovered(true);
                if (course.getLessons().length == i+1) {
                    dataItem.setPressed(true);
                }
                lessonNode.addChild(new TreeNode(dataItem, editable, selected));
                // A posttest is selected and non-editable unless the lesson is hidden.
                if (!lesson.isHidden()) {
                    dataItem.setSelected(true);
                    dataItem.setEditable(!editable);
                } else {
                    dataItem.setEditable(editable);
                }
            }
        }

        // Review mode enables the course test when navigable items exist; otherwise the test also
        // needs course.isDirty() and every lesson hidden.
        if (testButton != null) {
            if (Settings.getInstance().isReviewMode()) {
                testButton.setEnabled(Settings.isCourseTestEnabled() && controller.hasNavigableItems());
            } else {
                testButton.setEnabled(Settings.isCourseTestEnabled() && course.isDirty() && hasSurvey);
            }
        }
        courseTree.focusNode(rootNode);
        // The title item is created on the first update and only has its text replaced on later
        // ones.
        if (titleText == null) {
            titleText = new TitleTextItem("TitleText",
            courseTree.getRootNode().getData().toString());
            add(titleText);
        } else {
            titleText.setFormattedText(courseTree.getRootNode().getData().toString());
        }
    }
    /**
     * Returns an empty string if any of the five resource strings is missing. Otherwise it builds
     * the suffix from the same conditions onStatusUpdate uses for the overview, pretest and
     * posttest rows. 'and' joins the topic count only when an overview or test was listed before
     * it.
     */
    public String describeLessonParts(Lesson lesson) {
        int ts = 0;
        boolean colon = false;
        String desc = "";
        if (PlayerContext.getString("M_LessonOverview") == null ||
            PlayerContext.getString("M_PreTest") == null ||
            PlayerContext.getString("M_PostTest") == null ||
            PlayerContext.getString("M_LessonTopic") == null ||
            PlayerContext.getString("M_Topics") == null) {
            return "";
        }
        if (lesson.getTopics()[ts].getOrder() == 1 ||
            lesson.getTopics()[ts].getOrder() == 0) {
            desc += ", 1 " + PlayerContext.getString("M_LessonOverview");
            ts++;
            colon = true;
        }
        if (lesson.isReadOnly() &&
            Settings.getInstance().isPretestEnabled() &&
            Settings.isLessonTestEnabled()) {
            desc += ", 1 " + PlayerContext.getString("M_PreTest");
            colon = true;
        }
        if (lesson.isReadOnly() &&
            Settings.getInstance().isPosttestEnabled() &&
            Settings.isLessonTestEnabled()) {
            desc += ", 1 " + PlayerContext.getString("M_PostTest");
            colon = true;
        }
        // The overview topic is excluded from the count. Example: an overview plus 4 topics with
        // lesson tests off gives ', 1 ' plus the overview text, then ' and 3 ' plus the topics
        // text.
        int count = lesson.getTopics().length - ts;
        if (count != 0) {
            if (colon) {
                if (count != 1) {
                    desc += " and " + count + " " + PlayerContext.getString("M_Topics");
                } else {
                    desc += " and 1" + PlayerContext.getString("M_LessonTopic");
                }
            } else {
                if (count != 1) {
                    desc += ", " + count + " " + PlayerContext.getString("M_Topics");
                } else {
                    desc += ", 1" + PlayerContext.getString("M_LessonTopic");
                }
            }
        }
        return desc;
    }

    /**
     * While OffscreenImageContainer.closing is set, neither the text refresh nor the painting
     * happens.
     */
    public void paint(Graphics g) {
        if (!OffscreenImageContainer.closing) {
            onPageShown();
            super.paint(g);
        }
    }
    /**
     * Reads PlayerContext ints for the name plus _X, _Y, _WIDTH and _HEIGHT, and adds treeYOffset
     * to y. Example: ItemType_Y 60 with treeYOffset -20 gives y 40.
     */
    private Rectangle getItemBounds(String itemName) {
        return new Rectangle(
                PlayerContext.getInstance().getInt(itemName + "_X"),
                PlayerContext.getInstance().getInt(itemName + "_Y") + treeYOffset,
                PlayerContext.getInstance().getInt(itemName + "_WIDTH"),
                PlayerContext.getInstance().getInt(itemName + "_HEIGHT")
        );
    }

    /**
     * Returns the configured CourseMapTreeGoalsDelta when completion status is off, scoring is off
     * or the course score row is hidden; returns 0 only when all three are on.
     */
    private int getGoalsDelta() {
        int newYLoc = 0;
        if (!completionStatusEnabled || !Settings.isScoringEnabled() ||
            !Settings.getInstance().getBoolean("CMAP_DISPLAY_COURSE_SCORE", true)) {
            newYLoc = PlayerContext.getInstance().getInt("CourseMapTreeGoalsDelta");
        }

        return newYLoc;
    }

    /**
     * The tree's y is CourseMapTree_Y plus treeYOffset, and a negative offset also drops treeLevel
     * from 9 to 7. Example: CourseMapTree_Y 150 with offset -30 gives y 120 and level 7. The
     * factory array holds the bounds, a null, the level, a Boolean, this panel and the y.
     */
    protected void createTree() {
        int y = PlayerContext.getInstance().getInt("CourseMapTree_Y") ;
        y +=  treeYOffset;
        if (treeYOffset < 0) {
            treeLevel = 7;
        }
        courseTree =
            TreeItemFactory.getInstance().
            createItem(
               new Object[]{
               treeBounds,
               null,
               new Integer(treeLevel),
               new Boolean(false),
               this,
               new Integer(y)
               });

        attachTree();
        this.add(courseTree);
    }
    /**
     * completionStatusEnabled is read from Settings here, so its value is fixed before init,
     * getGoalsDelta and buildControls consult it.
     */
    public CourseMapPanel() {
        course = null;
        goalEnabled = false;
        treeYOffset = 0;
        treeLevel = 9;
        completionStatusEnabled = false;
        setLayout(null);
        completionStatusEnabled = Settings.isCompletionStatusEnabled();

        ColorUtil.applyColors(this, false);
    }
}
