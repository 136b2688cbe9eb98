/*
 * Holds the player's navigation position as a process-wide singleton and turns changes to it into
 * UI update events. The position is the lesson (itemIndex), topic (sectionIndex), page index, page
 * variant and mode. Each setter that changes part of the position records an event level: 1 for a
 * page, 2 for a topic, 3 for a lesson, 4 for a mode and 5 for a course. Only the highest level
 * since the last dispatch is kept, and fireNavigationEvents sends it to the event dispatcher, the
 * navigation bars and the audio controller, then resets it. Pages come from a PagePrefetcher
 * created in the constructor and run on its own worker thread. Score methods walk the loaded
 * pages, treat assessment pages as AssessmentSettings, and report to CourseStatistics.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.assess.AssessmentSettings;
import com.zenvinor.legacy.awt.ToolbarCallbacks;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.awt.event.PageViewController;
import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.NavigationHost;
import com.zenvinor.shared.util.Settings;

import java.awt.Container;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NavigationState implements NavigationListener, NavigationHost {

	
	/**
	 * Set at the end of the constructor and cleared by dispose; getCurrentMode, getLastMode and
	 * several instance methods read through it, so an instance must exist before they are called.
	 */
	protected static NavigationState instance = null;

	/**
	 * Created by the constructor through createSequencer and nulled by dispose; ensureSequencer
	 * makes a new one when it is null.
	 */
	public PagePrefetcher sequencer;
	/**
	 * Page count of the current unit, set per mode by prepareSequencer and re-read from the
	 * current topic by getCurrentItemCount in objective mode.
	 */
	private int cachedItemCount;
	private Page currentPage;
	/**
	 * itemIndex is the lesson index and sectionIndex the topic index; lastMode is the mode last
	 * passed to the sequencer; the saved fields serve savePosition and restoreSavedPosition; the
	 * constructor starts every index at -1, meaning none.
	 */
	private int variant, navigationMode,
			navigationPolicy, selectionIndex, lastMode, mode,
			savedSubIndex, savedItemIndex, savedPosition, previousPosition,
			currentPageIndex, sectionIndex, itemIndex;
	
	private Course course;
	/**
	 * Set whenever pendingEventLevel rises; fireNavigationEvents does its dispatch work only while
	 * this is true.
	 */
	private boolean scoreDirty;
	/**
	 * Highest event level recorded since the last dispatch (1 page up to 5 course), or 0 when
	 * nothing is pending.
	 */
	private int pendingEventLevel;
	public PageViewController eventDispatcher;
	
	public int getNavigationPolicy() {
		return navigationPolicy;
	}

	public int getNavigationMode() {
		return navigationMode;
	}

	/**
	 * In toolbar mode the applet is only the toolbar strip of the page, so an overlay needs the
	 * page's caption area above it (GeneralContent.showOverlay).
	 */
	public boolean isCaptionAreaActive() {
		return Settings.getInstance().isToolbarMode();
	}

	/**
	 * Outside player mode 101, any command only forces navigationMode to 5. In mode 101, commands
	 * 0 and 1 set the policy, 3 sets the policy to 1, and 4 and 5 set the mode; any other value
	 * changes nothing.
	 */
	public void applyCommand(int command) {

		if (PlayerController.getInstance().getMode() != 101)
		{
			navigationMode = 5;
		}
		else
		{
			switch (command) {
			case 0:
				navigationPolicy = 0;
				break;
			case 1:
				navigationPolicy = 1;
				break;
			case 3:
				if (navigationPolicy != 1)
					navigationPolicy = 1;
				break;
			case 4:
				navigationMode = 4;
				break;
			case 5:
				navigationMode = 5;
				break;
			}
		}
	}

	public void setNavigationPolicy(int navigationPolicy)
	{
		this.navigationPolicy = navigationPolicy;
	}
	
	public void setNavigationMode(int navigationMode)
	{
		this.navigationMode = navigationMode;
	}
		
	public void enableNavigation(int navigationMode)
	{
		// Enabling also forces policy 1, the same effect as command 1.
		navigationPolicy = 1;
		this.navigationMode = navigationMode;
	}
	
	public String getCourseId() {
		// The id is the course description, not its name; it is null until setCourse has run.
		if (course != null) 
			return course.getDescription();
		else
			return null;
	}

	public String getCurrentItemTitle() {
		// Reads through the static instance, so the result comes from the published instance
		// whichever object is called.
		Topic t = instance.getCurrentItem();
		if (t != null)
			return t.getTitle();
		else
			return null;
	}

	public String getCurrentSectionTitle() {
		Lesson s = getCurrentLesson();
		if (s != null)
			return s.getTitle();
		else
			return null;
	}

	public String getCourseName() {
		if (course != null) 
			return course.getName();
		else
			return null;
	}

	public boolean isCurrentPageComplete() {
		if (getActivePage() != null
				&& getActivePage().isComplete()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasNextPage() {
		// With 4 lessons and lesson index 2, 3 < 4 gives true; at index 3 it gives false.
		return (getLessonIndex() + 1) < getLessonCount();
	}
	
	public boolean isLastPage() {
		// With 5 topics in the current lesson, topic index 4 is the last. This needs a current
		// lesson, because getSectionItemCount indexes lessons by itemIndex.
		return (getSectionItemCount() - 1) == (getTopicIndex());
	}
	
	public void dispatchPendingEvent() 
	{
		// Pushes the pending level to the bars without clearing it or scoreDirty, so a later
		// fireNavigationEvents still dispatches the same change.
		NavigationBarSwitcher.getInstance().updateBars(this, pendingEventLevel);
	}

	private void recordEventLevel(int level) {
		// Only a higher level replaces the pending one. For example, setLessonIndex (3) followed
		// by setTopicIndex (2) leaves 3 pending, so a single dispatch covers both changes.
		if (level > pendingEventLevel) {
			pendingEventLevel = level;
			scoreDirty = true;
		}
	}
	
	// instantiates the optional toolbar modules by name and resets them
	private void loadAuxiliaryModules()
	{		
		// A failure to load or construct either class skips the rest of the block, so the second
		// module is not reset when the first fails.
		try {
			((ToolbarCallbacks) Class.forName("com.zenvinor.legacy.awt.AnimatedImageItem")
					.newInstance()).onReset();
			((ToolbarCallbacks) Class.forName("com.zenvinor.legacy.awt.DissolveComponent")
					.newInstance()).onReset();
		} catch (Exception exc) {
			// silent
		}

	}

	/**
	 * Switches the audio mode whenever the bar is ready. The dispatch itself runs only when a
	 * change is pending: modules are reset, the dispatcher, bars and audio are told, and the level
	 * goes back to 0. eventDispatcher must be set before any change is fired.
	 */
	public void fireNavigationEvents() 
	{
		if (NavigationBarSwitcher.getInstance().isBarReady()) 
		{
			// Modes 3 to 6 select audio mode 0; other modes select mode 1 only while audio is
			// active and otherwise leave it unchanged.
			if (getCurrentMode() == 3 
					|| getCurrentMode() == 4
					|| getCurrentMode() == 5 
					|| getCurrentMode() == 6) 
			{
				NavigationAudioController.getInstance().setAudioMode(0);
			}
			else if (NavigationAudioController.isAudioActive()) 
			{
				NavigationAudioController.getInstance().setAudioMode(1);
			}
		}

		if (scoreDirty) 
		{
			if (!Settings.getInstance().isObjectiveMode() ) {
				loadAuxiliaryModules();
			}

			try {
				if( ! Settings.getInstance().hasWindowEnvironment() )
			    {  
				    if( ! Settings.getInstance().isObjectiveMode() )
				    {
						((ToolbarCallbacks) Class.forName("com.zenvinor.legacy.awt.FadingTextItem")
							.newInstance()).onReset();
				    }
								
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}		
			
			scoreDirty = false;
			// A copy is kept because pendingEventLevel is set to 0 below, while the course-level
			// checks after that point still need the original value.
			int eventLevel = pendingEventLevel;
			
			eventDispatcher.update(this, pendingEventLevel);
			
			NavigationBarSwitcher.getInstance().updateBars(	this, pendingEventLevel);
			
			
			// Audio is skipped only for a course change (level 5) in mode 3; every other
			// combination updates it.
			if (getCurrentMode() != 3
					|| eventLevel != 5)
				NavigationAudioController.getInstance().updateForNavigation(
						this, pendingEventLevel);
			
			// The current bar is refreshed only when a page index is set and a page exists, either
			// currentPage or the sequencer's page at that index.
			if (currentPageIndex != -1 && getActivePage() != null) {
			
				NavigationBarSwitcher.getInstance().refreshCurrentBar();
				
			}
			
			pendingEventLevel = 0;

			// A course change (level 5) skips updateBarsState.
			if (eventLevel != 5) {

				// bars are reset only after they have been updated above
				NavigationBarSwitcher.getInstance().updateBarsState(this);
			}
			
		}
	}

	/**
	 * Moves to lesson itemIndex, topic sectionIndex, page 0 in the given mode; note that the first
	 * argument is the lesson.
	 */
	public void setTopicUnitDone(int itemIndex, int sectionIndex, boolean update,	int mode) {
		applyNavigation(itemIndex, sectionIndex, 0, mode, update);
	}

	public void setLessonUnitDone(int itemIndex, boolean update, int mode) {
	
		// A topic index of -1 means there is no current topic, so getCurrentItem returns null
		// afterwards.
		applyNavigation(itemIndex, -1, 0, mode, update);
	}
	
	public void setCourseUnitDone(boolean update, int mode) {
		// Goes to lesson 0, topic 0, page 0.
		applyNavigation(0, 0, 0, mode, update);
	}
	
	/**
	 * The mode is set before the topic and page, and changing it clears the current page and
	 * records level 4. The page index comes last, so its bookmark check sees the new mode and
	 * topic. Without update, the recorded levels stay pending for a later fire.
	 */
	protected void applyNavigation(int itemIndex, int sectionIndex, int pageIndex,
			int mode, boolean update) {
		
		setLessonIndex(itemIndex);
		setModeAndRefresh(mode);
		setTopicIndex(sectionIndex, mode);
		setPageIndex(pageIndex, update);
	
		if (update)
			fireNavigationEvents();

	}

	public void clearCurrentPage() {
		variant = -1;
		// With currentPage null, getActivePage falls back to the sequencer's page at
		// currentPageIndex.
		setCurrentPage((Page) null);

	}

	public void clearAndFire() {
		clearCurrentPage();
		fireNavigationEvents();
	}

	public void setPageAndFire(int pageVariant, Page page) {
		// The variant is set first so the page-level event raised by setCurrentPage already sees
		// the new variant.
		variant = pageVariant;
		setCurrentPage(page);
		fireNavigationEvents();
	}

	public void setSectionIndex(int pageIndex) {
		setPageIndex(pageIndex, false);
	}

	public void openTopic(int itemIndex, int sectionIndex,
			int pageIndex, boolean perform) {

		// When both settings hold, onHide runs last, so the content ends up hidden.
		if (Settings.getInstance().isObjectiveMode())
			PlayerController.getInstance().content.onShow();
		
		if ( Settings.getInstance().usesSecondaryContent() )
			PlayerController.getInstance().content.onHide();
		

		// The topic is opened in mode 0. Here the topic is set before the mode, unlike
		// applyNavigation, but each setter still records its own level.
		setLessonIndex(itemIndex);
		setTopicIndex(sectionIndex, 0);
		setModeAndRefresh(0);
		setPageIndex(pageIndex, perform);

		if (perform)
			fireNavigationEvents();
	}

	public void openPage(int itemIndex, int sectionIndex,
			int pageIndex) {
		openTopic(itemIndex, sectionIndex, pageIndex, true);

	}

	// averages the collected scores per bookmark and records them
	public void recordScores() {

		// The table exists only after updateScore has run with in-memory score storage.
		if (scoresByItem != null) 
		{

			Enumeration itr = scoresByItem.keys();

			AssessmentSettings set;
			Vector<AssessmentSettings> v;
			Bookmark b = null;

			double scr = 0, scr2 = 0;
			int len = 0;
			boolean intro = true;
			boolean digIntro = false;

			while (itr.hasMoreElements()) 
			{
				b = (Bookmark) itr.nextElement();
				v = (Vector<AssessmentSettings>) scoresByItem.get(b);
				scr = 0;
				scr2 = 0;
				digIntro = false;
				// intro stays true only while every entry is neither skipped nor answered, and
				// such bookmarks are not recorded.
				intro = true;

				// Empty or missing vectors are skipped, so the average never divides by zero.
				if (v != null && v.size() > 0) 
				{

					// get total score
					len = v.size();
					for (int i = 0; i < len; i++) 
					{
						set = (AssessmentSettings) v.elementAt(i);

						// accumulate score
						scr = scr + set.getScore();

						// Example: entries (skipped, score 0) and (answered, score 1) average to
						// 0.5 with intro false and digIntro true, so recordScore(b, 0.5, true)
						// runs.
						intro = intro && !(set.isSkipped() || set.isAnswered());
						digIntro = digIntro || set.isSkipped();

					}
					
					// average score
					scr = scr / len;

					if (!intro) 
						((CourseStatistics) PlayerContext.getInstance().getStatistics()).recordScore(b, scr,
							digIntro);
						
				}
			}

		}
	}

	/**
	 * Groups each assessment page under its bookmark, creating the vector the first time the
	 * bookmark appears; nothing happens when the table is not allocated.
	 */
	private void addScoreEntry(AssessmentSettings set) 
	{

		Bookmark bookmark = set.getCourseItem();

		if (scoresByItem != null) 
		{
			if (!scoresByItem.containsKey(bookmark))
				scoresByItem.put(bookmark, new Vector());

			((Vector) scoresByItem.get(bookmark)).addElement(set);
		}

	}
	
	/**
	 * Uses getPages, so it does not wait for loading as the counting methods do. With in-memory
	 * storage the table is rebuilt from the loaded pages on every call; otherwise each page is
	 * only marked reviewed. Statistics are flushed whenever pages exist and saved only when save
	 * is true.
	 */
	public void updateScore(boolean save) 
	{
		Page[] pg = sequencer.getPages();
		AssessmentSettings set;
		boolean storeInMemory = Settings.getInstance().storeScoresInMemory();

		if (pg != null) 
		{
			if (storeInMemory)
			{
				if (scoresByItem == null)
					scoresByItem = new Hashtable();
				else
					scoresByItem.clear();
			}
			for (int i = 0; i < pg.length; i++) {
				if (pg[i] == null) {
					System.out
							.println("NavigationState.updateScore: WARNING page "
									+ i + " not loaded");
				} else if (pg[i].isAssessment()) {
					set = (AssessmentSettings) pg[i];
					// reviewed is false when scores are stored in memory and true otherwise.
					set.setReviewed(!storeInMemory);

					if (storeInMemory)
						addScoreEntry(set);
					set = null;
				} else {
					System.out
							.println("NavigationState.updateScore: WARNING page "
									+ i + " invalid");
				}
			}

			if (storeInMemory)
				recordScores();

			if (save)
				((CourseStatistics) PlayerContext.getInstance().getStatistics()).save();

			((CourseStatistics) PlayerContext.getInstance().getStatistics()).flush();
		}

	}

	public void refreshScore() {
		updateScore(false);
	}

	/**
	 * Waits for the pages and sums getAttemptCount over assessment pages, logging and skipping
	 * null and other pages; the result is -1 without a page array and 0 without assessments.
	 */
	public int getAnsweredCorrectCount() {
		int total = 0;
		AssessmentSettings set;
		Page[] pg = sequencer.awaitPages();

		if (pg != null) {
			for (int i = 0; i < pg.length; i++) {
				if (pg[i] == null) {
					System.out
							.println("NavigationState.getCurrentNumberOfQuestionsAnsweredCorrect: WARNING page "
									+ i + " not loaded");
				} else if (pg[i].isAssessment()) {
					set = (AssessmentSettings) pg[i];
					total += set.getAttemptCount();
				} else {
					System.out
							.println("NavigationState.getCurrentNumberOfQuestionsAnsweredCorrect: WARNING page "
									+ i + " invalid");
				}
			}

			return total;
		}

		return -1;
	}

	/**
	 * Same walk as above, summing getMaxAttempts.
	 */
	public int getAnsweredCount() {
		int total = 0;
		AssessmentSettings set;
		Page[] pg = sequencer.awaitPages();

		if (pg != null) {
			for (int i = 0; i < pg.length; i++) {
				if (pg[i] == null) {
					System.out
							.println("NavigationState.getCurrentNumberOfQuestionsAnswered: WARNING page "
									+ i + " not loaded");
				} else if (pg[i].isAssessment()) {
					set = (AssessmentSettings) pg[i];
					total += set.getMaxAttempts();
				} else {
					System.out
							.println("NavigationState.getCurrentNumberOfQuestionsAnswered: WARNING page "
									+ i + " invalid");
				}
			}

			return total;
		}

		return -1;
	}

	/**
	 * Same walk, summing getTimeLimit.
	 */
	public int getQuestionCount() {
		int total = 0;
		AssessmentSettings set;
		Page[] pg = sequencer.awaitPages();

		if (pg != null) {
			for (int i = 0; i < pg.length; i++) {
				if (pg[i] == null) {
					System.out
							.println("NavigationState.getCurrentNumberOfQuestions: WARNING page "
									+ i + " not loaded");
				} else if (pg[i].isAssessment()) {
					set = (AssessmentSettings) pg[i];
					total += set.getTimeLimit();
				} else {
					System.out
							.println("NavigationState.getCurrentNumberOfQuestions: WARNING page "
									+ i + " invalid");
				}
			}

			return total;
		}

		return -1;
	}

	/**
	 * Stops at the first marked assessment page; a missing page array gives false.
	 */
	public boolean hasFlaggedQuestion() {
		boolean has = false;
		AssessmentSettings set;
		Page[] pg = sequencer.awaitPages();

		if (pg != null) {
			for (int i = 0; i < pg.length; i++) {

				if (pg[i] != null && pg[i].isAssessment()) {
					set = (AssessmentSettings) pg[i];

					if (set.isMarked()) {
						has = true;
						break;
					}

				}

			}

			return has;
		}

		return has;
	}

	/**
	 * True unless some assessment page is unlocked, so it is also true with no assessments or no
	 * page array.
	 */
	public boolean allPagesComplete() {
		boolean all = true;
		AssessmentSettings set;
		Page[] pg = sequencer.awaitPages();

		if (pg != null) {
			for (int i = 0; i < pg.length; i++) {

				if (pg[i] != null && pg[i].isAssessment()) {
					set = (AssessmentSettings) pg[i];

					if (!set.isLocked()) {
						all = false;
						break;
					}

				}

			}

			return all;
		}

		return all;
	}

	public boolean hasCurrentPage() {
		return currentPage != null;
	}

	public static int getLastMode() {
		return instance.lastMode;
	}

	/**
	 * On the prefetcher's thread it reports lastMode, the mode being loaded; elsewhere it reports
	 * the navigation mode.
	 */
	public static int getCurrentMode() {
		if (instance.sequencer != null) {
			return instance.sequencer.isPrefetcherThread() ? instance.lastMode
					: instance.mode;
		} else {
			return instance.mode;
		}

	}

	/**
	 * Unlike setModeAndRefresh this records no mode event; only clearing an existing page records
	 * level 1.
	 */
	void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;

			if (hasCurrentPage())
				clearCurrentPage();

		}
	}

	/**
	 * Does nothing when the mode is unchanged; a change records level 4.
	 */
	void setModeAndRefresh(int mode) {
		if (this.mode != mode) {
			this.mode = mode;

			if (hasCurrentPage())
				clearCurrentPage();

			recordEventLevel(4);

		}
	}

	int getSelectionIndex() {
		return selectionIndex;
	}

	void setSelectionIndex(int d1) {
		if (selectionIndex != d1) {
			selectionIndex = d1;
		}
	}

	/**
	 * Reverses savePosition: both saved values are copied back, and the mode that was current
	 * when CourseNavigator.openPage showed a page (its selection index) is current again.
	 */
	public void restoreSavedPosition() 
	{

		setLaunchMode(savedItemIndex);
		setAssessmentMode(savedSubIndex);
		setModeAndRefresh(selectionIndex);
	}

	/**
	 * Keeps copies of the launch and assessment modes, which restoreSavedPosition writes back.
	 */
	public void savePosition() 
	{

		savedItemIndex = previousPosition;
		savedSubIndex = savedPosition;

	}

	void setCurrentPage(Page page) 
	{

		// Pages are compared by identity, so setting the same page again raises no event. An
		// interactive page is made visible when it becomes current.
		if (currentPage != page) 
		{
			currentPage = page;
			recordEventLevel(1);
			
			if (page != null && page.isInteractive()) {
				page.setVisible(true);
			}
		}
	}

	/**
	 * With no page, going back is allowed. Interactive, simulation and objective pages decide
	 * through canGoBack, and every other page kind refuses.
	 */
	public boolean canNavigateBack() {
		
		Page pg = currentPage;
		
		if (pg == null)
		{
			return true;
		}
		
		boolean back = false;

		if (pg.isInteractive() || pg.isSimulation() ||pg.isObjective())
		{
			back = pg.canGoBack();
		}
		else
		{
			return false;
		}

		return back;
	}

	/**
	 * Requires a current page. A blocking page stops forward movement unless it is standalone.
	 * Pages that are none of interactive, simulation or standalone always allow it, and the rest
	 * ask the page.
	 */
	public boolean canNavigateForward() {
		
		Page pg = currentPage;
						
		if( pg.isBlocking() && ! pg.isStandalone() )
		{
			return false;
		}

		if( ! pg.isInteractive() && !pg.isSimulation() && !pg.isStandalone() )
		{
			return true;
		}

		return pg.canGoForward();
	}

	public String getCurrentPageLabel()
	{
		// Requires a current page; for interactive, simulation and objective pages the label is
		// the page's media URL.
		Page pg = currentPage;
		
		if( pg.isInteractive() || pg.isSimulation() || pg.isObjective() )
		{
			return pg.getPageInfo().getMediaUrl();
		}
		else
		{
		// page number, variant letter and page count, e.g. "3a/12"
		return (currentPageIndex + 1)
				+ String.valueOf((char) ('a' + (char) variant)) + "/"
				+ getCurrentItemCount();
		}
	}

	public int getVariant() {
		return variant;
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	void setPageIndex(int pageIndex) {

		setPageIndex(pageIndex, true);
	}

	void setPageIndex(int index, boolean update) {
		// A changed index records level 1. The bookmark is written whenever update is true, the
		// mode is 0 and the current topic is locked, even if the index did not change.
		if (currentPageIndex != index) {
			currentPageIndex = index;
			recordEventLevel(1);
		}

		// record the page visit as a bookmark
		if (update && mode == 0
				&& getCurrentItem() != null && getCurrentItem().isLocked()) {
			Bookmark b = new Bookmark(getCurrentItem().getStartBookmark(), index);
			((CourseStatistics) PlayerContext.getInstance().getStatistics()).setLocation(b);
			b = null;
		}
	}

	public boolean checkTestStatus() {

		// Modes 1, 2, 7, 8 and 9 count as a test status. In any other mode the result is true only
		// in mode 4 when the active page is named exactly "Test Status".
		if (mode == 8 || mode == 7
				|| mode == 2 || mode == 1
				|| mode == 9)
			return true;

		NavigationState current = instance;
		PlayerController.getInstance().getCourseLoader();
		return current.isCurrentItemNamed("Test Status", false);
	}

	public boolean isCurrentItemNamed(String name, boolean starts) {
		// starts chooses a prefix match over an exact match; the result is always false outside
		// mode 4 or when the active page has no name.
		if (starts)
			return getCurrentMode() == 4
					&& instance.getActivePage() != null
					&& instance.getActivePage().getName() != null
					&& instance.getActivePage().getName().startsWith(name);
		else
			return getCurrentMode() == 4
					&& instance.getActivePage() != null
					&& instance.getActivePage().getName() != null
					&& instance.getActivePage().getName().equals(name);

	}

	public int getTopicIndex() {
		return sectionIndex;
	}

	public void setTopicIndex(int section, int mode) {

		if (sectionIndex != section) {
			sectionIndex = section;
			recordEventLevel(2);
		}

	}

	public int getLessonIndex() {
		return itemIndex;
	}

	void setLessonIndex(int itemIndex) {

		if (this.itemIndex != itemIndex) {
			this.itemIndex = itemIndex;
			recordEventLevel(3);
		}
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {

		// Setting the same course does nothing. A new course records the top level 5 and
		// dispatches it at once.
		if (this.course != course) {
			this.course = course;

			recordEventLevel(5);

			fireNavigationEvents();

		}
	}

	public int getItemCount(int sectionIndex) {
		// The parameter indexes lessons, and the result is that lesson's topic count.
		return course.getLessons()[sectionIndex].getTopics().length;

	}

	/**
	 * Closes every topic of every lesson, stops the sequencer and clears the static instance so
	 * getInstance builds a new one. The sequencer must exist when this is called.
	 */
	public void dispose() {

		if (course != null) {
			for (int i = 0; i < course.getLessons().length; i++) {
				for (int j = 0; j < course.getLessons()[i].getTopics().length; j++) {
					unloadItem(i, j);
				}
			}
		}

		sequencer.stop();
		eventDispatcher = null;
		sequencer = null;
		instance = null;
		course = null;
		currentPage = null;
		scoresByItem = null;
	}

	public void setImage(int onSection, int onMenu, ImageData ctList) {
		if (course.getLessons()[onSection] != null) {
			// onMenu -1 sets the lesson's image; any other value sets the image of that topic in
			// the lesson.
			if (onMenu == -1)
				course.getLessons()[onSection].setImage(ctList);
			else if (course.getLessons()[onSection].getTopics()[onMenu] != null)
				course.getLessons()[onSection].getTopics()[onMenu].setImage(ctList);

		}

	}

	public void unloadItem(int sectionIndex, int itemIndex) {
		if (course.getLessons()[sectionIndex] != null
				&& course.getLessons()[sectionIndex].getTopics()[itemIndex] != null)
			course.getLessons()[sectionIndex].getTopics()[itemIndex].close2();

	}

	public void unloadSection(int sectionIndex) {
		if (course.getLessons()[sectionIndex] != null)
			course.getLessons()[sectionIndex].unload();

	}

	private Topic getItemAt(int sectionIndex, int itemIndex) {
		return course.getLessons()[sectionIndex].getTopics()[itemIndex];
	}

	public Topic getTopicFrom(Lesson section, int itemIndex) {
		return section.getTopics()[itemIndex];
	}

	public Topic getItem(int sectionIndex, int itemIndex) {
		return getItemAt(sectionIndex, itemIndex);
	}

	public Topic getCurrentItem() {

		Topic item = null;

		// Needs both indices set: the lesson comes from itemIndex and the topic from sectionIndex.
		if (itemIndex != -1 && sectionIndex != -1)
			item = getItemAt(itemIndex, sectionIndex);

		return item;
	}

	public Lesson getLesson(int sectionIndex) {
		return course.getLessons()[sectionIndex];
	}

	public Lesson getCurrentLesson() {
		return itemIndex == -1 ? null : course.getLessons()[itemIndex];
	}

	public int getCurrentItemCount() {
		// Outside objective mode this returns the count cached by prepareSequencer.
		if (Settings.getInstance().isObjectiveMode())
			cachedItemCount = getCurrentItem().getPageCount();

		return cachedItemCount;
	}

	public int getSectionItemCount() {

		return course.getLessons()[itemIndex].getTopics().length;

	}

	public int getLessonCount() {

		return course.getLessons().length;
	}

	public void resetSequencer() {
		sequencer.resetPrefetch();
	}

	public void preloadNext(int mode, int itemIndex, int sectionIndex,
			PageNavigator eventDispatcher, int priority) {
		lastMode = mode;
		sequencer.loadTopic(mode, itemIndex, sectionIndex, eventDispatcher,
				priority);
	}

	public void preload(int mode, int itemIndex, int sectionIndex,
			PageNavigator eventDispatcher, int priority) {
		lastMode = mode;
		sequencer.prefetchTopic(mode, itemIndex, sectionIndex, eventDispatcher,
				priority);
	}

	public Page getActivePage() {
		// Prefers the explicitly set page and otherwise asks the sequencer for the page at
		// currentPageIndex.
		return currentPage != null ? currentPage
				: sequencer.getPage(currentPageIndex);
	}

	/**
	 * Caches the unit's page count by mode: mode 0 uses the topic's pages, 1 and 2 the lesson's
	 * children, 7 and 8 the course's visible items, and 9 the topic's child index in its lesson.
	 * Other modes keep the old count. It then records lastMode and asks the sequencer for the
	 * pages.
	 */
	public void prepareSequencer(PageNavigator eventDispatcher, Container container) {

		switch (mode) {

		case 0:

			cachedItemCount = getCurrentItem().getPageCount();

			break;

		case 1:
		case 2:
			cachedItemCount = getCurrentLesson().countChildren(NavigationState.reorderAssessments);

			break;

		case 7:
		case 8:
			cachedItemCount = course.countVisible(NavigationState.reorderAssessments);

			break;

		case 9:
			cachedItemCount = getCurrentLesson()
					.getChildIndex(sectionIndex);
			break;

		}

		lastMode = mode;
		sequencer.requestPages(mode, itemIndex, sectionIndex, eventDispatcher);
	}

	public int getAssessmentMode() {
		return savedPosition;
	}

	public void setAssessmentMode(int savedPosition) {
		this.savedPosition = savedPosition;
	}

	public int getLaunchMode() {
		return previousPosition;
	}

	public void setLaunchMode(int previousPosition) {
		this.previousPosition = previousPosition;
	}

	public void ensureSequencer() {

		// A disposed sequencer is recreated, and the call then blocks until it is ready.
		if (sequencer == null) {
			createSequencer();
		}
		sequencer.awaitReady();
	}

	public void createSequencer() {
		sequencer = new PagePrefetcher(this);
		sequencer.startWorker();
	}

	public static final byte MODE_NONE = -1;
	public static final byte MODE_FIFTH = 5;
	public static final byte MODE_FOURTH = 4;
	public static final byte MODE_THIRD = 3;
	public static final byte MODE_SECOND = 2;
	public static final byte MODE_FIRST = 1;
	public static final byte MODE_START = 0;

	private Hashtable scoresByItem = null;

	/**
	 * Static, so the most recently constructed instance decides for all of them; prepareSequencer
	 * passes it to the counting calls.
	 */
	public static boolean reorderAssessments = true;

	/**
	 * Starts with no position (indices -1), policy 1, navigation mode 5, mode and selection index
	 * 3, and a started sequencer; the instance is published only after that.
	 */
	public NavigationState() {
		itemIndex = sectionIndex
				= currentPageIndex = previousPosition = savedPosition
				= savedItemIndex = savedSubIndex = -1;
		navigationPolicy = 1;
		navigationMode = 5;
		cachedItemCount = pendingEventLevel = 0;
		scoreDirty = false;

		// Reordering is on unless the DISABLE_REORDERED_ASSESSMENTS setting is true.
		if (!Settings.getInstance().getBoolean("DISABLE_REORDERED_ASSESSMENTS")) {
			reorderAssessments = true;
		} else
			reorderAssessments = false;

		mode = 3;
		selectionIndex = 3;
		createSequencer();

		instance = this;
	}

	/**
	 * Synchronized: the setup thread and the event thread both ask for it at start-up, and the
	 * constructor publishes the instance only at its end, so each could make one of its own.
	 */
	public static synchronized NavigationState getInstance() {
		if (instance == null) {
			instance = new NavigationState();
		}

		return instance;
	}

}
