/*
 * Builds the topic transition page shown before a topic starts, and on every call fills it with
 * the current topic's details. The Page skeleton is a 30-slot PageItemInfo array laid out in
 * rectangles loaded by ensureBackColorBox; it is created once and cached in summaryPage. Each call
 * then reads the current topic and lesson index from NavigationState and looks up the topic's
 * objectives. It rewrites the objective label, up to four objective lines with their graphics, the
 * topic type line and the score line. Each rewrite sets a new ValueCourseAsset on the page's child
 * PageItemInfo, attaches that child to the matching item and reformats the item's text from it.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.ImageItem;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.InstanceManager;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * All state lives in inherited static PlaybackScreens fields, so the cached page and its
 * rectangles are shared by every caller.
 */
public class TopicTransitionPages2 extends PlaybackScreens
		implements NavigationListener, KeyboardHandler {

	/**
	 * Slot indices used for the 30-entry piHolder and again for the built page's items and
	 * children; slots 0 to 3, 5, 6 and 21 to 28 are left null in piHolder.
	 */
	public static final int skipTopicSlot = 29;

	/**
	 * The graphic slots are consecutive, so graphicSlot1 + x addresses the graphic paired with
	 * textSlot1 + x for x from 0 to 3.
	 */
	public static final int
	// graphicSlots
			graphicSlot4 = 20,
			graphicSlot3 = 19,
			graphicSlot2 = 18,
			graphicSlot1 = 17;

	/**
	 * Objective text slots, addressed as textSlot1 + x, which relies on them being consecutive
	 * from 13 to 16.
	 */
	public static final int
	// textSlots
			textSlot4 = 16,
			textSlot3 = 15,
			textSlot2 = 14,
			textSlot1 = 13;

	public static final int objectiveLabelSlot = 12;

	public static final int topicScoreSlot = 11;

	public static final int topicTypeSlot = 10;

	public static final int headerSlot = 9;

	public static final int topicGraphicSlot = 8;

	public static final int headerBoxSlot = 7;

	public static final int titleSlot = 4;

	/**
	 * Builds the topic transition page once and fills it for the current topic.
	 */
	public static Page buildTopicTransitionPage(PlayerController mainCntrlr) {

		// These body, label and topic-type strings are built on every call, before the cached-page
		// check, because the fill steps below use them for each topic.
		String bodyNotTested = new StringBuffer()
				.append(PlayerContext
						.getString("M_8x6MainTextMacro") )
				.append(" " )
				.append(PlayerContext
						.getString("M_8x6FontColorMacro") )
				.append(" " )
				.append(PlayerContext
						.getString("M_TopicTransitTestNotTaken") ).toString();
		String bodyTested = new StringBuffer()
				.append(PlayerContext
						.getString("M_8x6MainTextMacro"))
				.append(" ")
				.append(PlayerContext
						.getString("M_8x6FontColorMacro"))
				.append(" ")
				.append(PlayerContext
						.getString("M_TopicTransitTestTaken") ).toString();
		// The plural and singular labels differ only in the first objectives key; both end with
		// the M_TopicTransitObjectives2 text after a |n code.
		String objectiveLabelPlural = new StringBuffer()
				.append(PlayerContext
						.getString("M_8x6SubTitleTextMacro"))
				.append(" ")
				.append(PlayerContext
						.getString("M_8x6FontColorMacro"))
				.append(" ")
				.append(PlayerContext
						.getString("M_TopicTransitObjectives1plural") )
				.append(" " )
				.append(PlayerContext
						.getString("M_8x6MainTextMacro"))
				.append(" |n ")
				.append(PlayerContext
						.getString("M_TopicTransitObjectives2") ).toString();
		String objectiveLabelSingular = new StringBuffer()
				.append(PlayerContext
						.getString("M_8x6SubTitleTextMacro"))
				.append(" ")
				.append(PlayerContext
						.getString("M_8x6FontColorMacro"))
				.append(" ")
				.append(PlayerContext
						.getString("M_TopicTransitObjectives1singular") )
				.append(" " )
				.append(PlayerContext
						.getString("M_8x6MainTextMacro"))
				.append(" |n ")
				.append(PlayerContext
						.getString("M_TopicTransitObjectives2") ).toString();

		// oText starts empty, so all four objective text slots are created blank and only get
		// content during the fill below.
		String objectiveText = "";
		String oText = "";

		// Fixed fallback shown as the topic type when topic.getOrder() is not one of the handled
		// cases.
		String notAvailable = "Not available";
		String topicTypeTitle = new StringBuffer()
				.append(PlayerContext
						.getString("M_8x6SubTitleTextMacro"))
				.append(" ")
				.append(PlayerContext
						.getString("M_8x6FontColorMacro")) 
				.append(" " ).append(PlayerContext
						.getString("M_TopicTransitTopicType")).toString();
		// The page is built once and reused for each topic
		if (PlaybackScreens.summaryPage == null) {
			ensureBackColorBox();

			PageItemInfo[] piHolder = new PageItemInfo[30];

			//--------------------------------------------
			// Title bar
			//--------------------------------------------
			// Title text
			piHolder[titleSlot] = createButton(
					33, true, PlaybackScreens.frameRect,
					"|y 1 " + "|L");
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
			piHolder[headerSlot] = createButton(
					0, true, PlaybackScreens.maskRect, 
					new StringBuffer().append(PlayerContext
							.getString("M_8x6SubTitleTextMacro"))
							.append(" ")
							.append(PlayerContext
									.getString("M_8x6FontColorMacro"))
							.append(" ")
							.append("|T").toString());

			//--------------------------------------------
			// Topic Type label text
			//--------------------------------------------
			piHolder[topicTypeSlot] = createButton(
					0, true, 
					PlaybackScreens.toolbarRect, topicTypeTitle);


			piHolder[topicScoreSlot] = createButton(
					0, true, PlaybackScreens.pageRect, 
					bodyNotTested);
			piHolder[objectiveLabelSlot] = createButton(
					0, true, PlaybackScreens.cursorRect, 
					objectiveLabelPlural);


			//--------------------------------------------
			// graphic regions; set to display
			//--------------------------------------------
			piHolder[graphicSlot1] = createIndexedButton(
					24, true, PlaybackScreens.captionRect, 
					5 - 3);
			// 5 - 3 evaluates to 2 for every objective graphic; 6 - 5 and 0x10 - 0x10 below
			// evaluate to 1 for the topic graphic and 0 for the skip button.
			piHolder[graphicSlot2] = createIndexedButton(
					24, true, PlaybackScreens.videoRect, 
					5 - 3);
			piHolder[graphicSlot3] = createIndexedButton(
					24, true, PlaybackScreens.soundRect, 
					5 - 3);
			piHolder[graphicSlot4] = createIndexedButton(
					24, true, PlaybackScreens.hintRect, 
					5 - 3);
			//--------------------------------------------
			// Text regions; set to display
			//--------------------------------------------
			piHolder[textSlot1] = createButton(
					0, true, PlaybackScreens.buttonRect, 
					oText);
			piHolder[textSlot2] = createButton(
					0, true, PlaybackScreens.iconRect, 
					oText);
			piHolder[textSlot3] = createButton(
					0, true, PlaybackScreens.labelRect, 
					oText);
			piHolder[textSlot4] = createButton(
					0, true, PlaybackScreens.dialogRect, 
					oText);
			//--------------------------------------------
			// Topic graphic
			//--------------------------------------------
			piHolder[topicGraphicSlot] =  
					createIndexedButton(
							24, true, 
							PlaybackScreens.footerRect, 6 - 5);
			//--------------------------------------------
			// Skip topic button
			//--------------------------------------------
			piHolder[skipTopicSlot] = createIndexedButton(
					40, true, PlaybackScreens.answerRect,
					0x10 - 0x10);

			// One counter with count 14 and the same limit 26 used by the end-of-playback pages.
			Counter[] sampleCounters = new Counter[]{
					InstanceManager.createCounter()};
			sampleCounters[0].setLimit(26);
			sampleCounters[0].setCount(14);

			PageItemInfo[] pbButtons = createButtons("StartTopic");

			// The fifth createScreen argument is true here; once named and cached, later calls
			// skip this whole block.
			summaryPage = createScreen(
					piHolder, sampleCounters, pbButtons, true, true, "")
					.createPage(mainCntrlr.getSideNav());
			summaryPage.setName("Topic Transition");
		}
		// Fill phase, run on every call: the page data's children are edited and re-attached to
		// the items at the same slot index.
		PageItemInfo[] pageButtons = summaryPage.getPageData().getChildren();
		NavigationState ns = NavigationState.getInstance();
		Topic topic = ns.getCurrentItem();
		int index = ns.getLessonIndex();

		String topicType = topic.getType();
		// Objectives are looked up with the lesson index minus one and the topic's type string;
		// the size of the returned Vector picks the label and how many text slots get filled.
		Vector objectives = mainCntrlr.courseMeta.findMatchesAt(index - 1, topicType);

		PageItem2[] items = summaryPage.getItems();
		items[headerBoxSlot].setArcSize(10, 10);
		items[headerBoxSlot].setRounded(true);
		ButtonFilteredItem sb = (ButtonFilteredItem) items[skipTopicSlot];
		sb.setFocusNotify(true);
		// The skip button takes the navigator's current navigation state each time, then is
		// disabled if the controller is locked.
		sb.update(PlayerController.getInstance().navigator.getNavigation());
		if (mainCntrlr.locked)
			sb.setEnabled(false);
		// One objective selects the singular label and two or more select the plural; zero prints
		// a message and falls through to the singular label.
		switch (objectives.size()) {
		case 0:
			System.out
					.println("TransitionPagesB.getTOPIC_START(): there are no objectives for this topic (should not occur)");
		case 1:
			oText = objectiveLabelSingular;
			break;
		case 2:

		default:
			oText = objectiveLabelPlural;
		}
		// The source is set on the child info first, that info is then attached to the item, and
		// only then is the text reformatted from the item's course item; the TextItem cast assumes
		// the item for this slot is a text item.
		pageButtons[objectiveLabelSlot].setSource(new ValueCourseAsset(oText));
		items[objectiveLabelSlot].setCourseItem(pageButtons[objectiveLabelSlot]);
		try {

			TextItem descr = (TextItem) items[objectiveLabelSlot];
			descr
					.setFormattedText((String) (descr.getCourseItem()
							.copyContent()));
		} catch (IOException ioe) {
			// An IOException from copyContent is printed, and filling continues with the next
			// slot.
			ioe.printStackTrace();
		}
		// now add in the objectives
		int ocount;
		Enumeration oli;
		int totalchars = 0;

		// Four is the number of text and graphic slot pairs, so objectives beyond the fourth are
		// only logged.
		int off = 4;
		// blank all objectives text
		for (int x = 0; x < off; x++) {
			// Every slot is blanked first so text from a previous topic does not remain when the
			// current topic has fewer objectives.
			pageButtons[textSlot1 + x].setSource(new ValueCourseAsset(""));
			items[textSlot1 + x].setCourseItem(
					pageButtons[textSlot1 + x]);

			try {
				TextItem descr = (TextItem) items[textSlot1 + x];
				descr
						.setFormattedText((String) (items[textSlot1 + x].getCourseItem()
								.copyContent()));
				// Each graphic is moved horizontally to offsetY, keeping its y; only graphics for
				// filled slots are moved back in the loop below. The ImageItem cast assumes these
				// slots hold image items.
				Component c = (ImageItem) items[graphicSlot1 + x];
				int y = c.getLocation().y;
				c.setLocation(offsetY, y);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// ocount counts every objective, shown or dropped, so the log numbers objectives from 1.
		// With six objectives, slots 13 to 16 show the first four and objectives 5 and 6 are
		// logged as dropped.
		for (ocount = 0, oli = objectives.elements(); oli.hasMoreElements(); ocount++) {
			String objective = (String) oli.nextElement();
			if (ocount < off) {
				objectiveText = new StringBuffer()
						.append(PlayerContext
								.getString("M_8x6MainTextMacro"))
						.append(" ")
						.append(PlayerContext
								.getString("M_8x6FontColorMacro")).append(
								" " ).append(objective)
						.toString();

				pageButtons[textSlot1 + ocount].setSource(new ValueCourseAsset(objectiveText));
				items[textSlot1 + ocount].setCourseItem(
						pageButtons[textSlot1 + ocount]);
				try {
					TextItem descr = (TextItem) items[textSlot1 + ocount];
					descr
							.setFormattedText((String) (descr.getCourseItem().copyContent()));
					Component c = (ImageItem) items[graphicSlot1 + ocount];
					int y = c.getLocation().y;
					// A filled slot's graphic returns to captionRect.x, the x of the first graphic
					// rectangle, while graphics of blank slots keep the offsetY position set
					// above.
					c.setLocation(captionRect.x, y);
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}

			} else {
				System.out
						.println("TransitionPagesB.getTOPIC_START(): maximum number of objectives: "
								+ off + "; dropping objective " + (ocount + 1));
				System.out.println("TransitionPagesB.getTOPIC_START():   objective: " + objective);
			}
			objectiveText = new StringBuffer().append(objectiveText).append(
					objective).append(" |n ")
					.toString();
		}

		String title = "uninitialized";

		// Orders 0 to 4 and 10 to 19 take their name from PlayerAppletContext.getTopicType; any
		// other order, such as 7, shows the Not available text.
		switch (topic.getOrder()) {
		case 0:

		case 1:

		case 2:

		case 3:

		case 4:

		case 10:

		case 11:

		case 12:

		case 13:

		case 14:

		case 15:

		case 16:

		case 17:

		case 18:

		case 19:

			title = PlayerAppletContext.getTopicType(topic.getOrder());
			break;

		default:
			title = notAvailable;
		}
		// A passed topic gets the M_TopicTypeRP text appended after its type name.
		if (topic.isPassed()) {

			title = new StringBuffer().append(title).append(
					" ").append(
					PlayerContext
							.getString("M_TopicTypeRP"))
					.toString();
		}

		// re-write topic type
		pageButtons[topicTypeSlot].setSource(new ValueCourseAsset(new StringBuffer()
				.append(topicTypeTitle)
				.append(" " )
				.append(PlayerContext.getString("M_8x6MainTextMacro"))
				.append(" |b ").append(title).toString()));
		items[topicTypeSlot].setCourseItem(
				pageButtons[topicTypeSlot]);
		try {
			TextItem descr = (TextItem) items[topicTypeSlot];
			descr.setFormattedText((String) (items[topicTypeSlot].getCourseItem()
					.copyContent()));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		// score for this topic

		if (topic.isOpen()) {
			// For an open topic, the value from getDuration is formatted with ScoreRoundingMgr,
			// and -1 selects the not-tested text instead of a percentage; a topic that is not open
			// gets an empty score line.
			String topicScoreString;
			double ts = topic.getDuration();
			topicScoreString = ScoreRoundingMgr.roundAndFormatScore(ts,
					5);
			// A tested topic shows the tested body, the subtitle macro, the formatted value and a
			// percent sign.
			if (ts != -1) {
				pageButtons[topicScoreSlot].setSource(
						new ValueCourseAsset(new StringBuffer()
								.append(bodyTested) 
								.append(" ").append(
										PlayerContext
												.getString(
														"M_8x6SubTitleTextMacro")
								) 
								.append(" ").append(
										topicScoreString) 
								.append("%")
								.toString()));
			} else {

				pageButtons[topicScoreSlot].setSource(new ValueCourseAsset(new StringBuffer()
						.append(PlayerContext.getString("M_8x6MainTextMacro"))
						.append(" " )
						.append(bodyNotTested) 
						.toString()));
			}
		} else {

			pageButtons[topicScoreSlot].setSource(new ValueCourseAsset(""));
		}
		items[topicScoreSlot].setCourseItem(
				pageButtons[topicScoreSlot]);
		try {

			TextItem descr = (TextItem) items[topicScoreSlot];
			descr
					.setFormattedText((String) (items[topicScoreSlot].getCourseItem()
							.copyContent()));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		// The title key is set on every call, after all slots have been refreshed.
		summaryPage.setTitleKey("TopicTrans");

		return summaryPage;
	}

	/**
	 * Loads each layout rectangle this page uses only while its shared field is null; the title,
	 * header box and header rectangles are loaded under the same names EndOfPlaybackPages uses, so
	 * whichever builder runs first supplies them.
	 */
	private static void ensureBackColorBox() {
		if (PlaybackScreens.frameRect == null)
			PlaybackScreens.frameRect = getRect("TitleRect");
		if (PlaybackScreens.pageWidthRect == null)
			PlaybackScreens.pageWidthRect = getRect("HeaderBoxRect");
		if (PlaybackScreens.maskRect == null)
			PlaybackScreens.maskRect = getRect("HeaderRect");
		if (PlaybackScreens.toolbarRect == null)
			PlaybackScreens.toolbarRect = getRect("TopicTypeRect");
		if (PlaybackScreens.pageRect == null)
			PlaybackScreens.pageRect = getRect("TopicScoreRect");
		if (PlaybackScreens.cursorRect == null)
			PlaybackScreens.cursorRect = getRect("ObjLabelRect");
		if (PlaybackScreens.buttonRect == null)
			PlaybackScreens.buttonRect = getRect("TextRectTObj1");
		if (PlaybackScreens.iconRect == null)
			PlaybackScreens.iconRect = getRect("TextRectTObj2");
		if (PlaybackScreens.labelRect == null)
			PlaybackScreens.labelRect = getRect("TextRectTObj3");
		if (PlaybackScreens.dialogRect == null)
			PlaybackScreens.dialogRect = getRect("TextRectTObj4");
 
		if (PlaybackScreens.footerRect == null)
			PlaybackScreens.footerRect = getRect("TopicTransGraphicRect");
		if (PlaybackScreens.captionRect == null)
			PlaybackScreens.captionRect = getRect("GraphicRectTObj1");
		if (PlaybackScreens.videoRect == null)
			PlaybackScreens.videoRect = getRect("GraphicRectTObj2");
		if (PlaybackScreens.soundRect == null)
			PlaybackScreens.soundRect = getRect("GraphicRectTObj3");
		if (PlaybackScreens.hintRect == null)
			PlaybackScreens.hintRect = getRect("GraphicRectTObj4");
		if (PlaybackScreens.answerRect == null)
			PlaybackScreens.answerRect = getRect("SkipTopicRectT1");
	}
}
