/*
 * Runs a question page through one or more scored tries. The constructor builds one ItemGroup per
 * question from the MultiItemPage data, picks a score mode from the navigator's current index and
 * sets how many tries are allowed. Each jumpBack scores the groups, counts the try and picks an
 * outcome code. applyOutcome hides the previous outcome's branch items and shows the new ones,
 * then finishAttempt activates the groups and shows the hint once the answer is right or the tries
 * are used up. pageState, allCorrect, attemptCount and percentScore are shared by the navigation,
 * scoring and display methods, and setReviewed sends the score to the course statistics.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.NavigationBar;
import com.zenvinor.legacy.awt.NavigationBarPanel;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.PageTextBuilder;
import com.zenvinor.legacy.awt.PopupTextItem;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.course.ChecklistPage;
import com.zenvinor.legacy.io.course.ItemBehavior2;
import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.io.course.QuestionButtonItem2;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.legacy.util.CourseUtil;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.DynamicClassHelper;
import com.zenvinor.shared.util.Settings;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.accessibility.AccessibleRole;

public abstract class AssessmentPage extends Page
	implements CourseInterfaceConstants, NavigationListener, AssessmentSettings
{
	/**
	 * Cached String class for the two-argument constructor signature in createPartialFeedback;
	 * filled on first use through classForName.
	 */
	static Class stringClass;
	/**
	 * True from construction and after resetItems, false once finishAttempt runs; isReviewing
	 * returns it.
	 */
	private boolean resetting;
	/** The outcome whose feedback items show, 0 before the first try. */
	private int shownOutcome;
    /**
     * Shown while a case-study layer is open (see updatePageLayer); isBlocking reports its
     * visibility.
     */
    TextItem caseStudyReview;
    TextItem feedbackHint;
    TextItem resultsItem;
    /**
     * One group per question; after a shuffle in buildItems the group's name keeps the question's
     * original index.
     */
    protected ItemGroup assessItems[];
    /**
     * Set once by determineScoringMode to one of the MODE_ values below; modes 0 and 3 get a
     * navigation bar, partial feedback and pageState 1 after scoring.
     */
    protected int scoreMode;
    static final int MODE_PARTIAL = 3;
    static final int MODE_FULL = 2;
    static final int MODE_SINGLE = 1;
    static final int MODE_NONE = 0;
    /**
     * 3 in mode 2 when counter 7 is set, 2 in mode 2 otherwise, 1 in every other mode.
     */
    int maxAttempts;
    /**
     * Raised by each jumpBack and copied to the parent page; resetState sets it to 0 and
     * setReviewed sets it to 1 under forceCorrect.
     */
    int attemptCount;
    protected boolean feedbackEnabled;
    public boolean active2;
    private TextItem partialFeedbackText;
    private NavigationBar navBar;
    public double percentScore;
    public boolean allCorrect;
    /**
     * 0 until scored; jumpBack sets 1 in modes 0 and 3; setIndex3 can set any value, and 2 counts
     * as marked.
     */
    public int pageState;
    /**
     * Set to 1 by the constructor and returned by getAttemptCount, getMaxAttempts and
     * getTimeLimit.
     */
    public int pointValue;
    /**
     * Static, so once the FORCE_CORRECT setting is seen by any page, every later setReviewed
     * treats its page as correct.
     */
    public static boolean forceCorrect;

	/**
	 * Turns the checked ClassNotFoundException into an Error so the lookup can sit inside the
	 * array expression in createPartialFeedback.
	 */
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	protected boolean checkAudioSupport()
	{
		return false;
	}

	/**
	 * Returns a copy of the groups in reading order. A completed page keeps array order, because
	 * buildItems already stacked its groups top to bottom. Otherwise the copy is bubble sorted
	 * ascending by bounds.y, for example y 120, 40, 80 becomes 40, 80, 120, and equal y values
	 * keep their order because a swap needs a strictly greater y.
	 */
	private ItemGroup[] sortItemsByPosition()
	{
		ItemGroup sorted[] = new ItemGroup[assessItems.length];
		System.arraycopy(assessItems, 0, sorted, 0, assessItems.length);
		if(getCourseItem2().completed)
			return sorted;
		// Bubble sort by vertical position
		int i = sorted.length;
		// Each pass carries the largest remaining y up to index i; the loop ends when i drops
		// below 0.
		do
		{
			if(--i < 0)
				break;
			for(int j = 0; j < i; j++)
				if(sorted[j].getBounds().y > sorted[j + 1].getBounds().y)
				{
					ItemGroup itemgroup = sorted[j];
					sorted[j] = sorted[j + 1];
					sorted[j + 1] = itemgroup;
				}

		} while(true);
		return sorted;
	}

	/**
	 * Runs only with accessibility on and page items present. Reading text is built in this order:
	 * page items, question groups in screen order, partial feedback only while visible, then the
	 * results text. It is spoken only while offscreen painting is not suppressed.
	 */
	public void initAccessibility()
	{
		if(PlayerContext.getInstance().isAccessibilityEnabled() && getItems() != null)
		{
			super.pageHandler = new PageTextBuilder(getItems());
			if(assessItems != null)
				super.pageHandler.appendItems(sortItemsByPosition());
			if(partialFeedbackText != null && partialFeedbackText.isVisible())
				super.pageHandler.appendText(TextUtil.toPlainText(partialFeedbackText.getAccessibleText()));
			if(resultsItem != null)
				super.pageHandler.appendText(resultsItem.getAccessibleText());
			if(!OffscreenImageContainer.suppressPaint)
				super.pageHandler.speak();
		}
	}

	/**
	 * Releases the three text items and clears the bar, so the next createNavBar fetches the
	 * toolbar again.
	 */
	public void dispose()
	{
		super.dispose();
		finishItem(resultsItem);
		finishItem(caseStudyReview);
		finishItem(feedbackHint);
		assessItems = null;
		if(navBar != null)
		{
			navBar.reset();
			navBar = null;
		}
	}

	public void refreshPage()
	{
		// State 1 means this page has been scored: the header is registered again and the bar is
		// re-added and refreshed instead of redrawing the whole page.
		switch(pageState)
		{
		case 1:
			super.registerHeader();
			repaint();
			NavigationBarSwitcher.getInstance().setBarEnabled(true);
			createNavBar();
			NavigationBarSwitcher.getInstance().setBarEnabled(true);
			// True when the page is not complete, or when it is wrong and attemptCount has not
			// reached maxAttempts; '|' evaluates both sides. For example, a complete page with
			// maxAttempts 2 after one wrong try gives true, so the bar state is recomputed.
			if(!isComplete() | (!allCorrect && !isFinalAttempt()))
			{
				NavigationBarSwitcher.getInstance().updateBarsState(getNavigationState());
				break;
			}
			NavigationBarSwitcher.getInstance().refreshBar();
			break;

		default:
			createNavBar();
			super.refreshPage();
			break;
		}
	}

	public void setState(int i)
	{
	}

	/**
	 * Moves focus to item j of group i only when the test at the top is false, that is, once the
	 * page is answered or out of tries. The item is cast to TextItem, and the previous focus loses
	 * its highlight.
	 */
	public void setPosition(int i, int j)
	{
		if(!isComplete() | (!allCorrect && !isFinalAttempt()))
			return;
		if(super.focusedText != null)
			super.focusedText.setHighlighted(false);
		assessItems[i].items[j].onPrepare();
		super.focusedText = (TextItem)assessItems[i].items[j];
	}

	protected void setItemsEnabled(boolean flag)
	{
		if(assessItems != null)
		{
			// Each group receives the flag together with its own index.
			for(int i = 0; i < assessItems.length; i++)
				assessItems[i].applyItemState(flag, i);

		}
	}

	public boolean isReviewing()
	{
		return resetting;
	}

	public void canShowLearningPoints()
	{
		if(getCaseStudyHandler() != null)
			getCaseStudyHandler().attach(this);
	}

	public boolean isTimed2()
	{
		return false;
	}

	/**
	 * Pages that group other pages turn Answer Later off.
	 */
	public boolean isSkipped2()
	{
		return false;
	}

	public void onLeave()
	{
	}

	/**
	 * clearSelection shows the groups and the bar; markDirty hides them again, hiding the bar only
	 * while this page is its parent, and it needs assessItems to be non-null.
	 */
	public void clearSelection()
	{
		if(assessItems != null)
		{
			for(int i = 0; i < assessItems.length; i++)
				assessItems[i].setVisible(true);

		}
		if(navBar != null)
			navBar.setVisible(true);
	}

	public void markDirty()
	{
		for(int i = 0; i < assessItems.length; i++)
			assessItems[i].setVisible(false);

		if(navBar != null && navBar.getParent() == this)
			navBar.setVisible(false);
	}

	public void setReviewed(boolean flag)
	{
		// forceCorrect counts the page as right on its first try; with no tries made, allCorrect
		// is cleared.
		if(forceCorrect)
		{
			allCorrect = true;
			attemptCount = 1;
		} else
		if(attemptCount == 0)
			allCorrect = false;
		// A score is recorded only when flag is true and hasAssessment() is false, and only in
		// mode 0 (third argument true) or mode 3 (false); a null bookmark prints a message and
		// records nothing.
		if(!hasAssessment() && flag)
		{
			Bookmark bookmark = getCourseItem2().getBookmark();
			if(bookmark == null)
				System.out.println((new StringBuffer()).append("AssessmentPage.updateScores: null objective ").append(this).toString());
			else
				switch(scoreMode)
				{
				case 0:
					recordScore(bookmark, allCorrect, true);
					break;

				case 3:
					recordScore(bookmark, allCorrect, false);
					break;
				}
		}
	}

	public void recordScore(Bookmark bookmark, boolean flag, boolean flag1)
	{
		// Full marks (100) when flag is set, otherwise the computed percentScore.
		if(flag)
			((CourseStatistics)PlayerContext.getInstance().getStatistics()).recordScore(bookmark, 100D, flag1);
		else
			((CourseStatistics)PlayerContext.getInstance().getStatistics()).recordScore(bookmark, percentScore, flag1);
	}

	public double getScore()
	{
		if(allCorrect)
			return 100D;
		else
			return percentScore;
	}

	/**
	 * Called by jumpBack for a wrong final try, with i = score mode, j = try number and d =
	 * percent. On try 1 in modes 3 or 0, the code is 61 when partial credit is on and d > 0, else
	 * 8 (mode 3) or 9 (mode 0). On try 1 in other modes it is 5, on try 2 it is 6, and on later
	 * tries 7.
	 */
	protected int computeFeedbackType(int i, int j, double d)
	{
		int k = 0;
		switch(j)
		{
		case 1:
			switch(i)
			{
			case 3:
				if(Settings.getInstance().isPartialCreditEnabled() && d > 0.0D)
					k = 61;
				else
					k = 8;
				break;

			case 0:
				if(Settings.getInstance().isPartialCreditEnabled() && d > 0.0D)
					k = 61;
				else
					k = 9;
				break;

			default:
				k = 5;
				break;
			}
			break;

		case 2:
			k = 6;
			break;

		default:
			k = 7;
			break;
		}
		return k;
	}

	/**
	 * Outcome code for a correct answer by try number: try 1 gives 2, try 2 gives 3, any later try
	 * gives 4.
	 */
	protected int mapAttemptOutcome(int i)
	{
		int outcome = 0;
		switch(i)
		{
		case 1:
			outcome = 2;
			break;

		case 2:
			outcome = 3;
			break;

		default:
			outcome = 4;
			break;
		}
		return outcome;
	}

	public boolean isFinalAttempt()
	{
		return attemptCount == maxAttempts;
	}

	public void jumpBack()
	{
		// Modes 1 and 2 stay at pageState 0 after scoring.
		if(scoreMode == 0 || scoreMode == 3)
			pageState = 1;
		percentScore = calculatePercent();
		if(percentScore == 100D)
			allCorrect = true;
		else
			allCorrect = false;
		boolean flag = false;
		NavigationBarSwitcher.getInstance().setBarEnabled(true);
		// Counts the try before any outcome is chosen, so the codes below depend on the try just
		// made. For example, mode 2 with maxAttempts 3: a first wrong try gives 5 and leaves
		// groups inactive; a second wrong try gives 6; a third wrong try reaches maxAttempts, so
		// computeFeedbackType gives 7 and flag is true.
		attemptCount++;
		if(super.parentPage != null)
			((AssessmentPage)super.parentPage).attemptCount = attemptCount;
		int i = 0;
		if(allCorrect)
		{
			flag = true;
			i = mapAttemptOutcome(attemptCount);
		} else
		if(attemptCount == maxAttempts)
		{
			flag = true;
			i = computeFeedbackType(scoreMode, attemptCount, percentScore);
		} else
		switch(attemptCount)
		{
		case 1:
			i = 5;
			break;

		case 2:
			i = 6;
			break;

		default:
			flag = true;
			i = 7;
			break;
		}
		// Runs after pageState is set, so Answer Later is turned off as soon as the page is
		// scored.
		updateNavBar();
		applyOutcome(i);
		finishAttempt(flag);
		if(!isComplete() | (!allCorrect && !isFinalAttempt()))
            NavigationBarSwitcher.getInstance().updateBarsState(getNavigationState());
	}

	public void hideContent()
	{
		if(getCaseStudyHandler() != null)
			getCaseStudyHandler().detach(this);
	}

	/**
	 * Unlike resetState, this keeps attemptCount and allCorrect and only sets pageState back to 0.
	 */
	public void lockContent()
	{
		resetItems();
		pageState = 0;
	}

	public void resetItems()
	{
		if(assessItems != null)
		{
			for(int i = 0; i < assessItems.length; i++)
				assessItems[i].deactivate2();

		}
		if(resultsItem != null)
			resultsItem.setVisible(true);
		// Marks the page as awaiting a try until finishAttempt clears it.
		resetting = true;
		setItemsEnabled(false);
		repaint();
	}

	/**
	 * flag activates every group; a correct answer or a used-up final try also shows the hint and
	 * enables the items.
	 */
	protected void finishAttempt(boolean flag)
	{
		if(assessItems != null)
		{
			for(int i = 0; i < assessItems.length; i++)
				assessItems[i].setActive(flag);

		}
		// Hiding the results item changes what is read, so the page text is rebuilt without
		// speaking.
		if(resultsItem != null)
		{
			resultsItem.setVisible(false);
			announcePage(false);
		}
		resetting = false;
		if(allCorrect || isFinalAttempt())
		{
			showFeedbackHint();
			setItemsEnabled(true);
		}
	}

	protected void showFeedbackText()
	{
		// Assumes the text exists; applyOutcome checks for null before calling.
		partialFeedbackText.setVisible(true);
		announceItem(partialFeedbackText, false);
	}

	protected void applyOutcome(int i)
	{
		// The feedback of an earlier try goes; then every item the page's branches list under
		// outcome code i shows.
		if(shownOutcome != 0)
			applyOutcomeFlags(shownOutcome);
		shownOutcome = i;
		Enumeration enumeration = ItemBehavior2.enumerateItems(((com.zenvinor.legacy.io.course.Page)getCourseItem2()).branches, i);
		while(enumeration.hasMoreElements()) 
			showItemAt(((Counter)enumeration.nextElement()).getCount(), true);
		// 61 is the partial-credit code from computeFeedbackType; the text exists only if
		// createPartialFeedback built it.
		if(i == 61 && partialFeedbackText != null)
			showFeedbackText();
	}

	protected void applyOutcomeFlags(int i)
	{
		// Each Counter listed under code i gives the index of a page item to hide.
		Enumeration enumeration = ItemBehavior2.enumerateItems(((com.zenvinor.legacy.io.course.Page)getCourseItem2()).branches, i);
		while(enumeration.hasMoreElements()) 
			hideItem(((Counter)enumeration.nextElement()).getCount());
	}

	/**
	 * i counts navigable groups, j all groups and k required groups. With partial credit, the
	 * score is 0 when no group is required, else 100*i/j; 3 of 4 gives 75. Without partial credit
	 * it is all or nothing: 100 only when i equals j, so an empty or null array gives 100.
	 */
	protected double calculatePercent()
	{
		int i = 0;
		int j = 0;
		int k = 0;
		if(assessItems != null)
		{
			j = assessItems.length;
			for(int l = 0; l < j; l++)
			{
				if(assessItems[l].isNavigable())
					i++;
				if(assessItems[l].isRequired())
					k++;
			}

		}
		double d = 0.0D;
		if(supportsPartialCredit() && Settings.getInstance().isPartialCreditEnabled())
		{
			// k is at most j, so this check also keeps j = 0 out of the division.
			if(k == 0)
				d = 0.0D;
			else
				d = (100D * (double)i) / (double)j;
		} else
		if(i == j)
			d = 100D;
		else
			d = 0.0D;
		return d;
	}

	public void onPageEnter()
	{
	}

	public void setVisible(boolean flag)
	{
		// Showing a scored page (state 1) keeps its result; any other state is fully reset first.
		// Hiding only clears the page handler and does not call super.setVisible.
		if(flag)
			switch(pageState)
			{
			case 1:
				createNavBar();
				super.setVisible(flag);
				break;

			default:
				resetState();
				createNavBar();
				super.setVisible(flag);
				break;
			}
		else
		if(super.pageHandler != null)
			super.pageHandler.clearAll();
	}

	protected void resetState()
	{
		pageState = 0;
		allCorrect = false;
		attemptCount = 0;
		resetItems();
	}

	protected String getTitleText()
	{
		return null;
	}

	void determineScoringMode()
	{
		// Index 0 gives mode 1 when counters 7 and 6 are both -1, else mode 2; indexes 8, 2 and 9
		// give mode 0; any other index gives mode 3.
		int i = navigator.getCurrentIndex();
		if(i == 0)
		{
			int j = getCourseItem2().getCounterValue(7);
			int k = getCourseItem2().getCounterValue(6);
			if(j == -1 && k == -1)
				scoreMode = 1;
			else
				scoreMode = 2;
		} else
		if(i != 8 && i != 2 && i != 9)
			scoreMode = 3;
		else
			scoreMode = 0;
	}

	protected boolean isFeedbackEnabled()
	{
		return feedbackEnabled;
	}

	protected boolean supportsPartialCredit()
	{
		return false;
	}

	boolean isFeedbackBlocked()
	{
		return false;
	}

	void buildItems()
	{
		// Without question data the page gets an empty array and keeps no old groups.
		if(getCourseItem2().getItems2() == null)
		{
			assessItems = new ItemGroup[0];
			return;
		}
		// Old groups are taken off the container before the array is replaced, so none is left on
		// screen.
		if(assessItems != null)
		{
			for(int i = 0; i < assessItems.length; i++)
				remove(assessItems[i]);

		}
		assessItems = new ItemGroup[getCourseItem2().getItems2().length];
		Object itemBounds[] = null;
		QuestionButtonItem2 shuffled[];
		int k;
		// itemBounds is never assigned, so when usesItemBounds is false every group gets null
		// bounds.
		if(usesItemBounds())
			if(getCourseItem2().completed)
			{
				shuffled = CourseUtil.shuffleItems(getCourseItem2().getItems2());
				// The stack starts at the y of the first question's first item, so at least one
				// question with one item is needed. Each step adds the height minus 4 on a
				// ChecklistPage, plus 6 otherwise; for heights 30 and 40 from y 100, the y values
				// are 100, 136 and 182.
				k = getCourseItem2().getItems2()[0].getItems()[0].bounds.y;
				for(int i1 = 0; i1 < shuffled.length; i1++)
				{
					QuestionButtonItem2 question = shuffled[i1];
					assessItems[i1] = createItem(question, k);
					int l1 = 0;
					// Finds the shuffled question's original index for the name; if two entries
					// are equal, the last match wins.
					for(int l = 0; l < getCourseItem2().getItems2().length; l++)
						if(getCourseItem2().getItems2()[l].equals(shuffled[i1]))
							l1 = l;

					assessItems[i1].setName((new StringBuffer()).append("Assess ").append(l1).toString());
					if(getCourseItem2() instanceof ChecklistPage)
						k += question.getItems()[0].bounds.height - 4;
					else
						k += question.getItems()[0].bounds.height + 6;
				}

			} else
			{
				Rectangle rectangles[][] = getCourseItem2().getBounds();
				for(int j1 = 0; j1 < getCourseItem2().getItems2().length; j1++)
				{
					QuestionButtonItem2 question = getCourseItem2().getItems2()[j1];
					assessItems[j1] = createItemWithBounds(question, rectangles == null ? null : rectangles[j1]);
					assessItems[j1].setName((new StringBuffer()).append("Assess ").append(j1).toString());
				}

			}
		else
		{
			for(int j = 0; j < getCourseItem2().getItems2().length; j++)
			{
				QuestionButtonItem2 question = getCourseItem2().getItems2()[j];
				assessItems[j] = createItemWithBounds(question, itemBounds == null ? null : (Rectangle[])itemBounds[j]);
				assessItems[j].setName((new StringBuffer()).append("Assess ").append(j).toString());
			}

		}
		for(int k1 = 0; k1 < assessItems.length; k1++)
		{
			// Pages whose data is not enabled get the older template's offset before being added.
			if(!super.pageData.isEnabled())
				assessItems[k1].applyOldTemplateOffset();
			add(assessItems[k1]);
		}

	}

	ItemGroup createItem(QuestionButtonItem2 question, int i)
	{
		ItemGroup itemgroup = question.createAwtObject(this, getCourseItem2().computeRectangles(question, i));
		return itemgroup;
	}

	ItemGroup createItemWithBounds(QuestionButtonItem2 question, Rectangle rectangles[])
	{
		ItemGroup itemgroup = question.createAwtObject(this, rectangles);
		return itemgroup;
	}

	protected boolean usesItemBounds()
	{
		return true;
	}

	private void createPartialFeedback()
	{
		Settings settings = Settings.getInstance();
		// Built only in modes 3 or 0, when the setting allows partial credit and the subclass
		// supports it.
		if(settings.isPartialCreditEnabled() && supportsPartialCredit() && (scoreMode == 3 || scoreMode == 0))
		{
			String s = "com.zenvinor.legacy.awt.TextItem";
			if(super.accessible)
				s = "com.zenvinor.legacy.awt.accessibility.TopicTextItem";
			// Built by reflection through a (String, String) constructor, passing the item name
			// and the localized text; the accessible class is chosen when the page is accessible.
			partialFeedbackText = (TextItem)DynamicClassHelper.createInstance(new Class[] {
	stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
}, new Object[] {
	"FeedbackText", PlayerContext.getInstance().getString("M_PartialCorrectFeedbackText")
}, s);
			partialFeedbackText.setAltLabel("M_ColorBox");
			partialFeedbackText.setBordered(true);
			partialFeedbackText.setColorBox(true);
			partialFeedbackText.setAlignment(PlayerContext.getInstance().getInt("FeedbackText_OFFSET"));
			partialFeedbackText.setOffsetY(PlayerContext.getInstance().getInt("FeedbackText_OFFSET"));
			add(partialFeedbackText);
			partialFeedbackText.clickable = true;
		}
	}

	protected void createNavBar()
	{
		// Only modes 3 and 0 show the content toolbar on this page.
		if(scoreMode == 3 || scoreMode == 0)
		{
			navBar = (NavigationBar)PlayerController.getInstance().getToolbarManager().getContentToolbar();
			updateNavBar();
			add(navBar);
		}
	}

	protected void updateNavBar()
	{
		if(navBar == null)
			return;
		navBar.clear();
		// A locked page hides the bar completely.
		if(isLocked2())
		{
			navBar.setVisible(false);
		} else
		{
			navBar.setVisible(true);
			// The cast is reached only when isTimed() is true, so a timed page must be a
			// RoleplaySummaryPage.
			if(pageState == 1 || isSkipped2() || isTimed() && ((RoleplaySummaryPage)this).submitted)
				navBar.setAnswerLaterEnabled(false);
			else
				navBar.setAnswerLaterEnabled(true);
			navBar.setStatusEnabled(true);
			navBar.setEndTestVisible(false);
		}
	}

	private void createMultipleCorrectText()
	{
		// Shown only when the subclass asks for it and neither simple mode nor text feedback is
		// on.
		if(!shouldShowMultipleCorrect() || Settings.getInstance().isSimpleMode() || Settings.getInstance().isTextFeedbackOn())
			return;
		Rectangle rectangle = PlayerContext.getInstance().getRectangle("MultipleCorrectAnswerText");
		TextItem textitem = new TextItem(rectangle, PlayerContext.getInstance().getString("M_MultipleCorrectAnswerText"), true, true);
		textitem.setEnabled(false);
		textitem.setAlignment(5);
		textitem.setOffsetY(5);
		textitem.setWrapping(false);
		textitem.clickable = false;
		add(textitem);
	}

	public void announcePage(boolean flag)
	{
		// Rebuilds the heading and body from the page items, the groups and the page number; the
		// body is spoken only when flag is set.
		if(PlayerContext.getInstance().isAccessibilityEnabled() && super.pageHandler != null)
		{
			super.pageHandler.clearHeading();
			super.pageHandler.clearBody();
			super.pageHandler.appendPageItems(super.items);
			super.pageHandler.appendItems(assessItems);
			super.pageHandler.appendPageNumber();
			if(flag)
				super.pageHandler.speakBody();
		}
	}

	public void showFeedbackHint()
	{
		// Only complete pages show the hint, but the bar is refreshed in the same call.
		if(!isComplete())
			return;
		if(feedbackHint != null)
		{
			feedbackHint.setVisible(true);
			// Brought to the front of the page.
			remove(feedbackHint);
			add(feedbackHint, 0);
			announceItem(feedbackHint, false);
		}
		NavigationBarSwitcher.getInstance().refreshBar();
	}

	protected void createFeedbackHint()
	{
		Rectangle rectangle = PlayerContext.getInstance().getRectangle("AssessmentFeedbackHint");
		feedbackHint = new TextItem(rectangle, PlayerContext.getInstance().getString("M_AssessmentFeedbackHint"), false);
		feedbackHint.setEnabled(false);
		add(feedbackHint);
	}

	public void createCaseStudyReview()
	{
		Rectangle rectangle = PlayerContext.getInstance().getRectangle("CaseStudyReview");
		caseStudyReview = new TextItem(rectangle, PlayerContext.getInstance().getString("M_CaseStudyReview"), false);
		caseStudyReview.setEnabled(false);
		add(caseStudyReview);
		if(super.items == null)
			return;
		// Underlines only the first ButtonFilteredItem whose category is "ReviewCS", ignoring
		// case.
		for(int i = 0; i < super.items.length; i++)
			if((super.items[i] instanceof ButtonFilteredItem) && ((ButtonFilteredItem)super.items[i]).getCategory() != null && ((ButtonFilteredItem)super.items[i]).getCategory().equalsIgnoreCase("ReviewCS"))
			{
				((ButtonFilteredItem)super.items[i]).setUnderlined(true);
				return;
			}

	}

	public boolean isBlocking()
	{
		if(caseStudyReview != null)
			return caseStudyReview.isVisible();
		else
			return false;
	}

	public void updatePageLayer(PageItem2 pageitem)
	{
		super.updatePageLayer(pageitem);
		// A null layer means the case study closed: the review text is hidden and the page is read
		// again. Any other layer shows the review text and hides the panel bar's navigation.
		if(caseStudyReview != null)
			if(pageitem == null)
			{
				caseStudyReview.setVisible(false);
				announcePage(true);
			} else
			{
				caseStudyReview.setVisible(true);
				if(NavigationBarSwitcher.getInstance().getActiveBar() instanceof NavigationBarPanel)
					((NavigationBarPanel)NavigationBarSwitcher.getInstance().getActiveBar()).setNavVisible(false);
				// A popup text layer in simple mode gets the review text without speaking it.
				if((pageitem instanceof PopupTextItem) && Settings.getInstance().isSimpleMode())
					announceItem(caseStudyReview, false);
				else
					announceItem(caseStudyReview, true);
			}
	}

	protected boolean shouldShowMultipleCorrect()
	{
		return false;
	}

	public void setIndex3(int i)
	{
		pageState = i;
	}

	public int getCurrentState()
	{
		return pageState;
	}

	public boolean isNavigationLocked()
	{
		return true;
	}

	public boolean isAssessment()
	{
		return true;
	}

	public int getAttemptCount()
	{
		// Both getters return pointValue (1 by default) only after scoring; getAttemptCount also
		// needs a score above 0.
		if(pageState == 1 && percentScore > 0.0D)
			return pointValue;
		else
			return 0;
	}

	public int getMaxAttempts()
	{
		if(pageState == 1)
			return pointValue;
		else
			return 0;
	}

	public int getTimeLimit()
	{
		return pointValue;
	}

	/**
	 * Marked means state 2, locked means any state other than 0; isSkipped and isAnswered test for
	 * mode 0 and mode 3.
	 */
	public boolean isMarked()
	{
		return getCurrentState() == 2;
	}

	public boolean isLocked()
	{
		return getCurrentState() != 0;
	}

	public boolean isSkipped()
	{
		return scoreMode == 0;
	}

	public boolean isAnswered()
	{
		return scoreMode == 3;
	}

	public Bookmark getCourseItem()
	{
		return getCourseItem2().getBookmark();
	}

	protected final MultiItemPage getCourseItem2()
	{
		return (MultiItemPage)super.pageData;
	}

	AssessmentPage(PageNavigator pagenavigator, MultiItemPage multiitempage)
	{
		super(pagenavigator, multiitempage);
		pageState = 0;
		pointValue = 1;
		active2 = true;
		resetting = true;
		// The groups are built first. Score mode has to be set before maxAttempts and
		// createPartialFeedback, which both read it. Subclass overrides such as usesItemBounds
		// already run here.
		buildItems();
		determineScoringMode();
		if(scoreMode == 2)
		{
			if(getCourseItem2().getCounterValue(7) != -1)
				maxAttempts = 3;
			else
				maxAttempts = 2;
		} else
		{
			maxAttempts = 1;
		}
		if(Settings.getInstance().getBoolean("FORCE_CORRECT"))
			forceCorrect = true;
		// Takes isFeedbackBlocked's value, which is false unless a subclass overrides it.
		feedbackEnabled = isFeedbackBlocked();
		if(Settings.getInstance().isSimpleMode() || Settings.getInstance().isTextFeedbackOn())
			AssessFeedback.addReaderHint(this);
		createMultipleCorrectText();
		createPartialFeedback();
		// Only complete pages get a feedback hint, which showFeedbackHint later brings up.
		if(isComplete())
			createFeedbackHint();
	}

	static 
	{
		forceCorrect = false;
	}

	/**
	 * Accessible context for the page that always reports the PANEL role; owner.super() binds it
	 * to the given page.
	 */
	static class PanelContext extends Container.AccessibleAWTContainer
	{
		public AccessibleRole getAccessibleRole()
		{
			return AccessibleRole.PANEL;
		}

		PanelContext(AssessmentPage owner)
		{
			owner.super();
		}
	}
}
