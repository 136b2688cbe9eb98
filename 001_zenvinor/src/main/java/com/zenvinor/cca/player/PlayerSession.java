package com.zenvinor.cca.player;

import com.zenvinor.cca.awt.AwtUtil;
import com.zenvinor.cca.awt.ItemAwtHolder;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.PageContainer;
import com.zenvinor.cca.io.CourseLoader;
import com.zenvinor.cca.io.course.CoursePageData;
import com.zenvinor.cca.io.courseinterface.PageData;
import com.zenvinor.cca.util.ComponentId;
import com.zenvinor.cca.util.KeyName;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * The running session of the player: it loads the pages of its course, shows one at a time in its
 * page container (in the player's container), and keeps the pages it made, with the learner's
 * answers, in its page cache. The session made or shown in last is the current one, until it is
 * disposed: the pages shown ask it for their navigation and their test.
 */
public class PlayerSession {

	private static PlayerSession current = null;

	private SessionSettings settings;
	private CourseLoader courseLoader;
	private PageContainer pageContainer;
	private NavigationManager navigationManager;
	private ListenerRegistry listenerRegistry = new ListenerRegistry();
	private TitleBuilder titleBuilder = new TitleBuilder(this);
	private Vector pageCache = new Vector();
	private PageAwt currentPage = null;

	/**
	 * Each navigation the host records: source, destination and whether it was conditional.
	 */
	private Vector navigationRecord = new Vector();

	public PlayerSession(SessionSettings settings) {
		this.settings = settings;
		PlayerContext player = PlayerContext.getInstance();
		courseLoader = new CourseLoader(player);
		pageContainer = new PageContainer(player != null ? player.getContainer() : null);
		navigationManager = new NavigationManager(this);
		current = this;
	}

	/**
	 * The running session; null when none runs.
	 */
	public static PlayerSession getCurrent() {
		return current;
	}

	public SessionSettings getSettings() {
		return settings;
	}

	public CourseLoader getCourseLoader() {
		return courseLoader;
	}

	public PageContainer getPageContainer() {
		return pageContainer;
	}

	public NavigationManager getNavigationManager() {
		return navigationManager;
	}

	public ListenerRegistry getListenerRegistry() {
		return listenerRegistry;
	}

	public TitleBuilder getTitleBuilder() {
		return titleBuilder;
	}

	/**
	 * The pages the session made, the last made of each page last.
	 */
	public Vector getPageCache() {
		return pageCache;
	}

	/**
	 * Whether the pages' text is spoken as it is read out: the player's SPEECH setting.
	 */
	public boolean getSpeechOptions() {
		return Settings.getInstance().isSpeechEnabled();
	}

	public PageAwt getCurrentPage() {
		return currentPage;
	}

	public String getCourseTitle() {
		return settings.getCourseStructure().getString("title");
	}

	/**
	 * Shows the page, and the session becomes the current one: a page that fills itself is filled,
	 * it is set up (from its first step with initialize), its buttons are set and it is started.
	 * The window takes its title.
	 */
	public void showPage(PageAwt page, boolean initialize) {
		if(page == null) {
			return;
		}
		current = this;
		currentPage = page;
		PlayerContext.currentPage = page;
		if(!pageCache.contains(page)) {
			pageCache.addElement(page);
		}
		pageContainer.show(page);
		if(page instanceof ItemAwtHolder) {
			((ItemAwtHolder)page).populatePage();
		}
		page.setupPage(initialize);
		page.setNavButtons();
		page.setToolbarButtons();
		Container window = pageContainer.getPanel().getParent();
		while(window != null && !(window instanceof Frame)) {
			window = window.getParent();
		}
		if(window != null && page.getPageTitle() != null) {
			((Frame)window).setTitle(page.getPageTitle());
		}
		page.start();
	}

	/**
	 * Loads the page of the key (page, or course/page) and shows it from its first step.
	 */
	public void navigateTo(String pageKey) {
		KeyName key = new KeyName(pageKey);
		String courseId = key.getCourseKey() != null ? key.getCourseKey() : settings.getCourseStructure().getId();
		PageAwt page = loadPage(courseId, key.getPageKey());
		if(page != null) {
			page.setPageTitle(settings.getTitleMode() == 1 ? titleBuilder.buildTitle(page) : getCourseTitle());
			pageCache.addElement(page);
			showPage(page, true);
		}
	}

	/**
	 * The page of the name that the session made last; loaded when it made none.
	 */
	public PageAwt getPage(String pageName) {
		for(int i = pageCache.size() - 1; i >= 0; i--) {
			PageAwt page = (PageAwt)pageCache.elementAt(i);
			if(page.getPageData() != null && pageName.equals(page.getPageData().getPageName())) {
				return page;
			}
		}
		PageAwt page = loadPage(settings.getCourseStructure().getId(), pageName);
		if(page != null) {
			pageCache.addElement(page);
		}
		return page;
	}

	/**
	 * The page of the course's output folder, built from its data by the kind its template names;
	 * null when it can't be read.
	 */
	private PageAwt loadPage(String courseId, String pageName) {
		CoursePageData from = new CoursePageData();
		from.setAttribute("target", pageName);
		PageData data = courseLoader.loadPage(from, settings.getCourseUrl() + "/output/" + courseId + "/", courseId);
		if(data == null) {
			return null;
		}
		return AwtUtil.createAwt(data);
	}

	/**
	 * Takes a page that is left off the screen and frees what it held there; it stays in the page
	 * cache with its answers.
	 */
	public void releasePage(PageAwt page) {
		if(page == null) {
			return;
		}
		pageContainer.remove(page);
		page.freePageResources();
		if(page == currentPage) {
			currentPage = null;
		}
	}

	public void recordNavigation(ComponentId source, ComponentId destination, boolean conditional) {
		navigationRecord.addElement(new Object[] { source, destination, Boolean.valueOf(conditional) });
	}

	/**
	 * The player's container changed its size: the page fills it again.
	 */
	public void handleResize() {
		pageContainer.fit();
	}

	/**
	 * Reads the shown page again (its files may have changed) and shows it afresh.
	 */
	public void refresh() {
		PageAwt page = currentPage;
		if(page == null || page.getPageData() == null) {
			return;
		}
		PageAwt fresh = loadPage(page.getPageData().getAttributes().getString("courseId"), page.getPageData().getPageName());
		if(fresh != null) {
			fresh.setPageTitle(page.getPageTitle());
			releasePage(page);
			pageCache.removeElement(page);
			showPage(fresh, true);
		}
	}

	/**
	 * Frees every page and the page container; the session is no longer the current one.
	 */
	public void dispose() {
		for(int i = 0; i < pageCache.size(); i++) {
			((PageAwt)pageCache.elementAt(i)).freeAllResources();
		}
		pageCache.removeAllElements();
		pageContainer.dispose();
		currentPage = null;
		PlayerContext.currentPage = null;
		if(current == this) {
			current = null;
		}
	}

	/**
	 * Frees the event listeners of the pages the session leaves.
	 */
	public static class ListenerRegistry {

		/**
		 * Removes the mouse, key, focus and component listeners of the page and of everything in
		 * it.
		 */
		public void removeListeners(PageAwt page) {
			if(page != null) {
				removeAll(page);
			}
		}

		private static void removeAll(Component c) {
			MouseListener[] mouse = c.getMouseListeners();
			for(int i = 0; i < mouse.length; i++) {
				c.removeMouseListener(mouse[i]);
			}
			MouseMotionListener[] motion = c.getMouseMotionListeners();
			for(int i = 0; i < motion.length; i++) {
				c.removeMouseMotionListener(motion[i]);
			}
			KeyListener[] keys = c.getKeyListeners();
			for(int i = 0; i < keys.length; i++) {
				c.removeKeyListener(keys[i]);
			}
			FocusListener[] focus = c.getFocusListeners();
			for(int i = 0; i < focus.length; i++) {
				c.removeFocusListener(focus[i]);
			}
			ComponentListener[] component = c.getComponentListeners();
			for(int i = 0; i < component.length; i++) {
				c.removeComponentListener(component[i]);
			}
			if(c instanceof Container) {
				Component[] children = ((Container)c).getComponents();
				for(int i = 0; i < children.length; i++) {
					removeAll(children[i]);
				}
			}
		}
	}

	/**
	 * The window title of a page: the course's title, then the page's.
	 */
	public static class TitleBuilder {

		private PlayerSession session;

		TitleBuilder(PlayerSession session) {
			this.session = session;
		}

		public String buildTitle(PageAwt page) {
			String course = session.getCourseTitle();
			String title = page.getPageTitle();
			if(title == null || title.length() == 0) {
				return course;
			}
			return course != null ? course + " - " + title : title;
		}
	}
}
