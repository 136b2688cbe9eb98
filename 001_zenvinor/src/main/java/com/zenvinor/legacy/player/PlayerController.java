/*
 * Drives one player session through a static instance that holds the context, the loaded course, a
 * CourseNavigator and the content component that shows pages. initialize must run first: it
 * creates the navigator and the root panel that loadCourse and createContentPanel depend on.
 * loadCourse then builds the content panel and hands the course to navigation and to the context.
 * setMode maps player modes 100 to 104 onto navigation modes and switches the content view,
 * handleCommand dispatches numbered commands to the context, and run ends the session through
 * context.exit. resetState tears the session down, resets many static registries and factories,
 * and drops the static instance so getInstance builds a fresh one.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.ButtonFilteredItemFactory;
import com.zenvinor.legacy.awt.GeneralContent;
import com.zenvinor.legacy.awt.HeaderPanel;
import com.zenvinor.legacy.awt.HyperlinkTextPageItemFactory;
import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.legacy.awt.ResizableButtonFactory;
import com.zenvinor.legacy.awt.ResizableToggleButtonFactory;
import com.zenvinor.legacy.awt.TextAreaFactory;
import com.zenvinor.legacy.awt.ToolbarCallbacks;
import com.zenvinor.legacy.awt.CourseEventListener;
import com.zenvinor.legacy.awt.FixedSizeContainer;
import com.zenvinor.legacy.awt.HotspotTracker;
import com.zenvinor.legacy.awt.lp.LearningPointsContainerFactory;
import com.zenvinor.legacy.awt.lp.LearningPointsItem2;
import com.zenvinor.legacy.awt.ToggleButtonFilteredItemFactory;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.awt.tree.DrawableTreeItem;
import com.zenvinor.legacy.awt.tree.TreeItemFactory;
import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.awt.assess.TestSummaryPage;
import com.zenvinor.legacy.awt.cmap.CourseMapItem;
import com.zenvinor.legacy.io.PlaybackHandler;
import com.zenvinor.legacy.io.PlaybackIOException;
import com.zenvinor.legacy.io.CourseLoader;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.CourseInfo;
import com.zenvinor.legacy.io.courseinterface.CourseLibrary;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.shared.awt.AwtRegistry;
import com.zenvinor.shared.awt.AwtUtil;
import com.zenvinor.shared.awt.DialogUtil;
import com.zenvinor.shared.awt.MnemonicRegistry;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.ToolbarDelegate;
import com.zenvinor.shared.awt.ToolbarHost;
import com.zenvinor.shared.io.IoCache;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.Settings;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.io.IOException;
import java.net.URL;

public class PlayerController implements Runnable, KeyboardHandler, NavigationListener {

	/**
	 * Created lazily by getCourseLoader; resetState clears its contents but keeps the object.
	 */
	private PlaybackHandler courseLoader;
	/**
	 * run passes this to context.exit; it is true from construction and set by restartWith.
	 */
	private boolean restartPending;
	private ToolbarHost toolbarManager;
	/**
	 * While true, every refreshDisplay restores the bookmark; only setRefreshPending and
	 * resetState clear it.
	 */
	private boolean needsRefresh;
	/**
	 * currentIndex and currentPageId are recorded by launchAssessmentItem before the item page is
	 * built.
	 */
	public int currentIndex;
	public int currentPageId;
	boolean active;
	boolean enabled;
	int mode;
	/**
	 * Starts at -1, so the first setMode call never hits the guard that ignores 101 followed by
	 * 101.
	 */
	int previousMode;
	public boolean suppressNav;
	public boolean resetRequired;
	public boolean ready;
	public boolean locked;
	public PlayerContext context;
	/**
	 * Root panel that initialize adds to the context container; createContentPanel lays the holder
	 * and the content out inside it.
	 */
	Container panel;
	public CourseInfo courseData;
	public CourseLibrary courseMeta;
	public Course course;
	/**
	 * Zero-height row above the content, as wide as the content, in the panel's grid.
	 */
	private FixedSizeContainer contentHolder;
	public GeneralContent content;
	public CourseNavigator navigator;
	protected static PlayerController instance;

	/**
	 * Comes from the content component's view, while getCurrentPage comes from the navigation's
	 * active page.
	 */
	public PageView getCurrentPanel() {
		return this.content.getCurrentPage();
	}

	public Page getCurrentPage() {
		return this.navigator.navigation.getActivePage();
	}

	public void setRefreshPending(boolean pending) {
		this.needsRefresh = pending;
	}

	public void resetState() {
		// Each hook class is instantiated by name only to call one method on a fresh instance.
		// Non-E3 launches call onReset on AnimatedImageItem and onNext on DissolveComponent, and
		// E3 launches outside test and kiosk mode release AudioPlaybackItem. A missing class or a
		// failed cast is printed and skipped.
		if (!Settings.getInstance().isE3Launch()) {
			try {
				Class callbackClass = Class.forName("com.zenvinor.legacy.awt.AnimatedImageItem");
				ToolbarCallbacks callbacks = (ToolbarCallbacks) callbackClass.newInstance();
				callbacks.onReset();
				callbackClass = Class.forName("com.zenvinor.legacy.awt.DissolveComponent");
				callbacks = (ToolbarCallbacks) callbackClass.newInstance();
				callbacks.onNext();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!Settings.getInstance().isTestMode() && !Settings.getInstance().isKioskMode()) {
			try {
				Class listenerClass = Class.forName("com.zenvinor.legacy.awt.AudioPlaybackItem");
				CourseEventListener listener = (CourseEventListener) listenerClass.newInstance();
				listener.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// FadingTextItem gets onNext only for non-E3 launches outside test mode.
			if (!Settings.getInstance().isTestMode() && !Settings.getInstance().isE3Launch()) {
				Class callbackClass = Class.forName("com.zenvinor.legacy.awt.FadingTextItem");
				ToolbarCallbacks callbacks = (ToolbarCallbacks) callbackClass.newInstance();
				callbacks.onNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (NavigationState.getInstance().getActivePage() != null) {
			;
		}

		// Prefetching is reset and the navigation disposed before the navigator itself is
		// released.
		if (this.navigator != null) {
			this.navigator.getNavigation().sequencer.resetPrefetch();
			this.navigator.getNavigation().dispose();
			this.navigator.release();
			this.navigator = null;
		}

		if (this.content != null) {
			this.content.release();
			this.content = null;
		}

		if (this.contentHolder != null) {
			this.contentHolder.removeAll();
			this.contentHolder = null;
		}

		DrawableTreeItem.initialize();
		this.context = null;
		// Dropping the static instance makes the next getInstance create a new controller; anyone
		// still holding this object keeps a controller whose navigator, content and course fields
		// are now null.
		instance = null;
		this.context = null;
		this.course = null;
		this.courseData = null;
		this.courseMeta = null;
		if (this.toolbarManager != null) {
			this.toolbarManager.dispose();
			this.toolbarManager = null;
		}

		if (this.courseLoader != null) {
			this.courseLoader.clear();
		}

		CourseLoader.reset();
		IoCache.release();
		AwtUtil.reset();
		AwtRegistry.clear();
		CourseMapItem.releaseImages();
		LearningPointsItem2.initialize();
		NavigationBarSwitcher.resetInstance();
		HeaderPanel.destroy();
		HotspotTracker.resetInstance();
		ConnectionFactory.reset();
		MnemonicRegistry.reset();
		ButtonFilteredItemFactory.reset();
		ToggleButtonFilteredItemFactory.reset();
		ResizableToggleButtonFactory.reset();
		// The learning-points and hyperlink factories are reset only for E3 launches outside test
		// mode; the other factories are reset for every launch.
		if (Settings.getInstance().isE3Launch() && !Settings.getInstance().isTestMode()) {
			LearningPointsContainerFactory.reset();
			HyperlinkTextPageItemFactory.reset();
		}

		TreeItemFactory.reset();
		TextAreaFactory.reset();
		ResizableButtonFactory.reset();
		this.needsRefresh = false;
	}

	public void stopAudio() {
		NavigationAudioController.stopClip();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getMode() {
		return this.mode;
	}

	public void dismissOverlay() {
		// Each dismiss method acts only when the switcher reports that element open and the
		// content has visible content, and it clears the displayed container before closing the
		// element.
		if (NavigationBarSwitcher.getInstance().isOverlayActive() && this.isContentVisible()) {
			this.setDisplayedContainer((Container) null);
			NavigationBarSwitcher.getInstance().closeOverlay();
		}

	}

	public void dismissPanel() {
		if (NavigationBarSwitcher.getInstance().isPanelActive() && this.isContentVisible()) {
			this.setDisplayedContainer((Container) null);
			NavigationBarSwitcher.getInstance().closePanel();
		}

	}

	public void dismissMenu() {
		if (NavigationBarSwitcher.getInstance().isMenuActive() && this.isContentVisible()) {
			this.setDisplayedContainer((Container) null);
			NavigationBarSwitcher.getInstance().closeMenu();
		}

	}

	public boolean isContentVisible() {
		// Needs content to exist, which holds after createContentPanel and before resetState.
		return this.content.hasVisibleContent();
	}

	public void setDisplayedContainer(Container container) {
		this.content.showOverlay(container);
	}

	public void launchAssessment(int index, Topic topic, Lesson lesson, int pageMode) {
		this.stopAudio();
		// The result of selectPage is cast to TestSummaryPage, so pageMode must select such a
		// page.
		TestSummaryPage page = (TestSummaryPage) this.content.selectPage(pageMode);
		page.addItemNodes(index, topic, lesson, pageMode);
		// When the navigation's assessment mode is 23 the toolbar gets focus regardless; otherwise
		// the enabled flag decides.
		this.updateAssessmentToolbar(page, pageMode,
				this.navigator.getNavigation().getAssessmentMode() == 23 ? true : this.isEnabled());
		this.changeMode(pageMode);
	}

	public void launchAssessmentItem(int pageId, Lesson lesson, int pageMode) {
		this.stopAudio();
		this.currentPageId = pageId;
		this.currentIndex = this.navigator.navigation.getTopicIndex();
		TestSummaryPage page = (TestSummaryPage) this.content.selectPage(pageMode);
		page.addSectionNodes(this.navigator.navigation.getCourse(), pageId, lesson, pageMode);
		this.updateAssessmentToolbar(page, pageMode, this.isEnabled());
		this.changeMode(pageMode);
	}

	private void updateAssessmentToolbar(TestSummaryPage page, int pageMode, boolean focus) {
		// In test mode the toolbar is left untouched. Otherwise mode 102 adds the page's control
		// and shows the toolbar, focusing it only when asked, and every other mode hides it. The
		// manager comes from the static instance and is created on first use.
		ToolbarDelegate toolbar = getInstance().getToolbarManager().getContentToolbar();
		if (!Settings.getInstance().isTestMode()) {
			toolbar.clear();
			if (pageMode == 102) {
				page.addControl();
				toolbar.setVisible(true);
				if (focus) {
					toolbar.setFocusEnabled(true);
				}
			} else {
				toolbar.setVisible(false);
			}
		}

	}

	public void showAssessmentPage(int pageMode) {
		this.stopAudio();
		TestSummaryPage page = (TestSummaryPage) this.content.selectPage(pageMode);
		page.onStatusUpdate(this.course, pageMode);
		// This page never requests toolbar focus.
		this.updateAssessmentToolbar(page, pageMode, false);
		this.changeMode(pageMode);
	}

	/**
	 * Runs either directly or through LockUiTask. Menu, panel and overlay are closed and audio
	 * stopped before the context exits, asking first when the flag is set (callExit may clear it).
	 */
	public void run() {
		this.dismissMenu();
		this.dismissPanel();
		this.dismissOverlay();
		this.stopAudio();
		this.context.exit(this.restartPending, true);
	}

	public void restartWith(boolean restart) {
		// run reads the stored flag when it calls context.exit.
		this.restartPending = restart;
		LockUiTask.lock(this, true).start();
	}

	public void restart() {
		this.restartWith(true);
	}

	public void refreshCourse() {
		this.context.setCourse(this.course);
	}

	public void handleCommand(int command) {
		Object result = null;
		// Every command except 10, unknown values included, first clears the displayed container;
		// an unknown value does nothing else.
		if (command != 10) {
			this.setDisplayedContainer((Container) null);
		}

		switch (command) {
		case 1:
			this.stopAudio();
			this.context.goHome();
			break;
		case 2:
			this.context.setCourse(this.course);
			// Command 2 hands the course to the context and then exits through run: directly when
			// OffscreenImageContainer.suppressPaint is set, otherwise through LockUiTask.
			if (OffscreenImageContainer.suppressPaint) {
				this.run();
			} else {
				LockUiTask.lock(this, true).start();
			}
			break;
		case 3:
			this.context.setCourse(this.course);
			this.context.goHome();
			break;
		case 4:
			this.stopAudio();
			this.context.showIndex();
			break;
		case 5:
			this.stopAudio();
			this.context.showJobAids();
			break;
		case 6:
			this.stopAudio();
			this.context.showSkillBriefs();
			break;
		case 7:
			this.stopAudio();
			this.context.showGlossary();
			break;
		case 8:
			this.context.showMentoring();
			break;
		case 9:
			this.stopAudio();
			// Command 9 shows the URL of the navigation item at the current lesson and topic
			// indexes.
			URL url = this.navigator.getNavigation().getItem(this.navigator.navigation.getLessonIndex(),
					this.navigator.navigation.getTopicIndex()).getUrl();
			this.context.showUrl(url.toString());
			break;
		case 10:
			DialogUtil.showDialog(PlayerContext.getInstance().getContainer());
		}

	}

	public void refreshDisplay() {
		// The content is repainted through its own Graphics. When a refresh is pending, the
		// sequencer is ensured before restoreBookmark2 runs, and the flag stays set afterward.
		if (this.content != null) {
			this.content.update(this.content.getGraphics());
		}

		if (this.needsRefresh) {
			this.navigator.getNavigation().ensureSequencer();
			this.navigator.restoreBookmark2(true);
		}

	}

	public void clearRemoteContainer() {
		NavigationBarSwitcher.getInstance().focusContainer((Container) null);
	}

	/**
	 * Empty hook that setMode calls after any switch to a mode other than 101; subclasses can
	 * override it.
	 */
	public void onModeChanged() {
	}

	public void setMode(int newMode, boolean keepContainer) {
		// Skipped only when both the previous and the new mode are 101. Trace from 100 to 102: the
		// controller is unlocked, mode becomes 102, navigation mode 5 is set, events fire, the
		// view switches, previousMode becomes 102, onModeChanged runs and the remote container is
		// cleared. Mode 103 maps to navigation mode 6 and 104 to 4, but 104 leaves mode unchanged.
		if (this.previousMode != 101 || newMode != 101) {
			if (newMode == 102) {
				this.setLocked(false);
				this.mode = newMode;
				this.navigator.getNavigation().setModeAndRefresh(5);
				this.navigator.getNavigation().fireNavigationEvents();
			} else if (newMode == 103) {
				this.setLocked(false);
				this.mode = newMode;
				this.navigator.getNavigation().setModeAndRefresh(6);
				this.navigator.getNavigation().fireNavigationEvents();
			} else if (newMode == 100) {
				((CourseStatistics) PlayerContext.getInstance().getStatistics()).setStatValue(0, null);
				// Statistic 0 has just been set to null. Results are refreshed only if reset is
				// allowed, then navigation mode 3 is restored with a fresh sequencer and locked,
				// resetRequired and suppressNav are cleared; the pending event is dispatched
				// before the events fire.
				if (Settings.getInstance().isResetAllowed()) {
					PlayerContext.getInstance().refreshResults();
				}

				this.navigator.getNavigation().setModeAndRefresh(3);
				this.navigator.getNavigation().resetSequencer();
				this.setLocked(false);
				this.resetRequired = false;
				this.suppressNav = false;
				this.mode = newMode;
				this.navigator.getNavigation().dispatchPendingEvent();
				this.navigator.getNavigation().fireNavigationEvents();
			} else if (newMode == 104) {
				this.navigator.getNavigation().setModeAndRefresh(4);
				this.navigator.getNavigation().fireNavigationEvents();
			} else {
				// Any other mode, 101 included, only updates mode; coming back from 101 also
				// restores navigation mode 3.
				this.mode = newMode;
				if (this.previousMode == 101) {
					this.navigator.getNavigation().setModeAndRefresh(3);
					this.navigator.getNavigation().fireNavigationEvents();
				}
			}

			this.content.switchView(newMode);
			this.previousMode = newMode;
			if (newMode != 101) {
				this.onModeChanged();
			}

			if (!keepContainer) {
				this.clearRemoteContainer();
			}

		}
	}

	public void changeMode(int newMode) {
		this.setMode(newMode, false);
	}

	/**
	 * Chooses the mode to start in; the context switches to it once setup is complete.
	 */
	public void setLaunchState(int launchMode) {
		// Only mode is set; neither the view nor the navigation changes here.
		this.mode = launchMode;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void loadCourseData() throws IOException {
		this.courseData = CourseLoader.loadCourseInfo();
	}

	public void loadCourseMeta() throws IOException {
		this.courseMeta = CourseLoader.loadCourseObject();
	}

	public boolean hasNavigableItems() {
		// E3 launches need a positive course order, so an order of 0 gives false; for other
		// launches the course's isDirty result decides.
		if (Settings.getInstance().isE3Launch()) {
			return this.course.getOrder() <= 0 ? false : true;
		} else {
			return this.course.isDirty();
		}
	}

	public void loadCourse() throws IOException {
		// The content panel is built before the lessons check, so it already exists when
		// PlaybackIOException is thrown; initialize must have run to supply the navigator and the
		// panel.
		this.course = CourseLoader.loadCourse();
		this.createContentPanel();
		if (this.course.getLessons() == null) {
			throw new PlaybackIOException("No Course Lessons Found!");
		} else {
			this.navigator.getNavigation().setCourse(this.course);
			this.context.setCourse(this.course);
		}
	}

	public Container getContentHolder() {
		return this.contentHolder;
	}

	private void createContentPanel() {
		// Two tests choose among four classes: whether this is an E3 launch, and whether
		// accessibility is enabled together with SECTION_508_MODE. Each class must be a
		// GeneralContent for the cast to work.
		String className;
		if (!Settings.getInstance().isE3Launch()) {
			if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
				className = "com.zenvinor.legacy.awt.accessibility.PageContainer";
			} else {
				className = "com.zenvinor.legacy.awt.GeneralContent";
			}
		} else if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			className = "com.zenvinor.legacy.awt.accessibility.ActivePanel";
		} else {
			className = "com.zenvinor.legacy.awt.ButtonPanelContent";
		}

		this.panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// fill 2 and anchor 11 are GridBagConstraints.HORIZONTAL and NORTH; with zero weights,
		// both rows keep their preferred height at the top.
		constraints.fill = 2;
		constraints.anchor = 11;
		constraints.weightx = 0.0D;
		constraints.weighty = 0.0D;
		constraints.gridx = 0;
		constraints.gridy = 1;

		try {
			this.content = (GeneralContent) Class.forName(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A failed instantiation above is only printed, so init runs on whatever content already
		// holds.
		this.content.init(this, this.navigator);
		this.contentHolder = new FixedSizeContainer();
		this.contentHolder.setBounds(0, 0, this.content.getBounds().width, 0);
		constraints.gridx = 0;
		constraints.gridy = 0;
		this.panel.add(this.contentHolder, constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		this.panel.add(this.content, constraints);
		NavigationBarSwitcher.getInstance().setBarEnabled(true);
		this.content.setVisible(true);
		MnemonicRegistry.register(this.content);
	}

	public Container getPanel() {
		return this.panel;
	}

	public Course getCourse() {
		return this.course;
	}

	public PageNavigator getSideNav() {
		return this.content.resources;
	}

	public void initialize(PlayerContext playerContext) {
		// The navigator is created before the panel, and the context is stored last, after the
		// panel has been added with the North constraint and sized to the context container's
		// bounds.
		this.navigator = new CourseNavigator(this);
		this.panel = new Panel();
		playerContext.getContainer().add(this.panel, "North");
		this.panel.setVisible(true);
		this.panel.setBounds(0, 0, playerContext.getContainer().getBounds().width,
				playerContext.getContainer().getBounds().height);
		this.context = playerContext;
	}

	public static PlayerController getInstance() {
		// Created on the first call, and again after resetState nulls the static field.
		if (instance == null) {
			instance = new PlayerController();
		}

		return instance;
	}

	public PlaybackHandler getCourseLoader() {
		// Loaded by class name; a failure is printed and null is returned, and the load is retried
		// on the next call.
		if (this.courseLoader == null) {
			try {
				this.courseLoader = (PlaybackHandler) Class.forName("com.zenvinor.legacy.io.PlaybackScreens").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this.courseLoader;
	}

	public ToolbarHost getToolbarManager() {
		// Same lazy creation by class name as getCourseLoader, retried while the field is null.
		if (this.toolbarManager == null) {
			try {
				this.toolbarManager = (ToolbarHost) Class.forName("com.zenvinor.legacy.awt.ContentToolbarManager").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this.toolbarManager;
	}

	public PlayerController() {
		// Defaults: enabled, inactive, no pending refresh, restart on exit, and mode 100.
		this.previousMode = -1;
		this.enabled = true;
		this.active = false;
		this.needsRefresh = false;
		this.restartPending = true;
		this.mode = 100;
	}
}
