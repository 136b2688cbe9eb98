/*
 * Keeps a learner's place and results for the course player against an AICC or SCORM style LMS
 * session. The constructor runs init, which reads settings and launch parameters, loads the course
 * through loadCourse and builds the AiccSession; most other methods read or write through that
 * session's progress data. The player reports navigation in two ways: setStatValue receives
 * numbered events and setLocation receives each new page. Both use TransitionRules to classify the
 * move and then push a position, lesson page or bookmark to the session. lookupEntry answers LMS
 * function calls from page script by name. Static flags carry navigation state between these
 * calls, and commit clears them again.
 */
package com.zenvinor.legacy.io.e3coursestats;

import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.io.e3coursestats.GhostLPiReader.CourseDataAccess;
import com.zenvinor.legacy.io.e3coursestats.GhostLPiReader.TopicReader;
import com.zenvinor.legacy.io.e3coursestats.em.course.Course;
import com.zenvinor.legacy.io.e3coursestats.em.course.GhostCourse;
import com.zenvinor.legacy.io.e3coursestats.em.progress.LessonProgress;
import com.zenvinor.legacy.io.e3coursestats.em.progress.ModuleProgress;
import com.zenvinor.legacy.io.e3coursestats.em.session.AiccSession;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.io.coursestats.CourseStatsBridge;
import com.zenvinor.shared.io.coursestats.CourseStatsCodec;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.io.coursestats.ErrorLogger;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.io.xml.XmlParser;
import com.zenvinor.shared.player.IdleTimer;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.Logger;
import com.zenvinor.shared.util.Settings;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Acts as both the observer the player notifies and the statistics source it queries, so
 * navigation events and status questions meet in this one object and its session.
 */
public class E3ResultsManager implements CourseStatsObserver, CourseStatistics {
    /**
     * Set by init from the PlayerContext singleton and cleared by commit; lookupEntry,
     * setSuspended and loadCourse use it.
     */
    protected PlayerAppletContext appContext = null;
    /**
     * These three flags are static and init overwrites them from Settings, so the last instance
     * initialised decides logging for all of them.
     */
    public static boolean debugMode = false;
    public static boolean bookmarkDebug = false;
    public static boolean verbose = false;
    /**
     * Set by the next-LP event in setStatValue and cleared by the LP-to-LP and LP-to-new-topic
     * branches of setLocation or by commit; it is static, so it is shared across instances.
     */
    private static boolean nextLpEvent = false;
    /**
     * True while a UAE sync is running. It is volatile because waitForUaeSync polls it in a loop
     * while another thread, such as a commit or finish thread started by lookupEntry, may clear it
     * through setUaeSyncing.
     */
    private volatile boolean uaeSyncing;
    /**
     * With these values waitForUaeSync checks at timer values 0, 250, … 30000, so it sleeps at
     * most 121 times, about 30 s, before giving up.
     */
    public static final int TIMEOUT_MS = 30000;
    public static final int SLEEP_MS = 250;
    private boolean ready;
    private boolean active;
    private boolean finished;
    /**
     * Makes the commit path of setSuspended run at most once per instance; it is set before the
     * applet-active check, so a commit skipped for an inactive applet is not attempted again.
     */
    private boolean exitHandled;
    private String browser;
    /**
     * Created by init and disposed and nulled by commit. Methods such as getProgress, lookupEntry
     * and getAttemptCount dereference it without a check, so they expect to be called between
     * those two points.
     */
    private AiccSession session;
    /**
     * The last page given to setLocation, or the one restored by initCourseBookmark; saveBookmark
     * writes this page's position to the session.
     */
    private Bookmark currentPage;
    /**
     * Root attributes of the ELO wrapper XML. They are filled only when loadCourse reads that
     * file, and its "src" attribute then becomes the course XML URL.
     */
    private Hashtable eloParams;
    private boolean eloWrapperLoaded;
    /**
     * Kept only when loadCourse went through the ELO wrapper; otherwise it stays null.
     */
    Course course;
    /**
     * Result of init, returned by isReady; reset initialises the session only when this is true.
     */
    private boolean initialized;
    /**
     * True until the first course-map event or end-of-course handling. While true, a course-map
     * event is treated as the first display and saves no bookmark. commit sets it back to true.
     */
    private static boolean firstCourseMap = true;
    /**
     * Marks a course-map or end-of-course move that has not yet been followed by a page from
     * setLocation; setSuspended skips saveBookmark while it is set.
     */
    private static boolean navPending = false;
    /**
     * Built by init and nulled by commit. Because it is static, a later init replaces the rules
     * used by every instance.
     */
    private static TransitionRules navigationRules = null;
    
    /**
     * Lesson status words compared in getAttemptCount; the pass, passed, complete, fail and failed
     * forms are only recognised for custom content.
     */
    public static final String STATUS_NOT_ATTEMPTED2 = "not attempted";
    public static final String STATUS_PASS = "pass";
    public static final String STATUS_PASSED2 = "passed";
    public static final String STATUS_COMPLETE = "complete";
    public static final String STATUS_COMPLETED2 = "completed";
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_FAILED2 = "failed";
    public static final String STATUS_INCOMPLETE2 = "incomplete";

    /**
     * Casts without a check, so it throws ClassCastException if the session holds another kind of
     * progress object; getScore and shouldSkip test with instanceof instead.
     */
    public ModuleProgress getProgress() {
    	return (ModuleProgress)session.progress;
    }

    // Accessors for the navigation rules and the LMS task threads of this package.
    static AiccSession getSession(E3ResultsManager tracker) {
    	return tracker.session;
    }

    static Bookmark getStaticCurrentPage(E3ResultsManager tracker) {
    	return tracker.currentPage;
    }

    static boolean isReady(E3ResultsManager tracker) {
    	return tracker.ready;
    }

    static void setReady(E3ResultsManager tracker, boolean ready) {
    	tracker.ready = ready;
    }

    static boolean isFinished(E3ResultsManager tracker) {
    	return tracker.finished;
    }

    static void setFinished(E3ResultsManager tracker, boolean finished) {
    	tracker.finished = finished;
    }

    static boolean isUaeSyncing(E3ResultsManager tracker) {
    	return tracker.uaeSyncing;
    }

    static void setUaeSyncing(E3ResultsManager tracker, boolean syncing) {
    	tracker.uaeSyncing = syncing;
    }

    static boolean isNavPending() {
    	return navPending;
    }

    static void setNavPending(boolean pending) {
    	navPending = pending;
    }

    static boolean isFirstCourseMap() {
    	return firstCourseMap;
    }

    static void setFirstCourseMap(boolean first) {
    	firstCourseMap = first;
    }
    
    
    /**
     * Blocks the calling thread until uaeSyncing is cleared or about 30 s pass. An interrupt ends
     * one sleep early but still counts a full SLEEP_MS.
     */
    private void waitForUaeSync() {
    	int timer=0;  
    	while (uaeSyncing && timer<=TIMEOUT_MS) {
    		try { 
    			if (verbose) System.out.println("------ Sleeping until UAE sync complete .....");
    			Thread.sleep(SLEEP_MS); 
    		} catch (InterruptedException ie) {
    		}
    		timer += SLEEP_MS;
    	}
    	if (timer > TIMEOUT_MS) {
    		Logger.log(20, "Timed out attempting to store test results");
    	}
    	// The player exit and the exit-warning change below run after the wait whether the sync
    	// finished or timed out.
    	if (Settings.getInstance().isCloseOnExit()) {
    		PlayerContext.getInstance().exit(false, false);
    	}
    
    	// disable the browser's exit warning
    	if (PlayerContext.getInstance().isExitWarningEnabled() && !AppFlags.exitWarning) {
    		CourseStatsBridge.evalScript("exitWarningEnabled=false");
    	}
    }
    
    /**
     * Handles player events by code: 4 unload, 3 navigation to course end, 2 next LP, 0 course-map
     * display, going by the logged messages. Any other code is ignored. msg is only filled in case
     * 0, so case 4 prints an empty line when verbose.
     */
    public void setStatValue(int statValue, Object val) {
    	String msg = "";
    	switch(statValue) {
    				
    	case 4:
    		if (verbose) System.out.println(">>>>>>>>> Got UNLOAD UAE EVENT");
    		// On unload the position is saved only for a reference page, and never in JS bookmark
    		// mode, where the bookmark is kept by page script.
    		if (currentPage != null && currentPage.isReference()) {
				if (!Settings.getInstance().isJsBookmarkMode()) saveBookmark();
    		}
    		// A sync already started by a test-session LMSCommit is not started again; the code
    		// below still waits for it.
    		if (uaeSyncing) {
    			if (verbose) System.out.println("UNLOAD UAE EVENT received with a UAE sync in progress"); 
    		}
    		else {
    			// The flag is raised before the script calls so waitForUaeSync keeps waiting until
    			// the page's commit or finish call clears it, either in lookupEntry or through
    			// setUaeSyncing.
    			uaeSyncing = true;
    			if (verbose) System.out.println("UAE sync being initiated by PLAYER");  
    			CourseStatsBridge.evalScript("sfGhost.bClosingUAEbyBS=true;");
    			CourseStatsBridge.evalScript("shutdownUAE();");
    		}
    		// register the module position with the LMS
    		if (!Settings.getInstance().isJsBookmarkMode()) {
	    		// On unload the session position goes back to the course-level id rather than the
	    		// current topic.
	    		session.setPosition(BookmarkTranslator.getCourseId());      
    		}
    		if (verbose) {
    			System.out.println(msg);
    			System.out.println("..... new topic position: " + session.getCurrentItemId());
    		}
    	
    		// wait until the UAE sync has finished or timed out
    		waitForUaeSync();
    		break;
    	case 3:
    		if (verbose) System.out.println(">>>>>>>>> Got NAV TO END COURSE EVENT");
    		// End-of-course handling only runs when the player closes on exit, and is skipped
    		// while an exit test is showing.
    		if (Settings.getInstance().isCloseOnExit()) {
	    		/**
	    		 * If we're not currently viewing an exit test, then we 
	    		 * do the update of our current position
	    		 */
	    		if (!navigationRules.isInExitTest(statValue)) {
					saveBookmark();                // write status to current page
					// With the SCORM API the course is closed through a locked-UI task. Otherwise
					// the position is reset to the course id and navPending is raised so a later
					// suspend does not overwrite it with the old page.
					if (Settings.getInstance().getBoolean("USE_SCORM_API")) {
						closeCourse();
					}
					else {
						session.setPosition(BookmarkTranslator.getCourseId());      
						navPending = true;
						firstCourseMap = false;
					}
	    		}
    		}
    		break;
    	case 2:
    		// only flag the event; the move happens when the next page is set
    		if (verbose) System.out.println(">>>>>>>>> Got NEXT LP EVENT");
    		// The flag is consumed in setLocation by the LP-to-LP and LP-to-new-topic branches.
    		nextLpEvent = true;
    		break;
        case 0 :
        	// Any course-map display ends an assessment; setLocation raises the flag again when a
        	// test is entered.
        	session.setInAssessment(false);
        	// The first course-map display saves nothing, because no page has been viewed yet.
        	if (firstCourseMap) {
        		msg = ">>>>>>>>> NAVIGATION: FIRST COURSE MAP DISPLAY";
        	}
        	else if (navigationRules.isTopicTransToCourseMap(statValue)) {
        		msg = ">>>>>>>>> NAVIGATION: TOPIC TRANS to COURSE MAP";
        	    saveBookmark();                          // write status to current page
        	}
        	else if (navigationRules.isLpToCourseMap(statValue)) {
        		msg = ">>>>>>>>> NAVIGATION: LP to COURSE MAP";
        	    saveBookmark();                          // write status to current page
        	}
        	else if (navigationRules.isTopicTestToCourseMap(statValue) || navigationRules.isCourseTestToCourseMap(statValue)) {
        		msg = ">>>>>>>>> NAVIGATION: TOPIC OR COURSE TEST to COURSE MAP";
        	}
        	else {
        		msg = ">>>>>>>>> NAVIGATION: UNKNOWN NAVIGATION !!";
        	}
    		if (verbose) System.out.println(msg);
        	
    		if (!Settings.getInstance().isJsBookmarkMode()) {
	        	// After a test the position set for the assessment is kept; after other moves it
	        	// returns to the course id.
	        	if (!(navigationRules.isTopicTestToCourseMap(statValue) || navigationRules.isCourseTestToCourseMap(statValue))) {
	        		session.setPosition(BookmarkTranslator.getCourseId());      
		        	if (verbose) {
		        		System.out.println("..... new topic position: " + session.getCurrentItemId());      
		        	}
	        	}
    		}    		
	        // While navPending is true, setSuspended skips saveBookmark so a pending course-map
	        // move is not overwritten with the old page. setLocation clears the flag when the
	        // next page arrives.
	        navPending = true;
        	// From here on, course-map events are classified by navigationRules instead of being
        	// treated as the first display.
        	firstCourseMap = false;
        	break;
        }
    }
    
    /**
     * Dispatches an LMS runtime call from page script by the prefix of f, passing at most the
     * first two params. Extra params are ignored, and a non-String element throws
     * ClassCastException. Unknown names return "". Most calls return "" or "false" when the
     * session has no progress object, but LMSGetLastError returns "301".
     */
    public String lookupEntry(String f, Vector params) {
    	String ret = "";
    	String p1 = null, p2 = null;
    	
    	if (params != null) { 
    		if (params.size() > 0)
    			p1 = (String)params.elementAt(0);
    		if (params.size() > 1)
    			p2 = (String)params.elementAt(1);
    	}
    	// Only formats the log line. For example, params ["cmi.core.lesson_status", ""] prints as
    	// [cmi.core.lesson_status, ""].
    	if (verbose) {
	    	String outStr = "[";
	    	if (p1 != null) {
	    		if (!p1.equals(""))
	    			outStr += p1;
	    		else
	    			outStr += "\"\"";
	    	}
	    	if (p2 != null) {
	    		if (!p2.equals(""))
	    			outStr += ", " + p2;
	    		else	
	    			outStr += ", \"\"";
	    	}
	    	outStr += "]";
	    	System.out.println("E3ResultsMgr.processRemoteFunction(): got function call: ["+f+"] with params: "+outStr);
    	}
    	// If progress is null, ret stays "", so neither "false" check below fires and "" is
    	// returned.
    	if (f.startsWith("LMSInitialize")) {
    		if (session.progress != null) {
    			ret = session.progress.initialize(p1);
    		}
			if (ret.equalsIgnoreCase("false")) {
				int mode = NavigationState.getCurrentMode();
				// In NavigationState modes 9 and 8, a failed initialize whose last error is "101"
				// is reported to the page as success.
				if (mode == 9 || mode == 8) {
					String errStr = session.progress.getLastError();
					if ((errStr != null) && errStr.equals("101")) {
						// error 101 is tolerated in these modes
						ret = "true";
					}
				}
			}
			
			if (ret.equalsIgnoreCase("false")) {
				ErrorLogger.log("");
			}
		}
    	else if (f.startsWith("LMSGetValue")) {
    		if (session.progress != null)
    			ret = session.progress.getValue(p1);
    		else
    			ret = "";
    	}
    	else if (f.startsWith("LMSSetValue")) {
    		if (session.progress != null) {
    			ret = session.progress.setValue(p1, p2);
    		}
    		else { 
    			ret = "";
    		}
    	}
    	else if (f.startsWith("LMSCommit")) {
    		if (session.progress != null) {
    			// The sync flag is raised before committing, so an unload arriving meanwhile waits
    			// in waitForUaeSync for this commit.
    			if (session.isInTest()) {
    				// Set the sync flag here as soon as we know we have a test session
    				uaeSyncing = true;
    			}
    			// With the SCORM API the commit runs on its own thread and "true" is returned at
    			// once. uaeSyncing is not cleared here, so clearing it is left to that thread.
    			if (Settings.getInstance().getBoolean("USE_SCORM_API")) {
    				new Thread(new LmsCommitTask(this), "JSAPICommitThread").start();
    				ret = "true";
    			}
    			else {
	    			// A synchronous commit; the sync flag is cleared afterwards whatever the
	    			// commit returned.
	    			ret = session.progress.commit(p1);
					uaeSyncing = false;
					if (verbose) System.out.println("UAE sync complete");
    			}
    		}
    		else { 
    			ret = "false";
    		}
    	}
    	else if (f.startsWith("LMSGetLastError")) {
    		if (session.progress != null) 
    			ret = session.progress.getLastError();
    		else {
    			ret = "301";
    		}
    	}
    	else if (f.startsWith("LMSGetErrorString")) {
    		if (session.progress != null) 
    			ret = session.progress.getErrorString(p1);
    		else {
    			ret = "";
    		}
    	}
    	else if (f.startsWith("LMSGetDiagnostic")) {
    		if (session.progress != null) 
    			ret = session.progress.getDiagnostic(p1);
    		else {
    			ret = "";
    		}
    	}
    	else if (f.startsWith("LMSFinish")) {
    		if (session.progress != null) {
				// Finish follows the same split as commit: a separate thread with an immediate
				// "true", or a direct finish that clears the sync flag.
				if (Settings.getInstance().getBoolean("USE_SCORM_API")) {
					new Thread(new LmsFinishTask(this), "JSAPIFinishThread").start();
					ret = "true";
				}
				else {
	    			ret = session.progress.finish(p1);
					if (verbose && uaeSyncing) { System.out.println("UAE sync complete"); }
					uaeSyncing = false;
					// setSuspended later checks this flag to choose between finishing progress
					// itself and shutting the UAE down by script.
					appContext.setReopenAllowed(true);  // allows reopening of window
				}
    		}
    		else { 
    			ret = "false";
    		}
    		// Custom LMSFinish: send the user back to the Course Map when enabled
    		if (!Settings.getInstance().isStandaloneMode() && 
    			Settings.getInstance().getBoolean("E3_CUSTOM_LMSFINISH_TO_CMAP", false) && Settings.getInstance().isCustomContent()) {
    				NavigationBarSwitcher.getInstance().getCourseMapButton().setVisible(true);  // change course map button visibility
    				PlayerController.getInstance().changeMode(100);
    		}
    	}
    	else if (f.startsWith("e3sobjectiveNums4Tests")) {
    		ret = CourseDataAccess.getTestObjectiveNumbers();
    	}
    	else if (f.startsWith("shouldUsePraAPI")) {
    		// The session's flag is returned to page script as the string "true" or "false".
    		if (session.usePraApi()) {
    			ret = "true";  // PRA API Flag of true should be passed back to UAE
    		}
    		else {
    			ret = "false";
    		}
    	}
    	else {
    		ret = "";
    	}
    	
		if (verbose) {
    		System.out.println("E3ResultsMgr.processRemoteFunction(): returning -> " + ret);
		}
    	return ret;
    }

    /**
     * Returns at once; the task is started with a non-blocking lock, so callers such as
     * setStatValue do not wait for it.
     */
    private void closeCourse() {
    	// lock the UI, send the user back to the Course Map and wait for the task
    	LockUiTask.lock(new StartTask(this), false /*non-blocking call*/).start();
    }

    /**
     * Only commit=true does any work; false returns after the checks. The RESULTS_DISABLED check
     * comes first, so exitHandled stays false when results are disabled.
     */
    public void setSuspended(boolean commit) {
    	if (Settings.getInstance().getBoolean("RESULTS_DISABLED")) { 
    		return;
    	}
    	
		if (exitHandled) { 
			return;
		}

		if (commit) exitHandled = true;
		
		if (Settings.getInstance().getBoolean("USE_SCORM_API") && !PlayerContext.getInstance().getApplet().isActive()) {
			// no commit while player owned services are inactive
			return;
		}

		if (commit) {
			// A pending course-map or end-of-course move already set the position, so saving the
			// old page would undo it.
			if (!navPending) {
				// do not update if there is a nav event pending
				saveBookmark();
			}
	    	// if not in an ATM (still within CM) or we don't have one, do commit
	    	if (session != null && !session.isInTest()) {
				IdleTimer.getInstance().stop();
				if (Settings.getInstance().isCustomContent() && !session.hasProgress() && !session.isCommonServiceProvider()) {
					session.progress.finish();
				}
				else {	
		    		session.sendProgress();
					session.close();
				}
	    	}
			else if (session != null) {
				// we are in an ATM, so at least commit the CMI results 
	        	IdleTimer.getInstance().stop();
	        	session.commitIncomplete(true);
	        	if (!appContext.isReopenAllowed()) {
	        		session.progress.finish();
	        	}
	        	else {					
	    			appContext.setReopenAllowed(false);
					CourseStatsBridge.evalScript("sfGhost.bClosingUAEbyBS=true;");
					CourseStatsBridge.evalScript("sfGhost.sExitPressed=true;");
					CourseStatsBridge.evalScript("shutdownUAE();");
	        	}
	        }
		}
    }

    /**
     * Status and score reports from the player are ignored by this class.
     */
    public void setStatus(Bookmark item, int status) {
    }

    public void recordScore(Bookmark item, double score, boolean isRaw) {
    }
         
    /**
     * Classifies the move to currentBookmark with navigationRules and updates the session. The
     * first matching test wins, so the order of these branches is significant. Custom content has
     * its own branch set. For page moves, getStatus is used as a zero-based index within the
     * lesson: status 2 becomes lesson page 3. The method ends by recording the page and clearing
     * navPending.
     */
    public void setLocation(Bookmark currentBookmark) {
    	String msg = "";
    	if (verbose) System.out.println("----- LAST PAGE set to: "+currentBookmark);
   		String map = "";
       	if (Settings.getInstance().isCustomContent()) {
   			if (navigationRules.isCourseMapToTopicPage(currentBookmark)) {
				msg = ">>>>>>>>> CUSTOM CONTENT NAVIGATION: COURSE MAP to TOPIC PAGE";
   				// The AICC item id of a topic is the page id of the topic's start bookmark,
   				// translated to this package's Bookmark.
   				String aiccId = BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId();
				session.setPosition(aiccId);
   			   	session.reloadPosition();
   			} 
   			else if (navigationRules.isTopicPageToTopicPage(currentBookmark)) {
   				msg = ">>>>>>>>> CUSTOM CONTENT NAVIGATION: TOPIC PAGE to TOPIC PAGE";
   				String aiccId = BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId();
   				session.setPosition(aiccId);	// set course position to current topic
   				int lpPos = currentBookmark.getStatus() + 1;
   				session.setLessonPage(lpPos, true);
   			}
   			else if (navigationRules.isDirectTopicPageLaunch(currentBookmark)) {
       			msg = ">>>>>>>>> CUSTOM CONTENT NAVIGATION: DIRECT TOPIC PAGE LAUNCH";
   	   			session.reloadPosition();
   			} 
   			else {
   				msg = ">>>>>>>>> CUSTOM CONTENT NAVIGATION: UNKNOWN NAVIGATION !!";
   			}
   			if (verbose) System.out.println(msg);
   			if (verbose) System.out.println("..... Custom Content new topic position: " + session.getCurrentItemId());      
       	}			    	
   		else if (Settings.getInstance().isDialogueCourse() && 
				navigationRules.isTopicPageToTopicPage(currentBookmark)) {
				msg = ">>>>>>>>> DIALOGUE NAVIGATION: TOPIC CHANGE";
   				String aiccId = BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId();
   				session.setPosition(aiccId);	// set course position to current topic
   				int lpPos = currentBookmark.getStatus() + 1;
   				session.setLessonPage(lpPos, true);
   		}
   		else if (navigationRules.isDirectTopicLaunch(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: DIRECT TOPIC LAUNCH";
	   		session.reloadPosition();
   		}
   		else if (navigationRules.isDirectTestLaunch(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: DIRECT TEST LAUNCH";
    		String aiccId = "";
    		if (currentBookmark.isPage()) {
    			aiccId = "module_assessment"+BookmarkTranslator.getCourseId();
    		}
    		else if (currentBookmark.isReference()) {
    			aiccId = BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId();
    			aiccId = "assessment"+aiccId; 
    		}
    		session.setPosition(aiccId);      
   		}
   		else if (navigationRules.isTopicPageToTopicPage(currentBookmark)) {
   			// a page of another topic comes without its topic's own bookmark: pass that first
   			setLocation(currentBookmark.withStatusNormal());
   			// Both nested calls do the tail updates of currentPage and navPending themselves, so
   			// the return skips doing them again here.
   			setLocation(currentBookmark);
   			return;
   		}
   		else if (navigationRules.isLpToLp(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: LP to LP";
			// A pending next-LP event moves on: outside NS6 and without the SCORM API, reloading
			// the position lets the LMS advance. Otherwise a background thread moves to the next
			// LP. Without the event the lesson page is set directly.
			if (nextLpEvent) {
		       if ((!browser.equals("NS6")) && !Settings.getInstance().getBoolean("USE_SCORM_API")) {
		    	   // reload the current position so the LMS moves
		    	   // the user to the next LP in the course
			       session.reloadPosition();
		       }
		       else {
		    	   moveToNextLp();
		       }
			   nextLpEvent = false;
			}
			else {
			   int lpPos = currentBookmark.getStatus() + 1;
			   session.setLessonPage(lpPos, true);
			}
   		}
    	else if (navigationRules.isCourseMapToTopicTrans(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: COURSE MAP to TOPIC TRANS";
    		String aiccId = BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId();
	    	session.setPosition(aiccId);
		   	session.reloadPosition();
    	}
       	else if (navigationRules.isCourseMapToLp(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: COURSE MAP to LP";
    		String aiccId = BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId();
    		session.setPosition(aiccId);  // set course position to current topic
			int lpPos = currentBookmark.getStatus() + 1;
			session.setLessonPage(lpPos, true);
		}
		else if (navigationRules.isTopicTransToLp(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: TOPIC TRANS to LP";
			int lpPos = currentBookmark.getStatus() + 1;
			session.setLessonPage(lpPos, true);
		}
    	else if (navigationRules.isLpToTopicTrans(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: LP to TOPIC TRANS";
	    	// Reaching a topic transition clears the lesson-page bookmark, the same empty value
	    	// saveBookmark writes for non-page references.
	    	session.updateBookmark("");				
    	}
    	else if (navigationRules.isTopicTransToPrevTopicTrans(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: TOPIC TRANS to PREV TOPIC TRANS";
    		String aiccId = BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId();
    		session.setPosition(aiccId);
		   	session.reloadPosition();
    	}
    	else if (navigationRules.isTopicTransToNextTopicTrans(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: TOPIC TRANS to NEXT TOPIC TRANS";
    		String aiccId = BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId();
    		session.setPosition(aiccId);
		   	session.reloadPosition();			   	
    	}
		else if (navigationRules.isLpToNewTopicTrans(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: LP to NEW TOPIC TRANS";
    		// Only with the SCORM API or NS6, and only after a next-LP event, is the next topic
    		// entered on a background thread; otherwise the topic's position is set and reloaded.
    		// The event flag is cleared either way.
    		if ((Settings.getInstance().getBoolean("USE_SCORM_API") || browser.equals("NS6")) && nextLpEvent) {
    			moveToNextTopic(BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId());
    		}
    		else {
    			String aiccId = BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId();
    			session.setPosition(aiccId);
    		   	session.reloadPosition();
    		}
    		nextLpEvent = false;
    	}
    	else if (navigationRules.isCourseMapToCourseTest(currentBookmark)) {
    		msg = ">>>>>>>>> NAVIGATION: COURSE MAP to COURSE TEST";
    		// Entering a course or topic test marks the session as in an assessment; the
    		// course-map event in setStatValue clears it again.
    		session.setInAssessment(true);
			String aiccId = "module_assessment"+BookmarkTranslator.getCourseId();
			session.setPosition(aiccId);      
	   	}
    	else if (navigationRules.isCourseMapToTopicTest(currentBookmark)) {
    		session.setInAssessment(true);
    		msg = ">>>>>>>>> NAVIGATION: COURSE MAP to TOPIC TEST";
    		String aiccId = BookmarkTranslator.toBookmark(currentBookmark.getTopic().getStartBookmark()).getPageId();
			aiccId = "assessment"+aiccId;
    	   	session.setPosition(aiccId);	   		
    	}
    	else { 
	    	// A repeat of the current page counts as no change; any other unmatched page is logged
	    	// as unknown but still recorded below.
	    	if (currentPage != null && currentPage.equals(currentBookmark)) {
	    		// same page as our previous curr so no change is intended
	    		msg = ">>>>>>>>> NAVIGATION: NO CHANGE";
	    	}	    	    	
	    	else {
	    		msg = ">>>>>>>>> NAVIGATION: UNKNOWN NAVIGATION !!";
	    	}
    	}
    	if (verbose) {
    		System.out.println(msg);
    		System.out.println("..... new topic position: " + session.getCurrentItemId());      
    	}
    	// Every branch except the topic-to-topic recursion reaches this point, so even an unknown
    	// move replaces the current page and ends any pending course-map move.
    	currentPage = currentBookmark;
    	navPending = false;
    }
    
    /**
     * Writes the current page's position to the session. A navigable page stores its one-based
     * lesson page as text, so status 4 is stored as "5". A course key or a non-page reference
     * stores an empty bookmark. Anything else only prints an error. A null current page writes
     * nothing.
     */
    public void saveBookmark() {
    	// JS bookmark mode, review mode and custom content all leave the E3 bookmark
    	// untouched.
    	if((Settings.getInstance().isJsBookmarkMode()) || (PlayerAppletContext.isReviewMode())) return; // in this mode do not update E3 bookmark
    	else if(Settings.getInstance().isCustomContent()) return; // for custom content, do not do our bookmark update
       	if(currentPage != null && bookmarkDebug) System.out.println("Updating E3 bookmark......");
       	if(currentPage == null) return;
    	if(navigationRules.isNavigable(currentPage)) {
    		int lpPos = currentPage.getStatus() + 1;
    		session.updateBookmark(Integer.toString(lpPos)); 
    	}
	   	else if(currentPage.isCourseKey() || (currentPage.isReference() && !currentPage.isPage())) {
    		session.updateBookmark(""); // Updates the bookmark
		}
    	else
    		System.out.println("Error: E3ResultsMgr.saveBookmark(): current course "+
    				"bookmark ["+currentPage+"] not supported in SCP");
    }

    /**
     * Get the current bookmark out of the joint "module" and corresponding topic 
     * AICC bookmark and make a Bookmark from it.
     */
    private void initCourseBookmark() {                      
        // In JS bookmark mode the page comes from the player context's course field and the
        // session is not read.
        if(Settings.getInstance().isJsBookmarkMode()) {
            currentPage = ((PlayerAppletContext)PlayerContext.getInstance()).course;   
            return;
        }
            else if(session == null || !session.hasProgress()) return; // no bookmark so return
	    
        ModuleProgress pdata = (ModuleProgress)session.progress;
	    String aiccId = pdata.getBookmarkItemId();
	   	String scp = pdata.getBookmarkLocation();
	   	// Both the item id and the location must be non-empty, or the current page is left as it
	   	// was.
	   	if(aiccId == null || aiccId.equals("") || scp == null || scp.equals("")) return;
	   	try { 
            com.zenvinor.legacy.io.e3coursestats.Bookmark nb = new com.zenvinor.legacy.io.e3coursestats.Bookmark();
            nb.setPage(aiccId,scp);
            currentPage = BookmarkTranslator.toCourseLocation(nb);
            // A translated page whose topic is not expanded is dropped, so a bookmark that does
            // not fit this course is not restored.
            if(currentPage != null && !currentPage.getTopic().isExpanded()) 
                // scp/aiccId not from this course somehow
                currentPage = null;
           	if(bookmarkDebug) System.out.println("Initializing course bookmark to: "+currentPage);
	   	}
	    catch(Exception e) {
	    	currentPage = null;
	        System.out.println("E3ResultsMgr.initCourseBookmark(): Exception parsing E3 "+
	                            "bookmark stored in topic ["+aiccId+"], "+e.toString());
	        e.printStackTrace();
	    }
    }

       
    /**
     * Get the student name and update it in PlayerContext so the player 
     * can display the student name. 
     */
    private void initStudentName() {
    	if(session != null && session.progress != null) {
    		String name = session.progress.getValue("cmi.core.student_name");
    		// A missing name is shown as an empty string, so PlayerContext.studentName is never
    		// set to null here.
    		if (name == null) name = ""; 
    		PlayerContext.studentName=name;  
    	}
    }
    
    /**
     * Initialises the session first and then restores the bookmark and the student name, which
     * both read session data. Both helpers check for a null session, so reset still completes when
     * init returned false before creating it.
     */
    public void reset() {
        if (initialized) 
        	session.initialize(appContext.getCodeBase());  // this will initialize CMI
        else 
    		System.out.println("Results Initialization failed, loading of initial results will NOT be requested");
        initCourseBookmark();          
        if(!Settings.getInstance().isCustomContent()) {
        	// the student name is not shown for custom content
            initStudentName();
        }
    }
    
    /**
     * True only when the current page has the same lesson and topic indices as the given bookmark;
     * with no current page it is false.
     */
    public boolean isPassed(Bookmark bookmark) {
    	boolean passed = false;
    	Bookmark b = getCurrentPage();
    	if(b != null) 
    		passed = (b.getLessonIndex() == bookmark.getLessonIndex() && b.getTopicIndex() == bookmark.getTopicIndex());
    	return passed;
    }
    
    /**
     * True only when the given bookmark equals the current page.
     */
    public boolean isAttempted(Bookmark bookmark) 
    {
    	boolean attempted = false;
    	Bookmark b = getCurrentPage();
    	if(b != null) 
    		attempted = b.equals(bookmark);
    	return attempted;
    }
    
    /**
     * Maps the topic's lesson status to a code: incomplete gives 2, completed gives 4, not
     * attempted gives 8. For custom content, pass, passed and complete give 4, fail and failed
     * give 2, and anything else gives 8. Without custom content an unrecognised word such as
     * "failed" keeps the default 8, as do missing progress, id, topic data or status.
     */
    public int getAttemptCount(Bookmark bm) {
    	int status = 8; // default
    	if(session.hasProgress()) {
            ModuleProgress pdata = (ModuleProgress)session.progress;
            String aiccId = BookmarkTranslator.toBookmark(bm).getPageId();
            if (aiccId != null) {
                LessonProgress lpData = pdata.getTopic(aiccId);
                if (lpData != null) {
                	String status_desc = lpData.getValue("cmi.core.lesson_status");
                    if (status_desc != null) {
    	                if (status_desc.equals("incomplete")) 
    	                    status = 2;
    	           	    else if (status_desc.equals("completed"))
    	           	        status = 4;
    	           	    else if (status_desc.equals(STATUS_NOT_ATTEMPTED2))
    	           	        status = 8;
    	           	    else if(Settings.getInstance().isCustomContent()) {/* for custom content we have different status keywords */
    	           	    	if (status_desc.equals(STATUS_PASSED2) || status_desc.equals(STATUS_PASS)) {
    	           	    		status = 4;
    	           	    	}
    	           	    	else if (status_desc.equals(STATUS_COMPLETE)) {
    	           	    		status = 4;
    	           	    	}
    	           	    	else if (status_desc.equals(STATUS_FAILED2) || status_desc.equals(STATUS_FAIL)) {
    	           	    		status = 2;
    	           	    	}
    	           	    	else { 
    	           	    		status = 8;
    	           	    	}
    	           	    }
                    }
                }
                
            }
    	}
    	return status;
    }
        
    public int getStatus(Bookmark bm) {
        return 0;
    }

    /**
     * Returns the raw score of a topic or course test, or -1 if none is available.
     */    
    public double getScore(Bookmark bookMark, int scoreType) {
    	double scoreOut = -1;
    	String inputScore = null;
    	if(bookMark.isTopicKey() && scoreType == 2)  {
    		com.zenvinor.legacy.io.e3coursestats.Bookmark inputBm = BookmarkTranslator.toBookmark(bookMark);
    		if (inputBm != null) {
    			String aiccId = inputBm.getPageId();
    			if (aiccId != null && !aiccId.equals("")) {
	    			if (session.progress instanceof ModuleProgress) {
    					LessonProgress lp = ((ModuleProgress)session.progress).getTopic(aiccId);
	    				if (lp != null) { 
	    					inputScore = lp.getValue("cmi.core.score.raw");
	    				}
	            	}
	            	else {
	            		inputScore = session.progress.getValue("cmi.core.score.raw");
	            	}
    			}
    		}
    	}
    	else if (bookMark.isPage() && scoreType == 2) {
        	if (session.progress instanceof ModuleProgress) {
        		ModuleProgress mp = (ModuleProgress)session.progress;
        		inputScore = ModuleProgress.getScoreString();
	    	}
	    	else 
	    		inputScore = session.progress.getValue("cmi.core.score.raw");
    	}
    		
		if (inputScore != null && !inputScore.equals("")) {
			try {
				scoreOut = Double.parseDouble(inputScore);
			} 
			catch (NumberFormatException nfe) { 
				scoreOut = -1;
				System.out.println("E3ResultsMgr.getScore(): Error parsing score string ["+inputScore+"]");
			}
		}

    	return scoreOut;
    }

    /**
     * Releases the session and resets all static navigation state so a new manager starts from a
     * first course-map display. After this the instance has no session or context for further
     * calls.
     */
    public void commit() {
    	appContext = null;
    	BookmarkTranslator.reset();
    	navigationRules = null;
    	navPending = false;
    	firstCourseMap = true;
    	nextLpEvent = false;
    	CourseStatsBridge.reset();
    	CourseDataAccess.release();
    	if (session != null) {
    		session.dispose();
    		session = null;
    	}
    }

    public void save() { }

    public void flush() { }

    /**
     * Returns true if the module's completion status is "Completed".
     */
    public boolean shouldSkip(boolean silent) {
        // The silent flag is passed on to computeCompletionStatus. Only ModuleProgress is asked,
        // so any other progress type gives false. The comparison ignores case.
        boolean shouldSkip = false;
        if (session.progress instanceof ModuleProgress) {
            String state = ((ModuleProgress)session.progress).computeCompletionStatus(silent);
        	if (state != null && state.equalsIgnoreCase("Completed")) {
                shouldSkip = true;
        	}
        }
        return shouldSkip;
    }
    
    public Bookmark getCurrentItem() {
        return getCurrentPage();
    }
    
    public int getStatusCode(int type) {
    	return 1;
    }
    
    /**
     * Each of these date and flag getters returns null or false when the session has no progress,
     * and otherwise reads one value from ModuleProgress.
     */
    public Date getStartDate() {
    	Date date = null;
    	if (session.hasProgress()) {
    		date = getProgress().getFirstLaunchTime();
    	}
        return date;
    }
    
    public boolean isSuspended() { 
    	boolean result = false;
        if (session.hasProgress()) {
        	// The result is the progress object's time-tracked flag.
        	result = getProgress().isTimeTracked();
        }
        return result;
    }
    
    public Date getEndDate() {
    	Date date = null;
    	if (session.hasProgress()) {
    		date = getProgress().getCompletionTime();
    	}
        return date;
    }
    
    public boolean isFinished() {
    	boolean result = false;
        if (session.hasProgress()) {
            // The result is whether a first launch is recorded, not whether the course was
            // completed.
            result = getProgress().hasFirstLaunch();
        }
        return result;
    }

    /**
     * The caller does not wait; the move to the next topic happens on a separate thread.
     */
    private void moveToNextTopic(String aiccID) {
    	// send the user to next Topic's first item on a new thread
    	new Thread(new MoveNextTopicTask(this, aiccID), "MoveNextTopicThread").start();
    }

    private void moveToNextLp() {
    	// send the user to next LP on a new thread
    	new Thread(new MoveNextTask(this), "MoveNextThread").start();
    }
    
    private Bookmark getCurrentPage() {
        return currentPage;
    }
        
    /**
     * Loads the course structure, taking the course XML URL from the ELO wrapper
     * file when one is given, else from the E3_XML_URL property.
     * @param browser browser type; "ns" escapes spaces in the URLs
     * @return the loaded course
     * @throws Exception
     */
    GhostCourse loadCourse(String browser) throws Exception
    {
        URL codebase = appContext.getCodeBase();
        String sUrl = "";
        String aiccUrl = Settings.getInstance().getProperty("E3_XML_URL");
        if (aiccUrl == null) {
        	aiccUrl = "";
        }

        String strXmlEloUrl = "";
    	String xmlInfo = "";
        String eloMgrWrapperURL = appContext.getLaunchParameter("ELO_WRAPPER");
        if (eloMgrWrapperURL == null) {
        	eloMgrWrapperURL = "";
        }
        if (!eloMgrWrapperURL.equals("")) {
            if (browser != null && browser.equals("ns")) {
            	String before, after;
            	// Replaces spaces one at a time, so "a b c" becomes "a%20b c" and then
            	// "a%20b%20c".
            	while (eloMgrWrapperURL.indexOf(" ") != -1) {
	            	after = eloMgrWrapperURL.substring(eloMgrWrapperURL.indexOf(" ") + 1);
	            	before = eloMgrWrapperURL.substring(0, eloMgrWrapperURL.indexOf(" "));
	            	eloMgrWrapperURL = before + "%20" + after;
            	}
            }
			URL eloMgrWrapperURL2 = new URL(eloMgrWrapperURL);
			URLConnection uc = ConnectionFactory.getInstance().openConnection(eloMgrWrapperURL2);
			XmlParser p = new XmlParser();
			BufferedInputStream is = new BufferedInputStream(SecurityManager.openInputStream(uc));
			try {
			// a closed stream is reported as FileNotFoundException
			try {
				// available() probes the stream. An IOException whose text starts with "Stream
				// closed" is rethrown as FileNotFoundException, and any other is rethrown
				// unchanged.
				if (is != null) is.available();
			}
			catch (IOException ioe) {
				if (ioe.toString().startsWith("java.io.IOException: Stream closed")) {
					ioe = new FileNotFoundException();
				}
				throw ioe;
			} 
			if (is != null) {
				eloWrapperLoaded = true;
				if (bookmarkDebug) System.out.println("Using ELO_WRAPPER file: <"+eloMgrWrapperURL+">");
				eloParams = p.parse(is).getAttributes();
				aiccUrl = (String)eloParams.get("src");
				is.close();
				is = null;
			}
			else if (bookmarkDebug)
				System.out.println("Error w/ ELO_WRAPPER file: <"+eloMgrWrapperURL+">, using XML_URL provided");
			}
			finally {
				// Closes the stream if parsing failed before the explicit close above had run.
				if (is != null) {
					try { is.close(); } catch (IOException ce) { }
				}
			}
        }
            
        // escape spaces as %20 for the "ns" browser type
        if (browser != null && browser.equals("ns") && aiccUrl != null) {
        	String before, after;
        	while (aiccUrl.indexOf(" ") != -1) {
            	after = aiccUrl.substring(aiccUrl.indexOf(" ") + 1);
            	before = aiccUrl.substring(0, aiccUrl.indexOf(" "));
        		aiccUrl = before + "%20" + after;
        	}
        }
        if (aiccUrl == null) {
        	if (bookmarkDebug) System.out.println("!!! ERROR - Learning Object Path (LOPath) parameter not set");
            throw new Exception("Learning Object Path (LOPath) parameter not set");
        }
        
        // The check looks for a protocol anywhere in the string, not only at its start. A path
        // such as "courses/c.xml" gets the course base URL put in front.
        if (aiccUrl.indexOf("http") == -1 &&
        	aiccUrl.indexOf("file:") == -1 &&
        	aiccUrl.indexOf("ftp:")  == -1) {
        	// must not contain URL protocol prefix, so add a base URL prefix
        	sUrl = appContext.getCourseBaseUrl().toString();
        	aiccUrl = sUrl + aiccUrl;
        }
    	if (bookmarkDebug) {
			System.out.println("XML_URL: "+aiccUrl);
		}
    	
		// get course dir
        sUrl = codebase.toString();
        String cShare = sUrl.substring(0,sUrl.lastIndexOf('/')+1);
        sUrl = cShare.substring(0,cShare.lastIndexOf('/'));
        sUrl = sUrl.substring(0,sUrl.lastIndexOf('/'));
        sUrl = sUrl.substring(0,sUrl.lastIndexOf('/')+1);
        
        // IGN_SS set to "true" in any case, with surrounding spaces allowed, switches on the flag
        // passed to both TopicReader and CourseDataAccess.
        String useLom = appContext.getLaunchParameter("IGN_SS"); 
        boolean bUseLom = false;
        if (useLom != null && useLom.toLowerCase(Locale.ENGLISH).trim().equalsIgnoreCase("true")) 
        	bUseLom = true;       	
        long t1 = System.currentTimeMillis();
		TopicReader reader = new TopicReader(aiccUrl, sUrl, browser, null, bUseLom);
    	GhostCourse course = new GhostCourse(reader);
    	CourseDataAccess cda = new CourseDataAccess(course, bUseLom);
    	long t2 = System.currentTimeMillis();
		System.out.println("Course load time: "+(t2-t1)+" millisecs");

		// keep the course when it was loaded through the ELO wrapper
		if (eloWrapperLoaded) {
			this.course = course;
		}
		
        return course;
    }

    /**
     * Determine what the AICC_URL is from the launch parameters; a relative URL
     * gets the base URL prepended.  Returns DUMMY for local results mode.
     * @param ghostApi
     * @return the AICC_URL to use
     */
    private String getAiccUrl(boolean ghostApi) {
    	String aiccUrl = "";
    	if (Settings.getInstance().getBoolean("RESULTS_DISABLED")) { 
    		// force local results mode
    		aiccUrl = "DUMMY";
    	}
    	else {
	        aiccUrl = appContext.getLaunchParameter("AICC_URL");
	        if (ghostApi && (aiccUrl == null || (aiccUrl != null && aiccUrl.equals("")))) {
	        	if (debugMode) {
	                System.out.println("--------------------------------------------");
	                System.out.println("     NO AICC_URL IN LAUNCH PARAMETERS");
	                System.out.println("          (LOCAL RESULTS MODE)");
	                System.out.println("--------------------------------------------");
	            }
	        	aiccUrl = "DUMMY";
	        }
	        else if (aiccUrl != null && !aiccUrl.equals("") && !(aiccUrl.equals("DUMMY") || aiccUrl.equals("LOCAL"))) {
	            String prot = CourseStatsCodec.getProtocol(aiccUrl);
	            if (!prot.equalsIgnoreCase("http") && !prot.equalsIgnoreCase("https")) {
	               	// prepend our base URL
	               	aiccUrl = CourseStatsCodec.getBaseUrl() + aiccUrl;
	            }
	        }
    	}
    	return aiccUrl;
    }
    
    /**
     * 
     * @return true if successful
     * @throws Exception
     */
    public boolean init () throws Exception {
        // The rules are created first because the rest of the manager and its package tasks
        // classify navigation through this static field.
        navigationRules = new TransitionRules(this);
    	
    	boolean result = true;
        String aiccUrl="", aiccSid="", cookie="";
        
        debugMode = Settings.getInstance().getBoolean("DEBUG");   
        bookmarkDebug = Settings.getInstance().isBookmarkDebug();              
        verbose = Settings.getInstance().isVerbose();
        
        if (Settings.isLegacyMode()) {
    		Settings.getInstance().setLegacyMode("false");
        }

        Logger.initLevel(); // set the log level
        if (debugMode) System.out.println("Initializing Results Manager....");

        appContext = (PlayerAppletContext)PlayerContext.getInstance();
        ScoreRoundingMgr.init();
        
        browser = appContext.getParameter("browser");
        if (browser == null) browser = "";
        
        CourseStatsBridge.init();

        // if field used is not present default will be set to true
        String stringValue = "";
        // ghost_api defaults to true. A non-empty value counts as true only if it is "true" in any
        // case, so "yes" turns it off.
        stringValue = appContext.getParameter("ghost_api");
        boolean ghostApi = true;
        if (stringValue != null) {
	        if (!stringValue.equals("")) {
	        	ghostApi = Boolean.parseBoolean(stringValue);
	        }
        }
        if (bookmarkDebug) {
        	System.out.println("ghost_api: "+ghostApi);
        }
        
    	boolean scormApi = Settings.getInstance().getBoolean("USE_SCORM_API");
    	// Both flags being set is logged as an error, but initialisation continues.
    	if (scormApi && ghostApi) {
    		System.out.println("ERROR: Player could not locate SCORM API, defaulting to LOCAL RESULTS MODE");
    		ErrorLogger.log("Player could not locate API");
    	}

    	aiccUrl = getAiccUrl(ghostApi);
        if (bookmarkDebug) {
        	System.out.println("AICC_URL: "+aiccUrl);
        }        
        
        // Local results cannot be used in preview mode, so init returns false and the session is
        // never created.
        if ((aiccUrl.equals("DUMMY") || aiccUrl.equals("LOCAL")) && Settings.isPreviewMode()) {
    		// LOCAL/DUMMY mode cannot be used in preview mode
    		ErrorLogger.log("");
    		return false;	
    	}

        aiccSid = appContext.getSessionId();
        if (bookmarkDebug) {
            System.out.println("AICC_SID (escaped): "+aiccSid);
        }

        String mode = "HACP";
       	
        if(scormApi) mode = "JSAPI";
        if(bookmarkDebug) {
           	System.out.println("Results mode: "+mode);                
        }

        // This only holds when the SCORM API is used without ghost_api; the session then gets an
        // empty URL and session id.
        if (!ghostApi && mode.toLowerCase(Locale.ENGLISH).trim().startsWith("jsapi")) {
        	aiccUrl = "";
        	aiccSid = ""; 
        }
        boolean scoSpecified = Settings.getInstance().getBoolean("E3_LS_DETERMINED_BY_MS", false);
        boolean testOnlyMode = false;
        String s_test_only = appContext.getLaunchParameter("DIRECTTEST");
        if (s_test_only != null && s_test_only.equalsIgnoreCase("true")) {
        	testOnlyMode = true;
        }
        
        String aiccVer = Settings.getInstance().getAiccVersion();
        if (bookmarkDebug) {
        	if (aiccVer.equals("")) {
        		System.out.println("E3_LMS_AICC_VERSION not specified in properties file, version will be set from LMS");
        	}
        	else {
	        	System.out.println("E3_LMS_AICC_VERSION in properties file = "+aiccVer);
        	}
        }
        
        boolean enableObjectivesStatus = Settings.getInstance().getBoolean("E3_AICC_OBJECTIVES_STATUS_FOR_RESULTS", false);
        if (bookmarkDebug) {
        	System.out.println("E3_AICC_OBJECTIVES_STATUS_FOR_RESULTS set to "+enableObjectivesStatus);
        }
        // The course is loaded before BookmarkTranslator is initialised and before the session is
        // built from it; an exception from loadCourse ends init.
        GhostCourse course = loadCourse(browser);

        // initialize the bookmark translator
	    BookmarkTranslator.initialize();

        session = new AiccSession(course, "unknown", browser, cookie, aiccUrl, aiccSid, ghostApi, testOnlyMode, scoSpecified, aiccVer, enableObjectivesStatus);
        // In JS bookmark mode the session is marked as in an assessment from the start.
        if (Settings.getInstance().isJsBookmarkMode()) {
       	    session.setInAssessment(true);
        }
        return result;
    }

    public boolean isReady() {
        return initialized;
    }
    
    /**
     * Sets every field before init runs, so init and the methods it calls see a known state. An
     * exception from init propagates out of the constructor, and a false result leaves the manager
     * not ready.
     */
    public E3ResultsManager() throws Exception {
    	initialized = false;
        exitHandled = false;
       	eloWrapperLoaded = false;
       	course = null;
        eloParams = null;
        session = null;
        currentPage = null;
        browser = "";
        
        finished = true;
        active = true;
        ready = true;
        uaeSyncing = false;

        initialized = init();
    }

}
