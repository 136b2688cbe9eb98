package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.io.courseinterface.CourseItemData;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A step of a training page: its text, numbered (the step attribute), the actions of the step (its
 * own items, MatchingChoice), the page item it works on (linkedItem), the marker that shows it on
 * the page (marker) and how many sections of the page it reveals (sections). The current step is
 * active (framed); a completed one dimmed.
 */
public class PlayerItem extends TextPageItem {

	protected boolean completed = false;

	private boolean visited = false;
	private boolean active = false;

	/**
	 * The step's actions, MatchingChoice.
	 */
	public Vector getChoices() {
		Vector choices = new Vector();
		CourseItemData[] items = itemData != null ? itemData.getItems() : new CourseItemData[0];
		for(int i = 0; i < items.length; i++) {
			choices.addElement(new MatchingChoice(items[i]));
		}
		return choices;
	}

	/**
	 * The item of the page that the attribute names by its id; null when there is none.
	 */
	protected PageItemAwt getPageItem(String attribute) {
		String id = getAttributes().getString(attribute);
		return id != null && getParentPage() != null ? getParentPage().getPageItemById(id) : null;
	}

	public PageItemAwt getLinkedItem() {
		return getPageItem("linkedItem");
	}

	public PageItemAwt getMarker() {
		return getPageItem("marker");
	}

	public int getSectionCount() {
		return getAttributes().getInt("sections");
	}

	public int getStepNumber() {
		return getAttributes().getInt("step");
	}

	public String getStepText() {
		return getText();
	}

	public void setVisited(boolean visited) {
		this.visited = visited;
	}

	public void setActive(boolean active) {
		this.active = active;
		repaint();
	}

	public void setDimmed(boolean dimmed) {
		textPainter.setColor(dimmed ? "#808080" : getAttributes().getString("color"));
		repaint();
	}

	public void freePageResources() {
		super.freePageResources();
		completed = false;
		active = false;
	}

	public void paint(Graphics g) {
		if(active) {
			g.setColor(Color.darkGray);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		super.paint(g);
	}
}
