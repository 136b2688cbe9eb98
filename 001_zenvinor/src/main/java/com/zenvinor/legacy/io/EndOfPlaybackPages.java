/*
 * Builds the three end-of-playback screens, shown when a topic, a lesson or the whole course
 * finishes. Each builder first calls ensureBackColorBox to load any missing layout rectangles into
 * shared PlaybackScreens fields. It then fills an eight-slot PageItemInfo array, turns it into a
 * Page through createScreen, and wires the continue and exit buttons on the built items. The topic
 * and lesson pages are cached in static PlaybackScreens fields and built only on the first call.
 * The course page is rebuilt on every call while tracking is enabled, so its completion status
 * stays current, and showEndOfCoursePage clears a statistic before building it.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.awt.ImageButton;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.event.ExitAction;
import com.zenvinor.legacy.awt.event.ExitTestAction;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.InstanceManager;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

/**
 * All builders are static and share state through inherited PlaybackScreens fields, so a page
 * built by one call is the same object every later call returns.
 */
public class EndOfPlaybackPages extends PlaybackScreens
		implements NavigationListener {

	/**
	 * Slot indices into the eight-entry PageItemInfo array each builder fills; the code also reads
	 * the built page's items at these same indices, so moving a slot affects both uses.
	 */
	public static final int exitButtonSlot = 6;//button
	public static final int continueButtonSlot = 5;
	public static final int headerBoxSlot = 1;
	public static final int titleSlot = 0;

	/**
	 * Returns the page cached in lessonPage, building it on first use; later calls ignore
	 * mainCntrlr and return the same object, so its button listeners stay bound to the controller
	 * passed the first time.
	 */
	public static Page buildEndOfTopicPage(PlayerController mainCntrlr) {

		// The page is built once and then reused
		if (PlaybackScreens.lessonPage == null) {
			// Loads the layout rectangles and the errorMessage key prefix before any createButton
			// call reads them; without it the rect fields passed below could still be null.
			ensureBackColorBox();

			// Slots 0, 1, 2, 4, 5, 6 and 7 are filled below; slot 3 stays null on this page.
			PageItemInfo[] piHolder = new PageItemInfo[8];

			//--------------------------------------------
			// Title bar
			//--------------------------------------------
			// Title text
			piHolder[titleSlot] = createButton(
					33, true, PlaybackScreens.frameRect, 
					"|y 1 |T");
			//--------------------------------------------
			// Header box
			//--------------------------------------------
			piHolder[headerBoxSlot] = createButton(
					16, true, PlaybackScreens.pageWidthRect, 
					null);
			piHolder[headerBoxSlot].setTitle("HeaderBoxRect"); // do NOT localize
			//--------------------------------------------
			// Header text
			//--------------------------------------------
			piHolder[2] =  
					createButton(
							0, true, PlaybackScreens.maskRect, 

							new StringBuffer().append(PlayerContext
									.getString("M_8x6SubTitleTextMacro"))
									.append(" ")
									.append(PlayerContext
											.getString("M_8x6FontColorMacro"))
									.append(" ")
									.append(PlayerContext
											.getString("M_TransitTopicEndHeader"))
									.toString());

			//--------------------------------------------
			// Main text
			//--------------------------------------------
			piHolder[4] =  
					createButton(
							0, true, 
							PlaybackScreens.overlayRect, 
							new StringBuffer().append(
									PlayerContext.getString(errorMessage + "MainTextMacro")) 
									.append(" ").append(
											PlayerContext.getString("M_8x6FontColorMacro")).append(" ").append( 
											PlayerContext.getString("M_TransitTopicEnd"))
									.toString());

			//--------------------------------------------
			// Continue and exit buttons, end graphic
			//--------------------------------------------
			piHolder[continueButtonSlot] =  
					createIndexedButton(
							41, true, 
							PlaybackScreens.questionRect, 12);
			piHolder[exitButtonSlot] =  
					createIndexedButton(
							41, true, 
							PlaybackScreens.topicRect, 13);
			// titleSlot + 7 is slot 7, the last array entry, holding the end graphic placed in
			// centeredRect.
			piHolder[titleSlot + 7] =  
					createIndexedButton(
							24, true, PlaybackScreens.centeredRect, 
							0);

			// One counter with limit 26 and count 10 is passed to createScreen together with the
			// items.
			Counter[] sampleCounters = new Counter[]{
					InstanceManager.createCounter()};
			sampleCounters[0].setLimit(26);
			sampleCounters[0].setCount(10);

			PageItemInfo[] pbButtons = createButtons("EndCourse");

			// The screen description becomes a Page attached to the controller's side navigation;
			// it must be assigned before the wiring below, which reads this page's items.
			lessonPage = createScreen(
					piHolder, sampleCounters, pbButtons, true, false, "")
					.createPage(mainCntrlr.getSideNav());
			lessonPage.setName("End of Playback - Topic");

			// Styling and listeners are applied to the built items rather than to piHolder, so
			// these settings exist only on this Page instance.
			PageItem2[] items = lessonPage.getItems();
			items[headerBoxSlot].setArcSize(10, 10);
			items[headerBoxSlot].setRounded(true);

			// The continue button runs ExitTestAction with this page and the controller's
			// navigator, the exit button runs ExitAction with the button itself and the
			// controller, and both get focus notification.
			items[continueButtonSlot].setEnabled(true);

			((ImageButton)items[continueButtonSlot]).setActionListener(new ExitTestAction( lessonPage, mainCntrlr.navigator ));

			((ImageButton)items[continueButtonSlot]).setFocusNotify(true);
			ImageButton effect =
					(ImageButton) items[exitButtonSlot];
			effect.setEnabled(true);
			effect.setFocusNotify(true);

			effect.setActionListener(new ExitAction(effect, mainCntrlr));

			lessonPage.setTitleKey("EndCourse");
		}
		return lessonPage;
	}

	/**
	 * Same layout as the topic page but with the |L title code and the lesson-end header and main
	 * text keys; the result is cached in topicPage and reused on later calls.
	 */
	public static Page buildEndOfLessonPage(PlayerController mainCntrlr) {

		// The page is built once and then reused
		if (PlaybackScreens.topicPage == null) {
			ensureBackColorBox();

			PageItemInfo[] piHolder = new PageItemInfo[8];

			//--------------------------------------------
			// Title bar
			//--------------------------------------------
			// Title text
			piHolder[titleSlot] = createButton(
					33, true, PlaybackScreens.frameRect, 
					"|y 1 |L");
			//--------------------------------------------
			// Header box
			//--------------------------------------------
			piHolder[headerBoxSlot] = createButton(
					16, true, PlaybackScreens.pageWidthRect, 
					null);
			piHolder[headerBoxSlot].setTitle("HeaderBoxRect"); // do NOT localize
			//--------------------------------------------
			// Header text
			//--------------------------------------------
			piHolder[2] =  
					createButton(
							0, true, PlaybackScreens.maskRect, 
							new StringBuffer().append(PlayerContext
									.getString("M_8x6SubTitleTextMacro"))
									.append(" ")
									.append(PlayerContext
											.getString("M_8x6FontColorMacro"))
									.append(" ")
									.append(PlayerContext
											.getString("M_TransitLessonEndHeader"))
									.toString());

			//--------------------------------------------
			// Main text
			//--------------------------------------------
			piHolder[4] =  
					createButton(
							0, true, PlaybackScreens.overlayRect, 
							new StringBuffer().append(
									PlayerContext.getString(errorMessage + "MainTextMacro"))
									.append(" ")
									.append(PlayerContext
											.getString("M_8x6FontColorMacro"))
									.append(" ")
									.append(PlayerContext
											.getString("M_TransitLessonEnd")).toString());

			//--------------------------------------------
			// Continue and exit buttons, end graphic
			//--------------------------------------------
			piHolder[continueButtonSlot] =  
					createIndexedButton(
							41, true, 
							PlaybackScreens.questionRect, 12);
			piHolder[exitButtonSlot] =  
					createIndexedButton(
							41, true, 
							PlaybackScreens.topicRect, 13);
			piHolder[titleSlot + 7] =  
					createIndexedButton(
							24, true, PlaybackScreens.centeredRect, 
							0);

			Counter[] sampleCounters = new Counter[]{
					InstanceManager.createCounter()};
			sampleCounters[0].setLimit(26);
			sampleCounters[0].setCount(10);

			PageItemInfo[] pbButtons = createButtons("EndCourse");

			topicPage = createScreen(
					piHolder, sampleCounters, pbButtons, true, false, "")
					.createPage(mainCntrlr.getSideNav());
			topicPage.setName("End of Playback - Lesson");

			PageItem2[] items = topicPage.getItems();
			items[headerBoxSlot].setArcSize(10, 10);
			items[headerBoxSlot].setRounded(true);

			items[continueButtonSlot].setEnabled(true);

			((ImageButton)items[continueButtonSlot]).setActionListener(new ExitTestAction( topicPage, mainCntrlr.navigator ));

			((ImageButton)items[continueButtonSlot]).setFocusNotify(true);
			ImageButton effect =
					(ImageButton) items[exitButtonSlot];
			effect.setEnabled(true);
			effect.setFocusNotify(true);

			effect.setActionListener(new ExitAction(effect, mainCntrlr));

			topicPage.setTitleKey("EndCourse");
		}
		return topicPage;
	}

	/**
	 * Rebuilds testPage when it has never been built or whenever tracking is on; with tracking off
	 * the first build is kept and its status line stays empty. Nothing is returned, so callers
	 * read testPage afterwards.
	 */
	public static void buildEndOfCoursePage(PlayerController mainCntrlr) {

		if (PlaybackScreens.testPage == null || Settings.isTrackingEnabled()) {

			ensureBackColorBox();
			// refresh results if required

			if (Settings.isTrackingEnabled()) {
				// Results are refreshed before isCourseComplete is read, so the status line
				// reflects the latest results.
				PlayerContext.getInstance().refreshResults();
			}
			// Stays empty when tracking is off, so slot 3 then shows only the two macros followed
			// by a space.
			String statusText = "";
			if (Settings.isTrackingEnabled()) {
				String statusLabel = PlayerContext.getString("M_EndCourseStatus");
				if (PlayerContext.getInstance().isCourseComplete()) {
					statusText =
							new StringBuffer().append(statusLabel)
									.append(" ")
									.append(PlayerContext
											.getString("M_EndCourseCompleteStatus")).toString();
				} else {
					statusText = new StringBuffer().append(statusLabel)
							.append(" ")
							.append(PlayerContext.getString("M_EndCourseIncompleteStatus"))
							.toString();
				}
			}

			PageItemInfo[] piHolder = new PageItemInfo[8];

			//--------------------------------------------
			// Title bar
			//--------------------------------------------
			// Title text
			piHolder[titleSlot] = createButton(
					33, true, PlaybackScreens.frameRect, 
					"|y 1 |C");
			//--------------------------------------------
			// Header box
			//--------------------------------------------
			piHolder[headerBoxSlot] = createButton(
					16, true, PlaybackScreens.pageWidthRect, 
					null);
			piHolder[headerBoxSlot].setTitle("HeaderBoxRect"); // do NOT localize
			//--------------------------------------------
			// Header text and course status
			//--------------------------------------------
			piHolder[2] =  
					createButton(
							0, true, PlaybackScreens.maskRect, 
							new StringBuffer().append(PlayerContext
									.getString("M_8x6SubTitleTextMacro"))
									.append(" ")
									.append(PlayerContext
											.getString("M_8x6FontColorMacro"))
									.append(" ")
									.append(PlayerContext
											.getString("M_TransitCongratulate")).toString());
			// Slot 3, null on the topic and lesson pages, holds the course status text in
			// statusRect.
			piHolder[3] =  
					createButton(
							0, true, PlaybackScreens.statusRect, 
							new StringBuffer().append(
									PlayerContext.getString(errorMessage + "MainTextMacro"))
									.append(" ").append(
											PlayerContext.getString("M_8x6FontColorMacro"))
									.append(" ")
									.append(statusText).toString());
			// The main text uses 31 as the first argument instead of the 0 used on the other
			// pages, and has two spaces before the course-end text.
			piHolder[4] =  
					createButton(
							31, true, 
							PlaybackScreens.overlayRect, 
							new StringBuffer().append(
									PlayerContext.getString(errorMessage + "MainTextMacro"))
									.append(" ").append(
											PlayerContext.getString("M_8x6FontColorMacro"))
									.append(" ")
									.append(" ").append(
											PlayerContext.getString("M_TransitCourseEnd"))
									.toString());

			//--------------------------------------------
			// Continue and exit buttons, end graphic
			//--------------------------------------------
			piHolder[continueButtonSlot] =  
					createIndexedButton(
							41, true, 
							PlaybackScreens.questionRect, 12);
			piHolder[exitButtonSlot] =  
					createIndexedButton(
							41, true, 
							PlaybackScreens.topicRect, 13);
			piHolder[titleSlot + 7] =  
					createIndexedButton(
							24, true, PlaybackScreens.centeredRect, 
							0);

			Counter[] sampleCounters = new Counter[]{
					InstanceManager.createCounter()};
			sampleCounters[0].setLimit(26);
			// Same counter limit 26 as the other pages, but a count of 2.
			sampleCounters[0].setCount(2);

			PageItemInfo[] pbButtons = createButtons("EndCourse");

			// The fourth createScreen argument is false here, where the topic and lesson pages
			// pass true.
			testPage = createScreen(
					piHolder, sampleCounters, pbButtons, false, false, "")
					.createPage(mainCntrlr.getSideNav());
			testPage.setName("End of Playback - Course");

			PageItem2[] items = testPage.getItems();
			items[headerBoxSlot].setArcSize(10, 10);
			items[headerBoxSlot].setRounded(true);

			// The continue button gets ExitTestAction, focus notification and
			// setOverrideModalDialog(true); the exit button below gets the same override, which
			// neither button gets on the other two pages.
			items[continueButtonSlot].setEnabled(true);

			((ImageButton)items[continueButtonSlot]).setActionListener(new ExitTestAction( testPage, mainCntrlr.navigator ));

			((ImageButton)items[continueButtonSlot]).setFocusNotify(true);

			((ImageButton)items[continueButtonSlot]).setOverrideModalDialog(true);

			ImageButton effect =
					(ImageButton) items[exitButtonSlot];
			effect.setEnabled(true);
			effect.setFocusNotify(true);

			effect.setOverrideModalDialog(true);

			effect.setActionListener(new ExitAction(effect, mainCntrlr));

			testPage.setTitleKey("EndCourse");

		}

	}

	/**
	 * Clears statistic 3 through CourseStatistics, so getStatistics must return that type or the
	 * cast throws ClassCastException, then builds or rebuilds the course page and returns
	 * testPage.
	 */
	public static Page showEndOfCoursePage(PlayerController mainCntrlr) {
		((CourseStatistics) PlayerContext.getInstance().getStatistics())
				.setStatValue(3, null);
		buildEndOfCoursePage(mainCntrlr);
		return testPage;
	}

	/**
	 * Sets each shared layout rectangle only while it is still null, so values from earlier calls
	 * or from other page builders are kept. errorMessage defaults to M_8x6, which makes
	 * errorMessage + "MainTextMacro" the key M_8x6MainTextMacro.
	 */
	private static void ensureBackColorBox() {
		if (errorMessage == null)
			errorMessage = "M_8x6";
		if (PlaybackScreens.frameRect == null)
			PlaybackScreens.frameRect = getRect("TitleRect");
		if (PlaybackScreens.pageWidthRect == null)
			PlaybackScreens.pageWidthRect = getRect("HeaderBoxRect");
		if (PlaybackScreens.maskRect == null)
			PlaybackScreens.maskRect = getRect("HeaderRect");
		if (PlaybackScreens.statusRect == null)
	 		PlaybackScreens.statusRect = getRect("HeaderStatusRect");
		if (PlaybackScreens.centeredRect == null)
			PlaybackScreens.centeredRect = getRect("EndCourseGraphic");
		if (PlaybackScreens.overlayRect == null)
			PlaybackScreens.overlayRect = getRect("MainTextRect");
		if (PlaybackScreens.questionRect == null)
			PlaybackScreens.questionRect = getRect("EndCourseContinueButton");
		if (PlaybackScreens.backColorBox == null)
			PlaybackScreens.backColorBox = getRect("BackColorBox");
		// topicRect is checked last, so resizeForScreen runs once, on the call that first loads
		// it, after every other rectangle here has been loaded or was already set.
		if (PlaybackScreens.topicRect == null) {
			PlaybackScreens.topicRect = getRect("EndCourseExitButton");

			PlaybackScreens.resizeForScreen();
		}
	}

}
