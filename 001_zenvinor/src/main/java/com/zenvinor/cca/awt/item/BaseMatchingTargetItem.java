package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.DragManager;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A target of a drag and drop matching page: it takes up to targetCount options dropped on it
 * (its targetCount attribute, 1 when it has none); its correctAnswers attribute lists the ids of
 * the options that belong on it. Picked up, it gives back its selected option. An inactive
 * target is locked: it takes and gives none, and shows whether it is matched right.
 */
public class BaseMatchingTargetItem extends DragDropItem {

	/**
	 * The ids of the options that belong on the target.
	 */
	protected Vector correctAnswers = new Vector();

	/**
	 * The options on the target, by their index.
	 */
	protected Hashtable matchedOptions = new Hashtable();

	/**
	 * The index of the option selected on the target (the one dropped last); -1 for none.
	 */
	protected int selectedIndex = -1;

	protected int targetCount = 1;

	protected boolean locked = false;

	/**
	 * Whether the last drop on the target was taken.
	 */
	protected boolean dropAccepted = false;

	/**
	 * The option the learner took off the target last.
	 */
	protected BaseMatchingOptionItem pickedItem = null;

	private int order = 0;

	public void init(CourseItemData data) {
		super.init(data);
		targetCount = Math.max(1, getAttributes().getInt("targetCount"));
		correctAnswers = new Vector();
		String answers = getAttributes().getString("correctAnswers");
		for(StringTokenizer st = new StringTokenizer(answers != null ? answers : "", ", "); st.hasMoreTokens(); ) {
			correctAnswers.addElement(st.nextToken());
		}
	}

	public boolean isCorrectMatch(BaseMatchingOptionItem option) {
		return correctAnswers.contains(option.getID());
	}

	public int getCorrectMatchCount() {
		int count = 0;
		for(Enumeration e = matchedOptions.elements(); e.hasMoreElements(); ) {
			count += isCorrectMatch((BaseMatchingOptionItem)e.nextElement()) ? 1 : 0;
		}
		return count;
	}

	/**
	 * A locked target shows whether it is matched right.
	 */
	public boolean isFeedbackShown() {
		return locked;
	}

	/**
	 * Takes the option carried, while there is room on the target.
	 */
	public void onDrop(InputEvent e) {
		dropAccepted = false;
		DragDropItem carried = DragManager.getInstance().getDraggedItem();
		if(!locked && carried instanceof BaseMatchingOptionItem) {
			BaseMatchingOptionItem option = (BaseMatchingOptionItem)carried;
			if(option.matchedTarget != this && matchedOptions.size() < targetCount) {
				if(option.matchedTarget != null) {
					option.unlink(option.matchedTarget, option);
				}
				matchedOptions.put(new Integer(option.getOptionIndex()), option);
				option.matchedTarget = this;
				selectedIndex = option.getOptionIndex();
				dropAccepted = true;
				option.repaint();
				repaint();
			}
		}
		super.onDrop(e);
	}

	/**
	 * Gives the selected option back to the learner to carry.
	 */
	public void onPickup(InputEvent e) {
		pickedItem = null;
		BaseMatchingOptionItem option = (BaseMatchingOptionItem)matchedOptions.get(new Integer(selectedIndex));
		if(!locked && option != null) {
			pickedItem = option;
			option.unlink(this, option);
			DragManager.getInstance().startDrag(option);
		}
	}

	/**
	 * The target was shown; kinds that tell it override it.
	 */
	protected void onShow() {
	}

	/**
	 * The target was hidden.
	 */
	protected void onHide() {
	}

	public void setVisible(boolean visible) {
		boolean was = isVisible();
		super.setVisible(visible);
		if(visible && !was) {
			onShow();
		}
		else if(!visible && was) {
			onHide();
		}
	}

	/**
	 * The target's number on its page, shown before its text.
	 */
	public void resetOrder(int order) {
		this.order = order;
		repaint();
	}

	/**
	 * No option on the target, which takes them again.
	 */
	public void resetState() {
		Vector options = new Vector();
		for(Enumeration e = matchedOptions.elements(); e.hasMoreElements(); ) {
			options.addElement(e.nextElement());
		}
		for(int i = 0; i < options.size(); i++) {
			((BaseMatchingOptionItem)options.elementAt(i)).unlink(this, (BaseMatchingOptionItem)options.elementAt(i));
		}
		selectedIndex = -1;
		setTargetActive(true);
	}

	/**
	 * An inactive target is locked and disabled.
	 */
	protected void setTargetActive(boolean active) {
		locked = !active;
		setEnabled(active);
	}

	/**
	 * The target's size; deep, its options take its width.
	 */
	public void resize(Dimension d, boolean deep) {
		setSize(d);
		for(Enumeration e = matchedOptions.elements(); deep && e.hasMoreElements(); ) {
			BaseMatchingOptionItem option = (BaseMatchingOptionItem)e.nextElement();
			option.setSize(d.width, option.getHeight());
		}
	}

	public void freePageResources() {
		super.freePageResources();
		matchedOptions.clear();
		pickedItem = null;
	}

	/**
	 * The number, the text, and the texts of the options on the target below them.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		int y = getHeight() - 4;
		g.setFont(getFont());
		if(order > 0) {
			g.drawString(order + ".", 4, g.getFontMetrics().getAscent() + 2);
		}
		for(Enumeration e = matchedOptions.elements(); e.hasMoreElements(); ) {
			g.drawString(TextUtil.toPlainText(((BaseMatchingOptionItem)e.nextElement()).getText()), getOffsetX() + 12, y);
			y -= g.getFontMetrics().getHeight();
		}
	}
}
