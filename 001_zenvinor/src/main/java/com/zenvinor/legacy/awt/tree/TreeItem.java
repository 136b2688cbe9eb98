/*
 * Keeps one focused node of a TreeNode tree, plus a focus state that says whether that node's item
 * or its expansion control has the focus. Arrow keys (acted on when released) and mouse moves or
 * releases change the focus through moveDown, moveUp and handleClick. Each of these goes through
 * applyState to update the item's view and repaint only its rectangle. selectNode also scrolls so
 * that the target index stays inside the range found by the last paint. paintContents walks the
 * tree from scrollOffset, recording visibleEnd and whether the nodes overflow, so scrolling
 * depends on at least one paint having happened. speakNode turns the focused node into text for
 * the owner's highlight.
 */
package com.zenvinor.legacy.awt.tree;

import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.legacy.awt.ContentPanel;
import com.zenvinor.legacy.awt.lp.LearningPointsItem2;
import com.zenvinor.legacy.player.EngineConstants;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Table of contents tree view. Paints the nodes below a root node with visitor
 * objects, moves the focus between items and their expansion controls with the
 * arrow keys or the mouse, and passes a spoken description of the focused item
 * to the owner's highlight.
 *
 * @see DrawableTreeItem
 * @see ItemView
 * @see FocusableComponent
 */
public class TreeItem extends FocusableComponent implements FocusListener, MouseMotionListener, MouseListener, KeyListener, EngineConstants, KeyboardHandler {


	/**
	 * One of FOCUS_NONE, FOCUS_ITEM or FOCUS_CHILD; setFocusedNode resets it to FOCUS_NONE when
	 * the node is cleared, but leaves it unchanged for a non-null node, so callers set it
	 * themselves.
	 */
	protected int						        focusState				=	FOCUS_NONE;
	protected TreeNode							        focusedNode;
	protected TreeNode							        rootNode;
	/**
	 * Walked over the whole tree only on the first overflowing paint, to count nodes into
	 * caretIndex.
	 */
	protected NullVisitor				        rangeTracker;
	protected HitTestVisitor			        hitTester;
	protected boolean					        hasOverflow;
	protected boolean					        autoHeight;
	protected TreeScrollBar				        scrollBar;
	/**
	 * Vertical gap from the top of the component to the first painted item; the paint rectangle
	 * and textBounds both start this far down.
	 */
	protected int						        topOffset;
    /**
     * Index of the first visible node, changed by adjustScroll and selectNode and used as the
     * start of every paint and hit test.
     */
    protected int						        scrollOffset;
	protected PageView					        owner;
	protected StringBuffer				        speechBuffer;
	protected Rectangle					        bounds;
	/**
	 * The portion of <code>bounds</code> where the items are displayed. This
	 * differs from <code>bounds</code> by the top offset (usually 0) and the
	 * depth of the scrollbar.
	 */
	protected Rectangle					        textBounds;
    public Font							        titleFont;
    public Font							        labelFont;
    protected Font						        itemFont;
    public Graphics						        graphics;
    public FontMetrics					        fontMetrics;
	// tip text for tree and item(s).
    private String						        treeTipText;
    private String						        testTipText;
    private String						        retestTipText;
    /** Focus is on the expansion control of the focused node. */
	public static final int				        FOCUS_CHILD = 2;
	public static final int				        FOCUS_ITEM = 1;
	public static final int				        FOCUS_NONE = 0;
	private static final int			        NO_INDEX = -1;
	/**
	 * Index reached by the last paint; adjustScroll scrolls forward once a target index passes it,
	 * and moveDown uses it as the index when wrapping to the root.
	 */
	int									        visibleEnd;
	int									        caretIndex;
	/**
	 * Stays NO_INDEX until the first paint that overflows; that paint then fills it and caretIndex
	 * once and never again.
	 */
	int									        lastIndex;
    /**
     * Set by mouse enter and press, and cleared by a key press or by losing focus; this lets
     * focusLost keep the item's state when the focus went away through the mouse.
     */
    private boolean						        pointerInside = false;

	/**
	 * The highlight may be absent, so every use of it is checked for null first.
	 */
	protected void clearTip() {
		if(owner.getHighlight() != null)
			owner.getHighlight().onOwnerRemoved(this);
	}

	/**
	 * Text is built only when the expansion control of a disabled item has the focus; in every
	 * other case the buffer stays empty and the highlight drops this tree as its owner.
	 */
	protected void speakNode(TreeNode tn, boolean clicked) {
		if(owner.getHighlight() == null) return;
		// The buffer is reused across calls, so it is emptied before each description.
		speechBuffer.setLength(0);
		if(tn != null) {
			DrawableTreeItem dti = (DrawableTreeItem)tn.getData();
			// Expandable items get the retest text plus a topic fragment only when closed;
			// draggable items that are not focused get the test text and a lesson or topic
			// fragment chosen by isOpen.
			if(focusState == FOCUS_CHILD && dti.isDisabledItem()){
				speechBuffer.append(treeTipText);
				if(dti.isExpandable()) {
					speechBuffer.append(retestTipText);
					if(!dti.isOpen()) {
						speechBuffer.append(PlayerContext.getString("M_TheTopicTest") + " ");
						speechBuffer.append(dti.getLabel() + ". ");
					}
				} else if(dti.isDraggable() && !dti.isFocused()) {
					speechBuffer.append(testTipText);
					if(dti.isOpen()) {
						speechBuffer.append(PlayerContext.getString("M_TheLessonTest") + " ");
						speechBuffer.append(dti.getLabel() + ". ");
						speechBuffer.append(PlayerContext.getInstance().getString("M_UseArrowKeys") + ". ");
					} else {
						speechBuffer.append(PlayerContext.getString("M_TheTopicTest") + " ");
						speechBuffer.append(dti.getLabel() + ". ");
						speechBuffer.append(PlayerContext.getInstance().getString("M_UseArrowKeys") + ". ");
					}
				}
			}
		}
		if(speechBuffer.length() > 0)
			owner.getHighlight().setOwnerText(this, speechBuffer.toString());
		else
			owner.getHighlight().onOwnerRemoved(this);
	}

	protected void announceNode(TreeNode tn) {
		speakNode(tn, true);
	}

    /**
     * Returns the label of the focused node's item.
     *
     * @return the label, or an empty string when no node has focus or its
     * 		item is not a <code>DrawableTreeItem</code>.
     */
	public String getFocusedLabel() {
		TreeNode tn = getFocusedNode();
		if(tn == null)
			return "";
		ItemView iv = (ItemView)tn.getData();
		if(iv instanceof DrawableTreeItem)
			return ((DrawableTreeItem)iv).getLabel();
		return "";
	}

    /**
     * Returns the item of the focused node.
     *
     * @return the focused <code>ItemView</code>, or <code>null</code> when no
     * 		node has focus.
     */
	public ItemView getCurrentItem() {
		TreeNode tn = getFocusedNode();
		if(tn == null)
			return null;
		return (ItemView)tn.getData();
	}

	/**
	 * Does nothing unless the caller scrolled; otherwise it repaints the whole parent, then the
	 * scroll bar's area, so the parent must be a ContentPanel.
	 */
	private void repaintParent(boolean scrolled) {
		if (scrolled) {
			Graphics pg = getParent().getGraphics();
			getParent().paint(pg);
			if (pg != null) {
				pg.dispose();
			}
			((ContentPanel) getParent()).clippedPaint(scrollBar.getBounds());
		}
	}

	/**
	 * Changes the caller's rectangle in place: it is shifted by this component's location into the
	 * owner's coordinates before the owner paints that area.
	 */
	protected void clippedRepaint(Rectangle r) {
		Point pt = getLocation();
		if (r == null || pt == null) {
			return;
		}
		r.translate(pt.x, pt.y);
		owner.clippedPaint(r);
	}

	/**
	 * Returns true only when the value changed and painting is allowed. Callers use this to decide
	 * whether to announce the node. Callers pass 0 when focus leaves an item, 1 when it arrives, 2
	 * for an activation key or drag, and 3 once after wrapping.
	 */
	protected boolean applyState(ItemView item, int x) {
		int y = NO_INDEX;
		// In item state the value is compared with getX and stored with setOffset; in child state
		// it is compared with getOffset and stored with setLevel. With no focus the value is not
		// checked.
		if (focusState == FOCUS_ITEM) {
			if (item.getX() == x) {
				return false;
			}
			item.setOffset(x);
		} else if (focusState == FOCUS_CHILD) {
			if (item.getOffset() == x) {
				return false;
			}
			item.setLevel(x);
		}
		// The value is stored before this check, so while painting is suppressed or a modal panel
		// is shown the state still changes but nothing repaints and the caller announces nothing.
		if (OffscreenImageContainer.suppressPaint || (OffscreenImageContainer.modalPanelShown && ! overrideModal)) {
			return false;
		}
		Rectangle r = null;
		if (focusState == FOCUS_ITEM) {
			r = item.getIconBounds();
		} else if (focusState == FOCUS_CHILD) {
			r = item.getBounds();
		}
		// Item state repaints only the icon area, child state the whole item; the repaint is
		// skipped when speech is on without accessibility, yet true is still returned.
		if (r != null && (!Settings.getInstance().isSpeechEnabled() || PlayerContext.getInstance().isAccessibilityEnabled())) {
			clippedRepaint(r);
		}
		return true;
	}

	/**
	 * Clears the old node's state with 0 before switching, so two nodes never both show focus;
	 * passing the current node again keeps its state.
	 */
	protected void setFocusedNode(TreeNode tn) {
		if (focusedNode != null && tn != focusedNode) {
			applyState((ItemView)focusedNode.getData(), 0);
		}
		focusedNode = tn;
		if (focusedNode == null) {
			focusState = FOCUS_NONE;
		}
	}

	/**
	 * Only scrolls when the last paint found overflow. Example: scrollOffset 5, index 3 gives 5 -
	 * (5 - 3 + 1) = 2; visibleEnd 12, index 14 gives scrollOffset + 2.
	 */
	private boolean adjustScroll(int index) {
		if (!hasOverflow) {
			return false;
		}
		boolean b = false;
		// An index equal to scrollOffset still scrolls back by one, so the row above the target
		// also becomes visible.
		if (index <= scrollOffset) {
			scrollOffset -= (scrollOffset - index + 1);
			b = true;
		} else if (index > visibleEnd) {
			scrollOffset += (index - visibleEnd);
			b = true;
		}
		if (b) {
			scrollBar.setPosition(scrollOffset);
		}
		return b;
	}

	/**
	 * Focuses the node, marks its item as focused, announces it if newState is
	 * true and scrolls so that the given index is visible.
	 */
	private void selectNode(TreeNode node, int threadIndex, boolean newState, boolean isMouse) {
		// A null node leaves focus, state and scrolling untouched.
		if (node != null) {
			setFocusedNode(node);
			boolean repaintReqd = false;
			ItemView item = (ItemView)node.getData();
			if(applyState(item, 1)) {
				if(newState)
					announceNode(node);
			}
			// The scroll result decides whether the parent is repainted in full below.
			repaintReqd |= adjustScroll(threadIndex);
			// we need to scroll one item more to accomodate the increased size of this item
			if(item.getWeight() > 1 && repaintReqd && isMouse)
				scrollOffset++;
			repaintParent(repaintReqd);
		}
	}

	/**
	 * Always announces the node when its state changes.
	 */
	private void selectNodeAt(TreeNode node, int threadIndex, boolean isMouse) {
		selectNode(node, threadIndex, true, isMouse);
	}

	/**
	 * Hook for subclasses, called when moving down ends on the root node's item.
	 */
	public void onMove() {
	}

	/**
	 * Each call moves one step, item to its control, then control to the next node's item. It
	 * calls itself again to skip steps the rules below reject, so it needs a non-null focusedNode.
	 */
	protected void moveDown() {
		ItemView i = (ItemView)focusedNode.getData();
		applyState(i, 0);
		// LearningPointsItem2 items have no control step; they go straight to the next node.
		if (focusState == FOCUS_ITEM && !(i instanceof LearningPointsItem2)) {
			focusState = FOCUS_CHILD;
			// The two open and disabled clauses together hold only for a disabled item, so the
			// control gets focus only on disabled items whose index is neither -4 nor -3.
			if( i.getIndex() != -4 &&  i.getIndex() != -3 && (!i.isOpen() || i.isDisabledItem()) &&
							(i.isOpen() || i.isDisabledItem())) {
				if(applyState(i, 1)) {
					announceNode(focusedNode);
				}
			}  else{
				moveDown();
			}
		} else {
			// Moving on from a control, or from a LearningPointsItem2, lands on the item of the
			// next node.
			focusState = FOCUS_ITEM;
			NextNodeVisitor nn = new NextNodeVisitor();
			TreeNode tn = nn.findNext(rootNode, focusedNode);
			if (tn != null) {
				selectNodeAt(tn, ((TreeVisitor)nn).count, true);
				// Nodes whose item reports isFocused, or that do not need focus, are skipped by
				// moving again.
				if(((ItemView)tn.getData()).isFocused() || !tn.needsFocus()) {
					moveDown();
				}
			} else {
				// With no next node the focus wraps to the root without announcing it; a root
				// whose item is already focused is stepped past at once.
				if (getRootNode() != null && rootNode != focusedNode) {
					selectNode(getRootNode(), visibleEnd, false, true);
					i = (ItemView)getRootNode().getData();
					if(i.isFocused()) {
						moveDown();
						applyState(i, 3);
					}
				}
				// Here the item is the root's when it wrapped and otherwise the one left behind;
				// onMove runs only when its state changed.
				if (!i.isFocused() && applyState(i, 1)) {
					onMove();
				} else if (!i.isFocused()) {
					announceNode(focusedNode);
				}
			}
		}
	}

	/**
	 * Mirror of moveDown: a focused item steps back to the previous node's control, and a focused
	 * control steps back to its own item.
	 */
	protected void moveUp() {
		ItemView i = (ItemView)focusedNode.getData();
		applyState(i, 0);
		// From an item the focus goes to the control of the previous node.
		if (focusState == FOCUS_ITEM) {
			focusState = FOCUS_CHILD;
			PreviousNodeVisitor pnv = new PreviousNodeVisitor();
			TreeNode tn = pnv.findPrevious(rootNode, focusedNode);
			if (tn != null) {
				selectNodeAt(tn, pnv.index, false);
				ItemView iv = (ItemView)tn.getData();
				// Landing on a focused root item turns around with moveDown. The two open clauses
				// together hold for any item that is not disabled, so controls of such items, and
				// of indexes -4 and -3, are skipped by moving up again.
				if(iv.isFocused() && tn == rootNode) {
					moveDown();
				}
				else if(iv.getIndex() == -4 || iv.getIndex() == -3 || (iv.isOpen() && !iv.isDisabledItem()) ||
							(!iv.isOpen() && !iv.isDisabledItem())) {
					// Skip to the previous one.
					moveUp();
				}
			} else { // No predecessor, retain item focus
				// At the first node, focus falls back to the same item and is announced again if
				// its state changed.
				focusState = FOCUS_ITEM;
				if (applyState(i, 1)) {
					announceNode(focusedNode);
				}
			}
		} else { // focusState == FOCUS_CHILD
			// From a control the focus goes back to its own item, unless that item is focused
			// already or needs no focus, in which case it keeps moving up.
			focusState = FOCUS_ITEM;
			if (i.isFocused() || !focusedNode.needsFocus()) {
				moveUp();
			}
			else {
				if(applyState(i, 1)) {
					announceNode(focusedNode);
				}
			}
		}
	}

	/**
	 * A focus change caused by the mouse keeps the item's state, since the pointer handlers manage
	 * it; keyboard focus loss clears it.
	 */
	public void focusLost(FocusEvent event) {
		if (focusedNode != null) {
			if (!pointerInside) {
				applyState((ItemView)focusedNode.getData(), 0);
			}
		}
		clearTip();
		pointerInside = false;
	}

	/**
	 * Keyboard focus with nothing useful focused starts again at the first node; a non-leaf node
	 * that does not need focus also counts as nothing useful.
	 */
	public void focusGained(FocusEvent event) {
		if (!pointerInside) {
			// Mouse-driven focus keeps whatever handleClick chose.
			if (focusedNode == null || (focusedNode != null && !focusedNode.isLeaf() && !focusedNode.needsFocus())) {
				seekNode(0);
			}
		}
		if (focusedNode != null) {
			if (focusState == FOCUS_NONE) {
				focusState = FOCUS_ITEM;
			}
			if(applyState((ItemView)focusedNode.getData(), 1))
				speakNode(focusedNode, false);
		}
	}

	public void keyTyped(KeyEvent event) {}

	/**
	 * Only marks the item with 2 for an activation key; moving waits for keyReleased.
	 */
	public void keyPressed(KeyEvent event) {
		if (OffscreenImageContainer.suppressPaint || (OffscreenImageContainer.modalPanelShown && ! overrideModal)) {
			return;
		}
		pointerInside = false;
		if (focusedNode != null) {
			ItemView item = (ItemView)focusedNode.getData();
			OffscreenImageContainer.updateIdleTimers();
			// The test is delegated to ColorUtil.isActivationKey, so which keys activate is
			// decided there.
			if(ColorUtil.isActivationKey(event)) {
				applyState(item, 2);
			}
		}
	}

	/**
	 * Moves the focus with the arrow keys.
	 */
	public void keyReleased(KeyEvent event) {
		// Right moves like Down and Left like Up; nothing moves while no node is focused.
		int kc = event.getKeyCode();
		OffscreenImageContainer.updateIdleTimers();
		if (focusedNode != null) {
			if (kc == KeyEvent.VK_DOWN) {
				moveDown();
			}	else if (kc == KeyEvent.VK_UP) {
				moveUp();
			}	else if (kc == KeyEvent.VK_LEFT) {
				moveUp();
			}	else if (kc == KeyEvent.VK_RIGHT) {
				moveDown();
			}
		}
	}

	public void mouseClicked(final MouseEvent event) {}

	public void mouseDragged(MouseEvent event) {
		if (OffscreenImageContainer.suppressPaint || (OffscreenImageContainer.modalPanelShown && ! overrideModal)) {
			return;
		}
		mouseMoved(event);
	}

	public void mouseEntered(MouseEvent event) {
		pointerInside = true;
	}

	public void mousePressed(MouseEvent event) {
		pointerInside = true;
	}

	public void mouseReleased(MouseEvent event) {
		if (OffscreenImageContainer.suppressPaint || (OffscreenImageContainer.modalPanelShown && ! overrideModal)) {
			return;
		}
		OffscreenImageContainer.updateIdleTimers();
		handleMouse(event);
	}

	/**
	 * Focuses the item or expansion control under the pointer, or clears the
	 * focus when there is none inside the given bounds.
	 */
	protected void handleClick(MouseEvent event, Rectangle bounds) {
		if (OffscreenImageContainer.suppressPaint || (OffscreenImageContainer.modalPanelShown && ! overrideModal)) {
			return;
		}
		boolean wasHit = false;
		TreeNode tn = null;
		// Clicks outside the bounds, including before the first paint sets textBounds, fall
		// through and clear the focus.
		if (bounds != null && bounds.contains(event.getX(), event.getY())) {
			// The first pass, mode 1, looks for an item; a hit there takes item focus.
			hitTester.startHitTest(scrollOffset, event, 1);
			tn = rootNode.accept(hitTester);
			if (tn != null) {
				ItemView iv = (ItemView)tn.getData();
				if (!iv.isFocused() && tn.isFocusable()) {
					wasHit = true;
					setFocusedNode(tn);
					focusState = FOCUS_ITEM;
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					if (event.getID() == MouseEvent.MOUSE_DRAGGED) {
						if(applyState(iv, 2)) {
							announceNode(tn);
						}
					} else {
						if(applyState(iv, 1)) {
							announceNode(tn);
						}
					}
				}
			} else {
				// Only when no item was found does a second pass, mode 2, look for a node whose
				// expandable item then takes control focus.
				hitTester.startHitTest(scrollOffset, event, 2);
				tn = this.rootNode.accept(hitTester);
				if (tn != null) {
					ItemView item = (ItemView)tn.getData();
					if (item.isExpandable()) {
						wasHit = true;
						setFocusedNode(tn);
						focusState = FOCUS_CHILD;
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						if (event.getID() == MouseEvent.MOUSE_DRAGGED) {
							if(applyState(item, 2)) {
								announceNode(tn);
							}
						} else {
							if(applyState(item, 1)) {
								announceNode(tn);
							}
						}
					}
				}
			}
		}
		// An item that already reports isFocused, or that cannot take focus, also counts as a miss
		// and clears the focus.
		if (!wasHit) {
			setFocusedNode(null);
			setCursor(Cursor.getDefaultCursor());
			clearTip();
		}
	}

	/**
	 * Moves and releases both pass through here, so hovering moves the focus just as releasing the
	 * button does.
	 */
	protected void handleMouse(MouseEvent event) {
		handleClick(event, textBounds);
	}

	public void mouseMoved(MouseEvent event) {
		handleMouse(event);
	}

	public void mouseExited(MouseEvent event) {
		if (OffscreenImageContainer.suppressPaint || (OffscreenImageContainer.modalPanelShown && ! overrideModal)) {
			return;
		}
		setFocusedNode(null);
	}

	/**
	 * Paints the visible nodes from the current scroll offset and shows the
	 * scroll bar only when the nodes do not all fit.
	 *
	 * @param gc the graphics context to paint with
	 */
	public synchronized void paintContents(Graphics gc) {
		// Painting needs a non-null scrollBar, because the first paint lays it out and every paint
		// shows or hides it.
		if(gc == null)
			return;
		ensureBounds();
		// The paint area starts topOffset below the top and is as tall as textBounds; its width is
		// the full component width.
		PaintVisitor pv = new PaintVisitor(new Rectangle(bounds.x, bounds.y + topOffset, bounds.width, textBounds.height), bounds.width);
		pv.startPass(scrollOffset, gc);
		if (rootNode != null) {
        	gc.setFont(itemFont);
			rootNode.accept(pv);
			// textBounds.x and width start at -1; the first paint sets them from the left-most
			// painted x up to the scroll bar's left edge.
			if (textBounds.x == -1 && pv.minX != -1) {
				textBounds.x = pv.minX;
				textBounds.width = scrollBar.getLocation().x - textBounds.x;
			}
			// The visitor's finished flag is used as the overflow flag, and its index becomes the
			// last visible index.
			hasOverflow = pv.finished;
			visibleEnd = pv.index;
			if (hasOverflow) {
				// The first overflowing paint records lastIndex as the painted count minus one,
				// and caretIndex as the node count from a full walk of rangeTracker.
				if (lastIndex == NO_INDEX) {
					lastIndex = ((TreeVisitor)pv).count - 1;
					rangeTracker.reset(0);
					rootNode.accept(rangeTracker);
					caretIndex = ((TreeVisitor)rangeTracker).count;
				}
				scrollBar.setVisible(true);
				scrollBar.setEnabled(true);
			} else {
				scrollBar.setVisible(false);
				scrollBar.setEnabled(false);
			}
		}
	}

	public void paint(Graphics gc) {
		paintContents(gc);
	}

	/**
	 * Builds textBounds once, with -1 for x and width until paintContents fills them in.
	 */
	private void ensureBounds() {
		if (textBounds == null) {
			scrollBar.layoutBar();
			// With autoHeight the height follows the scroll bar; otherwise it is the component
			// height minus topOffset.
			int h = autoHeight ? scrollBar.getHeight() : getBounds().height - topOffset;
			textBounds = new Rectangle(-1, bounds.y + topOffset, -1, h);
		}
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public TreeNode getFocusedNode() {
		return focusedNode;
	}

	/**
	 * findNext from null gives the first node, then each loop step moves one further; for example
	 * scrollIndex 2 focuses the third node.
	 */
	private void seekNode(int scrollIndex) {
		NextNodeVisitor nn = new NextNodeVisitor();
		if (scrollIndex > 0) {
			focusedNode = nn.findNext(rootNode, null);
			for (int i = 0; i < scrollIndex; i++) {
				focusedNode = nn.findNext(rootNode, focusedNode);
			}
		} else {
			focusedNode = nn.findNext(rootNode, null);
		}
		// A node that needs no focus is stepped past with moveDown; afterwards the state is forced
		// to FOCUS_ITEM whatever moveDown left.
		if (focusedNode != null && !focusedNode.needsFocus()) {
			moveDown();
		}
		focusState = FOCUS_ITEM;
	}

	public TreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * Replaces the root and at once refocuses from its first node, offset by scrollIndex.
	 */
	public void setRootNode(TreeNode tn, int scrollIndex) {
		rootNode = tn;
		seekNode(scrollIndex);
	}

	/**
	 * Makes the given node the root rather than focusing it inside the current tree.
	 */
	public void focusNode(TreeNode tn) {
		setRootNode(tn, 0);
	}

	/**
	 * Painting, hit testing and speech all dereference these fields, so the tree must no longer be
	 * shown or receive input after this call.
	 */
	public void dispose() {
		rootNode = null;
		hitTester = null;
		rangeTracker = null;
		scrollBar = null;
		treeTipText = null;
		testTipText = null;
		retestTipText = null;
		speechBuffer = null;
	}

	/**
	 * When speech is disabled the three tip texts stay null and no tooltip is set.
	 */
	private void initTipTexts() {
		if (!Settings.getInstance().isSpeechEnabled()) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		// Each text ends with a space so that fragments appended one after another in speakNode
		// stay separated.
		treeTipText = sb.append(PlayerContext.getInstance().getString("M_TreeToolTipStyle")).append(" ").toString();
		sb = new StringBuffer();
		testTipText = sb.append(PlayerContext.getInstance().getString("M_TestToolTipText")).append(" ").toString();
		sb = new StringBuffer();
		retestTipText = sb.append(PlayerContext.getInstance().getString("M_RetestToolTipText")).append(" ").toString();
		setFormattedTooltip(PlayerContext.getInstance().getString("M_UseArrowKeys"));
	}

	public int getFocusState() {
		return focusState;
	}

	/**
	 * @param r Rectangle - the dimensions to exactly fit the tree
	 * @param rootNode m - the root of the displayed nodes
	 * @param scrollIta int - the initial position passed to the scroll bar
	 * @param hasElements boolean - true to take the text height from the scroll bar
	 * @param parent Container - the page view that owns the tree
	 * @param yOffset int - the top offset from the parent
	 * @param addScroller boolean - true to create a scroll bar
	 */
    public TreeItem(Rectangle r, TreeNode rootNode, int scrollIta, boolean hasElements, Container parent, int yOffset, boolean addScroller){
        // The component is its own mouse, motion, key and focus listener, so all input reaches the
        // methods above.
        super(r, true);
		speechBuffer = new StringBuffer();
		setFocusTraversable(true);
		topOffset = yOffset;
        this.addMouseListener(this);
		this.addMouseMotionListener(this);			// for the Tool Tips
        this.addKeyListener(this);
        this.addFocusListener(this);
        if ( addScroller) {
			scrollBar = new TreeScrollBar(this, r, topOffset, scrollIta);
			parent.add(scrollBar);
		}
		// The parent is cast to PageView, so it must be one; with addScroller it also receives the
		// scroll bar.
		owner = (PageView)parent;
        autoHeight = hasElements;
		bounds = new Rectangle(0, 0, r.width, r.height);
		hitTester = new HitTestVisitor();
		rangeTracker = new NullVisitor() ;
        titleFont = TextPainter.getFont(PlayerContext.getInstance().getString("M_HelveticaFont"), Font.BOLD, PlayerContext.getInstance().getInt("M_TreeItemTitleFontSize"));
        itemFont = TextPainter.getFont(PlayerContext.getInstance().getString("M_HelveticaFont"), Font.PLAIN, PlayerContext.getInstance().getInt("M_TreeItemFontSize"));
		this.rootNode = rootNode;
		scrollOffset = 0;
		// No node is focused yet; focusGained or setRootNode chooses one later.
		lastIndex = NO_INDEX;
		initTipTexts();
	}

	/**
	 * Always creates the scroll bar; TreeItemFactory looks up this six-argument signature through
	 * reflection.
	 */
	public TreeItem(Rectangle r, TreeNode rootNode, int scrollIta, boolean hasElements, Container parent, int yOffset){
		this(r, rootNode, scrollIta, hasElements, parent, yOffset, true);
	}

}
