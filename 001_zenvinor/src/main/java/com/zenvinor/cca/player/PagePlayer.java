package com.zenvinor.cca.player;

import com.zenvinor.cca.io.CourseLoader;
import com.zenvinor.cca.io.course.CourseCache;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.io.courseinterface.CourseStructure;
import com.zenvinor.cca.synergy.player.CCAPageRenderer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.util.Vector;

/**
 * The player a renderer shows pages with, in the renderer's container. Its code base is the
 * player's resource folder: the base URL the host gave ScpPlayer (it holds for every player),
 * else the folder under the working directory that the renderer's context names, the working
 * directory itself in the test harness. Its course is the course folder the renderer names.
 */
public class PagePlayer extends CoursePlayer {

	/**
	 * The players made and not yet closed.
	 */
	private static Vector players = new Vector();

	private Container container;
	private SessionSettings sessionData = null;

	/**
	 * A player for the container; jre is the key its caller keeps it under.
	 */
	public static PagePlayer create(Container parent, String jre, String baseCourseUrl) {
		PagePlayer player = new PagePlayer(parent, baseCourseUrl);
		players.addElement(player);
		return player;
	}

	protected PagePlayer(Container parent, String baseCourseUrl) {
		super();
		container = parent;
		courseUrl = baseCourseUrl.endsWith("/") ? baseCourseUrl.substring(0, baseCourseUrl.length() - 1) : baseCourseUrl;
		PlayerContext.resetStatics();
		try {
			codeBase = ScpPlayer.baseUrl;
			if(codeBase == null) {
				String folder = CCAPageRenderer.contextName.equals(CCAPageRenderer.SCP_TEST_HARNESS) ? "" : ScpPlayer.DEFAULT_RESOURCE_PATH;
				codeBase = new File(System.getProperty("user.dir"), folder).toURI().toURL();
			}
			documentBase = new URL(courseUrl + "/");
		}
		catch(Exception e) {
			System.out.println("PagePlayer: cannot make the player's URLs: " + e);
		}
	}

	/**
	 * Closes every player not yet closed.
	 */
	public static void releaseAll() {
		Vector open = (Vector)players.clone();
		for(int i = 0; i < open.size(); i++) {
			((PagePlayer)open.elementAt(i)).close();
		}
	}

	public Container getContainer() {
		return container;
	}

	/**
	 * The code base as text, with its closing slash.
	 */
	public String getBaseUrl() {
		return codeBase.toExternalForm();
	}

	/**
	 * The learner's session: the course read from course.xml in the course folder; a course known
	 * only by the folder's name when there is none. A session already restored is kept.
	 */
	public void restoreSession() {
		if(sessionData == null) {
			CourseStructure course;
			try {
				course = new CourseLoader(this).loadCourse(courseUrl);
			}
			catch(Exception e) {
				System.out.println("PagePlayer: no course at " + courseUrl + ": " + e);
				course = CourseCache.getCourse(courseUrl.substring(courseUrl.lastIndexOf('/') + 1));
			}
			sessionData = new SessionSettings(course, courseUrl);
		}
	}

	public SessionSettings getSessionData() {
		return sessionData;
	}

	/**
	 * The course's start page (its start attribute); without one, the page at the session's
	 * start index.
	 */
	public String getStartPage() {
		CourseStructure course = sessionData.getCourseStructure();
		String start = course.getString("start");
		CourseItemData[] pages = course.getItems();
		if(start == null && sessionData.getStartIndex() < pages.length) {
			start = pages[sessionData.getStartIndex()].getName();
		}
		return start;
	}

	/**
	 * Plays the running session from the start page.
	 */
	public void startSession() {
		PlayerContext.launched = true;
		if(getSession() != null) {
			getSession().navigateTo(getStartPage());
		}
	}

	/**
	 * Drops the session's data; the running player lets go of its course and messages.
	 */
	public void close() {
		players.removeElement(this);
		sessionData = null;
		if(PlayerContext.getInstance() == this) {
			release();
		}
	}
}
