package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.event.ClickHandler;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.io.courseinterface.CourseItemData;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * An entry of a list (category list) that the learner selects to show what belongs to it (its
 * clickOnShow behaviour). Its own text is its value (a letter, a number); the words of the
 * entry stand in the text item beside it, in the same container. Selecting an entry deselects
 * the other entries of its container; a selected entry is drawn in a frame.
 */
public class ListItem extends TextPageItem {

	private boolean listSelected = false;

	public void init(CourseItemData data) {
		super.init(data);
		installClickBehavior();
	}

	/**
	 * An entry with a click behaviour is selected by a click, or by Space or Enter.
	 */
	protected void installClickBehavior() {
		if(hasClickOnBehavior()) {
			clickHandler = new ClickHandler(this);
			addClickHandler(clickHandler);
		}
	}

	/**
	 * The entry is selected by a click, or by Space or Enter, even where its data gives it no
	 * click behaviour.
	 */
	public void ensureHaveActionBehavior() {
		if(clickHandler == null) {
			clickHandler = new ClickHandler(this);
			addClickHandler(clickHandler);
		}
	}

	public void addClickHandler(ClickHandler handler) {
		addMouseListener(handler);
		addKeyListener(handler);
	}

	public boolean isListSelected() {
		return listSelected;
	}

	public void setListSelected(boolean selected) {
		listSelected = selected;
		updateItemState(selected ? 1 : 0);
	}

	/**
	 * The learner chose the entry: it is selected and the other entries of its container are not;
	 * a key fires its click behaviours as a click does.
	 */
	public void select(boolean byKey) {
		ContainerAwt container = getParentContainer();
		Vector siblings = container != null ? container.getChildComponents() : new Vector();
		for(int i = 0; i < siblings.size(); i++) {
			if(siblings.elementAt(i) instanceof ListItem && siblings.elementAt(i) != this) {
				((ListItem)siblings.elementAt(i)).setListSelected(false);
			}
		}
		setListSelected(true);
		if(byKey) {
			fireClickBehaviors();
		}
	}

	/**
	 * The state of the entry: 1 selected, 0 not.
	 */
	public void setItemState(int state) {
		setListSelected(state == 1);
	}

	/**
	 * Draws the entry in its state.
	 */
	protected void updateItemState(int state) {
		repaint();
	}

	/**
	 * The entry's text; refresh draws it at once.
	 */
	public void setItemText(String text, boolean refresh) {
		setText(text);
		if(refresh) {
			clippedPaint();
		}
	}

	/**
	 * The text item beside the entry, the first in its container; null when there is none.
	 */
	public TextItem getTextItem() {
		ContainerAwt container = getParentContainer();
		Vector siblings = container != null ? container.getChildComponents() : new Vector();
		for(int i = 0; i < siblings.size(); i++) {
			if(siblings.elementAt(i) instanceof TextItem) {
				return (TextItem)siblings.elementAt(i);
			}
		}
		return null;
	}

	public void paint(Graphics g) {
		super.paint(g);
		if(listSelected) {
			g.setColor(Color.darkGray);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
}
