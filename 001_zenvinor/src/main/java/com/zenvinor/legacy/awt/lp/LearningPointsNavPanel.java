/*
 * A vertical column of three learning-point navigation buttons (next, previous, topic info),
 * sized, placed and rounded from player-context settings keyed by the panel name. The constructor
 * reads the layout values, then initButtons stacks the buttons using them. One mouse listener and
 * one key adapter, shared by all buttons, route activation to handleButtonClick, which issues
 * navigator commands. updateButtons enables previous and next from a NavigationState.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.legacy.awt.ButtonItem2;
import com.zenvinor.legacy.awt.ContentPanel;
import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * LearningPointsNavPanel is a Panel with buttons to allow users to
 * navigate the Learning Points pages.
 */
public class LearningPointsNavPanel extends PageView {

	public LearningPointsNavPanel() {
		String panelName="LearningPointsNavPanel";
		Rectangle r = PlayerContext.getInstance()
				.getRectangle(panelName);
		setSize(r.width, r.height);
		contentName = "M_"+panelName+"BG";
		setTitleKey(contentName);
		makeRound = PlayerContext.getBoolean(
				"M_"+panelName+"_MAKEROUND");

		padY = PlayerContext.getInstance().getInt(
				panelName+"_PADY");

		// Both offsets start from one setting. Y is overridden only when the string key with the
		// M_8x6 prefix exists, but the value is then read from the unprefixed _OFFSETY int key.
		offsetX = offsetY = PlayerContext.getInstance().getInt(
				panelName+"_OFFSET");
		// check for offset override
		String offsetKey = "M_8x6"+panelName+"_OFFSETY";
		if(PlayerContext.getString(offsetKey) != null) {
			offsetY = PlayerContext.getInstance().getInt(
					panelName+"_OFFSETY");
		}
		
		// Must come after the padding and offsets above; the field initializers run before this
		// constructor body, so they do not overwrite those values.
		initButtons();
	}

	int padY = 0;
	int offsetX = 0, offsetY = 0;
	ButtonItem2 infoButton, prevButton, nextButton;

	boolean makeRound=false;

	public void paintDivider(Graphics g) {
		Color c = g.getColor();
		g.setColor(PlayerContext.getInstance()
				.getColor(((ContentPanel) getParent()).getContentKey()));
		// Fills the whole panel with the parent's content color before the divider is drawn; the
		// parent must be a ContentPanel or the cast fails.
		g.fillRect(0, 0, getSize().width, getSize().height);
		g.setColor(c);
		super.paintDivider(g);
	}

	public boolean isRounded() {
		return makeRound;
	}

	// actions when buttons are pressed
	public void handleButtonClick(Component b) {
		// Every click re-enables all three buttons before navigating; updateButtons can disable
		// them again afterwards.
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);
		infoButton.setEnabled(true);
		PlayerController pc = PlayerController.getInstance();
		pc.dismissMenu();
		if (b == prevButton) {
			pc.navigator.goPrevious();
		} else if (b == nextButton) {
			pc.navigator.goNext();
		}
		else if (b == infoButton) {
			// The info button re-targets the current lesson and topic, passing 0 and true to
			// tryAdvance.
			int i=pc.navigator.getNavigation().getLessonIndex();
			int r=pc.navigator.getNavigation().getTopicIndex();
			pc.navigator.tryAdvance(i,r, 0, true);
		}
	}

	public Component getInfoButton() {
		return infoButton;
	}
	
	public void requestFocus() {
		// Focus goes to previous if enabled, else next if enabled, else info.
		if (prevButton.isEnabled()) {
			prevButton.requestFocus();
		} else if (nextButton.isEnabled()) {
			nextButton.requestFocus();
		}
		else
		{
			infoButton.requestFocus();
		}

	}

	public void updateButtons(NavigationState ns) {
		boolean state = true;
		// Previous is disabled only at lesson 0, topic 0.
		if ((ns.getLessonIndex() == 0) && (ns.getTopicIndex() == 0))
			state = false;
		prevButton.setEnabled(state);

		state = true;
		// Next is disabled only when there is no next page and this is the last page.
		if (!ns.hasNextPage() && ns.isLastPage()) {
			state = false;
		}
		nextButton.setEnabled(state);

	}

	// creates and places the nav buttons
	public void initButtons() {
		// Buttons stack top-down in the order next, previous, info; with offset 5, button height
		// 30 and padY 4, they land at y = 5, 39 and 73.
		int currentX = offsetX;
		int currentY = offsetY;
		// One listener and one key adapter instance are shared by all three buttons, each
		// reporting back to this panel.
		NavButtonMouseListener nbml = new NavButtonMouseListener(this);
		NavPanelKeyAdapter k = new NavPanelKeyAdapter(this);
		
		nextButton = ButtonItem2.createButton("LPNavButtonNext",PlayerContext
				.getString("M_LPNavButton"),"Next Topic Button");
		nextButton.setImageOnHover(true);
		nextButton.setLabel2("M_NextTopicButtonDescription");
		nextButton.setLocation(currentX, currentY);
		currentY += nextButton.getBounds().height + padY;
		nextButton.addMouseListener(nbml);
		nextButton.addKeyListener(k);
		nextButton.setContentFocusAllowed(true);
		
		nextButton.setOverrideModalDialog(true);
		ColorUtil.applyColors(nextButton);
		add(nextButton);
		
		prevButton = ButtonItem2.createButton("LPNavButtonPrev",PlayerContext
				.getString("M_PrevTopicButtonToolTip"),"Previous Topic Button");
		prevButton.setImageOnHover(true);
		prevButton.setLabel2("M_PrevTopicButtonDescription");
		prevButton.setLocation(currentX, currentY);
		currentY += prevButton.getBounds().height + padY;
		prevButton.addMouseListener(nbml);
		prevButton.addKeyListener(k);
		prevButton.setContentFocusAllowed(true);
		
		prevButton.setOverrideModalDialog(true);
		ColorUtil.applyColors(prevButton);
		add(prevButton);
		
		infoButton = ButtonItem2.createButton("LPNavButtonInfo",PlayerContext
				.getString("M_LearningPointsTopicInfo"),"Topic Info Button");
		infoButton.setImageOnHover(true);
		infoButton.setLocation(currentX, currentY);
		currentY += infoButton.getBounds().height + padY;
		infoButton.addMouseListener(nbml);
		infoButton.addKeyListener(k);
		infoButton.setContentFocusAllowed(true);
		
		infoButton.setOverrideModalDialog(true);
		ColorUtil.applyColors(infoButton);
		add(infoButton);
	}
}
