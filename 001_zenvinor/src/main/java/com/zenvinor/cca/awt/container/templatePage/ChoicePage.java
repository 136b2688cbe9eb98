package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.OptionActivityItem;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

/**
 * An activity page where the learner chooses one of its options (items of category
 * optionActivity); the option's click behaviours show its response. Once a choice is made the
 * options take no input until the learner tries again. With the page's lockOptions attribute the
 * options are locked (shown and focusable, but inert) rather than disabled.
 */
public class ChoicePage extends TemplatePage {

	/**
	 * The learner has chosen an option since the page was set up or tried again.
	 */
	protected boolean choiceMade = false;

	/**
	 * The option chosen last; null before a choice.
	 */
	protected PageItemAwt lastChoice = null;

	protected boolean lockOptions = false;

	public void init(CourseInterface data) {
		super.init(data);
		lockOptions = getAttributes().getBoolean("lockOptions");
		setupHotspotAltText();
	}

	public void setupPage(boolean initializeVisibility) {
		if(initializeVisibility) {
			choiceMade = false;
			lastChoice = null;
		}
		super.setupPage(initializeVisibility);
	}

	public void start() {
		super.start();
		onEnter();
		if(choiceMade) {
			onDeactivate(true);
		}
		else {
			onActivate();
		}
	}

	public void finishPage() {
		super.finishPage();
		onDeactivate(false);
	}

	/**
	 * The learner enters the page: a page that speaks reads what it shows here.
	 */
	public void onEnter() {
	}

	/**
	 * The options take the learner's choice.
	 */
	protected void onActivate() {
		setOptionsActive(true);
	}

	/**
	 * The options take no input: a choice was made (forward) or the page is left.
	 */
	public void onDeactivate(boolean forward) {
		setOptionsActive(false);
	}

	private void setOptionsActive(boolean active) {
		PageItemAwt[] options = getPageItemsByCategory("optionActivity");
		for(int i = 0; i < options.length; i++) {
			if(lockOptions && options[i] instanceof OptionActivityItem) {
				((OptionActivityItem)options[i]).setLocked(!active);
			}
			else {
				options[i].setEnabled(active);
			}
		}
	}

	/**
	 * The learner tries again: no choice made, the responses hidden, the options active.
	 */
	public void resetTryAgain() {
		choiceMade = false;
		lastChoice = null;
		hideAllClickonShow(null);
		onActivate();
	}

	/**
	 * The alt texts of the page's hotspots, as the page is built: a page that speaks adds them to
	 * the hotspots here.
	 */
	public void setupHotspotAltText() {
	}

	/**
	 * A behaviour of an option is the learner's choice: after it runs, the options take no more
	 * input.
	 */
	public void fireBehaviorAction(String srcId, String targetId, String action) {
		PageItemAwt source = getPageItemById(srcId);
		boolean choice = source != null && "optionActivity".equals(source.getCategory());
		if(choice) {
			choiceMade = true;
			lastChoice = source;
		}
		super.fireBehaviorAction(srcId, targetId, action);
		if(choice) {
			onDeactivate(true);
		}
	}
}
