package com.zenvinor.legacy.io.e3coursestats.em.session;

import com.zenvinor.legacy.io.e3coursestats.GhostLPiReader.CourseDataAccess;
import com.zenvinor.legacy.io.e3coursestats.E3ResultsManager;
import com.zenvinor.legacy.io.e3coursestats.em.course.Course;
import com.zenvinor.legacy.io.e3coursestats.em.course.GhostCourse;
import com.zenvinor.legacy.io.e3coursestats.em.course.Position;
import com.zenvinor.legacy.io.e3coursestats.em.progress.ModuleProgress;
import com.zenvinor.legacy.io.e3coursestats.em.progress.ProgressApi;
import com.zenvinor.legacy.io.e3coursestats.em.progress.DummyTracking;
import com.zenvinor.legacy.io.e3coursestats.em.progress.ScormApiAdapter;
import com.zenvinor.legacy.io.e3coursestats.em.topic.Topic;
import com.zenvinor.legacy.io.e3coursestats.em.topic.TopicBase;
import com.zenvinor.legacy.io.e3coursestats.em.topic.TopicInfo;
import com.zenvinor.legacy.io.e3coursestats.progressrouter.LmsApi;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.io.coursestats.ErrorLogger;
import com.zenvinor.shared.io.coursestats.CourseDate;
import com.zenvinor.shared.io.coursestats.CourseStatsBridge;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.IdleTimer;
import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;
import com.zenvinor.shared.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

/**
 * The {@link Course} object stores Learning Objects (identified by 
 * {@link TopicInfo} or {@link Topic} objects) in a tree hierarchy and
 * provides operations for manipulating these Learning Objects at
 * specific {@link Position} points in the tree.
 <P>
 * The session provides operations that use the Course data as a result
 * of user interaction through the player. These operations may be the
 * same operations as in Course, but here they may also update the user's
 * progress at the LMS.
 */
public class AiccSession {
	
	private boolean cachingEnabled;

	static public boolean sessionFlagStatic = false;
	
	private String aiccSid;
	private String aiccCourseId;
	private String aiccUrl;
	
	private String lmsPlatform;

	public boolean masteryScoreMode;

	private boolean moduleAssessmentMode;

	private boolean dummyMode;
	
	private String sessionTime = "0000:00:00.0";

	private long lastSendTime;
	
	private long sessionStartTime;
	
	/**
	 * Static, so every new session overwrites the name for all instances.
	 */
	static private String sessionName="";
	
	private boolean suspendRequested;

	private boolean exitRequested;
	
	private boolean lmsInitialized;
	
	private boolean lessonActive;

	protected long timerMillis;
	
	private String[] trackedTopicIds;
	
	public ProgressApi progress;
	
	Position currentCursor;
	
	Position markCursor;
	
	String lessonLocation;
	
	private String lessonTitle;
	
	private boolean lastItem;
	
	private int currentPosition;
	
	private boolean nextItemFound;

	private boolean nextAvailable = true;

	private boolean previousAvailable = true;
	
	private CourseCacher cache;

	private Position cursor;
	public boolean suspended;
	public boolean exited;
	public boolean closing;
	private Course courseTree;
	private String courseId;
	private String transcriptCache;
	private boolean trackingEnabled;
	private boolean navigable = true;
	private boolean moveInProgress;
	/**
	 * Static, shared by all sessions; see stopLessonSession and reloadPosition.
	 */
	private static boolean sessionFinished;
	private boolean closed;
	private boolean inAssessment;
	private boolean resumePending;
	private PlayerAppletContext appletContext;

	/**
	 * Builds an array representing the media of the current Topic and of
	 * the following cached Topics.
	 * 
	 * @return an array of Strings conforming to the (location,audiocache) model
	 */
	public String[] getLocationCachePairs() {

		int currentCursorPos = cursor.distanceFrom(new Position(0));

		courseTree.current(cursor);

		// Find out how many topics should be listed
		courseTree.moveToParent(cursor);
		// itemCount is taken at the parent and sizes the result; zero gives an empty array.
		int itemCount = courseTree.getCachedItemCount(cursor);

		// Skip over interface topics (in case we are not on a content topic)
		int myPos = cursor.distanceFrom(new Position(0));
		TopicInfo ti = courseTree.current(new Position(myPos));
		// ti is read before myPos is bumped. After at least one pass, myPos is one past the Topic
		// in ti, which is why p1 steps back one.
		while (ti.isInterfaceTopic() || ti.isMapTopic()) {
			ti = courseTree.current(new Position(myPos));
			myPos++;
		}
		Position p1 = new Position(myPos - 1);
		Position p2 = new Position(p1);
		courseTree.getNextSibling(p2);
		String myLocation = "", myPath = "";
		
		String[] locVersionMap = new String[itemCount];


		if (locVersionMap.length > 0) {
			myLocation = ti.getRawAttribute("Location");
			myPath = ti.getRawAttribute("audiocache");
			locVersionMap[0] = myLocation + "," + myPath;
	
			for (int i = 1; i < itemCount; i++) {
				ti = courseTree.moveToNext(p1);
				String lastId = "";
				// The lastId check ends the skip when moveToNext keeps returning the same Topic at
				// the end of the tree.
				while ((ti.isInterfaceTopic() || ti.isMapTopic()) && !ti.getId().equals(lastId)) {
					lastId = ti.getId();
					ti = courseTree.moveToNext(p1);
				}
				String itemLoc = ti.getRawAttribute("Location");
				String itemPath = ti.getRawAttribute("audiocache");
				// Each entry is "location,audiocache"; a missing attribute appears as "null".
				locVersionMap[i] = itemLoc + "," + itemPath;
			}
		}


		
		// The cursor is rebuilt from its saved index, undoing the moves above.
		cursor = new Position(currentCursorPos);

		return locVersionMap;
	}

	/**
	 * Gets the audiointerface Attribute of the current Topic's parent.
	 * 
	 * @return "lucent" if that interface is set, else an empty String
	 */
	public String getAudioInterface() {
		String audioInterfaceValue = ((Topic) courseTree.current(cursor)).getParent().getRawAttribute("audiointerface");
		if(audioInterfaceValue==null) return "";
		if (audioInterfaceValue.equalsIgnoreCase("lucent")) {
			return "lucent";
		}
		return "";
	}
	
	/**
	 * Forces chain to evaluate Blocked status of itself and parents.
	 * 
	 * @param ti the Topic to test
	 * @return whether the Topic is currently blocked
	 */
	public boolean isBlocked(Topic ti) {

		if(ti==null) return false;
		// Walks up to the first interface ancestor; a chain with none yields false.
		if(!ti.isInterfaceTopic()) return isBlocked(ti.getParent());
		else return ti.isHidden();
	}	

	/**
	 * Uses Chain to evaluate Blocked status of the cursor position.
	 * 
	 * @return whether the current Topic is currently blocked
	 */
	public boolean isCurrentBlocked() {

		Topic ti = (Topic) courseTree.current(cursor);
		if(!ti.isInterfaceTopic()) return isBlocked(ti.getParent());
		else return ti.isHidden();
		
	}	
	
	/**
	 * Gets the type of the Topic at the current lesson position.
	 * 
	 * @return the current Topic's type
	 */
	public String getCurrentItemTitle() {
		Position curr = new Position(currentCursor);
		TopicInfo ti = (courseTree.current(curr));
		String title = ti.getType();
		return title;
	}

	/**
	 * Gets the duration of the Topic at the current lesson position.
	 * @return the duration as a String
	 */
	public String getCurrentItemOrdinal() {
		Position curr = new Position(currentCursor);
		TopicInfo ti = (courseTree.current(curr));
		String d = String.valueOf(ti.getDuration());
		return d;
	}
	
	/**
	 * Writes the error of the last LMS call to the log.
	 * 
	 * @param functionName - the LMS function called
	 * @param paramName - its first argument
	 * @param paramValue - its second argument, or null
	 */
	private void reportLmsError(String functionName, String paramName, String paramValue) {
		String msg;
		// Integer.parseInt throws NumberFormatException when the LMS error code is not numeric.
		int errCode = Integer.parseInt(progress.getLastError());
		if (errCode != 0) {
			msg = "Error calling "+functionName+"(\""+paramName;
			if (paramValue == null) {
				msg += "\")";
			} else {
				msg += "\", \""+paramValue+"\")";
			}
			Logger.log(12, msg+": "+errCode);
			Logger.log(12, progress.getErrorString(Integer.toString(errCode)));
			Logger.log(12, progress.getDiagnostic(Integer.toString(errCode)));
		}
	}

	/**
	 * Searches the Course tree for a Topic that targets the content frame
	 * 
	 * @return true if at least one Topic targets the content frame
	 */
	public boolean hasLaunchableItem() {
		Position flag = new Position(0);
		courseTree.current(flag);
		Position flagCopy = new Position(flag);
		courseTree.getNextTopic(flag);

		while (!flag.isSameAs(flagCopy)) {
			Topic ty = (Topic) courseTree.current(flag);
			if (ty.targetsContentFrame()) {
				return true;
			}
			flagCopy = new Position(flag);
			courseTree.getNextTopic(flag);
		}
		return false;
	}
	
	/**
	 * @return true if a child of the current interface Topic targets the content frame
	 */
	public boolean isResumePending() {
		return resumePending;
	}
	
	/**
	 * For an interface Topic, sets the flag telling whether one of its
	 * children targets the content frame.
	 * 
	 * @param current the current Topic
	 */
	private void refreshResumePending(TopicInfo current) {
		Position gh;
		TopicInfo ti;
		// Unlike trackingEnabled, this flag keeps its old value when the Topic is not an interface
		// Topic.
		if (!current.isInterfaceTopic()) {
			return;
		}
		resumePending = false;
		gh = new Position(cursor);
		Position flagCopy = new Position(gh);
		ti = courseTree.moveToNext(gh);

		// Same scan bounds as in refreshTrackingEnabled; map Topics are skipped.
		while (!ti.isInterfaceTopic() && !gh.isSameAs(flagCopy)) {
			if (!ti.isMapTopic()) {
				Topic tipe = (Topic) courseTree.current(gh);
				boolean pf = tipe.targetsContentFrame();
				if (pf) {
					resumePending = true;
					return;
				}
			}
			flagCopy = new Position(gh);
			ti = courseTree.moveToNext(gh);
		}
		
	}
	
	/**
	 * Reads the learning object information (objver.inf) of the current
	 * lesson as HTML.
	 * 
	 * @return the information
	 */
	public String getObjectiveInfo()
	{	
		StringBuffer hyper = new StringBuffer();
		String dir = courseTree.current(currentCursor).getRawAttribute("Href");

		String s = dir+"objver.inf";
		BufferedInputStream is = null;
		try {
			InputStreamReader fin;
			is = SecurityManager.openStream(s);
			fin = new InputStreamReader(is);			

			int ch;
			ch= fin.read();
			// An empty file is treated like a missing one and yields the fallback text.
			if(ch == -1)
				throw new FileNotFoundException();
			hyper.append("<B>");
			hyper.append(getLessonTitle());
			hyper.append("</B>");
			hyper.append("<BR><BR>");
			// Newlines become <BR>; all other characters pass through unescaped.
			do
			{						
				if(ch=='\n')
					hyper.append("<BR>");
				else	
					hyper.append((char)ch);
			}	
			while((ch=fin.read())>=0);

			fin.close();
		} catch (Exception e) {
			hyper.append("No learning object information available.");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					Logger.log(12, "Unable to close InputStream - '"+s+"'");
				}
			}
		}       

		return hyper.toString();
	}


	/**
	 * Finds the number of Learning Objects of the given type
	 * 
	 * @param type the Topic type to search for
	 * @return the number of Topics found of the given type
	 */
	public int getItemCountAt(int type) {
		return courseTree.countSkipped(currentCursor, type);
	}


	/**
	 * Returns true if the current Topic is a map Topic
	 * 
	 * @return true if the Topic is a leaf
	 */
	public boolean isCurrentLeaf() {

		if (courseTree.current(cursor).isMapTopic())
			return true;
		else
			return false;
	}


	/**
	 * Saves the current lesson location at the LMS, with the
	 * given suffix appended.
	 * 
	 * @param suffix -- The integral position in a Leaf
	 */
	public boolean updateBookmark(String suffix) {
		boolean lmsJustInitialized = false;
		TopicInfo myCurrent = courseTree.current(cursor);

		// On a map Topic the cursor itself is moved back to the enclosing interface Topic, and
		// that Topic's id is saved.
		if (myCurrent.isMapTopic()) {
			while (true != myCurrent.isInterfaceTopic()) {
				myCurrent = courseTree.getPreviousTopic(cursor);
			}
		}

		// Without an active lesson, the LMS is initialized just for this write, then committed and
		// finished at the end. This way the location is stored even outside a lesson.
		if (!lessonActive) {
			String validValue = progress.initialize("");
			if ((validValue.compareTo("true") == 0) || (validValue.compareTo("1") == 0)) {
				Logger.log(4, "Initialized LMS");
				lmsJustInitialized = true;

				if (lmsPlatform.equals("NS6")) {
					Logger.log(4, "Stopping caching...");
					stopCaching();
				}
			}
		}
		// A suffix of one character or less is not saved. For example, id "lp3" with suffix "12"
		// is saved as "lp3_12".
		if (suffix.length() > 1) {
			Logger.log(4, "SAVING '"+myCurrent.getId()+"_"+suffix+"'");
			progress.setValue("cmi.core.lesson_location", myCurrent
					.getId()
					+ "_" + suffix);
			lessonLocation = myCurrent.getId() + "_" + suffix;
		} else {
			lessonLocation = myCurrent.getId();
			// Ids beginning with "assessment" or "module_assessment" are saved as "testPreview".
			if (lessonLocation != null && lessonLocation.indexOf("assessment") != -1) {
				if (lessonLocation.startsWith("assessment"))
					lessonLocation = "testPreview";
				else if (lessonLocation.startsWith("module_assessment"))
					lessonLocation = "testPreview";
			}
			Logger.log(4, "SAVING '"+lessonLocation+"'");
			progress.setValue("cmi.core.lesson_location", lessonLocation);
		}
		if(lmsJustInitialized) {
			progress.commit("");
			Logger.log(4, "Commited LMS");
			reportLmsError("LMSCommit", "", null);
			progress.finish("");
			Logger.log(4, "Finished LMS");
			reportLmsError("LMSFinish", "", null);
		}
		return true;
	}





	/**
	 * Moves through the course tree from the current position until the
	 * bookmarked lesson location is found, counting the non-map Topics
	 * and, of those, the ones that are not hidden. If the location is not
	 * found, both counts are zero.
	 * 
	 * @param key -- the name of the Topic to start from
	 * @return the two counts, separated by a comma
	 */
	public String getBookmarkPosition(String key) {
		String foo = "";
		Position temp = new Position(cursor);
		int topicCt = 0;
		int hidCt = 0;

		String loc = getLessonLocation();
		// This is a reference comparison; it matches the "" literal that getLessonLocation returns
		// when nothing is stored.
		if (loc == "") {
			// we dont have a cmi.core.lesson_location
			return foo+topicCt+","+hidCt;
		}
		// Drops everything from the first underscore, so "lp3_12" becomes "lp3"; an underscore at
		// index 0 is kept.
		int uscore = loc.indexOf('_');
		if (uscore >  0) {
			loc = loc.substring(0, uscore);  // get rid of suffix
		}

		if (loc.equals(courseTree.seekByName(temp,key).getId())) {
			// we are already positioned at correct loc
			return foo+topicCt+","+hidCt;
				}

		// else we have to loop around to find it
		Topic tip = courseTree.advanceToNextItem(temp);
		if (!tip.isMapTopic()) {
			// hidCt counts only the Topics that are not hidden.
			topicCt++;
			if (!tip.isHidden()) {
				hidCt++;
			}
		}
		Position flagCopy = null;
		while (loc.compareTo(tip.getId()) != 0) {
			// Reaching an interface Topic means the lesson was left, and an unchanged position
			// means the end of the tree. Either way the counts are reset to zero.
			if (tip.isInterfaceTopic() || (null != flagCopy && temp.isSameAs(flagCopy))) {
				// we have failed to find a lesson_location
				topicCt = 0;
				hidCt = 0;
				break;
			}
			flagCopy = new Position(temp);
			tip = courseTree.advanceToNextItem(temp);
			if (!tip.isMapTopic()) {
				topicCt++;
				if (!tip.isHidden()) {
					hidCt++;
				}
			}
		}
		if (topicCt <= 0) {
			Logger.log(4, "ERROR: Attempt to go to bookmarked LP '"+loc+"', but there is no such LP!");
		}
		return foo+topicCt+","+hidCt;
	}

	/**
	 * Gets the lesson location, from the module progress for map Topics,
	 * else from the cached value or the LMS.
	 * 
	 * @return location (depends on lms api)
	 */
	public String getLessonLocation() {

		// Map Topics take their location from ModuleProgress, not from the LMS.
		if (isCurrentLeaf()) {
			return ModuleProgress.getBookmarkLocation();
		}

		// Without tracking, the location is always read from the LMS. With tracking the cached
		// value wins; otherwise it is read from the LMS, which is first initialized when no
		// lesson is active.
		if(isTrackingEnabled()==false) {
			lessonLocation = progress.getValue("cmi.core.lesson_location");
		} else if (lessonLocation != null) {
			return lessonLocation;
		} else if (!lessonActive) {
			String validValue = progress.initialize("");
			if ((validValue.compareTo("true") == 0) || (validValue.compareTo("1") == 0)) {
				// This sets lmsInitialized but not lessonActive.
				lmsInitialized = true;

				lessonLocation = progress.getValue("cmi.core.lesson_location");
				sessionFinished = false;
			}
		} else {
			lessonLocation = progress.getValue("cmi.core.lesson_location");
		}
		if (lessonLocation != null) {
			return lessonLocation;
		} else {
			return "";
		}
	}
	
	/**
	 * Returns true if a child of the current lesson is tracked at the LMS.
	 * 
	 * @return true if tracking is enabled
	 */
	public boolean isTrackingEnabled() {
		if(trackingEnabled) // see refreshTrackingEnabled()
			return true;
		else
			return false;
	}

	/**
	 * Sets the flag telling whether a child of the current interface Topic
	 * is tracked; it is cleared for any other Topic.
	 * 
	 * @param curr current Topic
	 */
	private void refreshTrackingEnabled(TopicInfo curr) {
		Position sM;
		TopicInfo ti;
		boolean doWeTrack = false;

		// Any Topic other than an interface Topic clears the flag.
		if (curr.isInterfaceTopic()) {
			sM = new Position(cursor);
			Position flagCopy = new Position(sM);
			ti = courseTree.moveToNext(sM);

			// The scan covers the children up to the next interface Topic, or stops when
			// moveToNext no longer advances at the end of the tree.
			while (!ti.isInterfaceTopic() && !sM.isSameAs(flagCopy)) {
				if (!ti.isMapTopic()) {
					Topic ty = (Topic) courseTree.current(sM);
					boolean t = ty.isTracked();
					if (t) {
						doWeTrack = true;
						break;
					}
				}
				flagCopy = new Position(sM);
				ti = courseTree.moveToNext(sM);
			}
		}
		trackingEnabled = doWeTrack;
	}

	/**
	 * Records the id of the given Learning Point in the suspend data
	 * when no further Topic with a location follows in its lesson.
	 * 
	 * @param current current Topic
	 */
	private void recordVisited(TopicInfo current) {
		Position sM;
		TopicInfo ti;
		sM = new Position(cursor);
		TopicInfo lastTopic = null;
		ti = courseTree.moveToNext(sM);

		// Skips Topics without a location; getting the same Topic object back means moveToNext
		// reached the end.
		while (!ti.hasLocation() && ti != lastTopic) {
			lastTopic = ti;
			ti = courseTree.moveToNext(sM);
		}

		if (ti == lastTopic && null == ti.getName()) {
			Logger.log(4, "WARNING: Broke out of find next topic loop. "
					+ "Repeatedly finding topic with null name and id= "
					+ ti.getId() + ". May be problem in content.");
		}

		// The id is recorded only when the current Learning Point is the last one with a location
		// in its lesson. That is, either nothing followed or the next Topic found is an interface
		// Topic.
		if (sM.isSameAs(cursor) || ti.isInterfaceTopic()) {
			String sd = progress.getValue("cmi.suspend_data");
			String next = current.getId();
			// Suspend data is a list of ids, each followed by a space; "a b " with "c" becomes "a
			// b c ". The trailing space keeps "lp1" from matching "lp10".
			int i = sd.indexOf(next + " ");
			if (i == -1) {
				if (!sd.endsWith(" ")) {
					sd += " ";
				}
				String newSd = sd + next + " ";
				progress.setValue("cmi.suspend_data", newSd);
				reportLmsError("LMSSetValue", "cmi.suspend_data", newSd);
			}
			return;
		}
		return;
	}

	/**
	 * Gets the id of the given Topic, or of its nearest interface Topic parent.
	 * 
	 * @param ti current Topic
	 * @return the id or null
	 */
	public String getItemId(Topic ti) {
		if(ti==null) return null;
		if(!ti.isInterfaceTopic()) return getItemId(ti.getParent());
		else return ti.getId();
	}

	/**
	 * Gets the id of the current Topic, or of its nearest interface Topic parent.
	 */
	public String getCurrentItemId() {

		Topic ti = (Topic) courseTree.current(cursor);
		if(!ti.isInterfaceTopic()) return getItemId(ti.getParent());
		else return ti.getId();
	}

	/**
	 * Moves on to the Topic specified by the absolute Id received.
	 * 
	 * @param absKey the id of the Topic User wants to go to
	 * @return true if move succeeds
	 */
	public boolean setPosition(String absKey) {
		Logger.log(4, "........................ BEGIN MOVE TO ABSOLUTE ........................");
		progress.reset();

		TopicInfo ti = courseTree.seekByName(cursor, absKey);
		if (null == ti) {
			return false;
		}

		boolean openedPlayer = true;
		Position pos1 = new Position(0);
		// For an assessment id the cursor is walked back past the run of assessment Topics and
		// then one step forward, so it lands on the first of them.
		if (ti.getId().startsWith("assessment")) {
			Position flagCopy = new Position(cursor);
			TopicInfo test = findPreviousTopic(flagCopy);
			while (test != null && test.getId().startsWith("assessment"))
				test = findPreviousTopic(flagCopy);
			if (!flagCopy.isSameAs(cursor))
				findNextTopic(flagCopy);
			cursor = new Position(flagCopy);
		} else if (ti.getId().startsWith("module_assessment")) {
			// ti is replaced by the Topic found forward from the cursor.
			ti = courseTree.seekForward(cursor, 0);
		} else if (CourseDataAccess.isModuleMapAvailable() && !cursor.isSameAs(pos1)) {
			// step back to the enclosing interface topic
			while (ti != null && !ti.isInterfaceTopic()) {
				ti = courseTree.getPreviousTopic(cursor);
			}
		}
		// moveInProgress keeps stopLessonSession from shutting down progress during this move; it
		// is cleared again before returning.
		moveInProgress = true;
		// Progress is sent before the LMS lesson is stopped, since sendProgress does nothing once
		// lessonActive is false.
		this.sendProgress();
		if (lmsInitialized)
			stopLessonSession();

		if (ti.openPlayer()) {
			cache.changePriority(ti.getId());
			if (ti.isInterfaceTopic()) {
				// Module or Course
				this.trackedTopicIds = courseTree.getChildTitles(cursor);
				this.refreshTrackingEnabled(ti);
				this.refreshResumePending(ti);
				this.currentPosition = courseTree.getLevel(cursor);
				this.lessonTitle = ti.getName();
				this.currentCursor = new Position(cursor);
				Position flagCopy = new Position(cursor);				
				if (courseTree.moveToNext(flagCopy).isMapTopic()) {
				    lastItem = true;
				} else {
				    lastItem = false;
				}
			}
			openedPlayer = true;

		}
		else openedPlayer = false;
		moveInProgress = false;
		Logger.log(4, "........................ END MOVE TO ABSOLUTE ........................");
		return openedPlayer;
	}

	/**
	 * Tells whether no interface Topic is found up the chain of parents.
	 * 
	 * @param chain the current Topic
	 * @return true if the chain reaches the root without an interface Topic
	 */
	private boolean isTopLevelChain(Topic chain) {
		if(chain==null) return true;
		if(chain.isInterfaceTopic()) return false;
		return isTopLevelChain(chain.getParent());
	}


	/**
	 * Gets the Table of Contents -- a String representing html for navigating
	 * the course.
	 * 
	 * @return html table in a String
	 */
	public String buildTableOfContents() {

		String res, foo1, foo4;
		res = new String();
		Topic tock;
		int level, level2;

		level2 = 0;
		int eCEnd = courseTree.getItemCount();
		tock = ((GhostCourse) courseTree).getItem(0);
		foo4 = tock.getName();
		res = "<UL class='rootlevel' type=disc>" + foo4 + "<BR>\n";

		for (int itCt=1; itCt < eCEnd; itCt++) {
			tock = ((GhostCourse) courseTree).getItem(itCt);
			level = tock.getReflectedDepth();
			if (tock.isInterfaceTopic() && !tock.isTestTopic()) {

				boolean isCurr = false;
				boolean expanded = tock.isExpanded();
				foo4 = tock.getName();
				foo1 = tock.getId();
				// Identity comparison against the Topic at the cursor.
				if (tock == courseTree.current(cursor)) {
					isCurr = true;
				} else {
					// Scans the descendants, which have greater depth, to find the current Topic
					// inside this branch. itCt is then stepped back because the for loop
					// increments it again.
					itCt++;
					tock = ((GhostCourse) courseTree).getItem(itCt);
					// find out whether the current Topic is one of the children
					while ((tock != null) && !isCurr && (tock.getReflectedDepth() > level)) {

						if (tock == courseTree.current(cursor)) {
							isCurr = true;
						}
						itCt++;
						tock = ((GhostCourse) courseTree).getItem(itCt);
					}
					// step back, the for loop increments again
					itCt--;
				}
				if (isCurr) {
					res +=
							"<UL class='currentlevel'><a name=\"anchor1\"></a>"
									+ foo4
									+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<FONT color=#800080>Current Learning Object</font></UL>";
					level2 = level;
					continue;
				}
				if (!expanded)
					res += "<UL><A class='level3'></a>" + foo4 + "</UL>";
				else
					res += "<UL><A class='level3' href='javascript:launch(\"" + foo1 + "\")'>" + foo4 + "</A></UL>\n";

				level2 = level;
				continue;
			}

			// not an interface topic
			if (isTopLevelChain(tock) && !tock.isTestTopic()) {
				// Closes one list for each level climbed back up since the previous entry.
				if (level2 >= level) {
					for (int ct = level; ct < level2; ct++) {
						res += "</UL>";
					}
				}

				res += "<UL class='intermediate'><LI type=disc>" + tock.getName() + "<BR>\n";
				level2 = level;
			}
		}
		// Closes level2 + 1 lists, including the root list opened above.
		for (int ct = 0; ct <= level2; ct++) {
			res += "</UL>\n";
		}
		Logger.log(4, res);

		return res;
	}

	/**
	 * Returns the number of cached items of the current lesson plus the
	 * items skipped up to the next one.
	 * 
	 * @return the current #
	 */
	public int getTotalItemCount() {
		int res;
		Position copy = new Position(currentCursor);
		TopicInfo ti = courseTree.current(copy);
		ti = courseTree.moveToNext(copy);
		res = courseTree.getCachedItemCount(currentCursor);
		int numPositions = courseTree.getSpanToNext(currentCursor);
		res += courseTree.countSkipped(currentCursor, numPositions);
		return res;
	}

	/**
	 * Returns the number of cached items of the current lesson.
	 */
	public int getSiblingCount() {
		int res;
		Position copy = new Position(currentCursor);
		TopicInfo ti = courseTree.current(copy);
		ti = courseTree.moveToNext(copy);
		res = courseTree.getCachedItemCount(currentCursor);
		return res;
	}
	
	/**
	 * Is the current Topic the last item in the Course tree
	 * 
	 * @return true if it is
	 */
	public boolean isLastItem() {
		return this.lastItem;
	}

	/**
	 * Skips over Topics that contain no Content
	 */
	public void skipToNextVisible() {
		Position temp = new Position(cursor);
		TopicInfo next = findNextTopic(temp);

		while (next != null && (next.isTestTopic() || !next.isExpanded()))
			next = findNextTopic(temp);

		if (next != null) {
			progress.reset();

			previousAvailable = true;
			nextAvailable = true;
			cursor.assign(temp);
			moveTo(0);
		}

	}

	/**
	 * Gets the next Topic's name
	 * 
	 * @return the Topic name
	 */
	public String getNextItemTitle() {
		Position temp = new Position(cursor);
		TopicInfo next = findNextTopic(temp);

		while (next != null && (next.isTestTopic() || !next.isExpanded()))
			next = findNextTopic(temp);

		if (next == null)
			return "Not available";
		else
			return next.getName();
	}

	/**
	 * Finds whether we can navigate forward to another 
	 * visible Course tree Topic
	 * 
	 * @return true if we are not the last visible on the branch
	 */
	public boolean hasNextVisible() {
		if (courseTree.current(cursor).isTestTopic()) {
			return false;
		}
		Position temp = new Position(cursor);
		TopicInfo next = findNextTopic(temp);

		while (next != null && (next.isTestTopic() || !next.isExpanded()))
			next = findNextTopic(temp);

		if (next == null)
			return false;
		else
			return true;
	}
	
	/**
	 * Marks that an exit was requested.
	 */
	public void requestExit() {
		this.exitRequested = true;
	}

	/**
	 * Marks that a suspend was requested.
	 */
	public void requestSuspend() {
		this.suspendRequested = true;
	}
	
	/**
	 * Skips over Topics that contain no Content
	 */
	public void skipToPreviousVisible() {
		Position temp = new Position(cursor);
		TopicInfo next = findPreviousTopic(temp);

		while (next != null && (next.isTestTopic() || !next.isExpanded()))
			next = findPreviousTopic(temp);

		if (next != null) {
			progress.reset();

			previousAvailable = true;
			nextAvailable = true;
			cursor.assign(temp);
			moveTo(0);
		}

	}

	/**
	 * Gets the previous Topic's name
	 * 
	 * @return the Topic name
	 */
	public String getPreviousItemTitle() {
		Position temp = new Position(cursor);
		TopicInfo next = findPreviousTopic(temp);

		while (next != null && (next.isTestTopic() || !next.isExpanded()))
			next = findPreviousTopic(temp);

		if (next == null)
			return "Not available";
		else
			return next.getName();
	}

	/**
	 * Finds whether we can navigate backward to another 
	 * visible Course tree Topic
	 * 
	 * @return true if there is one
	 */
	public boolean hasPreviousVisible() {
		if (courseTree.current(cursor).isTestTopic()) {
			return false;
		}
		Position temp = new Position(cursor);
		TopicInfo next = findPreviousTopic(temp);

		while (next != null && (next.isTestTopic() || !next.isExpanded()))
			next = findPreviousTopic(temp);

		if (next == null)
			return false;
		else
			return true;
	}
	
	/**
	 * @return the session name given at construction
	 */
	public static String getSessionName(){
		return sessionName;
	}
	
	/**
	 * Formats the session time for reporting to the LMS in the
	 * format "hhhh:mm:ss.s"
	 * 
	 * @return the formatted session time
	 */
	private String formatSessionTime(long timerValue) {
		String output;
		// Splits the milliseconds into whole seconds and tenths. For example, 3725500 ms gives
		// 3725 s and 5 tenths, which format below as "01:02:05.5".
		double timerValueS = Math.floor(timerValue / 1000.0);
		double timerValueTenth = Math.floor((timerValue / 1000.0 - timerValueS) * 10.0);

		int timerValueH = (int) Math.floor(timerValueS / 3600.0);
		// Hours are capped at 9999 so they never exceed four digits.
		if (timerValueH > 9999) {
			timerValueH = 9999;
		}
		timerValueS = timerValueS % 3600.0;
		int timerValueM = (int) Math.floor(timerValueS / 60.0);
		int timerValueSec = (int) (timerValueS % 60.0);

		// for example, 0000:00:01.0 is sent back to LMS at the end of a
		// one second lesson
		output = "" + timerValueH;
		// Only one leading zero is added, so hours below 10 take two digits and larger counts take
		// as many as they need.
		if (timerValueH < 10) {
			output = "0" + output;
		}
		String foo = "" + timerValueM;
		if (timerValueM < 10) {
			foo = "0" + foo;
		}
		output += ":" + foo;
		foo = "" + timerValueSec;
		if (timerValueSec < 10) {
			foo = "0" + foo;
		}
		output += ":" + foo;
		output += "." + (int) (timerValueTenth);

		// More than 50 hours only prints a warning; the value is still returned and sent.
		if (timerValueH > 50) {
			System.out.println("WARNING: Excessive session time logged [" + output
					+ "]");
		}

		return output;
	}
	

	/**
	 * Updates the lesson status from the visited Learning Points in the
	 * suspend data, and reports the session time to the LMS.
	 */
	public void sendProgress() {
		if (lessonActive) {
			Logger.log(4, "================================================");
			Logger.log(4, "             BEGIN SEND PROGRESS");
			Logger.log(4, "................................................");
			String issuedProgress = progress.getValue("cmi.suspend_data");
			reportLmsError("LMSGetValue", "cmi.suspend_data", null);

			// trackedTopicIds must have been set by a move or by initialize before an active
			// lesson sends progress; Array.getLength throws on null.
			int no_items = Array.getLength(trackedTopicIds);
			int visiteds = 0;
			for (int i = 0; i < no_items; i++) {
				// An id listed in the suspend data, followed by a space, counts as visited
				// straight away.
				if (issuedProgress.indexOf(trackedTopicIds[i] + " ") == -1) {
					String curr = trackedTopicIds[i];

					Position temp = new Position(currentCursor);
					Position flagCopy2 = new Position(currentCursor);
					TopicInfo flagTopic = courseTree.current(temp);
					TopicInfo ti;

					ti = courseTree.getNextSibling(flagCopy2);
					// For the last sibling the scan runs to the end of the tree instead of to the
					// next sibling.
					if (ti == null) {
						flagCopy2 = new Position(courseTree.getItemCount());
					}

					while (flagCopy2.distanceFrom(temp) > 0) {
						// An id missing from the suspend data still counts, but only when its
						// Topic is untracked and has no location.
						if (flagTopic.getId().equalsIgnoreCase(trackedTopicIds[i])
								&& !((Topic) courseTree.current(temp)).isTracked()) {
							if (!((Topic) courseTree.current(temp)).hasLocation()) {
								visiteds++;
							}
							break;
						}
						Position flagCopy = new Position(temp);
						flagTopic = courseTree.getNextMatch(temp, true);
						// Stops when getNextMatch no longer advances, so the scan cannot loop at
						// the end of the tree.
						if (flagCopy.isSameAs(temp)) {
							break;
						}
					}
				} else
					visiteds++;
			}
			String b2 = progress.getValue("cmi.core.lesson_status");
			reportLmsError("LMSGetValue", "cmi.core.lesson_status", null);
			// Completion needs every tracked id to be counted, and never overrides passed or
			// failed. With no tracked ids both counts are zero, so the lesson is marked completed.
			if ((visiteds == no_items) && (!b2.equals("passed")) && (!b2.equals("failed"))) {
				progress.setValue("cmi.core.lesson_status", "completed");
				reportLmsError("LMSSetValue", "cmi.core.lesson_status", "completed");
			}
			// Session time runs from sessionStartTime, so each send reports the whole time since
			// reloadPosition, not since the previous send.
			lastSendTime = (new Date()).getTime();
			sessionTime = formatSessionTime(lastSendTime - sessionStartTime);
			progress.setValue("cmi.core.session_time", sessionTime);
			reportLmsError("LMSSetValue", "cmi.core.session_time", sessionTime);
			progress.commit("");
			reportLmsError("LMSCommit", "", null);
			Logger.log(4, "................................................");
			Logger.log(4, "             END SEND PROGRESS");
			Logger.log(4, "================================================");
		}
	}
	

	/**
	 * Handles exit that does not coincide with closure of the LMS lesson.
	 */
	public void handleSessionExit() {
		// stopLessonSession clears lmsInitialized before calling back here, so this delegation
		// does not repeat.
		if (lmsInitialized) {
			stopLessonSession();
			return;
		}
		if (exitRequested) {
			exitRequested = false;
			if (!moveInProgress) {
			}
		}
		else if (suspendRequested) {
			suspendRequested = false;
			if (!moveInProgress) {
			}
		}
		else if (exitRequested==false && suspendRequested==false && moveInProgress==false) {
			if(cachingEnabled) {
				closing=true;
				progress.close();
			}

			Logger.log(4, "Shutting down...");	
			if(lmsPlatform.equals("NS6") && System.getProperty("java.version").equals("1.3.1")) {

			}
		}
		progress.reset();
	}

	/**
	 * Stops the LMS lesson.
	 */
	public void stopLessonSession() {
		Logger.log(4, "........................ BEGIN STOP LO SESSION  ........................");

		// The cached location and transcript are cleared before the LMS finish, so later reads go
		// back to the LMS.
		transcriptCache=null;
		lessonLocation = null;
		lessonActive = false;

		// sessionFinished is static, so across all sessions the values are logged once until
		// reloadPosition or getLessonLocation clears it.
		if(!sessionFinished) {
			logLmsValues();
			sessionFinished = true;
		}

		String validValue = progress.finish("");

		reportLmsError("LMSFinish", "", null);
		int errCode = Integer.parseInt(progress.getLastError());
		// "undefined" is accepted like "true" as a finished reply; the error code still decides
		// which branch is logged.
		if (validValue.compareTo("true") == 0 || validValue.compareTo("undefined") == 0) {
			
			lessonActive = false;
			lmsInitialized = false;

			if (errCode != 0) {
				Logger.log(8, "JavaScript AICC API did NOT finish, - "+progress.getErrorString(Integer.toString(errCode)));
				Logger.log(8, progress.getDiagnostic(Integer.toString(errCode)));
				
			} else {
				Logger.log(8, "JavaScript AICC API Finished");
				if(exitRequested || suspendRequested)
					handleSessionExit();
				else if(moveInProgress==false) {
					if(cachingEnabled) {
						closing=true;
						progress.close();
					}

					Logger.log(4, "Shutting down...");	
					if(lmsPlatform.equals("NS6") && System.getProperty("java.version").equals("1.3.1")) {
		
					}
				}
			}
		}
		Logger.log(4, "........................ END STOP LO SESSION  ........................");
	}

	/**
	 * Writes lesson status and other LMS values to the log.
	 */
	public void logLmsValues() {
		String h;

		h = progress.getValue("cmi.core.student_name");
		Logger.log(4, "student_name:    " + h);
		reportLmsError("LMSGetValue", "cmi.core.student_name", null);

		h = progress.getValue("cmi.core.student_id");
		Logger.log(4, "student_id:      " + h);
		reportLmsError("LMSGetValue", "cmi.core.student_id", null);

		h = progress.getValue("cmi.core.lesson_location");
		Logger.log(4, "lesson_location: " + h);
		reportLmsError("LMSGetValue", "cmi.core.lesson_location", null);

		h = progress.getValue("cmi.core.lesson_status");
		Logger.log(4, "lesson_status:   " + h);
		reportLmsError("LMSGetValue", "cmi.core.lesson_status", null);

		h = progress.getValue("cmi.core.score.raw");
		Logger.log(4, "score:           " + h);
		reportLmsError("LMSGetValue", "cmi.core.score.raw", null);

		h = progress.getValue("cmi.core.credit");
		Logger.log(4, "credit:          " + h);
		reportLmsError("LMSGetValue", "cmi.core.credit", null);


		h = progress.getValue("cmi.core.total_time");
		Logger.log(4, "total_time:      " + h);
		reportLmsError("LMSGetValue", "cmi.core.total_time", null);

		Logger.log(4, "session_time:    " + sessionTime);

		h = progress.getValue("cmi.suspend_data");
		Logger.log(4, "suspend data:    " + h);
		reportLmsError("LMSGetValue", "cmi.suspend_data", null);
	}

	/**
	 * Starts the LMS lesson.
	 */
	public void reloadPosition() {


		if (!lmsInitialized) {
			String validValue = progress.initialize("");
			reportLmsError("LMSInitialize", "", null);

			if ((validValue.compareTo("true") == 0) || (validValue.compareTo("1") == 0))
				lmsInitialized = true;
		}

		if (lmsInitialized) {
			// Session time is measured from this moment; sendProgress reports the time elapsed
			// since then.
			sessionStartTime = (new Date()).getTime();
			sessionTime = "0000:00:00.0";

			Logger.log(8, "JavaScript AICC API was initialized at " + sessionStartTime);
			IdleTimer.getInstance().resetCountdown();
			CourseDate.timestamp = 0L;
			logLmsValues();
			String h = progress.getValue("cmi.core.lesson_status");
			reportLmsError("LMSGetValue", "cmi.core.lesson_status", null);
			// An existing completed, failed or passed status is kept; anything else becomes
			// incomplete.
			if (h.equals("completed") || h.equals("failed") || h.equals("passed")) {
			} else {
				progress.setValue("cmi.core.lesson_status", "incomplete");
				reportLmsError("LMSSetValue", "cmi.core.lesson_status", "incomplete");
			}
			TopicInfo ti = courseTree.current(cursor);
			// Entering on a Learning Point records it at once.
			if (!ti.isInterfaceTopic() && !ti.isMapTopic()) {
				this.recordVisited(ti);
			}
			lessonActive = true;
			sessionFinished = false;
		} else {
			int errCode = Integer.parseInt(progress.getLastError());

			// Error 303 is only logged as a retry, and nothing is logged when an exit or suspend
			// is pending. Other codes also go to ErrorLogger.
			if (errCode == 303) {
				if (!exitRequested && !suspendRequested) {
					Logger.log(8, "JavaScript AICC API was NOT initialized, trying again.");
				}
			} else {
				String s = "ERROR - JavaScript AICC API was NOT initialized, - "+ progress.getErrorString(Integer.toString(errCode))+ ": "+ progress.getDiagnostic(Integer.toString(errCode));
				Logger.log(20, s);
				ErrorLogger.log(s);
			}
		}
	}

	/**
	 * @return true if there is another Learning Object
	 */
	public boolean hasNextItem() {
		return nextItemFound;	
	}

	/**
	 * @return true if moving to the next item is allowed
	 */
	public boolean canMoveNext() {
		return nextAvailable;
	}

	/**
	 * @return true if the current Topic is tracked by the LMS
	 */
	public boolean isCurrentAssessment() {
		Topic tock = (Topic) courseTree.current(cursor);

		if (tock.isTracked()) { 
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Determines if current Topic is hidden: the Hidden attribute is
	 * set to anything but "no".
	 * 
	 * @return true if the current Topic is hidden.
	 */
	public boolean isCurrentHidden() {
		String h = courseTree.current(cursor).getRawAttribute("Hidden");

		// A missing Hidden attribute or "no" means visible; any other value hides.
		if (null == h || h.equalsIgnoreCase("no")) {
			return false;
		}
		return true;
	}

	/**
	 * Resolves the given file against the Href of the current lesson.
	 * @param file the file
	 * @return the path, or null if it can not be opened
	 */
	private String resolveTranscriptPath(String file) {
		// if fetching from data store, make sure exists
		String dir = courseTree.current(currentCursor).getRawAttribute("Href");
		String s = dir + file;
		InputStream is = null;
		try {
			is = SecurityManager.openStream(s);
			// On VM type 2 (the Sun/Oracle Java Plug-in), a stream that opens but has no bytes available counts as missing.
			if ((AppFlags.getJvmType() == 2) && (is.available() == 0)) {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			// The probe stream is always closed; a failure to close is only logged.
			if(is!=null) {
				try {
					is.close();
				} catch(Exception e) {
					Logger.log(12, "Unable to close InputStream used to detect Transcript - '"+s+"'");
				}
			}
		}
		return s;
	}

	/**
	*
	* Gets the value of the attribute set on for current tree entry, via name, for example
	* "Location" or "Cache".
	* If there is no such value, the given file is resolved against the current lesson
	* (for a transcript, a cached transcript is used first).
	*
	* @param nom see paragraph above
	* @param defalt see paragraph above
	*/
	public String getAttribute(String nom, String defalt) {
		String res = courseTree.current(currentCursor).findValue(nom);
		if (null == res) {
			// For "transcript" a cached path is used before the file is probed.
			if (nom.equals("transcript")) {
				if (transcriptCache == null) {
					res = resolveTranscriptPath(defalt);
				} else {
					res = transcriptCache;
				}
			} else {
				res = resolveTranscriptPath(defalt);
			}
		}
		return res;
	}

	/**
	 * Gets the value of the attribute set on for current tree entry, via name, for example "Location" or "Cache".
	 * 
	 * @param nom see paragraph above
	 * @return the value
	 */
	public String getRawAttribute(String nom) {
		return courseTree.current(currentCursor).findValue(nom);
	}

	/**
	 * Moves to the specified Topic in the tree by it's absolute index
	 *
	 * @param type Topic index
	 * @param seekByName determines path after move
	 * @return true if it succeeds
	 */
	public boolean setLessonPage(int type, boolean seekByName) {

		TopicInfo interfaceTopic;
		try {
			interfaceTopic = courseTree.current(cursor);
			// Rewinds the cursor to the enclosing interface Topic before seeking by index.
			while (true != interfaceTopic.isInterfaceTopic()) {
				interfaceTopic = courseTree.getPreviousTopic(cursor);
			}

			TopicInfo flag = courseTree.seekByIndex(cursor, type, seekByName);
			TopicInfo curr = flag;

			if(courseTree.getLevel(cursor)==this.currentPosition+1) {
				nextAvailable=true;
				previousAvailable=true;
			}

			// Index 0 makes the found Topic the new lesson; the tracked ids are refreshed only
			// when the Topic after it is not a map Topic.
			if (type == 0) {
				// moved to first interface topic, so we:
				this.currentPosition = courseTree.getLevel(cursor);
				this.lessonTitle = flag.getName();
				this.currentCursor = new Position(cursor);
				Position flagCopy = new Position(cursor);				
				if (courseTree.moveToNext(flagCopy).isMapTopic()) {
				    lastItem = true;
				} else {
				    lastItem = false;
					this.trackedTopicIds = courseTree.getChildTitles(cursor);
				}
			}
		
			cache.changePriority(curr.getId());

			if (flag.openPlayer()) {
				if (curr.isInterfaceTopic()) {
					this.refreshTrackingEnabled(curr);
					this.refreshResumePending(curr);
				}
				if (!curr.isInterfaceTopic() && !curr.isMapTopic() && this.trackingEnabled) {
					if (!lessonActive) {
						this.reloadPosition();
					} else {
						this.recordVisited(curr);
					}
				}
				return true;
			}
			// When the Topic found does not open the player, the next one is tried once.
			flag = courseTree.advanceIfMore(cursor);
			if (flag == null)
				return false;

			curr = flag;
			cache.changePriority(curr.getId());

			if (flag.openPlayer()) {
				this.nextAvailable = true;
				if (curr.isInterfaceTopic()) {
					this.refreshTrackingEnabled(curr);
					this.refreshResumePending(curr);
				}
				if (!curr.isInterfaceTopic() && !curr.isMapTopic() && this.trackingEnabled) {
					if (!lessonActive) {
						this.reloadPosition();
					} else {
						this.recordVisited(curr);
					}
				}
				return true;
			}

		} catch (NullPointerException e) {
			return false;
		}

		return false;
	}

	/**
	 * Moves current position to the Topic at given index
	 * 
	 * @param res the Topic index to move to
	 * @return true if move succeeds
	 */
	public boolean moveTo(int res) {
		return setLessonPage(res, false);
	}

	/**
	 * Tells whether the Topic found forward from the cursor opens the player.
	 * 
	 * @return true if we can descend
	 */
	public boolean canDescend() {
		TopicInfo interfaceTopic = courseTree.seekForward(cursor, 0);
		if(interfaceTopic.openPlayer()) {
			courseTree.current(cursor);
			return true;
		}
		return false;
	}

	/**
	 * Moves the cursor back to the previous Topic unless it is the top
	 * interface Topic of the level, and updates the navigation flags.
	 * 
	 * @return true if cursor moved
	 */
	public boolean moveToNextBranch() {
		boolean success = false;
		int startPosition, endPosition;
		previousAvailable = true;
		int startCt;

		startPosition = courseTree.getLevel(cursor);
		Position startMarker = new Position(cursor);
		Position flagCopy2 = new Position(cursor);

		courseTree.moveToParent(flagCopy2);
		TopicInfo startTopic = courseTree.current(cursor);

		Position scan = new Position(cursor);
		TopicInfo topAfter = courseTree.getPreviousTopic(scan);

		while (true != topAfter.isInterfaceTopic()) { 
			topAfter = courseTree.getPreviousTopic(scan);
		}

		TopicInfo ta = courseTree.getPreviousTopic(cursor);
		// If the previous Topic is the level's top interface Topic, the cursor is put back and
		// nothing moves.
		success = ta.equals(topAfter);
		if (success) {
			// already on the top element of the level: put it right back
			courseTree.getNextTopic(cursor);
		}

		if (!success && ta.openPlayer()) {

			endPosition = courseTree.getLevel(cursor);
			TopicInfo ti = courseTree.current(cursor);
			nextAvailable=false;
			startCt = startMarker.distanceFrom(cursor);
			// For example, with startCt 2 and startPosition 4, the test is 3 <= currentPosition +
			// 1.
			if (startCt > 1 && startPosition - (startCt - 1) <= this.currentPosition+1) {
				nextAvailable=true;
				previousAvailable=true;
			}
			else {
				String h = startTopic.getRawAttribute("Hidden");

				boolean isHidden=false;

				if (null == h || !h.equalsIgnoreCase("yes")) 
					isHidden = false;
				else
					isHidden = true;

				if (endPosition==this.currentPosition+1 && isHidden==false) {
					if (!cursor.isSameAs(flagCopy2)) {
						nextAvailable=true;
						previousAvailable=true;
					}
					else {
						previousAvailable=true;
					}
				}
				else if (endPosition > startPosition) {
					if (previousAvailable) {
						nextAvailable=true;
						previousAvailable=false;
					}
					else {
						nextAvailable=false;
					}
				} else {
					previousAvailable=false;
					nextAvailable=false;
				}
			}
			cache.changePriority(ti.getId());
			if (!ti.isInterfaceTopic() && !ti.isMapTopic()) {
				this.recordVisited(ti);
			}
			return true;
		} else {
			nextAvailable = false;
			return false;
		}
	}

	/**
	 * Move to the next Topic in the Course tree.
	 * 
	 * @return true if move succeeds
	 */
	public boolean moveNext() {
		Logger.log(4, "........................ BEGIN MOVE NEXT  ........................");

		TopicInfo current_Topic = courseTree.current(cursor);
		boolean currentIsAssessment = current_Topic.isTestTopic();

		if (lessonActive && trackingEnabled && !current_Topic.isInterfaceTopic()  && !current_Topic.isMapTopic()) {
			String visited = progress.getValue("cmi.suspend_data");
			reportLmsError("LMSGetValue", "cmi.suspend_data", null);
			if (visited == null)
				visited = "";
			String pid = current_Topic.getId();
			// A Learning Point without an id ends the move at once with true; the cursor does not
			// move and the end log line is not written.
			if (pid == null) {
				// an LP without an ID w/in a Module
				if(E3ResultsManager.bookmarkDebug) System.out.println("PROBLEM w/ XML file: No id supplied for Learning Point");
				return true;
			} else {
				// Same suspend data format as in recordVisited, but here every Learning Point that
				// is left gets recorded.
				int i = visited.indexOf(pid + " ");
				if (i == -1) {
					if (!visited.endsWith(" ")) {
						visited += " ";
					}
					String newSd = visited + pid + " ";
					progress.setValue("cmi.suspend_data", newSd);
					reportLmsError("LMSSetValue", "cmi.suspend_data", newSd);
				}
			}
		}

		Position flagCopy2 = new Position(cursor);
		Position flagCopy = new Position(cursor);
		TopicInfo flag = courseTree.getNextTopic(cursor);

		if (flag.isInterfaceTopic()) {
			// From an assessment, moveNext stays inside assessment Topics and skips only
			// unexpanded ones. From anywhere else, both assessment and unexpanded interface Topics
			// are skipped.
			if (currentIsAssessment && (flag.isTestTopic())) {
				while (flag != null && !flag.isExpanded()) {
					flag = findNextTopic(cursor);
				}
			}
			else if (currentIsAssessment && (!flag.isTestTopic())) {
				// leave the assessment
				flag=null;
			}
			else {
				// skip hidden and assessment interface elements
				while (flag != null && (flag.isTestTopic() || !flag.isExpanded())) {
					flag = findNextTopic(cursor);
				}
			}
			if (flag == null) {
				// nothing found: stay where we were
				cursor = new Position(flagCopy2);
			} else {
				nextItemFound = true;
			}
		} else {
			nextItemFound = false;
		}

		if (flagCopy2.isSameAs(cursor)) {
			// we are at the end
			if(!CourseDataAccess.isModuleMapAvailable()) {
				this.sendProgress();
			}
		} else {
			if (flag.isInterfaceTopic()) {
				// exitRequested is set first so that, once the LMS finishes, stopLessonSession
				// hands over to handleSessionExit, which clears the flag, instead of shutting
				// progress down.
				exitRequested = true;
				this.sendProgress();
				if (lessonActive)
					stopLessonSession();
				else if (exitRequested || suspendRequested)
					handleSessionExit();
				refreshTrackingEnabled(flag);
				refreshResumePending(flag);
			} else if (!flag.isInterfaceTopic() && !flag.isMapTopic() && this.trackingEnabled) {
				if(!lessonActive) this.reloadPosition();
			}
		}

		// The Hidden test looks at the Topic after the starting position, not after the new
		// cursor. Only "yes" counts as hidden here, unlike isCurrentHidden.
		String h = courseTree.moveToNext(flagCopy).getRawAttribute("Hidden");

		boolean isHidden=false;
		if (null == h || !h.equalsIgnoreCase("yes")) 
			isHidden=false;
		else
			isHidden = true;

		if (courseTree.getLevel(flagCopy)==this.currentPosition+1 && flag != null && !flag.isMapTopic() && isHidden==false) {
			nextAvailable=true;
			previousAvailable=true;
		}
		else {
			nextAvailable=false;
			previousAvailable=false;
		}

		// Not moving, or landing on a Topic that does not open the player, returns false after the
		// navigation flags have already been updated.
		if (flagCopy2.isSameAs(cursor) || !flag.openPlayer()) {
			Logger.log(4, "........................ END MOVE NEXT  ........................");
			return false;
		}

		cache.changePriority(flag.getId());

		if (!flag.isInterfaceTopic() && !flag.isMapTopic() && this.trackingEnabled) {
			recordVisited(flag);
		}
		else if (flag.isInterfaceTopic()) {
			this.currentPosition = courseTree.getLevel(cursor);
			this.lessonTitle = flag.getName();
			this.currentCursor = new Position(cursor);
			Position flagCopy3 = new Position(cursor);
			if (courseTree.moveToNext(flagCopy3).isMapTopic()) {
			    lastItem = true;
			} else {
			    lastItem = false;

				this.trackedTopicIds = courseTree.getChildTitles(cursor);
			}

		}
		else {
			this.trackedTopicIds = courseTree.getChildTitles(cursor);
		}
			
		Logger.log(4, "........................ END MOVE NEXT  ........................");
		return true;
	}


	/**
	 * Calls on the Course tree to return the Id and name of the current
	 * position, or an empty string if there is no current Topic
	 * 
	 * @return the id and name
	 */
	public String getCurrentIdName() {
		String dir="";
		TopicBase foo = (TopicBase) courseTree.current(cursor);

		if (foo==null) {
			return dir;
		}
		Properties tAtt = foo.getAttributes();
		String myId = tAtt.getProperty("ID");
		String name = tAtt.getProperty("Name");
		dir = myId+"["+name+"]";

		return dir;
	}

	/**
	 * Gets the title of the Item User is currently on
	 * 
	 * @param type -- the current Item
	 * @return the Item title
	 */
	public String getItemAttributeAt(int type) {
		return courseTree.titleAt(cursor, type);
	}

	/**
	 * Gets the current lesson's title
	 * 
	 * @return the current lesson
	 */
	public String getLessonTitle() {
		return lessonTitle;
	}

	/**
	 * @return true if the cursor is at the first Topic of its level
	 */
	public boolean hasPrevious() {
		return courseTree.isFirstAtLevel(cursor);
	}

	/**
	 * @return true if the cursor is at the last Topic of its level
	 */
	public boolean canReachStart() {
		return courseTree.isLastAtLevel(cursor);
	}

	/**
	 * @return true if the cursor is at the first Topic of its level
	 */
	public boolean hasNext() {
		return courseTree.isFirstAtLevel(cursor);
	}

	/**
	 * At the end of the tree?
	 * 
	 * @return true if no further to go
	 */
	public boolean isAtLastItem() {
		return courseTree.isAtEnd(cursor);
	}

	public Course getCourseTree() {
		return courseTree;
	}

	public String getCourseId() {
		return courseId;
	}
	
	/**
	 * Initializes the session.
	 * 
	 */
	public void initialize(URL codeBase) {

		// The sid is unescaped once here, and only if it is non-empty.
		if (aiccSid != null && !aiccSid.equals("")) {
			aiccSid = ColorUtil.decode(aiccSid);
		}
		if(E3ResultsManager.verbose) System.out.println("AICC_SID (unescaped): "+(aiccSid == null ? "null" : "<hidden>"));

		// In dummy mode, course id "DUMMY" disables results and tracks nothing; any other dummy id
		// still uses the LMS.
		if(dummyMode) {
			if(aiccCourseId.compareTo("DUMMY")==0) {
				Settings.getValues().put("RESULTS_DISABLED", "true");
				progress = new DummyTracking();
			}
			else {
				progress = new LmsApi(aiccUrl, aiccCourseId, aiccSid, this);
			}
		} else {
			// The AICC LMS is used only when course id and sid are both non-empty; otherwise the
			// SCORM adapter is used.
			if (!aiccCourseId.equals("") && !aiccSid.equals("")) {
				progress = new LmsApi(aiccUrl, aiccCourseId, aiccSid, this);
			} else {
				progress = new ScormApiAdapter();
			}
		}
		// With a module map, the chosen API is wrapped by ModuleProgress. If that fails,
		// initialize returns early and the applet-ready signal is never sent.
		if (CourseDataAccess.isModuleMapAvailable()) {
		    ProgressApi pad = progress;

			try {
				progress = new ModuleProgress(this, pad);
			} catch(Exception e) {
				if(E3ResultsManager.verbose) System.out.println(e.toString());
				ErrorLogger.log(e);
				return;
			}
			
			if (lmsPlatform.equals("NS6")) {
			}
			cachingEnabled = true;
		}
		if (moduleAssessmentMode) {
			this.currentCursor = new Position(cursor);
			String rootId = CourseDataAccess.getModuleId();

			String id = "module_assessment" + rootId;
			setPosition(id);

		} else {

			if (courseTree.seekFromIndex(cursor, 0).openPlayer()) {


				TopicInfo ti =  (courseTree.current(cursor));

				if (ti.isInterfaceTopic()) {
					refreshTrackingEnabled(ti);
					refreshResumePending(ti);
				}
				if (ti.isInterfaceTopic() || ti.isMapTopic()) {
					this.trackedTopicIds = courseTree.getChildTitles(cursor);
					this.currentPosition = courseTree.getLevel(cursor);
					this.lessonTitle = ti.getName();
					this.markCursor = new Position(cursor);
					this.currentCursor = new Position(cursor);
					Position flagCopy = new Position(cursor);
					TopicInfo flag1 = courseTree.moveToNext(flagCopy);
					if ((flag1 != null) && flag1.isMapTopic()) {
					    lastItem = true;
					} else {
					    lastItem = false;
					}
				} else {
					// While tracking is off, no LMS session is started.
					if (!trackingEnabled) {
						// do nothing until next time
					} else if (!lessonActive) {
						reloadPosition();
					}
				}
			}
		}

		CourseStatsBridge.evalScript("sfGhost.appletReady=true;");
	}

	/**
	 * Only logs that caching is disabled.
	 */
	public void stopCaching() {
		Logger.log(4, "Session.stopCaching() called ----> disabled for Unified Player!!");
	}
	
	/**
	 * Only logs that caching is disabled.
	 */
	public void startCaching() {
		Logger.log(4, "Session.startCaching() called ----> disabled for Unified Player!!");
	}
	
	/**
	 * Free resources
	 */
	public void dispose() {
		if(progress!=null) {
			progress.close();
			progress=null;
		}
		if(cache!=null) cache.stop();
	}

	public AiccSession(Course courseTree, String courseId, String lmsPlatform, String aiccUrl, String aiccCourseId,String aiccSid, boolean dummy,boolean moduleAssessmentMode, boolean masteryScoreMode, String sessionName, boolean sessionFlag){
		this.courseTree = courseTree;
		this.courseId = courseId;
		this.lmsPlatform = lmsPlatform;
		this.aiccUrl = aiccUrl;
		this.aiccCourseId = aiccCourseId;
		this.aiccSid = aiccSid;
		this.dummyMode = dummy;
		this.moduleAssessmentMode = moduleAssessmentMode;
		this.masteryScoreMode = masteryScoreMode;
		AiccSession.sessionName = sessionName;
		AiccSession.sessionFlagStatic = sessionFlag;
		exited=false;

		cursor = new Position();

		cache = new CourseCacher(lmsPlatform);

		appletContext=(PlayerAppletContext) PlayerContext.getInstance();
		if(E3ResultsManager.verbose) System.out.println("Using Mastery Score for Lesson_Status = "+this.masteryScoreMode);
	}
	
	private AiccSession() {}

	private void buildCacheIndex() {
		Position temp = new Position(cursor);
		Position flagCopy3 = new Position(cursor);
		TopicInfo ti = courseTree.current(temp);

		String newId = ti.getId();
		if (cache.getCurrentTopic() == newId)
			return;

		cache.setCurrentTopic(newId);
		cache.reset();

	    TopicInfo ti2 = null;
	    
 		int end = 0;
 		ti2 = courseTree.getNextSibling(flagCopy3);
 		// With no next sibling the count comes from getCachedItemCount; otherwise it is the
 		// distance to that sibling.
 		if (ti2 == null) {
 			end =courseTree.getCachedItemCount(temp);
 		} else {
 			end = flagCopy3.distanceFrom(cursor);
 		}
		boolean enqueue = true, keepGoing;

		while (end>0) {
			end--;
			ti = courseTree.moveToNext(temp);
			String lastId = "";
			while ((ti.isInterfaceTopic()||ti.isMapTopic()) && !ti.getId().equals(lastId)) {
				lastId = ti.getId();
				ti = courseTree.moveToNext(temp);
			}
			ti.getId();

			String list = ti.getRawAttribute("Cache");
			keepGoing = true;
			enqueue = true;
			// Empty lists and lists starting with "file:" are not cached.
			if (list == null || list.length() == 0 || list.substring(0, 5).equals("file:")) {
			} else {
				int arraySize = list.length();

				int index;
				// The first entry of a list is enqueued and every entry is added. For example,
				// "a,b,c" enqueues "a" and adds "a", "b", "c". A trailing comma ends the list
				// without adding an empty entry.
				while ((index = list.indexOf(',')) != -1) {
					if (enqueue){
						cache.enqueue(new CacheEntry(list.substring(0, index), ti.getId()));
						enqueue = false;
					} 
					cache.addEntry(list.substring(0, index), ti.getId());
					if (index + 1 == arraySize) {
						keepGoing = false;
						break;
					} else {
						list = list.substring(index + 1);
					}
				}

				if (keepGoing) {
					cache.addEntry(list, ti.getId());
					if (enqueue) {
						cache.enqueue(new CacheEntry(list, ti.getId()));
					}
				}
			}
		}
	}

	/**
	 * Moves the position to the previous interface Topic.
	 * 
	 * @param posn the position to move
	 * @return the Topic, or null at the mark or at the top
	 */
	private TopicInfo findPreviousTopic(Position posn) {
 		// markCursor stops the walk at the start of the lesson.
 		if (posn.isSameAs(markCursor)) {
 			// markCursor is used so we do not run off the top of the lesson
			return null;
		} else {
			TopicInfo ti = courseTree.current(posn);
			while (true != ti.isInterfaceTopic()) {
				ti = courseTree.getPreviousTopic(posn);
			}
			Position top = new Position(0);

			TopicInfo flag = courseTree.getPreviousTopic(posn);
			while (!posn.isSameAs(top) && !flag.isInterfaceTopic())
				flag = courseTree.getPreviousTopic(posn);

			// Position 0 yields null, so the first Topic of the tree is never returned.
			if (posn.isSameAs(top))
				return null;
			else
				return flag;
		}
	}
	
	/**
	 * Moves the position to the next interface Topic.
	 * 
	 * @param posn the position to move
	 * @return the Topic, or null at the end of the tree
	 */
	private TopicInfo findNextTopic(Position posn) {
		courseTree.current(posn);
		Position endCount = new Position(courseTree.getItemCount() - 1);
 		
		TopicInfo flag = courseTree.getNextMatch(posn, true);
			while (!posn.isSameAs(endCount) && !flag.isInterfaceTopic())
				flag = courseTree.getNextMatch(posn, true);
			// Reaching the last index yields null, so the last Topic is never returned, even if it
			// is an interface Topic.
			if (posn.isSameAs(endCount))
				return null;
			else
				return flag;
		}

	/**
	 * @return true when ModuleProgress wraps the LMS API; initialize sets cachingEnabled only then
	 */
	public boolean hasProgress() {
		return cachingEnabled;
	}

	public boolean isSuspended() {
		return suspended;
	}
	
	/**
	 * 
	 * @param suspended
	 */
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	/**
	 * 
	 * @return whether the session was exited
	 */
	public boolean isExited() {
		return exited;
	}
	
	/**
	 * 
	 * @param exited
	 */
	public void setExited(boolean exited) {
		this.exited = exited;
	}
	
	public boolean isClosing() {
		return closing;
	}
	
	/**
	 * 
	 * @param delta
	 */
	public void setNavigable(boolean delta) {
		this.navigable = delta;
	}
	
	public boolean isNavigable() {
		return this.navigable;
	}

	/**
	 * @return true while the player shows a topic or course test
	 */
	public boolean isInTest() {
		return inAssessment;
	}

	public void setInAssessment(boolean inAssessment) {
		this.inAssessment = inAssessment;
	}

	/**
	 * Commits the results of a test still in progress. With markIncomplete, a lesson status other
	 * than completed, passed or failed is set to incomplete first.
	 */
	public void commitIncomplete(boolean markIncomplete) {
		if (markIncomplete) {
			String h = progress.getValue("cmi.core.lesson_status");
			if (!h.equals("completed") && !h.equals("failed") && !h.equals("passed")) {
				progress.setValue("cmi.core.lesson_status", "incomplete");
			}
		}
		progress.commit("");
	}

	/**
	 * Ends the session when the player exits. The session is marked exited and closed, so that
	 * finishing the progress also finishes the LMS session.
	 */
	public void close() {
		closed = true;
		exited = true;
		if (lmsInitialized) {
			stopLessonSession();
		} else {
			progress.finish("");
		}
	}

	/**
	 * @return true once the player has closed the session
	 */
	public boolean shouldFinishLms() {
		return closed;
	}

	/**
	 * @return the session flag given at construction, which tells the content to use the PRA API
	 */
	public boolean usePraApi() {
		return sessionFlagStatic;
	}

	/**
	 * @return true while the player's applet is active
	 */
	public boolean isCommonServiceProvider() {
		return appletContext.getApplet().isActive();
	}
}
