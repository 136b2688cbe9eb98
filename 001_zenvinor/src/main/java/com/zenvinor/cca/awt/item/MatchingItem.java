package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.DragManager;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A target of a matching page shown as a label: the learner drops options (MatchingItem2) on it,
 * up to its targetCount attribute (1 when it has none), and an option may be dropped on several
 * targets (a reusable answer). The options on it stand by their index; the one dropped last is
 * selected, Up and Down select another, and picked up (a press, or Space or Enter, while nothing
 * is carried) the target gives the selected option back to carry. Its expectedValue attribute is
 * the answer, the options that belong on it as bits (1 for option 1, 2 for option 2, 4 for
 * option 3, ...), which getResponseValue gives for the options on it; the answer is shown while
 * the page is reviewed.
 */
public class MatchingItem extends LabelItem {

	/**
	 * The options on the target, by their index.
	 */
	protected Hashtable matchedOptions = new Hashtable();

	/**
	 * The index of the option selected on the target; -1 for none.
	 */
	protected int selectedIndex = -1;

	protected int expectedValue = 0;

	/**
	 * The option the learner took off the target last; null when the last pickup took none.
	 */
	protected MatchingItem2 draggedItem = null;

	private int targetCount = 1;
	private int order = 0;

	public MatchingItem() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	public void init(CourseItemData data) {
		super.init(data);
		targetCount = Math.max(1, getAttributes().getInt("targetCount"));
		expectedValue = getAttributes().getInt("expectedValue");
		setFocusTraversable(true);
	}

	public Hashtable getMatchedOptions() {
		return matchedOptions;
	}

	public boolean isShowingAnswers() {
		return getParentPage() != null && getParentPage().isReviewMode();
	}

	/**
	 * The options on the target as bits, as expectedValue gives the answer.
	 */
	public int getResponseValue() {
		int value = 0;
		for(Enumeration e = matchedOptions.keys(); e.hasMoreElements(); ) {
			value |= 1 << (((Integer)e.nextElement()).intValue() - 1);
		}
		return value;
	}

	/**
	 * Whether the target can take the option the learner carries.
	 */
	public boolean isHighlighted() {
		return isEnabled() && !isShowingAnswers() && matchedOptions.size() < targetCount
			&& DragManager.getInstance().getDraggedItem() instanceof MatchingItem2;
	}

	/**
	 * The target's number on its page, shown before its text.
	 */
	public void resetOrder(int order) {
		this.order = order;
		repaint();
	}

	/**
	 * The target takes the option carried, while it has room.
	 */
	public void onDrop(InputEvent e) {
		if(isHighlighted()) {
			MatchingItem2 option = (MatchingItem2)DragManager.getInstance().getDraggedItem();
			matchedOptions.put(new Integer(option.getOptionIndex()), option);
			selectedIndex = option.getOptionIndex();
			DragManager.getInstance().endDrag();
			repaint();
		}
	}

	/**
	 * The target gives the selected option back to carry.
	 */
	public void onPickup(InputEvent e) {
		draggedItem = null;
		if(isEnabled() && !isShowingAnswers()) {
			draggedItem = (MatchingItem2)matchedOptions.remove(new Integer(selectedIndex));
			if(draggedItem != null) {
				selectedIndex = -1;
				selectNextOption();
				DragManager.getInstance().startDrag(draggedItem);
			}
		}
	}

	protected void selectNextOption() {
		selectOption(1);
	}

	protected void selectPreviousOption() {
		selectOption(-1);
	}

	/**
	 * Selects the option on the target whose index comes next after the selected one, upwards
	 * (step 1) or downwards (step -1), round to the first again.
	 */
	private void selectOption(int step) {
		int found = -1;
		for(Enumeration e = matchedOptions.keys(); e.hasMoreElements(); ) {
			int index = ((Integer)e.nextElement()).intValue();
			if(found == -1 || nearer(index, found, step)) {
				found = index;
			}
		}
		selectedIndex = found;
		repaint();
	}

	/**
	 * Whether index comes sooner than found, going by step from the selected index.
	 */
	private boolean nearer(int index, int found, int step) {
		int a = (index - selectedIndex) * step;
		int b = (found - selectedIndex) * step;
		return a > 0 ? b <= 0 || a < b : b <= 0 && a < b;
	}

	protected void processMouseEvent(MouseEvent e) {
		if(e.getID() == MouseEvent.MOUSE_PRESSED) {
			if(focusEnabled && focusTraversable) {
				requestFocus();
			}
			pressed(e);
		}
		super.processMouseEvent(e);
	}

	protected void processKeyEvent(KeyEvent e) {
		if(e.getID() == KeyEvent.KEY_PRESSED) {
			if(e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER) {
				pressed(e);
				e.consume();
			}
			else if(e.getKeyCode() == KeyEvent.VK_DOWN) {
				selectNextOption();
				e.consume();
			}
			else if(e.getKeyCode() == KeyEvent.VK_UP) {
				selectPreviousOption();
				e.consume();
			}
		}
		super.processKeyEvent(e);
	}

	private void pressed(InputEvent e) {
		if(DragManager.getInstance().isDragging()) {
			onDrop(e);
		}
		else {
			onPickup(e);
		}
	}

	public void freePageResources() {
		super.freePageResources();
		matchedOptions.clear();
		selectedIndex = -1;
		draggedItem = null;
	}

	/**
	 * The label, its number before it and the selected option's text at its right, in a frame
	 * while it can take the option carried.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		g.setFont(getFont());
		g.setColor(Color.darkGray);
		int baseline = getOffsetY() + g.getFontMetrics().getAscent();
		if(order > 0) {
			g.drawString(order + ".", 2, baseline);
		}
		MatchingItem2 selected = (MatchingItem2)matchedOptions.get(new Integer(selectedIndex));
		if(selected != null) {
			String text = TextUtil.toPlainText(selected.getText());
			g.drawString(text, getWidth() - getOffsetX() - g.getFontMetrics().stringWidth(text), baseline);
		}
		if(isHighlighted() || hasFocus()) {
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
}
