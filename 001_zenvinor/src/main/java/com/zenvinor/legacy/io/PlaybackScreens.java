/*
 * Builds the player's message, transition and end-of-playback pages, and keeps static state shared
 * by all instances: named layout rectangles from PlayerContext, cached pages and a playing flag.
 * Items made by createButton or createIndexedButton are assembled into PageInfo objects by
 * createScreen or createMessagePage. The page getters pick between builder classes according to
 * Settings.useLegacyPages. clear disposes the cached pages and nulls the rectangles, so lazy
 * lookups such as ensureBackButtonInfo query PlayerContext again.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.io.course.TextLinkItem;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.InstanceManager;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;

public class PlaybackScreens implements PlaybackHandler, CourseInterfaceConstants {

    /**
     * Static, so every instance's isPlaying reports the same value; only setPlaying changes it.
     */
    protected static boolean playing = false;

    /**
     * Shared layout rectangles; clear sets each of them back to null.
     */
    protected static Rectangle bodyRect, navRect, titleRect, nextRect, prevRect, exitRect, helpRect,
        glossaryRect, menuRect, printRect, searchRect, indexRect, notesRect,
        progressRect, scoreRect, bookmarkRect, timerRect, statusRect,
        courseRect, lessonRect, topicRect, questionRect, answerRect,
        feedbackRect, hintRect, soundRect, videoRect, captionRect,
        footerRect, headerRect, sidebarRect, toolbarRect, dialogRect, labelRect, iconRect, buttonRect,
        cursorRect, pageRect;

    // cached transition and end-of-playback pages
    protected static Page testStatusPage, lessonPage, topicPage, testPage, summaryPage;

    protected static Rectangle contentRect;

    protected static String errorMessage = null;

    /**
     * backColorBox is filled lazily by ensureBackButtonInfo and stretched by resizeForScreen;
     * clear nulls all six fields.
     */
    protected static Rectangle backColorBox, overlayRect, centeredRect, pageWidthRect, maskRect, frameRect;

    protected static int margin = 32;

    protected static int offsetY = -20;

    protected static final int MODE_NONE = 0;

    private static boolean initialized = false;

    /**
     * Asks the PlayerContext singleton on every call and caches nothing, so any caching is up to
     * callers such as ensureBackButtonInfo.
     */
    protected static Rectangle getRect(String name) {
        Rectangle r = PlayerContext.getInstance().getRectangle(name);

        return r;
    }

    /**
     * lazily looks up the background rectangle.
     */
    private static void ensureBackButtonInfo() {
        // Only the first call after startup or after clear queries PlayerContext; later calls
        // reuse the stored rectangle.
        if (backColorBox == null) {
            backColorBox = getRect("BackColorBox");
        }
    }

    /**
     * adapts the page-width, centered and background rectangles to the
     * current page size.
     */
    protected static void resizeForScreen() {
        // Only full-screen or scalable modes change anything; otherwise the rectangles keep their
        // looked-up sizes, and null rectangles are skipped.
        if (Settings.getInstance().isFullScreen() || Settings.getInstance().isScalable()) {
            System.out.println("Size of PageHTML: " + PlayerContext.getInstance().getScreenWidth() + ", "
                + PlayerContext.getInstance().getScreenHeight());
            if (pageWidthRect != null) {
                // Leaves 33 pixels of the screen width unused; for example, a screen 1024 pixels
                // wide gives a width of 991.
                pageWidthRect.width = PlayerContext.getInstance().getScreenWidth() - 33;
            }
            if (centeredRect != null) {
                // Shifts by half the surplus over a 796 by 472 area, using integer division. A
                // 1024 by 768 screen moves it right 114 and down 148, while a screen 640 wide
                // gives -78, moving it left.
                centeredRect.x += (PlayerContext.getInstance().getScreenWidth() - 796) / 2;
                centeredRect.y += (PlayerContext.getInstance().getScreenHeight() - 472) / 2;
            }
            if (backColorBox != null) {
                // Makes the background cover the whole screen.
                backColorBox.width = PlayerContext.getInstance().getScreenWidth();
                backColorBox.height = PlayerContext.getInstance().getScreenHeight();
            }
        }
    }

    /**
     * creates a page item whose content is a value asset wrapping name;
     * tag 31 yields a text link item.
     * @param tag
     * @param enablement
     * @param name
     * @return the new page item
     */
    protected static PageItemInfo createButton(int tag,
    boolean enablement, Rectangle r, Object name) {
        PageItemInfo pii = null;

        // Tag 31 makes a TextLinkItem built around r; every other tag gets a generic item from
        // InstanceManager, whose bounds are set afterwards.
        if (tag == 31) {
            pii = new TextLinkItem(r);
            if (Settings.useNoopLinks()) {
                ((TextLinkItem) pii).setLinks(new String[] { "assets/noop.htm" });
                ((TextLinkItem) pii).setLinkIndex(1);
            }
        } else {
            pii = InstanceManager.createPageItemInfo();
            pii.setBounds(r);
        }
        // Index, enablement and the ValueCourseAsset source apply to both kinds of item; name may
        // be null, as createButtons passes.
        pii.setIndex(tag);
        pii.setEnabled(enablement);
        pii.setSource(new ValueCourseAsset(name));
        return pii;
    }

    /**
     * creates a page item of the given kind without content.
     */
    protected static PageItemInfo createIndexedButton(int index, boolean enablement,
    Rectangle r, int type) {
        // Unlike createButton, sets a kind instead of a source, so the item carries no content
        // asset.
        PageItemInfo pii = InstanceManager.createPageItemInfo();
        pii.setBounds(r);
        pii.setKind(type);
        pii.setIndex(index);
        pii.setEnabled(enablement);
        return pii;
    }

    /*
     * builds a page from its items and counters.
     */
    protected static PageInfo createScreen(PageItemInfo[] buttons,
        Counter[] counters, PageItemInfo[] vcas, boolean completed,
        boolean visited, String pageName) {
        PageInfo screensInfo = InstanceManager.createPageInfo();
        screensInfo.setCompleted(true);
        // Items and counters go in through rebuild before configure applies the flags and the page
        // name.
        screensInfo.rebuild(buttons, counters, vcas);
        screensInfo.configure(true, completed, visited, pageName);
        return screensInfo;
    }

    /**
     * builds a page showing an error message; a counter is added unless
     * errNum is -1.
     */
    public PageInfo createMessagePage(String msgKey, String topic, int errNum) {
        PageInfo errorScreen = InstanceManager.createPageInfo();

        // The single item uses tag 20 and the ErrorTextRect layout rectangle, and msgKey becomes
        // the value of its ValueCourseAsset.
        PageItemInfo[] imageSets = new PageItemInfo[1];
        imageSets[0] = createButton(
            20, true, getRect("ErrorTextRect"),
            msgKey);

        PageItemInfo[] vcas = null;
        Counter[] counters = null;

        // An errNum of -1 leaves counters null; any other number becomes the count of one counter
        // limited to 26, so errNum 3 gives count 3 of 26.
        if (errNum != -1) {
            counters = new Counter[1];
            counters[0] = InstanceManager.createCounter();
            counters[0].setLimit(26);
            counters[0].setCount(errNum);
        }

        errorScreen.rebuild(imageSets, counters, vcas);
        // Compared with createScreen's configure(true, completed, visited, pageName), a message
        // page passes false first, completed true, visited false, and the topic as its name.
        errorScreen.configure(false, true, false, topic);

        return errorScreen;
    }

    protected static com.zenvinor.legacy.io.courseinterface.PageItemInfo[] 
        createButtons(String title) {
        // Must run first so that backColorBox is filled before it becomes the item's bounds; the
        // single tag-16 item has a null value and only a title.
        ensureBackButtonInfo();
        PageItemInfo[] result = new PageItemInfo[1];
        result[0] = createButton(16, true, backColorBox,
            null);
        result[0].setTitle(title);
        return result;
    }    

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Static, so it changes the flag that every instance's isPlaying reads.
     */
    public static void setPlaying(boolean b) {
        playing = b;
    }

    public Page getCompletedTopicPage(PlayerController controller) {
        // useLegacyPages is read on each call, so changing the setting switches builders for the
        // next page; getResetPage makes the same choice.
        return Settings.getInstance().useLegacyPages() ? TopicTransitionPages.getTopicTransitionPage(controller) 
            : TopicTransitionPages2.buildTopicTransitionPage(controller);
    }

    public Page getReturnPage(PlayerController controller) {
        // Always builds the test status page, whatever the legacy setting.
        return TestStatusPage.createTestStatusPage(controller);
    }

    public Page getResetPage(PlayerController controller) {
        return Settings.getInstance().useLegacyPages() ? TopicTransitionPages.getEndOfPlaybackPage(controller)
                    : EndOfPlaybackPages.buildEndOfTopicPage(controller);
    }

    public Page getExitPage(PlayerController controller) {
        return EndOfPlaybackPages.buildEndOfLessonPage(controller);
    }

    public void prepareLastLesson(PlayerController controller) {
        // Discards what buildEndOfCoursePage returns; getCourseEndPage is the one that returns the
        // page to show.
        EndOfPlaybackPages.buildEndOfCoursePage(controller);
    }

    public Page getCourseEndPage(PlayerController controller) {
        return EndOfPlaybackPages.showEndOfCoursePage(controller);
    }
    
    /**
     * releases the cached pages and rectangles.
     */
    public void clear() {

        // Each cached page is disposed before its field is nulled, and the null checks mean a
        // second clear disposes nothing again.
        if (summaryPage != null) {
            summaryPage.dispose();

            summaryPage = null;

        }

        if (testPage != null) {
            testPage.dispose();

            testPage = null;

        }

        if (lessonPage != null) {
            lessonPage.dispose();

            lessonPage = null;

        }

        if (topicPage != null) {
            topicPage.dispose();

            topicPage = null;

        }

        if (summaryPage != null) {
            summaryPage.dispose();

            summaryPage = null;

        }

        if (lessonPage != null) {
            lessonPage.dispose();

            lessonPage = null;

        }

        if (testStatusPage != null) {
            testStatusPage.dispose();

            testStatusPage = null;

        }

        // Nulling the rectangles makes ensureBackButtonInfo fetch backColorBox again the next time
        // it runs.
        frameRect = null;
        maskRect = null;
        centeredRect = null;
        overlayRect = null;
        backColorBox = null;
        errorMessage = null;
        contentRect = null;
        pageRect = null;
        cursorRect = null;
        toolbarRect = null;
        sidebarRect = null;
        headerRect = null;
        buttonRect = null;
        iconRect = null;
        labelRect = null;
        dialogRect = null;
        footerRect = null;
        captionRect= null;
        videoRect= null;
        soundRect= null;
        hintRect = null;
        pageWidthRect = null;
        questionRect = null;
        topicRect = null;
        lessonRect = null;
        courseRect= null;
        statusRect= null;
        timerRect= null;
        bookmarkRect= null;
        scoreRect= null;
        progressRect= null;
        notesRect = null;
        indexRect= null;
        searchRect= null;
        printRect= null;
        menuRect= null;
        glossaryRect= null;
        helpRect= null;
        exitRect= null;
        prevRect= null;
        nextRect= null;
        navRect= null;
        bodyRect= null;
        titleRect = null;
        answerRect = null;
        feedbackRect = null;
        
    }
   
}
