/*
 * Builds one clickable row on the test status page for a single question, or for one lettered
 * choice of a question. The constructor works out whether the course is in review mode, then calls
 * buildItem. buildItem lays out a focusable question button in the left column and at most one
 * indicator in the right column: an image or a score label, chosen from the question's answer
 * status. It also sets enabledState, which decides whether a click, Space or Enter starts a
 * SelectQuestionTask through activate.
 */
package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.ComponentFactory;
import com.zenvinor.cca.awt.TaskRunner;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;
import com.zenvinor.cca.awt.container.templatePage.QuestionPage;
import com.zenvinor.cca.awt.item.ButtonBase;
import com.zenvinor.cca.awt.item.FocusableTextItem;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.course.BasicItemData;
import com.zenvinor.cca.io.course.CourseInfo;
import com.zenvinor.cca.io.course.StyleProperties;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.cca.player.NavigationManager;
import com.zenvinor.cca.util.ComponentUtil;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class TestStatusIndexItem extends ContainerAwt implements KeyListener, MouseListener {
    private boolean reviewMode;
    protected NavigationManager player;

    protected PageItemAwt imageItem;
	protected PageItemAwt scoreItem;
	protected FocusableTextItem   questionItem;
	/**
	 * Negative means no choice letter is shown; 0 appends 'a', 1 appends 'b', and so on.
	 */
	int choiceIndex;
	/**
	 * Zero-based; buildItem shows it plus one.
	 */
	int questionNumber;

    /**
     * Set once by buildItem. isAnswerable returns it, and activate checks it before starting a
     * task.
     */
    private boolean enabledState = false;

	protected FeedbackPage		questionData;
	Rectangle bounds;

    private GridBagLayout        layout;

	/**
	 * Two rows are equal when they share the same question button instance, so any two freed rows
	 * (both null) also compare equal.
	 */
	public boolean equals(Object item)
	{
	    return (item instanceof TestStatusIndexItem
	        && ((TestStatusIndexItem)item).questionItem == this.questionItem);
	}

	private void buildItem()
	{
		// The child list is created on first use so that the items added below have somewhere to
		// go.
		if (childItems == null)
		    childItems = new Vector();

		// Column 0 holds the question button and takes all spare width (weightx 1.0), which pushes
		// the indicator to the right edge.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = 1.0;
        constraints.weightx = 1.0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(0, 0, 0, 0);

		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;

	    // Example: questionNumber 2 and choiceIndex 1 give " 3b"; with choiceIndex -1 the suffix
	    // is just " 3".
	    String question = " "+(questionNumber + 1);
	    if(choiceIndex >=0)
	    {
	        question = question + String.valueOf((char)('a' + (char)(choiceIndex)));
	    }

		questionItem = ButtonBase.createButton(PlayerContext.getString("M_Question")
	    	+ question, "TSQuestion");
		/* Question button can take keyboard focus */
	    questionItem.setFocusTraversable(true);
		questionItem.addMouseListener(this);
		questionItem.addKeyListener(this);
	    CourseInfo courseInfo = player.getCourseInfo();
	    // In review mode every row is enabled, whatever its answer status.
	    if(courseInfo.isReviewMode())
	    {
	       enabledState = true;
	    }
	    else
	    {
		// Status 0 leaves the row disabled. Status 1 is disabled and also dimmed and made
		// unhighlightable when canShowScore refuses. Every other status is enabled.
		if(questionData.getAnswerStatus() == 0)
		{
		    enabledState = false;
		}
		else if(questionData.getAnswerStatus() == 1
		    && !((CoursePlayer)PlayerContext.getInstance()).canShowScore(reviewMode))
		{
		    enabledState = false;
		    questionItem.setDimmed(true);
		    questionItem.setHighlightable(false);
		}
		else
		{
		    enabledState = true;
		}
	    }

	    questionItem.setEnabled(enabledState);

	    childItems.addElement(questionItem);
		questionItem.addToParent(this, constraints);

		// Column 1 takes no spare width and is anchored top-right for whichever indicator follows.
		constraints.gridx++;
        constraints.weightx = 0.0;

		constraints.anchor = GridBagConstraints.NORTHEAST;
		constraints.fill = GridBagConstraints.NONE;

		// At most one indicator is added, checked in this order. The cast needs questionData to be
		// a QuestionPage whenever review mode is on.
		if(courseInfo.isReviewMode() && courseInfo.isNotAnswered((QuestionPage)questionData))
		{
		    imageItem = TestStatusResources.createItem("testStatusPage.notAnsweredImage", "graphic_item");
		    childItems.addElement(imageItem);
		    imageItem.addToParent(this, constraints);
		}
        else if (questionData.getAnswerStatus() == 1
        	&& ((CoursePlayer)PlayerContext.getInstance()).canShowScore(reviewMode))
			{

				// The score is shown only for status 1 when canShowScore allows it, prefixed with
				// "|> " and followed by the score suffix, then passed through the scoreLabel
				// resource format.
				String scoreLabel = "|> " + ComponentUtil.formatScore(questionData.getScore(true), 1) + ComponentUtil.getScoreSuffix();

				CourseItemData settings = new BasicItemData();
				settings.setText(TestStatusResources.formatText("testStatusPage.scoreLabel", scoreLabel));
				settings.setType("text_item");

			    scoreItem = (PageItemAwt) ComponentFactory.create(settings);
		        // The score text is kept out of focus traversal so that keyboard focus stops only
		        // on the question button.
		        scoreItem.setFocusTraversable(false);

				childItems.addElement(scoreItem);
				scoreItem.addToParent(this, constraints);
			}
		    else if(questionData.getAnswerStatus() == 2)
		    {
				imageItem = TestStatusResources.createItem("testStatusPage.answerLaterImage", "graphic_item");
				childItems.addElement(imageItem);
				imageItem.addToParent(this, constraints);
			}
	}

    /**
     * buildItem writes into these constraints, so they must exist before a row is built.
     */
    protected void initLayout(String style)
    {
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        setLayout(layout);
    }

    /**
     * Does nothing if the item is disabled, not answerable, or OffscreenImageContainer.modalPanelShown is set.
     */
    public void activate() {

         // Starts a SelectQuestionTask only when the row is enabled, enabledState is true and no
         // modal panel is showing. Otherwise the request is silently dropped.
         if (isEnabled() && isAnswerable() && !OffscreenImageContainer.modalPanelShown) {
            TaskRunner.create( new SelectQuestionTask(this), false ).start();
         }

    }
    /**
     * KeyListener interface method.
     *
     * ONLY handles Space Bar and Return.
     *
     * All other key events are ignored.
     */
    public void keyTyped( KeyEvent e )
    {
    }

    public void keyReleased( KeyEvent e )
    {
        // Only Space and Enter activate the row, on key release, and the event is consumed so that
        // it goes no further.
        if(e.getKeyCode() == KeyEvent.VK_SPACE
        	|| e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            activate();
            e.consume();
        }
    }

    public void keyPressed( KeyEvent e )
    {
    }

    /**
     * MouseListener interface method.
     */
    public void mouseClicked( MouseEvent e )
    {
        // Any click activates the row. The press and release below are consumed too, but they
        // trigger nothing.
        activate();
        e.consume();
    }

    public void mouseReleased(MouseEvent e)
    {
        e.consume();
    }

    public void mousePressed(MouseEvent e)
    {
        e.consume();
    }

    public void mouseExited( MouseEvent e )
    {
    }

    public void mouseEntered( MouseEvent e )
    {
    }

    public void freePageResources()
	{
		super.freePageResources();
		questionData = null;
		questionItem = null;
		imageItem = null;
		scoreItem = null;
		// -1 is the value buildItem treats as having no choice letter.
		choiceIndex = -1;
		bounds = null;
		enabledState = false;
	}

    public void resetVisibility()
    {
    }

    public boolean isAnswerable()
    {
	return enabledState;
    }

	String label;
	public String getLabel()
	{
	    return label;
	}

    /**
     * The label string is stored as the container background colour property before the inherited
     * styling is applied.
     */
    protected void applyStyle(String style)
    {
        if(styleProperties == null)
        {
            styleProperties = new StyleProperties();
        }
        styleProperties.setProperty("container.background.color", label);

        super.applyStyle(style);
	}

	public TestStatusIndexItem(String label)
	{
		// label is stored before init is called, because applyStyle reads it.
		this.label = label;
		super.init(ComponentUtil.createContainerSettings("cont_assess_index_item",
              	    "containerstyle_teststatus_ai", "teststatus_aii_container"));
	}

	public TestStatusIndexItem(FeedbackPage questionData, int number, int choiceIndex, String label)
	{
	    this(label);
		this.questionData = questionData;
		this.questionNumber = number;
		this.choiceIndex = choiceIndex;

        // reviewMode is captured here, before buildItem, because buildItem passes it to
        // canShowScore.
        player = ((CoursePlayer)PlayerContext.getInstance()).getNavigationManager();
        reviewMode = player.getCourseInfo().isReviewMode();

	    buildItem();
	}

	public TestStatusIndexItem(FeedbackPage questionData, int number, String label)
	{
        // Uses -1 for choiceIndex, so the label shows the question number with no letter.
        this(questionData, number, -1, label);
	}
}
