/*
 * Center section of the navigation bar, holding the course menu, resources, settings and learning
 * points buttons plus an optional map divider, with absolute layout. The constructor takes bounds
 * and visibility from the player context, builds the buttons through getPlayer, then registers for
 * navigation. onNavigate refreshes resources, learning points and, once the parent panel is
 * initialized, the course menu. Button classes are loaded by name, and accessible variants are
 * used when accessibility and section 508 mode are both on. dispose unregisters the panel and
 * releases the buttons.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.ExitTestAction;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.util.CourseUtil;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class NavigationBarCenterPanel
	extends Container
	implements PlayerComponent {

	/**
	 * Preferred bounds (if available)
	 */
	Rectangle preferredBounds = null;

	/**
	 * Divider used for map divider
	 */
	ImageItem mapDivider = null;

	/**
	 * Learning Points button
	 */
	ToolboxButton learningPointsButton = null;

	/**
	 * Settings Button
	 */
	ToolboxButton settingsButton = null;

	/**
	 * Resource Button
	 */
	ToolboxButton resourcesButton = null;

	/**
	 * The parent panel
	 */
	NavigationBarPanel navigationBarPanel;

	/**
	 * interface to the player's state
	 */
	CourseNavigator playerState;

	public void setMapDividerHidden(boolean fg) {
		if (mapDivider != null) {
			// The divider shows only when the panel itself is visible and fg is false.
			mapDivider.setVisible(isVisible() && !fg);
		}
	}

	/**
	 * Unsubscribe and release the buttons
	 */
	public void dispose() {
		// unsubscribe
		PlayerContext.getInstance().unregister(this);

		// Children are removed first, then each button is disposed and its reference dropped.
		removeAll();

		if (resourcesButton != null) {
			resourcesButton.dispose();
			resourcesButton = null;
		}
		if (learningPointsButton != null) {
			learningPointsButton.dispose();
			learningPointsButton = null;
		}
		if (settingsButton != null) {
			settingsButton.dispose();
			settingsButton = null;
		}
		if (mapDivider != null) {
			mapDivider.dispose();
			mapDivider = null;
		}

		preferredBounds = null;
		navigationBarPanel = null;
		playerState = null;
	}

	/**
	 * Add a button on creation or switch
	 */
	public Component add(Component comp, int index) {
		// Components added while the panel is disabled start disabled, matching setEnabled below.
		if (!isEnabled()) {
			comp.setEnabled(false);
		}
		return super.add(comp, index);
	}

	/**
	 * set enabled for this panel
	 */
	public void setEnabled(boolean fg) {
		super.setEnabled(fg);
		// The flag reaches every child, including tooltips and the divider.
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setEnabled(fg);
		}
	}

	/**
	 * Show / Hide the learning points button
	 */
	private void setEnabledState(boolean isAllowed) {
		// Calls getPlayer to build the buttons when the learning points button is missing and
		// showing is requested.
		if (isAllowed && learningPointsButton == null) {
			getPlayer();
		}

		if (learningPointsButton != null) {
			// Hiding leaves the enabled flag untouched; showing enables first and sets visible
			// only if it was hidden.
			if (!isAllowed) {
				learningPointsButton.setVisible(false);
			} else {
				learningPointsButton.setEnabled(isAllowed);
				if (!learningPointsButton.isVisible()) {
					learningPointsButton.setVisible(true);
				}
			}
		}
	}

	/**
	 * Create the course menu button from the factory
	 */
	public void getNavigationState() {
		// Builds the course menu button with an ExitTestAction and M as its mnemonic key, and
		// stores it on the parent panel, where getPlayer and setCourseMenuVisible read it.
		ButtonFilteredItemFactory factory = ButtonFilteredItemFactory.getInstance();

		Object[] parms =
			{
			"CoursemapButton", new ExitTestAction(this, playerState),
			"Course Menu Button", new Boolean(true)
		};

		navigationBarPanel.navButton =
			factory.createWithMnemonic(parms, KeyEvent.VK_M, false, true, true);
		navigationBarPanel.navButton.setOverrideModalDialog(true);

		navigationBarPanel.navButton.setFocusNotify(true);
	}

	/**
	 * Show / Hide the course menu button
	 */
	public void setCourseMenuVisible(boolean fg) {
		if (navigationBarPanel.navButton != null) {
			navigationBarPanel.navButton.setVisible(fg);

			if (mapDivider != null) {
				// Whenever the menu button is toggled, the divider is shown unless color boxes are
				// in use, regardless of fg.
				mapDivider.setVisible(!PlayerContext.usesColorBox());
			}
		}
	}

	/**
	 * Refresh the course menu button
	 */
	public void refreshCourseMenu() {
		boolean isAssessment =
			Settings.getInstance().isCourseMode() &&
			PlayerContext.getInstance().isAssessment();
		boolean playbackMode =
			Settings.getInstance().isPlaybackMode();

		playerState.getNavigation();
		// The menu shows only when navigation mode is not 3, the course is not an assessment and
		// playback is off; playback alone is enough to hide it.
		if ( (NavigationState.getCurrentMode() != 3) && (!isAssessment) &&
			!playbackMode) {
			setCourseMenuVisible(true);
		} else {
			setCourseMenuVisible(false);
		}
	}

	/**
	 * Determine whether, in the current state, learning points should be displayed
	 */
	public boolean canShowLearningPoints() {
		Topic topic = playerState.getNavigation().getCurrentItem();
		// True for a locked topic or for one whose page count is not exactly one; an unlocked
		// single-page topic gives false.
		if (topic.isLocked() ||
			topic.getPageCount() != 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Refresh the learning points button
	 */
	private void updateLearningPointsVisibility() {
		// the learning points button is only offered in course mode outside of playback
		boolean courseMode =
			Settings.getInstance().isCourseMode() &&
			!Settings.getInstance().isPlaybackMode();
		// The button is offered only in course mode outside playback, with navigation mode 0 and
		// canShowLearningPoints true; every other case hides it.
		if (courseMode) {
			playerState.getNavigation();
			if ( (NavigationState.getCurrentMode() == 0) &&
				canShowLearningPoints()) {
				setEnabledState(true);
			} else {
				setEnabledState(false);
			}
		} else {
			setEnabledState(false);
		}
	}

	/**
	 * Refresh the resources button
	 */
	public void refreshResources() {
		// Relies on resourcesButton having been created by getPlayer; it is not null-checked here.
		resourcesButton.update(NavigationState.getInstance()); }

	/**
	 * Refresh the buttons after navigation
	 */
	public synchronized void onNavigate(NavigationState navState, int data) {
		// Synchronized on this panel, so two navigation callbacks cannot refresh the buttons at
		// the same time.
		resourcesButton.update(navState);
		updateLearningPointsVisibility();

		// The course menu is refreshed only after the parent panel reports initialized.
		if (navigationBarPanel.initialized) {
			refreshCourseMenu();
		}
	}

	/**
	 * Preferred size for this component
	 */
	public Dimension getPreferredSize() {
		// Bounds from the context take priority; otherwise the Container default applies.
		if (preferredBounds != null) {
			return preferredBounds.getSize();
		}

		return super.getPreferredSize();
	}

	/**
	 * Initialize the buttons for this container
	 */
	private void getPlayer() {
		String resourcesClassName = null;
		String settingsClassName = null;
		String learningPointsClassName = null;

		// add buttons to panel
		boolean isAccessible = false;

		// Accessible variants require both the context's accessibility flag and the
		// SECTION_508_MODE setting.
		isAccessible = PlayerContext.getInstance().isAccessibilityEnabled() &&
			Settings.getInstance().getBoolean("SECTION_508_MODE");

		if (isAccessible) {
			resourcesClassName = "com.zenvinor.legacy.awt.accessibility.ResourcesToolboxToggleButton";
		} else {
			resourcesClassName = "com.zenvinor.legacy.awt.ResourcesToolboxButton";
		}

		// Each button is created reflectively through its public no-argument constructor; on
		// failure the error is printed and that field stays as it was.
		try {
			resourcesButton = (ToolboxButton)
				Class.forName(resourcesClassName).getConstructor().newInstance();

			resourcesButton.setFocusNotify(true);

		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(
				"NavigationBarCenterPanel(): " +
				"Error creating resources Button," +
				ex.toString());
		}

		// choose the settings button class
		if (isAccessible) {
			settingsClassName = "com.zenvinor.legacy.awt.accessibility.SettingsToggleButton";
		} else {
			settingsClassName = "com.zenvinor.legacy.awt.SettingsToolboxButton";
		}

		try {

			settingsButton = (ToolboxButton)
				Class.forName(settingsClassName).getConstructor().newInstance();

			settingsButton.setFocusNotify(true);
			settingsButton.addKeyListener(new NavigationFocusKeyListener(this,
				null));

			ColorUtil.applyColors( (Component) settingsButton);

			// the settings button is only shown for English
			if (!"en".equals(PlayerContext.getInstance().getLanguage())) {
				settingsButton.setVisible(false);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(
				"NavigationBarCenterPanel(): " +
				"Error creating settings Button," +
				ex.toString());
		}

		// The learning points button, divider, course menu and child list are built only while
		// learningPointsButton is null; the resources and settings buttons above are created again
		// on every call.
		if (learningPointsButton == null) {

			// choose the learning points button class
			if (isAccessible) {
				learningPointsClassName =
					"com.zenvinor.legacy.awt.accessibility.LearningPointsButton";
			} else {
				learningPointsClassName =
					"com.zenvinor.legacy.awt.LearningPointsButton";
			}

			try {

				// This class is instantiated through a constructor that takes a NavigationState.
				learningPointsButton = (ToolboxButton)
					Class.forName(learningPointsClassName).getConstructor(new
					Class[] {NavigationState.class}).newInstance(new Object[] {
					playerState.getNavigation()});

				learningPointsButton.setFocusNotify(true);

				learningPointsButton.addKeyListener(
					new NavigationFocusKeyListener(this, null));

				ColorUtil.applyColors( (Component) learningPointsButton);
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println(
					"NavigationBarCenterPanel(): " +
					"Error creating learning points Button," +
					ex.toString());
			}

			mapDivider = CourseUtil.loadCourseImage("MapDivider");

			getNavigationState();

			// Tooltips take indices 0 to 3, ahead of their buttons at 4 to 7, in the same order.
			add( (Component) navigationBarPanel.navButton.getTooltip(), 0);
			add( (Component) resourcesButton.getTooltip(), 1);
			add( (Component) settingsButton.getTooltip(), 2);
			add( (Component) learningPointsButton.getTooltip(), 3);
			add(navigationBarPanel.navButton, 4);
			add(resourcesButton, 5);
			add(settingsButton, 6);
			add(learningPointsButton, 7);

			// A divider 1 pixel wide or less is not added.
			if (mapDivider != null && mapDivider.getBounds().width > 1) {
				add(mapDivider);
			}
		}
	}

	/**
	 * initializes panel objects, loads and registers buttons
	 */
	public NavigationBarCenterPanel(NavigationBarPanel panel,
									CourseNavigator navState) {
		navigationBarPanel = panel;
		playerState = navState;

		// With a null layout, children keep the bounds they set themselves.
		setLayout(null);

		// layout bounds from the cached context
		preferredBounds = PlayerContext.getInstance().getRectangle("NavLeftPanel");
		// Without configured bounds the panel keeps its default bounds, and getPreferredSize falls
		// back as well.
		if (preferredBounds != null) {
			setBounds(preferredBounds);
		}

		PlayerAppletContext context = (PlayerAppletContext)
			PlayerContext.getInstance();

		// Visibility comes from the context's per-name switch for NavLeftPanel.
		setVisible(context.isVisibleEnabled("NavLeftPanel"));

		// getPlayer must run before registering for navigation, because onNavigate uses the
		// buttons it creates.
		getPlayer();
		ColorUtil.applyColors(this, false);

		// subscribe to course navigation
		PlayerContext.getInstance().register(this);
	}
}
