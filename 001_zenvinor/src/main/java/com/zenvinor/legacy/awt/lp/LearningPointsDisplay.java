/*
 * Contract for a learning points view as returned by LearningPointsContainerFactory, covering
 * topic loading, layout, modal setup, lifecycle and the close and nav button wiring;
 * LearningPointsContainer implements it.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.legacy.awt.LearningPointsButton;
import com.zenvinor.legacy.awt.tree.ItemView;
import com.zenvinor.legacy.awt.tree.TreeItem;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.Topic;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public interface LearningPointsDisplay {

	String getContentKey();

	void setTitleKey(String key);

	void load(Topic topic, boolean delLine, int rootIndex, boolean singleItem, boolean added);

	/**
	 * In LearningPointsContainer this is the five-argument load with both flags false.
	 */
	void load(Topic topic, boolean delLine, int rootIndex);

	/**
	 * In LearningPointsContainer the rectangle is stored for init to size the item, so it must
	 * come before init.
	 */
	void layoutBounds(Rectangle r);

	void run();

	void paintDivider(Graphics g);

	void enableModal(boolean b);

	void init();

	TreeItem getItem();

	void refreshNav();

	String getHelpText();

	void dispose();

	void clear();

	void setOverrideModal(boolean b);

	ItemView createItem(String text, Topic topic);

	ItemView createItem(String text, int index, PageInfo page, Topic topic);

	void onCloseClicked();

	void setNavButton(LearningPointsButton b);

	void actionPerformed(ActionEvent e);

	void setBounds(Rectangle r);

}
