package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.assess.accessibility.AccessibleTestStatusItem;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;

/**
 * The list of the test status page: a row for each question of the test (TestStatusIndexItem),
 * in the colour of the list's style. With its scrollable attribute the rows scroll in the room
 * the list has.
 */
public class AssessDetailItemBase extends ContainerAwt {

	/**
	 * What holds the rows: the container itself, or the panel that scrolls.
	 */
	private Container rows = this;

	private ScrollPane pane = null;

	protected void initLayout(String style) {
		super.initLayout(style);
		if(getAttributes().getBoolean("scrollable")) {
			rows = new Panel(new GridBagLayout());
			pane = new ScrollPane();
			pane.add(rows);
			setLayout(new BorderLayout());
			add(pane, BorderLayout.CENTER);
		}
	}

	/**
	 * A list that scrolls asks for the room its rows take; it scrolls where the page has less.
	 */
	public Dimension getPreferredSize() {
		if(rows == this) {
			return super.getPreferredSize();
		}
		Dimension size = rows.getPreferredSize();
		Insets insets = getInsets();
		Insets border = pane.getInsets();
		return new Dimension(size.width + insets.left + insets.right + border.left + border.right,
			size.height + insets.top + insets.bottom + border.top + border.bottom);
	}

	/**
	 * Shows a row for each question page, numbered from 1, in place of the rows shown before.
	 * assessData is the test's entry in the course structure.
	 */
	public void showPages(PageAwt[] pages, Object assessData) {
		for(int i = 0; i < childItems.size(); i++) {
			((ContainerAwt)childItems.elementAt(i)).freeAllResources();
		}
		childItems.removeAllElements();
		rows.removeAll();
		String color = styleProperties != null ? styleProperties.getProperty("container.background.color") : null;
		GridBagConstraints c = (GridBagConstraints)getGridBagConstraints().clone();
		for(int i = 0; i < pages.length; i++) {
			TestStatusIndexItem row = new AccessibleTestStatusItem((FeedbackPage)pages[i], i, -1,
				color != null ? color : "#ffffff");
			childItems.addElement(row);
			c.weighty = i == pages.length - 1 ? 1 : 0;
			rows.add(row, c);
		}
		validate();
	}
}
