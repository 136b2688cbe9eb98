package com.zenvinor.cca.player;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;
import com.zenvinor.cca.io.course.CourseInfo;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.io.courseinterface.CourseStructure;
import com.zenvinor.cca.io.courseinterface.ItemAttributes;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.util.Vector;

/**
 * The navigation of a session as its pages see it: where the learner is in the course, the state
 * of the Next and Back buttons and of keyboard traversal, and the player's toolbar and title bar
 * (which the player registers in their holders).
 */
public class NavigationManager {

	private PlayerSession session;
	private ItemHolder toolbarHolder = new ItemHolder();
	private ItemHolder titleHolder = new ItemHolder();
	private boolean nextEnabled = true;
	private boolean previousEnabled = false;
	private int traversalMode = 0;

	public NavigationManager(PlayerSession session) {
		this.session = session;
	}

	public PlayerSession getSession() {
		return session;
	}

	public ItemHolder getToolbarHolder() {
		return toolbarHolder;
	}

	public ItemHolder getTitleHolder() {
		return titleHolder;
	}

	public void enableNavButtons(boolean next, boolean previous) {
		nextEnabled = next;
		previousEnabled = previous;
	}

	public boolean isNextEnabled() {
		return nextEnabled;
	}

	public boolean isPreviousEnabled() {
		return previousEnabled;
	}

	/**
	 * How the keyboard moves through the shown page.
	 */
	public void setTraversalMode(int mode) {
		traversalMode = mode;
	}

	public int getTraversalMode() {
		return traversalMode;
	}

	/**
	 * Whether the learner may review a test (the REVIEW_RESTRICTED setting is off).
	 */
	public boolean canReview() {
		return !Settings.getInstance().isReviewRestricted();
	}

	/**
	 * The label and title of the shown page, and whether it is a topic; the course's title while
	 * none is shown.
	 */
	public Node getCurrentNode() {
		PageAwt page = session.getCurrentPage();
		if(page == null || page.getPageData() == null) {
			return new Node("", session.getCourseTitle());
		}
		ItemAttributes attributes = page.getPageData().getAttributes();
		Node node = new Node(attributes.getString("label"), attributes.getString("title"));
		node.type = page.getPageType();
		CourseItemData[] entries = session.getSettings().getCourseStructure().getItems();
		for(int i = 0; i < entries.length; i++) {
			node.topic = node.topic && !(entries[i].getItems().length > 0 && holdsPage(entries[i], page.getPageData().getPageName()));
		}
		return node;
	}

	/**
	 * The part of the course that holds the shown page (a test, else the page itself), with its
	 * place among the course's entries as its index; index -1 while no page is shown.
	 */
	public Node getCurrentLesson() {
		PageAwt page = session.getCurrentPage();
		String pageName = page != null && page.getPageData() != null ? page.getPageData().getPageName() : null;
		CourseItemData[] entries = session.getSettings().getCourseStructure().getItems();
		for(int i = 0; i < entries.length; i++) {
			if(pageName != null && (pageName.equals(entries[i].getName()) || holdsPage(entries[i], pageName))) {
				Node lesson = new Node(entries[i].getString("label"), entries[i].getString("title"));
				lesson.index = i;
				return lesson;
			}
		}
		Node none = new Node("", session.getCourseTitle());
		none.index = -1;
		return none;
	}

	/**
	 * The test that holds the shown page, with its question pages (those not visited yet are
	 * loaded); the course and all its question pages when the page is in no test.
	 */
	public CourseInfo getCourseInfo() {
		CourseStructure course = session.getSettings().getCourseStructure();
		PageAwt current = session.getCurrentPage();
		String pageName = current != null && current.getPageData() != null ? current.getPageData().getPageName() : null;
		CourseItemData section = course;
		CourseItemData[] entries = course.getItems();
		for(int i = 0; i < entries.length; i++) {
			if(entries[i].getItems().length > 0 && holdsPage(entries[i], pageName)) {
				section = entries[i];
			}
		}
		Vector pages = new Vector();
		collectQuestions(section, pages);
		PageAwt[] result = new PageAwt[pages.size()];
		pages.copyInto(result);
		return new CourseInfo(section, result);
	}

	private static boolean holdsPage(CourseItemData section, String pageName) {
		CourseItemData[] entries = section.getItems();
		for(int i = 0; i < entries.length; i++) {
			if(entries[i].getName() != null && entries[i].getName().equals(pageName)) {
				return true;
			}
		}
		return false;
	}

	private void collectQuestions(CourseItemData section, Vector pages) {
		CourseItemData[] entries = section.getItems();
		for(int i = 0; i < entries.length; i++) {
			if(entries[i].getItems().length > 0) {
				collectQuestions(entries[i], pages);
			}
			else if(entries[i].getName() != null) {
				PageAwt page = session.getPage(entries[i].getName());
				if(page instanceof FeedbackPage) {
					pages.addElement(page);
				}
			}
		}
	}

	/**
	 * Holds an item of the player (its toolbar, its title bar) for the pages; null until the
	 * player sets it.
	 */
	public static class ItemHolder {

		private Component item = null;

		public Component getItem() {
			return item;
		}

		public void setItem(Component item) {
			this.item = item;
		}
	}

	/**
	 * Where the learner is: the shown page's label and title.
	 */
	public static class Node {

		private String label;
		private String title;
		private boolean topic = true;
		private int index = 0;
		private int type = 0;

		public Node(String label, String title) {
			this.label = label != null ? label : "";
			this.title = title != null ? title : "";
		}

		public String getLabel() {
			return label;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Whether the learner is on a page of the course, not of one of its tests.
		 */
		public boolean isTopic() {
			return topic;
		}

		/**
		 * The place of a lesson among the course's entries.
		 */
		public int getIndex() {
			return index;
		}

		/**
		 * The kind of the page (PageAwt.getPageType).
		 */
		public int getType() {
			return type;
		}

		/**
		 * The item at this place: the node itself, as the course's position names it.
		 */
		public Node getItem() {
			return this;
		}
	}
}
