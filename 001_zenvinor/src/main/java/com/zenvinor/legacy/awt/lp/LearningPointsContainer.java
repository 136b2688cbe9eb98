/*
 * Shows the non-required pages of a topic as a one-level list and turns a selection into a
 * navigation request on the player controller. layoutBounds must run before init, because
 * createItemPanel sizes the item from bounds. enableModal sets modal before calling init, which
 * then also adds the close button and Tab handlers. load builds the tree, and actionPerformed
 * records the focused node and starts a LockUiTask with this Runnable. run navigates once per
 * changed selection. clear disposes the item and removes every child, so init is needed again
 * afterwards.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.legacy.awt.ButtonFilteredItemFactory;
import com.zenvinor.legacy.awt.LearningPointsButton;
import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.tree.ItemView;
import com.zenvinor.legacy.awt.tree.TreeItem;
import com.zenvinor.legacy.awt.tree.TreeNode;
import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.legacy.player.EngineConstants;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;

public class LearningPointsContainer extends PageView implements
		LearningPointsDisplay, Runnable, ActionListener, KeyboardHandler,
		EngineConstants {
	static Class containerClass;
	static Class rectangleClass;
	/**
	 * Node captured by actionPerformed; run prefers it over the live focused node and clears it on
	 * exit.
	 */
	private TreeNode pendingTree = null;
	LearningPointsNavPanel navPanel = null;
	protected String containerName;
	protected boolean modal = false;
	protected ButtonFilteredItem closeButton;

	private LearningPointsButton navButton;
	Topic course;
	Rectangle bounds;

	/**
	 * Last node run acted on; run does nothing while the selection equals it, and load resets it
	 * to null so the next selection navigates again.
	 */
	protected TreeNode currentTree;
	protected LearningPointsItem learningPointsItem;

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public TreeItem getItem() {
		return learningPointsItem;
	}

	/**
	 * The panel's right edge is placed at x = 761, so a 200-pixel panel sits at x = 561, y = 15.
	 */
	public void setNavPanel(LearningPointsNavPanel lp) {
		navPanel = lp;

		// set the panel on the right side of the container
		lp.setLocation(761 - lp.getWidth(), 15);

		add(lp);
	}

	/**
	 * removeAll also drops the nav panel, the close button and the scroll bar the item added to
	 * this container.
	 */
	public void clear() {
		controller = null;
		if (learningPointsItem != null) {
			learningPointsItem.dispose();
			learningPointsItem = null;
		}
		bounds = null;
		course = null;

		removeAll();
	}

	public void dispose() {
		clear();

		super.dispose();
	}

	public String getContentKey() {
		if (PlayerContext.isDefaultNameMode()) {
			return getDefaultName();
		} else {
			return super.getContentKey();
		}
	}

	protected String getDefaultName() {
		if (containerName == null) {
			containerName = "LearningPointsContainer";
		}
		return containerName;
	}

	public void paintDivider(Graphics g) {
		super.paintDivider(g);
		if (!controller.getCurrentPage().isLocked2()) {
			g.setColor(PlayerContext.getInstance().getColor(
					"LPContainerDivider"));
			g.drawLine(0, 0, getBounds().width, 0);
		}

	}

	public void run() {
		controller.dismissMenu();

		// A pending node from actionPerformed wins over the focused node, so a focus change before
		// this runs does not redirect navigation.
		TreeNode selected = pendingTree == null ? learningPointsItem
				.getFocusedNode() : pendingTree;

		if (currentTree != selected) {
			currentTree = selected;

			if (currentTree != null) {
				ItemView view = (ItemView) currentTree.getData();

				// No navigation happens for a view that reports itself focused or for a node that
				// is not focusable, but the selection is still recorded in currentTree.
				if (!view.isFocused()) {
					int index = view.getIndex();

					if (currentTree.isFocusable()) {
						view.setOffset(0);
						int unit = controller.navigator.getNavigation()
								.getLessonIndex();
						int lesson = controller.navigator.getNavigation()
								.getTopicIndex();
						int currentIndex = controller.navigator.getNavigation()
								.getCurrentPageIndex();

						// -6 marks items made by createItem(String, Topic) and requests page 0
						// with the last argument true.
						if (index == -6) {
							controller.navigator.tryAdvance(unit, lesson, 0, true);
						} else if (index == -7) {
							controller.navigator.goPrevious();
						} else if (index == -8) {
							controller.navigator.goNext();
						} else {
							// A normal item navigates to its own page index, but only when the
							// page is locked or differs from the current one. Example: current
							// page 3 and item 3 on an unlocked page make no call, while item 5
							// calls tryAdvance(unit, lesson, 5, false).
							if (controller.getCurrentPage().isLocked2()
									|| currentIndex != index)
								controller.navigator.tryAdvance(unit, lesson,
										index, false);
						}
					}
				}
			}
		}

		pendingTree = null;
	}

	public void actionPerformed(ActionEvent e) {
		NavigationBarSwitcher.getInstance().dismissAll();
		pendingTree = learningPointsItem.getFocusedNode();

		// Blocks the calling thread in 200 ms steps while suppressPaint is set; interrupts are
		// ignored and the wait goes on.
		while (OffscreenImageContainer.suppressPaint) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
			}
		}
		LockUiTask.lock(this).start();
	}

	public ItemView createItem(String text, Topic c) {
		return new LearningPointsItem2(text, -6, null, c);
	}

	public ItemView createItem(String text, int index, PageInfo p, Topic c) {
		return new LearningPointsItem2(text, index, p, c);
	}

	/**
	 * Only pages that are not required become nodes: the first is the root and the rest are direct
	 * children of it. Each keeps its index in the full page array so run can compare it with the
	 * current page index. Example: pages [required, A, B] give root A with index 1 and child B
	 * with index 2.
	 */
	public void load(Topic c, boolean delLine, int rootIndex, boolean singleItem,
			boolean added) {
		course = c;

		boolean includeInternal = true;
		TreeNode node = null, rootNode = null;

		if (delLine) {
			setTitleKey("LearningPointsContainerTrans");
			setSize(PlayerContext.getInstance()
					.getWidth("LearningPointsContainerTrans"), PlayerContext
					.getInstance()
					.getHeight("LearningPointsContainerTrans"));
		}

		ItemView item;

		try {
			PageInfo p;
			PageInfo ps[] = c.createDefaultPage().getPages();
			for (int i = 0; i < ps.length; i++) {
				p = ps[i];

				if (!p.isRequired()) {
					item = createItem(p.getLabel(), i, p, c);

					item.setEditable(includeInternal);

					node = new TreeNode(item, true, false);

					if (rootNode == null) {
						rootNode = node;
					} else {
						rootNode.addChild(node);
					}
				}
			}
		} catch (Exception ex) {
		}
		// Any exception while reading pages is dropped, and the nodes built up to that point are
		// still installed; with no eligible pages the root is null.
		learningPointsItem.setRootNode(rootNode, rootIndex);
		learningPointsItem.selectIndex(0);
		currentTree = null;
	}

	public void load(Topic c, boolean delLine, int rootIndex) {
		load(c, delLine, rootIndex, false, false);
	}

	public void refreshNav() {
		navPanel.updateButtons(controller.navigator.getNavigation());
	}

	public void setOverrideModal(boolean b) {
		learningPointsItem.setOverrideModalDialog(b);
	}

	protected void createCloseButton() {
		// now create the close button
		closeButton = ButtonFilteredItemFactory
				.getInstance()
				.create(
						new Object[] {
								"CloseLearningPointsButton",
								new CloseButtonActionListener(this),
								"Dialog close Button", new Boolean(true) });
		closeButton.setOverrideModalDialog(true);

		// tab handling for the close button
		closeButton.addKeyListener(new ButtonTabKeyAdapter(this));
		ColorUtil.applyColors(closeButton);
		closeButton.setContentFocusAllowed(false);
		closeButton.setEnabled(true);

		closeButton.setOverrideModalDialog(true);
		// Aligns the button's right edge with the item bounds, less the button's own x. Example:
		// bounds x 10, width 500 and a button at x 5, width 40 give x = 465; y is unchanged.
		if (bounds != null) {
			Rectangle r = closeButton.getBounds();
			int x = (bounds.x + bounds.width - r.width) - r.x;
			closeButton.setLocation(x, r.y);
		}

		add(closeButton);
	}

	protected void createItemPanel() {
		String className;
		Class itemClass = null;
		Constructor cnst = null;

		// The accessible item is chosen only when accessibility is enabled and SECTION_508_MODE is
		// true.
		if (PlayerContext.getInstance().isAccessibilityEnabled()
				&& Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			className = "com.zenvinor.legacy.awt.lp.AccessibleLearningPointsItem";
		} else {
			className = "com.zenvinor.legacy.awt.lp.LearningPointsItem";
		}

		/***********************************************************************
		 * load the class of the item panel (plain or accessible)
		 **********************************************************************/
		try {
			itemClass = Class.forName(className);
		} catch (Exception ex) {
			// error handler
			ex.printStackTrace();
			System.out
					.println("LearningPointsContainer: Error loading "
							+ className + ex.toString());
		}

		try {
			cnst = itemClass
					.getConstructor(new Class[] {
							rectangleClass == null ? rectangleClass = LearningPointsContainer
									.loadClass("java.awt.Rectangle")
									: rectangleClass,
							containerClass == null ? containerClass = LearningPointsContainer
									.loadClass("java.awt.Container")
									: containerClass });
		} catch (Exception ex) {
			// error handler
			ex.printStackTrace();
			System.out
					.println("LearningPointsContainer: Error finding constructor for "
							+ className + ex.toString());
		}

		// the item panel is narrower than the whole container
		int rightOffset = PlayerContext.getInstance().getInt(
				"LearningPointsItemRightOffset");

		// Example: width 600 and right offset 20 give 580. In modal mode with a 150-pixel nav
		// panel and an offset of 10, the width becomes 420.
		Rectangle itemBounds = new Rectangle(bounds.x, bounds.y, bounds.width
				- rightOffset, bounds.height);

		if (modal) {
			if (navPanel != null) {
				int navRightOffset = PlayerContext.getInstance().getInt(
						"LearningPointsContainerNavPanelOffset");
				int navPanelWidth = navPanel.getWidth();

				itemBounds.width -= (navPanelWidth + navRightOffset);
			}
		}

		// Passing this as the parent makes the item add its scroll bar to this container.
		Object[] obj = new Object[] { itemBounds, this };

		try {
			learningPointsItem = (LearningPointsItem) cnst.newInstance(obj);
		} catch (Exception ex) {
			// error handler
			ex.printStackTrace();
			System.out
					.println("LearningPointsContainer: Error creating "
							+ className + ex.toString());
		}

		learningPointsItem.addActionListener(this);

		if (modal) {
			learningPointsItem.setOverrideModalDialog(true);
			learningPointsItem.setOverrideModal(true);
			ColorUtil.applyColors(learningPointsItem);
		}

		add(learningPointsItem);
	}

	public String getHelpText() {
		return null;
	}

	public void layoutBounds(Rectangle b) {
		// Shifts the area down one pixel and shortens it by one: (0, 0, 600, 400) becomes (0, 1,
		// 600, 399).
		bounds = new Rectangle(b.x, b.y + 1, b.width, b.height - 1);
	}

	public void setNavButton(LearningPointsButton nav) {
		navButton = nav;
	}

	/**
	 * Forwards focus to the item list and does nothing before createItemPanel has run; the Tab
	 * handlers rely on this to land on the list.
	 */
	public void requestFocus() {
		if (this.learningPointsItem != null) {

			learningPointsItem.requestFocus();

		}

	}

	/**
	 * Requires setNavButton first. Only a selected nav button is acted on: it is clicked, told its
	 * new selection state and given focus.
	 */
	public void onCloseClicked() {
		if (navButton.isSelected()) {
			navButton.buttonClicked();
			navButton.onSelectionChanged(navButton.isSelected());
			navButton.requestFocus();
		}

	}

	public void init() {
		controller = PlayerController.getInstance();
		setTitleKey(getDefaultName());

		createItemPanel();

		if (modal) {
			learningPointsItem
					.addKeyListener(new ContainerTabKeyAdapter(this));
			ColorUtil.applyColors(learningPointsItem);

			createCloseButton();
		}

		ColorUtil.applyColors(this, false);
	}

	/**
	 * enableModal(false) leaves modal as it was and still calls init.
	 */
	public void enableModal(boolean b) {
		if (b) {
			ColorUtil.applyColors(this);
			modal = true;
		}

		init();
	}

}
