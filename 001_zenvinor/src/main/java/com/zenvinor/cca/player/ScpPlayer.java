/*
 * Runs the course player inside a given AWT container for preview. The constructor first sets a
 * resource path, then seeds the settings table with a CBTLAUNCH search string built from the
 * course id, the container size and the locale. It then derives code and document bases from the
 * working directory, unless a static base URL was set, and records itself and the current player
 * state so activate can later restore them into PlayerContext. getInstance reuses the shared
 * PlayerContext instance while the container matches. showDocument opens the launch URL in the
 * system browser, while reset and resetGlobals tear down per-player and static state.
 */
package com.zenvinor.cca.player;

import com.zenvinor.cca.synergy.player.CCAPageRenderer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * Player used for SCP course preview.
 */
public class ScpPlayer extends CoursePlayer {

	/** 
	 * constant for launching in mozilla.
	 */
	private static final String REMOTE_OPEN_URL_ARG = "-remote openURL";
	/** 
	 * the mozilla command name.
	 */
	private static final String MOZILLA_COMMAND = "mozilla";
	/** 
	 * constants for launching in Windows.
	 */
	private static final String WINDOWS_URL_HANDLER = "url.dll,FileProtocolHandler";
	/** 
	 * the Windows brwoser launch command.
	 */
	private static final String RUNDLL32_COMMAND = "rundll32";
	/** 
	 * constants for launching in Windows.
	 */
	private static final String WINDOWS_OS_PREFIX = "Windows";
	
	/**
	 * Created lazily by putSetting; the constructor stores searchString first, so getSetting works
	 * on any constructed player.
	 */
	private Hashtable settings;
	private Container container;

	/**
	 * Replaced by configureResourcePath during construction, and used when building both the code
	 * base and the document base.
	 */
	private String resourcePath = "plugins/synergy/players/scp/";
	protected final static String DEFAULT_RESOURCE_PATH = "plugins/synergy/players/scp/";
	protected com.zenvinor.shared.util.PlayerState savedPlayerState = null;
	protected PlayerContext savedPlayer = null;
	/**
	 * When set, getCodeBase returns this value instead of deriving a URL from the working
	 * directory.
	 */
	protected static URL baseUrl = null;

	public static void setBaseUrl(URL url) {
		baseUrl = url;
	}

	/**
	 * Returns the container's parent frame.
	 */
	public java.awt.Frame getParentFrame() {
		// Walks every ancestor and keeps overwriting frame, so the outermost Frame is returned, or
		// null if there is none.
		Frame frame = null;
		Component c = container;
		while ((c = c.getParent()) != null)
			if (c instanceof Frame)
				frame = (Frame) c;
		return frame;

	}

	protected String locateCourseDir(String alias, String logDir) {
		String result;
		// Example: CBTLAUNCH=123_c loses everything through '=' and then the two-character suffix,
		// giving 123; without the suffix, only the prefix is removed.
		if (searchString.endsWith("_c")) {
			String trimmedString = searchString.substring(searchString.indexOf('=') + 1);
			result = trimmedString.substring(0, trimmedString.length() - 2);
		} else {
			result = searchString.substring(searchString.indexOf('=') + 1);
		}

		if (com.zenvinor.shared.util.Settings.getInstance().getBoolean("DEBUG"))
			System.out.println("locateCourseDir returned " + result);
		
		return result;
	}

	public static boolean isWindows() {
		boolean result = false;

		// True only when os.name begins with "Windows"; a missing property counts as not Windows.
		String osName = System.getProperty("os.name");
		if (osName != null && osName.startsWith(WINDOWS_OS_PREFIX))
			result = true;

		return result;
	}

	/**
	 * Launches a url in the default browser on the system.
	 */
	public static void launchBrowser(String url) {
		Process p;
		boolean isWindows = isWindows();
		String cmd = null;
		try {
			if (isWindows) {
				// On Windows, hands the quoted URL to the URL protocol handler through rundll32
				// and waits for the process to exit.
				cmd = RUNDLL32_COMMAND
						+ " "
						+ WINDOWS_URL_HANDLER
						+ " \"" + url + "\"";
				System.out.println(cmd);
				p = Runtime.getRuntime().exec(cmd);
				try {
					int result = p.waitFor();
					System.out.println("Launch returned exit code " + p.exitValue());
					if (result != 0) {
						System.out.println("Launch returned exit code " + p.exitValue());
					}
				} catch (InterruptedException ie) {
					System.out.println("Error bringing up browser, cmd='" + cmd + "'");
					System.out.println("Caught: " + ie);
				}
			} else
			// not running on Windows
			{
				// First try remote mozilla command
				cmd = MOZILLA_COMMAND + " "
						 + REMOTE_OPEN_URL_ARG + "("
						+ url + ")";
				p = Runtime.getRuntime().exec(cmd);
				// Then, start a new mozilla if remote didn't work
				try {
					int result = p.waitFor();
					if (result != 0) {
						cmd = MOZILLA_COMMAND + " " + url;
						Runtime.getRuntime().exec(cmd);
					}
				} catch (InterruptedException ie) {
					System.out.println("Error bringing up browser, cmd='" + cmd + "'");
					System.out.println("Caught: " + ie);
				}
			}
		} catch (IOException e) {
			// I/O failures from exec are printed and swallowed, so callers never see an exception.
			System.out.println("Could not invoke browser, command=" + cmd);
			System.out.println("Caught: " + e);

		}
	}

	public void launchCourse(boolean exitPlayer, boolean displayQdialog, String qTitle, String qMessage,
			String logFileDir, boolean isQuit) {

		// Quit and exit set different PlayerContext flags before any dialog is shown.
		if (isQuit)
			PlayerContext.quitRequested = true;
		else
			PlayerContext.exitRequested = true;

		// The frame is raised only when a dialog is wanted and no tracker is running.
		if (displayQdialog && CoursePlayer.tracker == null)
			if (getParentFrame() != null) getParentFrame().toFront();

		if (exitPlayer) {
			// While accessibility is on, modalPanelShown marks the dialog as open; the else branch
			// at the end clears it when the player keeps running.
			if (isAccessibilityEnabled()) {
				com.zenvinor.shared.awt.OffscreenImageContainer.modalPanelShown = true;
			}

			boolean response = false;
			// For a quit the message is only shown and response stays false, so this path never
			// reaches System.exit and modalPanelShown is cleared again.
			if (isQuit)
				com.zenvinor.shared.util.AccessibilityMessages.showMessage(PlayerContext.instance.getContainer(), qTitle, qMessage);
			else {
				// Only an exit asks for confirmation. A true answer commits the controller if its
				// status state is 1, finishes the tracker and ends the process.
				response = com.zenvinor.shared.util.AccessibilityMessages.confirm(this.container, qTitle, qMessage, logFileDir, 2);
			}

			if (response) {
				if (!isQuit) {
					exiting = true;
					if (getController() != null && getController().getStatus().getState() == 1)
						getController().commit();
					if (CoursePlayer.tracker != null)
						CoursePlayer.tracker.finish(true);
				}
				// Exit process with success value 0
				System.exit(0);
			} else {
				com.zenvinor.shared.awt.OffscreenImageContainer.modalPanelShown = false;
			}
		}
	}

	/**
	 * Returns the URL for the player's code base.
	 */
	public URL getCodeBase() {
		URL retval = null;
		if (baseUrl != null) {
			retval = baseUrl;
		} else {
			// Builds the code base from the working directory and the
			// resource path.
			File dir = new File(".");
			try {
				String parentDirStr = dir.getAbsolutePath();
				int index = parentDirStr.lastIndexOf(".");
				String docBase = parentDirStr.substring(0, index);
				retval = new URL("file:///"+docBase + resourcePath);
			} catch (Exception e) {
				// Any failure leaves the result null.
				System.out.println("Failed to create a URL for the code base. Exception: " + e);
			}
		}
		return retval;
	}

	public void setCodeBase(String codeBaseStr) {
		String contextCodeBaseStr = getContextCodeBase().toExternalForm();
		if (codeBaseStr.startsWith(contextCodeBaseStr)) {
			if (codeBaseStr.substring(contextCodeBaseStr.length()).startsWith("/"))
				codeBaseString = contextCodeBaseStr + codeBaseStr.substring(contextCodeBaseStr.length());
			else
				codeBaseString = contextCodeBaseStr + "/" + codeBaseStr.substring(contextCodeBaseStr.length());
		} else {
			codeBaseString = codeBaseStr;
		}
	}

	protected void loadSearchString() {
		String urlStr = getSetting("searchString");
		URL docBase = null;
		try {
			File dir = new File(".");
			String parentDirStr = dir.getAbsolutePath();
			int index = parentDirStr.lastIndexOf(".");
			String workingDirStr = parentDirStr.substring(0, index);
			// Uses the same working-directory derivation as getCodeBase but never consults
			// baseUrl. The resulting document base and the stored search string are passed to
			// applyDocumentBase.
			docBase = new URL("file:///"+workingDirStr + resourcePath);
			this.applyDocumentBase(docBase, urlStr);
		} catch (Exception e) {
			System.out.println("Failed to create a URL for the document base (" + docBase + "). Exception: " + e);
			e.printStackTrace();
		}
	}

	protected static Image openImage(URLConnection c) {
		return null;
	}

	/**
	 * Returns the setting stored under the given key.
	 */
	public String getSetting(String s) {
		// Returns null for keys that were never stored.
		return (String) settings.get(s);
	}

	/**
	 * Stores a setting under the given key.
	 */
	public void putSetting(String s, String value) {
		if (settings == null)
			settings = new Hashtable();
		settings.put(s, value);

	}

	/**
	 * Returns the container the player is shown in.
	 */
	public Container getContainer() {
		return container;
	}

	/**
	 * Launches the course URL in the system browser.
	 */

	public void showDocument(URL url, String frame) {
		// The url and frame arguments are only logged; the browser always opens getLaunchUrl().
		System.out.println("PREVIEW MODE --- Show document call: " + url + " " + frame + " Launching " + getLaunchUrl());
		launchBrowser(getLaunchUrl());
	}

	public boolean requiresResourceStrings() {
		return true;
	}

	public static void resetGlobals() {
		com.zenvinor.cca.io.course.CourseCache.clear();
		PlayerContext.launched = false;
		// courseId is cleared before instance is nulled, because the instance reference is needed
		// to reach it.
		if (PlayerContext.instance instanceof ScpPlayer) ((ScpPlayer) PlayerContext.instance).courseId = "";
		PlayerContext.courseData = null;
		PlayerContext.instance = null;
		PlayerContext.playerState = null;
		PlayerContext.quitRequested = false;
		PlayerContext.exitRequested = false;
		PlayerContext.currentPage = null;
		PlayerContext.currentTopic = null;

		com.zenvinor.cca.util.ResourceManager.reset();

		// The static navigator is disposed and cleared so that a later player starts without it.
		if (CoursePlayer.navigator != null) {
			CoursePlayer.navigator.dispose();
			CoursePlayer.navigator = null;
		}
	}

	public void reset() {
		// Shuts down and drops the shared tracker before clearing course details and resources.
		if (CoursePlayer.tracker != null) {
			CoursePlayer.tracker.shutdown();
			CoursePlayer.tracker = null;
		}

		courseName = "Not Initialized";
		courseCode = "Not Initialized";
		this.courseVersion = "Not Initialized";

		courseInfo = null;
		launchPath = "";

		if (this.resourceTable != null) {
			this.resourceTable.clear();
			this.resourceTable = null;
		}

		// activate restores these saved references, so after reset it would put null back into
		// PlayerContext.instance and playerState.
		savedPlayer = null;
		savedPlayerState = null;

		PlayerContext.instance = null;
		PlayerContext.playerState = null;

	}

	public void activate() {
		// Restores the player and state recorded at the end of the constructor, then takes the
		// navigator from this player's controller.
		PlayerContext.instance = savedPlayer;
		PlayerContext.playerState = savedPlayerState;
		CoursePlayer.navigator = getController().getNavigator();

	}

	private void configureResourcePath() {
		// The test harness context reads resources from the current directory; any other context
		// uses the default plugin path.
		if (CCAPageRenderer.contextName.equals(CCAPageRenderer.SCP_TEST_HARNESS)) {
			this.resourcePath = "./";
		} else {
			this.resourcePath = DEFAULT_RESOURCE_PATH;
		}

	}

	/**
	 * Returns Player instance if the parameters passed in match the instance.
	 * Otherwise, a new player instance is returned with the given parameters.
	 */
	public static ScpPlayer getInstance(Container c, String loc, String isbn) {
		// A new player is built whenever none exists or the container differs. The same container
		// returns the existing instance, and loc and isbn are then ignored.
		if ((PlayerContext.instance == null) || c != PlayerContext.instance.getContainer()) {
			PlayerContext.instance = new ScpPlayer(c, loc, isbn);
		}
		return (ScpPlayer) PlayerContext.instance;
	}

	protected ScpPlayer(Container container) {
		// Defaults to locale en and an empty course id, which yields the search string CBTLAUNCH=
		// with no suffix.
		this(container, "en", "");
	}

	protected ScpPlayer(Container container, String loc, String isbn) {
		super();

		// The resource path must be set before getCodeBase and loadSearchString run, because both
		// append it.
		this.container = container;

		// If running in test harness, set the resource path to the current
		// directory
		configureResourcePath();

		// The course id in the search string takes a _c suffix
		if (!isbn.equals(""))
			isbn = isbn + "_c";

		// The search string names the course to launch.
		this.putSetting("searchString", "CBTLAUNCH=" + isbn);

		// Width and height record the container's size at this moment; later resizing does not
		// update these settings.
		this.putSetting("width", "" + container.getWidth());
		this.putSetting("height", "" + container.getHeight());
		this.putSetting("version", "4");
		this.putSetting("section508Mode", "false");
		this.putSetting("player_locale", loc);

		this.locale = loc;
		this.localePath = this.locale + "/";

		// The locale is also published in the shared Settings under COURSE_LOCALE.
		com.zenvinor.shared.util.Settings.getInstance().put("COURSE_LOCALE", this.locale);

		this.exiting = false;
		// Statics are reset before the bases are computed; savedPlayerState is captured only at
		// the very end.
		PlayerContext.resetStatics();
		documentBase = null;
		codeBase = getCodeBase();

		try {
			// The loader is created by class name through reflection; any failure, including a
			// missing class, falls back to DefaultImageLoader.
			imageLoader = (com.zenvinor.shared.player.ImageLoader) Class.forName("com.zenvinor.shared.player.sb").newInstance();
		} catch (Exception e) {
			System.out.println("Exception creating image loader, defaulting to standard image loader");
			imageLoader = new com.zenvinor.shared.player.DefaultImageLoader();
		}

		// Must follow the searchString setting above, which loadSearchString reads.
		loadSearchString();

		applyCodeBase(this.getContextCodeBase(), this.getSetting("searchString"));

		com.zenvinor.shared.util.Settings.getInstance().put("CCA_ALLOW_10X7_MODE", "" + true);
		playerWidth = container.getWidth();
		height = container.getHeight();
		displayMode = 0;

		com.zenvinor.shared.util.Settings.getInstance().put("CCA_SET_10x7_MODE_DEFAULT", "" + true);
		com.zenvinor.shared.util.Settings.getInstance().put("RESOLUTION_8X6", "" + true);

		// Recorded for activate; getInstance stores the new object in PlayerContext.instance.
		savedPlayer = this;
		savedPlayerState = PlayerContext.playerState;

	}

}
