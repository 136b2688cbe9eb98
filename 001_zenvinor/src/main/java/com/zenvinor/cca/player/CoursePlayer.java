package com.zenvinor.cca.player;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.PlaybackApi;
import com.zenvinor.cca.io.course.CourseInfo;
import com.zenvinor.cca.synergy.PageNavigator;
import com.zenvinor.shared.player.ImageLoader;
import com.zenvinor.shared.player.NavigationHost;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.Settings;

import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Vector;

/**
 * The cca player: a player context without an applet, which a host (the authoring tool) makes.
 * Its code base is its resource folder (settings, messages, styles, templates, images); its
 * document base the folder of the courses, where the search string's CBTLAUNCH names the course.
 * It plays one session at a time (PlayerSession.getCurrent()). It keeps no results and shows no
 * panels of its own, so those parts of the context do nothing here.
 */
public abstract class CoursePlayer extends PlayerContext {

	/**
	 * Takes the learner's progress to the LMS when the host hands one in; null in a preview.
	 */
	public static Tracker tracker = null;

	/**
	 * The navigator of the running session, as activate takes it from the controller.
	 */
	public static PageNavigator navigator = null;

	protected URL codeBase = null;
	protected String codeBaseString = null;
	protected URL documentBase = null;
	protected String courseUrl = null;
	public String searchString = "";
	protected String launchPath = "";
	protected String localePath = "";
	protected String courseName = "";
	protected String courseCode = "";
	protected CourseInfo courseInfo = null;
	protected int playerWidth = 0;
	protected int displayMode = 0;
	protected boolean exiting = false;
	protected ImageLoader imageLoader = null;

	private Controller controller = null;

	protected CoursePlayer() {
		super(null);
	}

	/**
	 * The running cca player; null when the running player is another.
	 */
	public static CoursePlayer getInstance() {
		PlayerContext player = PlayerContext.getInstance();
		return player instanceof CoursePlayer ? (CoursePlayer)player : null;
	}

	// --- where the player and its course are

	public URL getCodeBase() {
		return codeBase;
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	/**
	 * The code base of the host that runs the player.
	 */
	public URL getContextCodeBase() {
		return codeBase;
	}

	/**
	 * Takes the code base of the host and the search string; a player that requires resource
	 * strings then reads its settings and messages from its code base.
	 */
	public void applyCodeBase(URL contextCodeBase, String searchString) {
		this.searchString = searchString;
		codeBaseString = contextCodeBase != null ? contextCodeBase.toExternalForm() : null;
		if(requiresResourceStrings()) {
			loadResources();
		}
	}

	/**
	 * Takes the document base and the search string: the course is the folder of the document
	 * base that locateCourseDir finds.
	 */
	public void applyDocumentBase(URL docBase, String searchString) {
		this.searchString = searchString;
		documentBase = docBase;
		String dir = locateCourseDir(searchString, null);
		launchPath = dir + "/";
		courseUrl = (docBase != null ? docBase.toExternalForm() : "") + dir;
	}

	/**
	 * The course folder that the alias names: the alias itself.
	 */
	protected String locateCourseDir(String alias, String logDir) {
		return alias;
	}

	/**
	 * The settings defaults and the message bundle, from the code base.
	 */
	void loadResources() {
		initDefaults();
	}

	/**
	 * Whether the player reads its messages when its code base is applied.
	 */
	public boolean requiresResourceStrings() {
		return false;
	}

	/**
	 * The URL the browser opens for the course: its folder under the document base.
	 */
	public String getLaunchUrl() {
		try {
			return new URL(documentBase, launchPath).toExternalForm();
		}
		catch(Exception e) {
			return launchPath;
		}
	}

	/**
	 * The course folder's URL, without a closing slash.
	 */
	public String getCourseUrl() {
		return courseUrl;
	}

	// --- the session

	public PlayerSession getSession() {
		return PlayerSession.getCurrent();
	}

	public NavigationManager getNavigationManager() {
		PlayerSession session = getSession();
		return session != null ? session.getNavigationManager() : null;
	}

	public Controller getController() {
		if(controller == null) {
			controller = new Controller();
		}
		return controller;
	}

	public Director getDirector() {
		return new Director();
	}

	/**
	 * The course as its pages ask about it: its settings.
	 */
	public Course getCourse() {
		return new Course();
	}

	/**
	 * The Next, Back and toolbar buttons of the shown page.
	 */
	public PlayerControls getPlayerControls() {
		return new PlayerControls();
	}

	/**
	 * Where the learner is: the shown page's label and title; null while no session runs.
	 */
	public static NavigationManager.Node current() {
		CoursePlayer player = getInstance();
		NavigationManager navigation = player != null ? player.getNavigationManager() : null;
		return navigation != null ? navigation.getCurrentNode() : null;
	}

	// --- settings

	public static Configuration getConfiguration() {
		return new Configuration();
	}

	public static Configuration getLaunchOptions() {
		return new Configuration();
	}

	/**
	 * The host runs the player for a screen reader.
	 */
	public static boolean isScreenReaderMode() {
		return AppFlags.accessibilityMode;
	}

	/**
	 * The learner goes through the course in order (LINEAR_NAVIGATION).
	 */
	public static boolean isSequenced() {
		return Settings.getInstance().isLinear();
	}

	/**
	 * A question's score shows in review, and otherwise unless the results are suppressed.
	 */
	public boolean canShowScore(boolean reviewMode) {
		return reviewMode || !Settings.getInstance().isResultsSuppressed();
	}

	/**
	 * Items of a list are not coloured by their number (DISABLE_COLOR_CODING).
	 */
	public boolean isColorCodingDisabled() {
		return Settings.getInstance().getBoolean("DISABLE_COLOR_CODING");
	}

	/**
	 * High contrast mode takes the place of the items' colours.
	 */
	public boolean isColorCodingOverridden() {
		return Settings.getInstance().isHighContrastMode();
	}

	// --- what a player context provides; the cca player keeps no results and has no panels

	public void showMentoring() {
	}

	public void showJobAids() {
	}

	public void showSkillBriefs() {
	}

	public Object getStatistics() {
		return null;
	}

	public void refreshResults() {
	}

	protected void openLaunchUrl(URL url, String searchString) {
		applyDocumentBase(url, searchString);
	}

	public void setTestPrepLaunch() {
	}

	/**
	 * Ends the session; the host closes the player.
	 */
	public void exit(boolean confirm, boolean loadResults, String title, Object message, Object detail, boolean silent) {
		exiting = true;
		if(getSession() != null) {
			getSession().dispose();
		}
	}

	public boolean isExitInProgress() {
		return exiting;
	}

	protected void showExitPage() {
	}

	public boolean allowsPrinting() {
		return false;
	}

	public boolean allowsSaving() {
		return false;
	}

	public String getLanguageCode() {
		return locale != null ? locale : getLanguage();
	}

	public NavigationHost getNavigationState() {
		return getDirector();
	}

	public String getPrintManagerText() {
		return "";
	}

	public String getReferenceUrl() {
		return getCourseUrl();
	}

	public String getReportText() {
		return "";
	}

	/**
	 * The title of the shown page; "" while none is shown.
	 */
	public String getTopicTitle() {
		PageAwt page = getSession() != null ? getSession().getCurrentPage() : null;
		return page != null && page.getPageTitle() != null ? page.getPageTitle() : "";
	}

	public String getVersion() {
		return courseVersion;
	}

	/**
	 * The pages and tests of the course, in order.
	 */
	public Vector getTopics() {
		Vector topics = new Vector();
		if(getSession() != null) {
			Object[] entries = getSession().getSettings().getCourseStructure().getItems();
			for(int i = 0; i < entries.length; i++) {
				topics.addElement(entries[i]);
			}
		}
		return topics;
	}

	public boolean handleKeyEvent(KeyEvent event) {
		return false;
	}

	public void resetNavigation() {
	}

	public void resetNavigationToEnd() {
	}

	/**
	 * Takes the learner's progress to an LMS; the host hands one in as tracker.
	 */
	public interface Tracker {

		/**
		 * Sends the last results; exit when the learner leaves.
		 */
		void finish(boolean exit);

		void shutdown();
	}

	/**
	 * The player's settings as its pages ask about them.
	 */
	public static class Configuration {

		public boolean isAccessible() {
			return Settings.getInstance().isAccessibleMode();
		}

		/**
		 * The authoring tool edits the page rather than playing it.
		 */
		public boolean isEditorMode() {
			return !Settings.getInstance().isPlaybackMode();
		}

		/**
		 * The course offers NASBA credit.
		 */
		public boolean isNasbaEnabled() {
			return Settings.getInstance().isValid();
		}

		/**
		 * The launch lets the learner go only where the navigation leads (NAVIGATION_LOCKED).
		 */
		public boolean isRestricted() {
			return Settings.getInstance().isNavigationLocked();
		}
	}

	/**
	 * The session as the player's controller sees it: its status, its navigator, and whether the
	 * learner's results are committed.
	 */
	public class Controller {

		private PageNavigator pageNavigator = null;
		private boolean committed = false;

		public Configuration getSettings() {
			return new Configuration();
		}

		/**
		 * 0 while no session runs, 1 while it runs with results not committed, 2 once committed.
		 */
		public Status getStatus() {
			return new Status(committed ? 2 : getSession() != null ? 1 : 0);
		}

		public void commit() {
			committed = true;
		}

		/**
		 * The page navigator of the running session; null while none runs.
		 */
		public PageNavigator getNavigator() {
			if(pageNavigator == null && getSession() != null) {
				pageNavigator = new PageNavigator();
			}
			return pageNavigator;
		}
	}

	public static class Status {

		private int state;

		public Status(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}
	}

	/**
	 * What the player plays: the session as the topic, and the titles that course text shows
	 * through its title codes.
	 */
	public class Director implements NavigationHost {

		public PlayerSession getCurrentTopic() {
			return getSession();
		}

		public String getCurrentItemTitle() {
			return getTopicTitle();
		}

		/**
		 * The course is the section: its pages and tests are its topics.
		 */
		public String getCurrentSectionTitle() {
			return getCourseName();
		}

		public String getCourseName() {
			return getSession() != null ? getSession().getCourseTitle() : "";
		}
	}

	public static class Course {

		public Configuration getSettings() {
			return new Configuration();
		}

		/**
		 * Where the learner is: the shown page's node; null while no session runs.
		 */
		public NavigationManager.Node getPosition() {
			return current();
		}
	}

	public static class PlayerControls {

		/**
		 * Sets the buttons again for the shown page.
		 */
		public void update() {
			PlaybackApi.getInstance().refreshControls();
		}
	}
}
