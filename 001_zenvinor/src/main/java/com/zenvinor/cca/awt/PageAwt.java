package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.Behavior;
import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.io.courseinterface.CoursePage;
import com.zenvinor.cca.io.courseinterface.CoursePageData;
import com.zenvinor.cca.io.courseinterface.PageData;
import com.zenvinor.cca.io.courseinterface.PageItemData;
import com.zenvinor.cca.io.courseinterface.PageSettings;
import com.zenvinor.cca.player.NavigationManager;
import com.zenvinor.cca.player.PlayerSession;
import com.zenvinor.shared.util.AccessibilityUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One authored page: the containers of its template with the page's items in them. The session
 * shows it with setupPage, start and finishPage.
 * <p>
 * Its data comes in through init(PageSettings), which hands on to init(CoursePage), then
 * init(CoursePageData), then init(CourseInterface), where the page is built; a kind of page
 * overrides the one it needs and calls super.
 * <p>
 * Items with a build attribute (1, 2, ...) are the steps of a buildable page: setupPage(true)
 * hides them, next() shows the next step and previous() hides the last one shown; both return
 * true when there is no step left and the player goes on to another page. The target of an
 * item's clickOnShow behaviour is hidden until the item is clicked.
 */
public class PageAwt extends ContainerAwt implements PageView {

	/**
	 * The spoken text of the page, as setupPageTextBuffer builds it; null until then.
	 */
	public PageTextBuffer textBuffer = null;

	/**
	 * Id of each item with a clickOnShow behaviour to the Vector of the ids of its targets.
	 */
	protected Hashtable clickOnShowItems = new Hashtable();

	/**
	 * The item that had the focus when the page was finished; start gives it the focus again.
	 */
	protected Component lastFocusedItem = null;

	/**
	 * The data the page was built from; null for a page built without page data.
	 */
	protected PageData pageData = null;

	private String pageTitle = null;
	private boolean stopFocusForward = false;

	/**
	 * The next build step to show.
	 */
	private int itemCounter = 1;

	public void init(PageSettings settings) {
		init((CoursePage)settings);
	}

	public void init(CoursePage page) {
		init((CoursePageData)page);
	}

	public void init(CoursePageData data) {
		init((CourseInterface)data);
	}

	/**
	 * Builds the page: its attributes, layout and containers (createContainers), then reads the
	 * clickOnShow behaviours of its items. A new page shows all its items.
	 */
	public void init(CourseInterface data) {
		if(data != null) {
			data = removeAnimationItem(data, data.getItems(), findAnimationItem(data.getItems()), data.getItems());
		}
		if(data instanceof PageData) {
			pageData = (PageData)data;
		}
		super.init(data);
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			Behavior[] behaviors = item.getBehaviors();
			for(int j = 0; j < behaviors.length; j++) {
				if("clickOnShow".equals(behaviors[j].getEvent()) && item.getID() != null
						&& behaviors[j].getTarget() != null) {
					Vector targets = (Vector)clickOnShowItems.get(item.getID());
					if(targets == null) {
						targets = new Vector();
						clickOnShowItems.put(item.getID(), targets);
					}
					targets.addElement(behaviors[j].getTarget());
				}
			}
		}
		itemCounter = getBuildStepCount() + 1;
	}

	/**
	 * The page's animation: its item of the type animation_item; null when it has none.
	 */
	private static CourseItemData findAnimationItem(CourseItemData[] items) {
		for(int i = 0; items != null && i < items.length; i++) {
			if("animation_item".equals(items[i].getType())) {
				return items[i];
			}
		}
		return null;
	}

	/**
	 * The page's data before the page is built from it: animData is the page's animation item
	 * (null when it has none) among its items. The page keeps its animation; a kind of page that
	 * does without it drops it here and hands on the data it builds from.
	 */
	protected CourseInterface removeAnimationItem(CourseInterface data, CourseItemData[] items,
			CourseItemData animData, CourseItemData[] pageItems) {
		return data;
	}

	/**
	 * The page's items are its containers: createContainers builds them.
	 */
	protected void createChildren(CourseItemData[] items) {
		PageItemData[] pageItems = new PageItemData[items.length];
		for(int i = 0; i < items.length; i++) {
			pageItems[i] = (PageItemData)items[i];
		}
		createContainers(pageItems);
	}

	/**
	 * Builds a container (or item) for each of the page's items into childItems.
	 */
	protected void createContainers(PageItemData[] items) {
		super.createChildren(items);
	}

	/**
	 * Readies the page to be shown. With initializeVisibility, the targets of clickOnShow
	 * behaviours and the build steps are hidden, so the page starts from its first step.
	 */
	public void setupPage(boolean initializeVisibility) {
		if(initializeVisibility) {
			hideAllClickonShow(null);
			Vector items = getPageItems();
			for(int i = 0; i < items.size(); i++) {
				PageItemAwt item = (PageItemAwt)items.elementAt(i);
				if(item.getAttributes().getInt("build") > 0) {
					setItemsVisibility(item, false);
				}
			}
			itemCounter = 1;
		}
		validate();
	}

	/**
	 * Starts the shown page: the focus goes to the item that had it when the page was finished,
	 * else to getFirstItemFocus, unless focus forwarding is stopped.
	 */
	public void start() {
		if(stopFocusForward) {
			return;
		}
		Component item = lastFocusedItem;
		if(item == null || !item.isVisible() || !isAncestorOf(item)) {
			item = getFirstItemFocus();
		}
		if(item != null) {
			item.requestFocus();
		}
	}

	/**
	 * The item that takes the focus as the page starts: the first the learner can reach.
	 */
	public Component getFirstItemFocus() {
		return getFirstInteractiveItem(this);
	}

	/**
	 * The page is left: it remembers the item that has the focus.
	 */
	public void finishPage() {
		Object focused = PageItemAwt.getCurrentlyFocusedItem();
		if(focused instanceof Component && isAncestorOf((Component)focused)) {
			lastFocusedItem = (Component)focused;
		}
	}

	/**
	 * Shows the next build step. True when there is none, so the player goes to the next page.
	 */
	public boolean next() {
		if(itemCounter > getBuildStepCount()) {
			return true;
		}
		showBuildStep(itemCounter, true);
		itemCounter++;
		setNavButtons();
		return false;
	}

	/**
	 * Hides the build step shown last. True when none is shown, so the player goes back a page.
	 */
	public boolean previous() {
		if(itemCounter <= 1) {
			return true;
		}
		itemCounter--;
		showBuildStep(itemCounter, false);
		setNavButtons();
		return false;
	}

	private void showBuildStep(int step, boolean visible) {
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			if(item.getAttributes().getInt("build") == step) {
				setItemsVisibility(item, visible);
			}
		}
		validate();
	}

	/**
	 * The number of build steps: the highest build attribute of the page's items.
	 */
	private int getBuildStepCount() {
		int steps = 0;
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			steps = Math.max(steps, ((PageItemAwt)items.elementAt(i)).getAttributes().getInt("build"));
		}
		return steps;
	}

	/**
	 * The next build step to show: 1 before the first is shown.
	 */
	public int getItemCounter() {
		return itemCounter;
	}

	public boolean isBuildable() {
		return getBuildStepCount() > 0;
	}

	/**
	 * Enables the player's Next button while the page has a step to show or a page to go to, and
	 * its Back button while a step is shown.
	 */
	public void setNavButtons() {
		NavigationManager navigation = getNavigationMgr();
		if(navigation != null) {
			String target = pageData != null ? pageData.getTargetPageKey() : null;
			navigation.enableNavButtons(itemCounter <= getBuildStepCount() || (target != null && target.length() > 0),
				itemCounter > 1);
		}
	}

	/**
	 * Sets up the player's toolbar for the page; a page without tools of its own leaves it as it
	 * is.
	 */
	public void setToolbarButtons() {
	}

	/**
	 * Shows or hides an item and tells onItemVisibilityChanged.
	 */
	public void setItemsVisibility(PageItemAwt item, boolean visible) {
		if(item == null) {
			return;
		}
		item.setVisible(visible);
		onItemVisibilityChanged(item.getID(), item, !item.getGroupId().equals(item.getID()));
	}

	/**
	 * An item was shown or hidden; isCompGroup tells that it is one of a group (hs_1, hs_2, ...).
	 * The page is laid out again.
	 */
	protected void onItemVisibilityChanged(String item, PageItemAwt comp, boolean isCompGroup) {
		validate();
	}

	/**
	 * Runs a behaviour of the item srcId: clickOnShow hides what the other items' clicks showed
	 * and shows the target item.
	 */
	public void fireBehaviorAction(String srcId, String targetId, String action) {
		if("clickOnShow".equals(action) && targetId != null) {
			hideAllClickonShow(srcId);
			PageItemAwt target = getPageItemById(targetId);
			if(target != null) {
				setItemsVisibility(target, true);
				handleVisibleClickOnShowTarget(target);
			}
		}
	}

	/**
	 * Hides the targets of the clickOnShow behaviours of every item but idexept (none when null).
	 */
	public void hideAllClickonShow(String idexept) {
		for(Enumeration sources = clickOnShowItems.keys(); sources.hasMoreElements(); ) {
			String source = (String)sources.nextElement();
			if(source.equals(idexept)) {
				continue;
			}
			Vector targets = (Vector)clickOnShowItems.get(source);
			for(int i = 0; i < targets.size(); i++) {
				PageItemAwt target = getPageItemById((String)targets.elementAt(i));
				if(target != null && target.isVisible()) {
					setItemsVisibility(target, false);
				}
			}
		}
	}

	/**
	 * A click showed the target: it is painted, and takes the focus unless focus forwarding is
	 * stopped.
	 */
	public void handleVisibleClickOnShowTarget(PageItemAwt target) {
		if(!stopFocusForward && target.isFocusable()) {
			target.requestFocus();
		}
		target.repaint();
	}

	/**
	 * Draws the page afresh.
	 */
	protected void refreshPage() {
		repaint();
	}

	/**
	 * The page's content changed its size: the page is laid out anew and drawn.
	 */
	public void resized() {
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Stops the page from moving the focus on to an item by itself (start, a shown target).
	 */
	public void setStopFocusForward(boolean stop) {
		stopFocusForward = stop;
	}

	/**
	 * Builds the spoken text of the page from its items in read order.
	 */
	public void setupPageTextBuffer() {
		textBuffer = new PageTextBuffer(getPageItemsByReadOrder());
	}

	public PageTextBuffer getPageTextBuffer() {
		return textBuffer;
	}

	public void updateBuffer(PageItemAwt item, boolean clear) {
		updateBuffer(item, clear, false);
	}

	/**
	 * An item is shown: it goes into the page's spoken text (emptied first with clear), and is
	 * spoken now with announce. Nothing happens on a page without a text buffer.
	 */
	public void updateBuffer(PageItemAwt item, boolean clear, boolean announce) {
		if(textBuffer == null || item == null) {
			return;
		}
		if(clear) {
			textBuffer.clear();
		}
		textBuffer.addItem(item);
		if(announce) {
			AccessibilityUtil.announce(item.getAccessibleText());
		}
	}

	/**
	 * The page's items in read order: those with an order attribute by it, then the others as they
	 * stand on the page.
	 */
	public Vector getPageItemsByReadOrder() {
		Vector items = getPageItems();
		Vector ordered = new Vector();
		Vector others = new Vector();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			if(item.getOrder() > 0) {
				int at = ordered.size();
				while(at > 0 && ((PageItemAwt)ordered.elementAt(at - 1)).getOrder() > item.getOrder()) {
					at--;
				}
				ordered.insertElementAt(item, at);
			}
			else {
				others.addElement(item);
			}
		}
		for(int i = 0; i < others.size(); i++) {
			ordered.addElement(others.elementAt(i));
		}
		return ordered;
	}

	/**
	 * The page's items of the category in page order; an empty array when there is none.
	 */
	public PageItemAwt[] getPageItemsByCategory(String category) {
		Vector found = new Vector();
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			if(category != null && category.equals(item.getCategory())) {
				found.addElement(item);
			}
		}
		PageItemAwt[] result = new PageItemAwt[found.size()];
		found.copyInto(result);
		return result;
	}

	/**
	 * The page's items of the category under their number in page order: "1", "2", ...
	 */
	public Hashtable getAllPageItemsByCategory(String category) {
		Hashtable table = new Hashtable();
		PageItemAwt[] items = getPageItemsByCategory(category);
		for(int i = 0; i < items.length; i++) {
			table.put(String.valueOf(i + 1), items[i]);
		}
		return table;
	}

	/**
	 * The page's item with the id; null when there is none.
	 */
	public PageItemAwt getPageItemById(String id) {
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			if(id != null && id.equals(item.getID())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The page's items of the group (PageItemAwt.getGroupId); null when there is none.
	 */
	public PageItemAwt[] findPageItemByGroupId(String groupId) {
		Vector found = new Vector();
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			if(item.getGroupId().equals(groupId)) {
				found.addElement(item);
			}
		}
		if(found.size() == 0) {
			return null;
		}
		PageItemAwt[] result = new PageItemAwt[found.size()];
		found.copyInto(result);
		return result;
	}

	/**
	 * Lays out the whole page now, so its containers and items stand at their authored places
	 * even before the page is shown.
	 */
	public void translateCoordinates() {
		layoutTree(this);
	}

	private static void layoutTree(Container container) {
		container.doLayout();
		Component[] children = container.getComponents();
		for(int i = 0; i < children.length; i++) {
			if(children[i] instanceof Container) {
				layoutTree((Container)children[i]);
			}
		}
	}

	public PageData getPageData() {
		return pageData;
	}

	/**
	 * The name of the page's template, e.g. text_standard; "" for a page built without page data.
	 */
	public String getTemplateName() {
		return pageData != null && pageData.getTemplateName() != null ? pageData.getTemplateName() : "";
	}

	/**
	 * The title the player shows for the page; the page's title attribute until one is set.
	 */
	public void setPageTitle(String title) {
		pageTitle = title;
	}

	public String getPageTitle() {
		if(pageTitle != null) {
			return pageTitle;
		}
		return pageData != null ? pageData.getAttributes().getString("title") : getAttributes().getString("title");
	}

	/**
	 * The navigation of the running session; null while no session runs.
	 */
	public NavigationManager getNavigationMgr() {
		PlayerSession session = PlayerSession.getCurrent();
		return session != null ? session.getNavigationManager() : null;
	}

	/**
	 * The master page of a branch page; a page of no case study has none.
	 */
	public PageAwt getCaseStudyParent() {
		return null;
	}

	/**
	 * Whether the learner reviews the course (the REVIEW_MODE setting).
	 */
	public boolean isReviewMode() {
		return Settings.getInstance().isReviewMode();
	}

	/**
	 * A page of an HTML template.
	 */
	public boolean isPageHtml() {
		return getTemplateName().indexOf("html") != -1;
	}

	/**
	 * A page that goes on to a child page of its master page.
	 */
	public boolean isBranchPage() {
		return pageData != null && pageData.getChildPageKey() != null && pageData.getChildPageKey().length() > 0;
	}

	/**
	 * A page shown inside another page, as a child page of a case study's master page.
	 */
	public boolean isDrilldownChild() {
		return getParentPage() != null;
	}

	public boolean isAssessmentPage() {
		return false;
	}

	public boolean isAssessmentPageMulti() {
		return false;
	}

	public boolean isRolePlayBranchPage() {
		return false;
	}

	public boolean isChallengePage() {
		return false;
	}

	public boolean isCourseMapPage() {
		return false;
	}

	public boolean isSkillTryPage() {
		return false;
	}

	/**
	 * The kind of page as the player's buttons tell pages apart: 0 for a plain page; the kinds
	 * that differ override it (a roleplay 1, a case study 2).
	 */
	public int getPageType() {
		return 0;
	}
}
