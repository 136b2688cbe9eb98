/*
 * Builds a one-level menu tree of resource items, keeps each item's enabled, editable and selected
 * state in step with the player's navigation mode, and runs an item's action when it is clicked or
 * its shortcut is pressed. init loads the shared static icons, creates the tree by reflection,
 * fills it and adds a close button; layoutBounds must be called first, because createItemTree
 * reads bounds. Clicks arrive through actionPerformed, which runs run() under the UI lock, and
 * keys arrive through handleKey. handleKey and hasEnabledChild both call updateItems first, so
 * item state is refreshed before any search.
 */
package com.zenvinor.legacy.awt.resources;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.ButtonFilteredItemFactory;
import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.legacy.awt.ResourcesToolboxButton;
import com.zenvinor.legacy.awt.tree.TreeItem;
import com.zenvinor.legacy.awt.tree.TreeNode;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.EngineConstants;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.util.Enumeration;

public class ResourcesContainer extends PageView implements FocusListener, Runnable, ActionListener, NavigationListener, KeyboardHandler, EngineConstants {
	/**
	 * Cached Class objects for the tree constructor lookup, filled on first use by createItemTree.
	 */
	static Class containerClass;
	static Class rectangleClass;
	/**
	 * The first node added becomes the root; every later node is added as its direct child.
	 */
	TreeNode rootNode;
	Rectangle bounds;
	protected ResourcesToolboxButton playerPanel;
	protected ButtonFilteredItem closeButton;
	protected BaseResourceTreeItem itemTree;
	protected PlayerController playerController;
	protected TreeNode printNode;
	protected TreeNode transcriptNode;
	protected TreeNode nasbaNode;
	protected TreeNode mentoringNode;
	protected TreeNode jobAidsNode;
	protected TreeNode skillBriefNode;
	protected TreeNode resourcesNode = null;
	/**
	 * The icons are static, so all instances share them and releaseIcons clears them for all.
	 */
	protected static ImageData printIcon;
	protected static ImageData transcriptIcon;
	protected static ImageData nasbaIcon;
	protected static ImageData mentoringIcon;
	protected static ImageData jobAidsIcon;
	protected static ImageData skillBriefIcon;
	protected static ImageData resourcesIcon;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e1) {
			throw new NoClassDefFoundError(e1.getMessage());
		}
	}
	public TreeItem getTreeItem() {
		return itemTree;
	}
	/**
	 * Activates the tree's first item; when the toolbox button is toggled, it is then clicked, its
	 * state reported and focus given to it, under the UI lock normally or inline while painting is
	 * suppressed.
	 */
	protected void activateSelection() {
		itemTree.activateFirst();
		if (playerPanel != null && playerPanel.isToggled()) {
			if (!OffscreenImageContainer.suppressPaint) {
				LockUiTask.lock(new ActivationTask(this),false).start();
			} else {
				playerPanel.buttonClicked();
				playerPanel.onSelectionChanged(playerPanel.isToggled());
				playerPanel.requestFocus();
			}
		}
	}
	/**
	 * All seven icons share one media tracker; init calls this before createItemTree, since
	 * buildTreeItems hands these icons to the new items.
	 */
	private void loadIcons() {
		MediaTracker tracker = ImageLoader.getMediaTracker();
		resourcesIcon = ImageLoader.loadIndexedImageByFormat(0, 12, tracker);
		skillBriefIcon = ImageLoader.loadIndexedImageByFormat(0, 13, tracker);
		jobAidsIcon = ImageLoader.loadIndexedImageByFormat(0, 14, tracker);
		mentoringIcon = ImageLoader.loadIndexedImageByFormat(0, 15, tracker);
		nasbaIcon = ImageLoader.loadIndexedImageByFormat(0, 16, tracker);
		transcriptIcon = ImageLoader.loadIndexedImageByFormat(0, 17, tracker);
		printIcon = ImageLoader.loadIndexedImageByFormat(0, 18, tracker);
	}
	private void releaseIcons() {
		if (resourcesIcon != null) resourcesIcon.release();
		if (skillBriefIcon != null) skillBriefIcon.release();
		if (jobAidsIcon != null) jobAidsIcon.release();
		if (mentoringIcon != null) mentoringIcon.release();
		if (nasbaIcon != null) nasbaIcon.release();
		if (transcriptIcon != null) transcriptIcon.release();
		if (printIcon != null) printIcon.release();
		resourcesIcon = null;
		skillBriefIcon = null;
		jobAidsIcon = null;
		mentoringIcon = null;
		nasbaIcon = null;
		transcriptIcon = null;
		printIcon =null;
	}
	/**
	 * Leaves itemTree null, so handleKey, run and setModalOverride need a new tree from
	 * createItemTree afterwards.
	 */
	public void clearContents() {
		controller = null;
		if (itemTree != null) {
			itemTree.dispose();
			itemTree = null;
		}
		bounds = null;
		playerPanel = null;
		removeAll();
	}
	/**
	 * Icons are released before the tree is cleared and the superclass disposes; the focus
	 * listener added in init is removed last.
	 */
	public void dispose() {
		releaseIcons();
		clearContents();
		super.dispose();
		removeFocusListener(this);
	}
	public void paintDivider(Graphics g) {
		super.paintDivider(g);
		g.setColor(PlayerContext.getInstance().getColor(
				"ResourcesContainerDivider"));
		g.drawLine(0, 0, getBounds().width, 0);
	}
	/**
	 * Item type 10 gets its own order: the toolbox button loses focus, the action runs, then focus
	 * returns and the panel is dismissed. Any other item dismisses the panel before its action;
	 * with no focused node only the dismissal happens.
	 */
	public void run() {
		TreeNode selectedTreeNode = itemTree.getFocusedNode();
		if (selectedTreeNode != null &&
			((ResourceItem) selectedTreeNode.getData()).getItemType() == 10) {
			playerPanel.setFocused(false);
		} else {
			controller.dismissPanel();
		}
		if (selectedTreeNode != null) {
			// Runs directly, since actionPerformed already starts run() through LockUiTask.
			runItemAction((ResourceItem) selectedTreeNode.getData(),false);
			if (((ResourceItem) selectedTreeNode.getData()).getItemType() == 10) {
				playerPanel.setFocused(true);
				controller.dismissPanel();
			}
		}
	}
	/**
	 * @param source the item whose action is run
	 * @param f true to run the update through the UI lock, false to run it directly
	 */
	protected void runItemAction(ResourceItem source, boolean f) {
		// With f true the task is started through LockUiTask and is not run at all while painting
		// is suppressed; with f false it runs on the calling thread.
		ResourcesUpdateTask update = new ResourcesUpdateTask(this,source);
			if (f) {
				if (!OffscreenImageContainer.suppressPaint) LockUiTask.lock(update, false).start();
			} else {
				update.run();
			}
	}
	public void actionPerformed(ActionEvent e) {
		NavigationBarSwitcher.getInstance().dismissAll();
		// Waits in 200 ms steps until painting is no longer suppressed; interrupts are ignored and
		// the wait goes on.
		while (OffscreenImageContainer.suppressPaint) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
			}
		}
		LockUiTask.lock(this).start();
	}
	public boolean handleKey(KeyEvent event) {
		ResourceItem selectedMenuItem;
		TreeNode selectedTreeNode;
		ResourceItem menuItem;
		boolean found = false;
		Enumeration topLevelChildren;
		// Refreshes disabled and selected state first, so the search below reflects the current
		// navigation mode.
		updateItems();
		selectedMenuItem = null;
		selectedTreeNode = null;
		selectedTreeNode = itemTree.getRootNode();
		menuItem = itemOf(selectedTreeNode);
		// The root item wins if it is enabled, not focused and matches; otherwise the first
		// enabled, non-focused direct child whose shortcut matches is chosen. Deeper nodes are not
		// searched.
		if (selectedTreeNode.isDisabled() || menuItem.isFocused() || !menuItem.matchesKey(event)) {
			for (topLevelChildren = selectedTreeNode.getChildren(); topLevelChildren.hasMoreElements();) {
				TreeNode treeNodeChild = (TreeNode) topLevelChildren.nextElement();
				if (!treeNodeChild.isDisabled()) {
					menuItem = itemOf(treeNodeChild);
					if (!menuItem.isFocused() && menuItem.matchesKey(event)) {
						selectedMenuItem = menuItem;
						break;
					}
				}
			}
		} else {
			selectedMenuItem = menuItem;
		}
		if (selectedMenuItem != null) {
			found = true;
			// Returns true once an item matched, whether or not its action was started.
			runItemAction(selectedMenuItem,true);
		}
		return found;
	}
	/**
	 * Same search as handleKey without the key test: true when the root or any direct child is
	 * enabled and not focused.
	 */
	public boolean hasEnabledChild() {
		boolean retval = false;
		updateItems();
		TreeNode selectedTreeNode = null;
		selectedTreeNode = itemTree.getRootNode();
		ResourceItem menuItem = itemOf(selectedTreeNode);
		if (selectedTreeNode.isDisabled() || menuItem.isFocused()) {
			for (Enumeration topLevelChildren = selectedTreeNode.getChildren();topLevelChildren.hasMoreElements();) {
				TreeNode treeNodeChild = (TreeNode) topLevelChildren.nextElement();
				if (!treeNodeChild.isDisabled()) {
					menuItem = itemOf(treeNodeChild);
					if (!menuItem.isFocused()) {
						retval = true;
						break;
					}
				}
			}
		} else {
			retval = true;
		}
		return retval;
	}
	protected void updateTranscriptItem(NavigationState navigationState) {
		ResourceItem transcriptItem = null;
		Topic topic = null;
		int  navigationMode = navigationState.getCurrentMode();
		if (transcriptNode != null) {
			transcriptItem = itemOf(transcriptNode);
			topic = navigationState.getCurrentItem();
			// Example: a visible topic in mode 0 stays enabled; in any other mode it is disabled
			// if review is restricted, or else unless the current item is named "Topic
			// Transition".
			boolean disabled = topic == null || topic.isHidden();
			if (!disabled && navigationMode != 0) {
				if (Settings.getInstance().isReviewRestricted()) {
					disabled = true;
				} else {
					playerController.getCourseLoader();
					disabled = !navigationState.isCurrentItemNamed("Topic Transition",false);
				}
			}
			if (disabled) {
				transcriptNode.setDisabled(true);
				transcriptItem.setEditable(false);
				transcriptItem.setSelected(true);
			} else {
				// An enabled item is editable only when the topic has a URL; otherwise the node
				// stays enabled but non-editable and selected.
				if (topic.getUrl() != null) {
					transcriptNode.setDisabled(false);
					transcriptItem.setEditable(true);
					transcriptItem.setSelected(false);
				} else {
					transcriptNode.setDisabled(false);
					transcriptItem.setEditable(false);
					transcriptItem.setSelected(true);
				}
			}
		}
	}
	/**
	 * Enables the NASBA item only in navigation mode 3.
	 * @param navigationState
	 */
	protected void updateNasbaItem(NavigationState navigationState) {
		ResourceItem nasbaItem = null;
		int navigationMode = navigationState.getCurrentMode();
		// The disabled state pairs non-editable with selected, as the other update methods do.
		if (nasbaNode != null) {
			nasbaItem= itemOf(nasbaNode);
			if (navigationMode == 3) {
				nasbaNode.setDisabled(false);
				nasbaItem.setEditable(true);
				nasbaItem.setSelected(false);
			} else {
				nasbaNode.setDisabled(true);
				nasbaItem.setEditable(false);
				nasbaItem.setSelected(true);
			}
		}
	}
	protected void updateResourcesButton(NavigationState navigationState) {
		ResourceItem resourcesItem = null;
		int navigationMode = navigationState.getCurrentMode();
		Topic topic = null;
		// Outside resources mode neither the editable state nor the node's disabled flag is
		// changed.
		if (Settings.getInstance().isResourcesMode()) {
			topic = navigationState.getCurrentItem();
		}
		if (resourcesNode != null) {
			resourcesItem = itemOf(resourcesNode);
			// A course without a URL, or mode 5, 8 or 9, leaves the item non-editable; any other
			// mode makes it editable.
			if (Settings.getInstance().isResourcesMode() && 
				navigationState.getCourse().getUrl() == null) {
				resourcesItem.setEditable(false);
				resourcesItem.setSelected(true);
			} else if (Settings.getInstance().isResourcesMode() && 
					navigationState.getCourse().getUrl() != null) {
				if (navigationMode == 5
						|| navigationMode == 8
						|| navigationMode == 9) {
					resourcesItem.setEditable(false);
					resourcesItem.setSelected(true);
				} else {
					resourcesItem.setEditable(true);
					resourcesItem.setSelected(false);
				}
			}
			// A hidden topic disables the node in mode 0, or when the current item is named "Topic
			// Transition"; the early returns skip the enabling step, and every other case enables
			// it.
			if (Settings.getInstance().isResourcesMode() && topic!=null) {
				if (topic.isHidden()) {
					if (navigationMode == 0) {
						resourcesNode.setDisabled(true);
						return;
					}
					playerController.getCourseLoader();
					if (navigationState.isCurrentItemNamed("Topic Transition",false)) {
						resourcesNode.setDisabled(true);
						return;
					}
				}
				resourcesNode.setDisabled(false);
			}
		}
	}
	protected void updateJobAidsItem(NavigationState navigationState) {
		ResourceItem printItem = null;
		int navigationMode = navigationState.getCurrentMode();
		// Acts on the print node. It is enabled when the mode is 3, 5 or 6, or when resources mode
		// and review mode both hold, e.g. mode 1 in resources review mode is enabled.
		if (printNode != null) {
			printItem= itemOf(printNode);
			if (navigationMode != 3
					&& navigationMode != 5 && navigationMode != 6
					&& (!Settings.getInstance().isResourcesMode() || !PlayerAppletContext.isReviewMode())) {
				printNode.setDisabled(true);
				printItem.setEditable(false);
				printItem.setSelected(true);
			} else {
				printNode.setDisabled(false);
				// An enabled print item is editable only when the controller reports navigable
				// items.
				if (playerController.hasNavigableItems()) {
					printItem.setEditable(true);
					printItem.setSelected(false);
				} else {
					printItem.setEditable(false);
					printItem.setSelected(true);
				}
			}
		}
	}
	protected void updateMentoringItem(NavigationState navigationState) {
		ResourceItem mentoringItem = null;
		int navigationMode = navigationState.getCurrentMode();
		if (mentoringNode != null) {
			mentoringItem= itemOf(mentoringNode);
			// The mentoring node is not disabled here; only its editable state changes, editable
			// in any mode other than 1, 2 and 5 to 9.
			mentoringNode.setDisabled(false);
			if (!(navigationMode == 1
					|| navigationMode == 2 || navigationMode == 5
					|| navigationMode == 6 || navigationMode == 7
					|| navigationMode == 8 || navigationMode == 9)) {
				mentoringItem.setEditable(true);
				mentoringItem.setSelected(false);
			} else {
				mentoringItem.setEditable(false);
				mentoringItem.setSelected(true);
			}
		}
	}
	public void updateItems() {
		// Reads the navigation state once and hands it to each update; each method skips a node
		// that was not built.
		NavigationState navigationState = playerController.navigator.getNavigation();
		updateNasbaItem(navigationState);
		updateTranscriptItem(navigationState);
		updateResourcesButton(navigationState);
		updateJobAidsItem(navigationState);
		updateMentoringItem(navigationState);
	}
	protected ResourceItem itemOf(TreeNode treeNode) {
		ResourceItem menuItem;
		// Throws ClassCastException if the node holds anything other than a ResourceItem.
		menuItem = (ResourceItem) treeNode.getData();
		return menuItem;
	}
	protected TreeNode addItem(String label, int id, ImageData image, byte itemType,boolean selectable) {
		TreeNode parent = null;
		TreeNode retval = null;
		ResourceItem menuItem;
		menuItem = new ResourceItem(label, id, image, itemType, selectable);
		menuItem.setEditable(true);
		menuItem.setSelected(false);
		TreeNode newNode;
		newNode = new TreeNode(menuItem, true, false);
		// Because every later node goes under the first, the tree is one level deep.
		if (rootNode == null) {
			rootNode = newNode;
		} else {
			rootNode.addChild(newNode);
		}
		retval = newNode;
		return retval;
	}
	protected void buildTreeItems() {
		String buttonText = "";
		String logoURL = "";
		if (Settings.getInstance().isResourcesMode()) {
			buttonText = PlayerContext.getString("M_ResourcesButtonToolTip");
		} 
		else {
			buttonText = PlayerContext.getString("M_ReferencesButtonToolTip");
		}	
		// Added first, so it becomes the root that handleKey and hasEnabledChild check before the
		// children.
		resourcesNode = addItem(buttonText,
				-9, resourcesIcon, (byte) 4, true);
		itemOf(resourcesNode).setKeyShortcut(KeyEvent.VK_R, true, true, false);
		// Job aids and skill brief exist only outside resources mode and transcript only inside
		// it, so their shared Ctrl+Shift+L shortcut is never present twice.
		if (!Settings.getInstance().isResourcesMode()) {
			jobAidsNode = addItem(PlayerContext
				.getString("M_JobAidsButtonToolTip"), -11, jobAidsIcon, (byte) 5,true);
			itemOf(jobAidsNode).setKeyShortcut(KeyEvent.VK_O, true, true, false);
			if (Settings.isSkillBriefEnabled()) {
				skillBriefNode = addItem(PlayerContext.getString("M_SkillBriefButtonToolTip"),
						-10,skillBriefIcon, (byte) 6,true);
				itemOf(skillBriefNode).setKeyShortcut(KeyEvent.VK_L, true, true, false);
			}
		}
		if (Settings.getInstance().isResourcesMode()) {
			transcriptNode = addItem(PlayerContext.getString("M_TranscriptButtonToolTip"),
					-14, transcriptIcon, (byte) 9, true);
			itemOf(transcriptNode).setKeyShortcut(KeyEvent.VK_L, true, true, false);
		}
		if (playerController.getCourse().isValid()) {
			nasbaNode = addItem(PlayerContext.getString("M_NasbaButtonToolTip"), -13,
					nasbaIcon, (byte) 7,true);
			itemOf(nasbaNode).setKeyShortcut(KeyEvent.VK_B, true, true, false);
		}
		logoURL = PlayerContext.getString("M_PrintButtonToolTip");
		// The print label can be replaced by the PRINT_LABEL setting.
		if(Settings.getInstance().usesCustomPrintLabel()) {
			logoURL = Settings.getInstance().getProperty("PRINT_LABEL");
		}
		printNode = addItem(logoURL, -15,
				printIcon, (byte) 3, true);
		itemOf(printNode).setKeyShortcut(KeyEvent.VK_P, true, true, false);
		boolean hcMode = PlayerContext.getInstance().isMentoringAvailable();
		boolean section508Mode = Settings.getInstance().getBoolean("SECTION_508_MODE");

		// Mentoring is added only when mentoring is available and Section 508 mode is off.
		if (PlayerContext.getInstance().isMentoringAvailable() && hcMode && !section508Mode) {
			mentoringNode = addItem(PlayerContext
					.getString("M_MentoringButtonToolTip"),
					-12, mentoringIcon,(byte) 8, true);
			itemOf(mentoringNode).setKeyShortcut(KeyEvent.VK_M, true, true, false);
		}
		itemTree.setRootNode(rootNode,0);
	}
	public void setModalOverride(boolean override) {
		itemTree.setOverrideModalDialog(override);
	}
	protected void createCloseButton() {
		closeButton = ButtonFilteredItemFactory
				.getInstance().create(
						new Object[] { "CloseResourcesButton",
									new ResourcesCloseListener(this),
									"Dialog close Button", new Boolean(true) });
		closeButton.setOverrideModalDialog(true);
		closeButton.addKeyListener(
				new ResourcesFocusKeyListener(this));
		ColorUtil.applyColors(closeButton);
		closeButton.setContentFocusAllowed(false);
		closeButton.setEnabled(true);
		closeButton.setOverrideModalDialog(true);
		if (bounds != null) {
			Rectangle r = closeButton.getBounds();
			// Mirrors the button's left offset against the right edge, e.g. bounds x 0 and width
			// 300 with button x 10 and width 20 give x 270.
			int x = bounds.x + bounds.width - r.width - r.x;
			closeButton.setLocation(x, r.y);
		}
		add(closeButton);
	}
	protected void createItemTree() {
		Class klass = null;
		Constructor constructor = null;
		// the tree class is loaded by name; 508 mode uses the accessible variant
		String treeItemClassName = "com.zenvinor.legacy.awt.resources.BaseResourceTreeItem";
		// Loading the class by name lets 508 mode switch to another tree class; either must offer
		// a public (Rectangle, Container) constructor.
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			treeItemClassName = "com.zenvinor.legacy.awt.resources.ResourceTreeItem";
		}
		// Each reflective step prints its error and carries on rather than throwing.
		try {
			klass = Class.forName(treeItemClassName);
		} catch (Exception e12) {
			e12.printStackTrace();
			System.out.println("ResourcesContainer: Error loading "
								+ treeItemClassName + e12.toString());
		}
		int scrollbarWidth = PlayerContext.getInstance().getInt(
				"ResourceItemRightOffset");
		// The tree is narrowed by ResourceItemRightOffset, e.g. width 300 with offset 16 gives
		// 284.
		Rectangle b = new Rectangle(bounds.x, bounds.y, bounds.width - scrollbarWidth,
				bounds.height);
		try {
			constructor = klass
					.getConstructor(
							new Class[] {
									rectangleClass == null ? rectangleClass = classForName("java.awt.Rectangle")
											: rectangleClass,
									containerClass == null ? containerClass = classForName("java.awt.Container")
											: containerClass }
							);
		} catch (Exception e) {
			e.printStackTrace();
			System.out
					.println("ResourcesContainer: Error finding constructor for "
							+ treeItemClassName + e.toString());
		}
		Object[] arguments = new Object[] { b, this };
		try {
			itemTree = (BaseResourceTreeItem) constructor
					.newInstance(arguments);
		} catch (Exception e2) {
			e2.printStackTrace();
			System.out.println("ResourcesContainer: Error creating "
					+ treeItemClassName + e2.toString());
		} 
		itemTree.addActionListener(this);
		itemTree.setOverrideModalDialog(true);
		itemTree.addKeyListener(new ResourcesTabKeyListener(this));
		ColorUtil.applyColors(itemTree);
		add(itemTree);
		// Fills the tree only after it exists, since buildTreeItems hands the finished root to
		// itemTree.
		buildTreeItems();
	}

	public String getTitle() {
		return null;
	}
	
	public void layoutBounds(Rectangle b) {
		// Moves the area down one pixel and shortens it by one, e.g. (0, 0, 200, 100) becomes (0,
		// 1, 200, 99).
		bounds = new Rectangle(b.x, b.y + 1, b.width, b.height - 1);
	}
	public void setPlayerPanel(ResourcesToolboxButton playerPanel) {
		this.playerPanel = playerPanel;
	}
	/**
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent arg0) {
		// Passes focus on to the close button while the toolbox button is toggled.
		if (playerPanel.isToggled() && closeButton != null) closeButton.requestFocus();
	}
	/**
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent arg0) {
	}
	public void init() {
		// Order matters: icons before the tree that uses them, the tree before the close button,
		// and bounds must already be set.
		controller = PlayerController.getInstance();
		setTitleKey("ResourcesContainer");
		loadIcons();
		createItemTree();
		createCloseButton();
		ColorUtil.applyColors(this);
		this.addFocusListener(this);
	}
	public ResourcesContainer() {
		skillBriefNode = null;
		jobAidsNode = null;
		mentoringNode = null;
		nasbaNode = null;
		transcriptNode = null;
		printNode = null;
		playerController = null;
		// Takes the controller singleton at construction, so updateItems and buildTreeItems can
		// use it.
		playerController = PlayerController.getInstance();
	}

}
