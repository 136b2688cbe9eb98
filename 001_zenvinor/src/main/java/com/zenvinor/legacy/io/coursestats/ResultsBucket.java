/*
 * Holds one learner's course results (per-topic statuses, per-lesson score summaries and raw
 * assessment items) and derives course-level figures from them: percent complete, content
 * visitation, lesson pass thresholds and the course score. Topic and lesson tables are keyed by
 * Bookmark, and updateLessonSummary rebuilds a lesson's summary from the topic table;
 * initializeTopics runs it once per course lesson. Course totals start at -999 and are filled
 * lazily from the Course, which comes from the bookmark or, without one, from
 * CourseLoader.courseData. When useParent is true and a parent is set, score, completion,
 * visitation, attempt and access-time queries answer entirely from the parent bucket.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.io.coursestats.CourseDate;
import com.zenvinor.shared.io.coursestats.CourseStatsCodec;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.io.coursestats.ResultsView;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.util.Settings;

import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ResultsBucket implements ResultsView, CourseStatsObserver, Cloneable
{
  protected String                  fullCourseTitle;
  protected String                  courseTitle;

  protected URL			            resultsStream;
  protected StatsSource             transport;

  /**
   * Raw ScoreItem records in the order they were added; buildAssessment filters them per lesson
   * and addAssessmentItems appends to them.
   */
  protected Vector                  assessmentItems;
  protected boolean                 dirty;
  protected boolean                 logAllItems;
  /**
   * Maps a Bookmark to its TopicStatus; entries are added by getOrCreateTopic and
   * ensureCurrentTopic.
   */
  protected Hashtable     			topicSummaries;
  /**
   * Maps a lesson Bookmark to its LessonScoreItem; initializeTopics keys these by each course
   * lesson's end bookmark.
   */
  protected Hashtable     			lessonSummaries;
  protected Bookmark		     	bookmark;
  protected CourseDate              clock;
  protected boolean                 completed;
  protected boolean                 started;
  protected Date	                completionTime;
  protected boolean	                flagged;
  protected Date	                firstAccessTime;
  protected Date	                lastTimeStamp;
  /**
   * This and the next two counters hold -999 until their lazy getters fill them from the course.
   */
  protected int		                totalTopics;
  protected int		                lessonsWithAssessments;
  protected int		                assessmentNum;
  protected double			        percentComplete;
  /**
   * When set and useParent is true, many queries return the parent's answer instead of reading
   * this bucket's own tables.
   */
  protected ResultsBucket           parentBucket;
  /**
   * Delegation is on by default but has no effect until setParent supplies a non-null parent.
   */
  protected boolean                 useParent = true;

  // This can be implemented in an inheriting class to filter out unwanted times.
  public boolean allowsTimestamp(long timestamp) {
    return true;
  }

  public void setDirty(boolean tf) {
  	this.dirty = tf;
  }

  public String toString()
  {
	// Scalar fields come first, then the lesson, topic and assessment sections; each section
	// builder tolerates a null table.
	return "percentComplete         = " + percentComplete	  +
           "\nassessmentNum         = " + assessmentNum    +
           "\ntotal Topics          = " + totalTopics      +
           "\nlastTimeStamp         = " + lastTimeStamp    +
           "\nfirstAccessTimeStamp  = " + firstAccessTime  +
           "\ncompletionTime        = " + completionTime   +
           "\nclock                 = " + clock            +
           "\nbookmark              = " + bookmark	      +
           "\nlogAllItems           = " + logAllItems      +
           "\ntransport             = " + transport        +
           "\nresultsStream         = " + resultsStream    +
           "\ncourseTitle           = " + courseTitle      +
           "\nfullCourseTitle       = " + fullCourseTitle  +
           "\n" + 
           getLessonSummariesSummary() +
           getTopicSummariesSummary() +
           getAssessmentItemsSummary();
  }
  
  /**
   * Emits one line per ScoreItem using its toString, framed by dashed rules; a null vector gives
   * only the heading and the two rules.
   */
  public String getAssessmentItemsSummary(){
      String result = "";
      StringBuffer buf = new StringBuffer();
      buf.append("Assessment Items:\n");
      buf.append("-----------------------------------------------------\n");
      if (this.assessmentItems != null) {
          for (Enumeration e = assessmentItems.elements(); e.hasMoreElements();) {
              ScoreItem obj = (ScoreItem)e.nextElement();
              buf.append(obj.toString() + "\n");          		
          }
      }
      buf.append("-----------------------------------------------------\n");
      result = buf.toString();
      return result;
  }
  
  public String getLessonSummariesSummary(){
      String result = "";
      StringBuffer buf = new StringBuffer();
      buf.append("Lesson Summaries:\n");
      buf.append("-----------------------------------------------------\n");
      if (this.lessonSummaries != null) {
          for (Enumeration e = lessonSummaries.elements(); e.hasMoreElements();) {
              LessonScoreItem obj = (LessonScoreItem)e.nextElement();
              buf.append(obj.toString() + "\n");          		
          }
      }
      buf.append("-----------------------------------------------------\n");
      result = buf.toString();
      return result;
  }
  
  /**
   * Unlike the other two builders, this one prints each TopicStatus through getSummary rather than
   * toString.
   */
  public String getTopicSummariesSummary(){
      String result = "";
      StringBuffer buf = new StringBuffer();
      buf.append("Topic Summaries:\n");
      buf.append("-----------------------------------------------------\n");
      if (this.topicSummaries != null) {
          for (Enumeration e = topicSummaries.elements(); e.hasMoreElements();) {
              TopicStatus obj = (TopicStatus)e.nextElement();
              buf.append(obj.getSummary() + "\n");          		
          }
      }
      buf.append("-----------------------------------------------------\n");
      result = buf.toString();
      return result;
  }

  /**
   * Hashtable and Vector clone are shallow, so the copy can add or remove entries independently
   * while the TopicStatus, LessonScoreItem and ScoreItem objects stay shared; every other field,
   * including bookmark and parentBucket, is shared through super.clone.
   */
  public Object clone() throws CloneNotSupportedException {
  	ResultsBucket p = (ResultsBucket) super.clone();
  	p.lessonSummaries = (Hashtable)this.lessonSummaries.clone();
  	p.topicSummaries = (Hashtable)this.topicSummaries.clone();
  	p.assessmentItems = (Vector)this.assessmentItems.clone();

  	return p;
  }

  /**
   * Puts a fresh TopicStatus under the course start bookmark and replaces any entry already under
   * that key. Its status bits are 4 if any existing topic has a score, and 8 otherwise.
   */
  public void ensureCurrentTopic() {
  	int status = 8;

  	if (topicSummaries != null) {
      search:
      for(Enumeration e = topicSummaries.elements(); e.hasMoreElements();) {
      	TopicStatus ts = (TopicStatus) e.nextElement();
      	if (ts.hasScore()) {
        	status = 4;
      		// One scored topic is enough to choose 4, so the scan ends early.
      		break search;
      	}
      }
  	}

  	// Relies on getCourse returning a course; the start bookmark becomes the table key.
  	Bookmark bm = getCourse().getStartBookmark();
  	TopicStatus topic = new TopicStatus(bm);
  	topic.setStatusBits(status);
  	topicSummaries.put(bm, topic);
  }

  /**
   * Sets the totalTopics.
   *
   * @param totalTopics The totalTopics to set
   */
  public void setTotalTopics(int totalTopics)
  {
	this.totalTopics = totalTopics;
  }
  
  /**
   * Returns true if every lesson with assessments has a rounded score
   * not less than the threshold.
   */
  public boolean passesLessonThreshold(int threshold, boolean useBestScore)
  {
	// Starts true and flips at the first failing lesson; lessons are checked in getSortedLessons
	// order.
	boolean passed = true;
	int passedLessons = 0;
	boolean debug = Settings.getInstance().isDebug();
	
	// A parent takes over completely, including the choice between best and last scores.
	if(!useParent || parentBucket == null)
	{
		int numLessons = getLessonsWithAssessments();
		
		for(Enumeration sorted = getSortedLessons();sorted.hasMoreElements();)
		{
			LessonScoreItem lesson = (LessonScoreItem)sorted.nextElement();
			
			// Lessons without objectives are neither passed nor failed and do not count toward
			// passedLessons.
			if (lesson.getNumberOfObjectives() <= 0)
			{
				continue;
			}
			
			double score = 0;
			
			if(useBestScore)
			{
				score = lesson.getBestScore();
			}
			else
			{
				score = lesson.getLastScore();
			}
			
			// Rounding happens before the comparison, so a raw score just under the threshold can
			// still pass if rounding lifts it.
			score = ScoreRoundingMgr.roundScore(score,8);
			
			if(!(score < threshold))
			{
				//Found lesson that contains a rounded score not less than lesson threshold
				
				if(debug)
				{
					System.out.println("Lesson " + lesson.getLesson() + ((useBestScore) ? ", (BEST) rounded score = " : ", (LAST) rounded score = " ) + score + " > than or equal to threshold of " + threshold);
				}
				
				passedLessons++;
				
				continue;
			}
			else
			{
				// Equivalent to passed = false; the break then skips the remaining lessons.
				passed &= false;
				
				if(debug)
				{
					System.out.println("At least one lesson [" + lesson.getLesson() + ((useBestScore) ? ", (BEST) rounded score (" : ", (LAST) rounded score (") + score + ")] < than threshold of " + threshold);
				}
				
				break;
			}
		}
		
		// Every checked lesson passing is not enough: the count must equal
		// getLessonsWithAssessments. For example, 3 passing lessons against a course count of 4
		// still fails, as does any course count of -999.
		passed = passed && (passedLessons == numLessons);
	}
	else
	{
		passed = this.parentBucket.passesLessonThreshold(threshold,useBestScore);
	}
	
        
    return passed;
  }
  
  /**
   * 
   * @return true if all of the course content has been visited.  Excludes presentations, modules,
   * lesson paths and exempt topics.
   */
  public boolean isContentVisited() {
  	// Counts only topics whose status bits are exactly 4, after excluding presentations, modules,
  	// lesson paths and exempt topics. The result is true only when that count equals
  	// getTotalTopics exactly, so 12 of 12 passes while 11 or 13 of 12 fails.
  	boolean contentVisited = false;
  	TopicStatus topic = null;
  	String loc;
  	int visitedCount = 0;
  	
  	if(!useParent || this.parentBucket == null)
  	{
	  	for(Enumeration e = topicSummaries.elements();e.hasMoreElements();) {
	  		topic = (TopicStatus) e.nextElement();
	  		loc = topic.getLesson().getLocation();
	  	
	  		// don't count presentations or modules, because they represent entire groups
	  		// of topics
	  	    if (!CourseIdUtil.isPresentation(loc) && !CourseIdUtil.isModule(loc) && !topic.lesson.isLessonPath() &&
	  	    	!isExempt(topic.getLesson()) && topic.getStatusBits() == 4) 
	  	    { 
	  	  	visitedCount++;
	  	    }
	  	}
	  	if (getTotalTopics() == (visitedCount)) {
	  		contentVisited = true;
	  	}
	  	if (Settings.getInstance().isDebug()) {
	  		System.out.println("Content Visitation complete?: " + contentVisited + ", " +
	  						  (visitedCount) + 
	  	  					  " out of " + getTotalTopics() + " topics visited");
  	  	}
	}
  	else
  	{
  		// With delegation, the parent's topic table and totals decide.
  		contentVisited = parentBucket.isContentVisited();
  	}
  	
  	return contentVisited;
  }
    
    protected LessonScoreList buildAssessment(Bookmark lesson)
    {
	// Builds a LessonScoreList for one lesson from this bucket's items whose lesson index matches.
	// Each bookmark is normalized to the form usesLessonBookmarks asks for, and score, negative
	// flag and status are copied into a new ScoreItem, so the stored items are not modified.
	LessonScoreList topic = new LessonScoreList(lesson);
	ScoreItem item = null;
	Hashtable scores = new Hashtable();
	
	for(Enumeration e = assessmentItems.elements();e.hasMoreElements();)
	{
	    item = (ScoreItem)e.nextElement();
	    
	    if(item.getLesson().getLessonIndex() == lesson.getLessonIndex())
	    {
		ScoreItem newItem = new ScoreItem();
		Bookmark l = item.getLesson();
		
		// Two kinds of strings can be stored in item. Ones that have the key value
		// and ones that do not.  They both identify the topic, but we want to
		// standardize on one.
		if (!l.isTopicPath() && usesLessonBookmarks())
		  l = l.toCourseRoot();
		  
		// The two conditions need opposite usesLessonBookmarks results, so at most one of the two
		// conversions applies to any item.
		if (l.isTopicPath() && !usesLessonBookmarks()) 
		  l = l.toTopicRoot();
			
		newItem.setLesson(l);
		newItem.setScore(item.getScore());
		newItem.negative = item.negative;
		newItem.status = item.status;
	    
		// Keyed by the normalized bookmark, so a later item for the same topic replaces an earlier
		// one and vector order decides which survives.
		scores.put(newItem.getLesson(), newItem); 
	    }
	}
	
	// Items are added to the LessonScoreList in Hashtable order, which is not the order they were
	// recorded.
	for(Enumeration e = scores.elements();e.hasMoreElements();)
	    topic.addItem((ScoreItem)e.nextElement());
        
	return topic;
    }
    
    
    /**
     * Returns the total number of topics.
     *
     */
    public int getTotalTopics()
    {
    	// Both -999 and 0 trigger a lookup of the course's current index, and a found nonzero
    	// value is kept for later calls. Without a course the field is returned unchanged, which
    	// can be -999.
    	if (this.totalTopics == -999 || this.totalTopics == 0) {
    		
		  Course course = getCourse();
		  
		  if(course != null)
		  {
		  	totalTopics = course.getCurrentIndex();
		  }
		  else
		  {
			System.out.println("ResultsBucket.getNumberOfTopics(): Warning: trying to determine number of Topics, could not acquire course object");
		  }
    	}
    	
    	return totalTopics;
    }
    
    /**
     * Returns the number of lessons in course having assessments
     */
    public int getLessonsWithAssessments()
    {
    	// Only -999 triggers the lookup, so a stored 0 is kept as is. Without a course, -999 is
    	// returned; computeScore checks for that value.
    	if (this.lessonsWithAssessments == -999) {
    		
		  Course course = getCourse();
		  
		  if(course != null)
		  {
		  	lessonsWithAssessments = course.getOrder();
		  }
		  else
		  {
		        System.out.println("ResultsBucket.getNumberOfLessonsWithAssessments(): Error trying to determine number of lessons with assessments, could not acquire course object");
		  }
    	}
    	
    	return lessonsWithAssessments;
    }

    /**
     * Returns the total number of assessments.
     * 
     */
    public int getAssessmentNum() {
	   	// Sums getTopicCount over all course lessons; for example, lessons with 3, 5 and 0 topics
	   	// give 8.
	   	if (assessmentNum == -999 || assessmentNum == 0) {
			  Course course = getCourse();

			  if(course != null) {
				// Resetting to 0 first keeps the -999 marker out of the sum.
				assessmentNum = 0;
			  	Lesson[] lessons = course.getLessons();
			  	for (int i=0;i<lessons.length;++i) {
					  assessmentNum += lessons[i].getTopicCount();
			  	}
			}
			else {
			  	System.out.println("ResultsBucket.getAssessmentTotal(): Warning: trying to determine number of course objectives, could not acquire course object");
			  }
			  if (Settings.getInstance().getBoolean("DEBUG")) {
				  System.out.println("Calculated total assessments in course: " + assessmentNum);
			  }
    	}
		return assessmentNum;
    }
    
    public void setAssessmentNum(int number) {
  		this.assessmentNum = number;
    }
    
    
    /** Ask my course if lesson bookmarks are used
     *  rather than topic bookmarks.
     **/
     public boolean usesLessonBookmarks() {
     	// Defaults to true when no course can be obtained; otherwise the course's isComplete
     	// result decides which bookmark form is used.
     	boolean usesLessonBookmark = true;
     	Course c = getCourse();
	
     	if (c != null) usesLessonBookmark = c.isComplete();
     	return (usesLessonBookmark);
     }
     
    
    
    
    /**
    * Returns <CODE>course</CODE> object currently in use.
    * @return Course course object.
    **/
    public Course getCourse()
    {
       // Prefers the course resolved from this bucket's bookmark and falls back to the loader's
       // static course data only when no bookmark is set. Callers such as getTotalTopics handle a
       // null result.
       Course c = null;
       Bookmark b = getBookmark();
       
       if (b != null) c = b.resolveCourse();
       else c = com.zenvinor.legacy.io.CourseLoader.courseData;
       
       return(c);
    }
    
    public void setClock(CourseDate clock) {
    	this.clock = clock;
    }
    
    public CourseDate getClock() {
    	return this.clock;
    }
    
    /**
   	* Calculates the Percentage of Objectives completed.
   	**/
   	public void calculatePercentComplete()
   	{
   	    double complete = 0;
   		// Percent is completed topics over getTotalTopics times 100, passed through roundPercent.
   		if(!useParent || this.parentBucket == null)
   		{
	   		int totalCompleted = countCompletedTopics();
	   		int numTopics = getTotalTopics();
	   		double result = -1;
	   		// The float cast avoids integer division: 9 completed of 12 topics gives 0.75 times
	   		// 100, so 75, rather than 0.
	   		result = CourseStatsCodec.roundPercent(((float)totalCompleted/numTopics)* 100);
	   		// Any result outside 0 to 100 is stored as -1 after the inputs are logged.
	   		if (result < 0 || result > 100)
	   		{
		   		result=-1;
		   		// shouldn't happen, but will have something in error log.
		   		System.out.println("Error calculating Course % Complete");
		   		System.out.println("   Total completed: " + totalCompleted);
		   		System.out.println("   Number of Topics: " + numTopics);
		   		System.out.println("   Number of Objectives: " + this.assessmentNum);
	   		}
        	if (Settings.getInstance().isVerbose()) System.out.println("Calc percent complete: " + result);
	   		setPercentComplete(result);	
   		}
	   	else
	   	{	
	   		parentBucket.calculatePercentComplete();
			// The parent recomputes first, and its value is then copied so this bucket's
			// getPercentComplete matches the parent.
			setPercentComplete(parentBucket.getPercentComplete());	
	   	}
   	}
   
   	public void setPercentComplete(double number) {
   		this.percentComplete = number;
   	}
   
   	public double getPercentComplete() {
   		return percentComplete;
   	}
   	
   	/**
   	* Sets the bookmark.
   	**/
   	public void setBookmark(Bookmark bookmark)
   	{
      	this.bookmark = bookmark;
   	}
   
   	/**
   	* Gets the currently set bookmark.
   	**/
   	public Bookmark getBookmark()
   	{
      	return bookmark;
   	}
   	
   	/**
   	 * Started is true when a first-access or completion time exists, both read through the parent
   	 * when delegating. With neither, started is the inverse of CompletionChecker.checkComplete on
   	 * this bucket.
   	 */
   	public void updateStarted() {
	
		if(getFirstAccessTime() == null)
		{
			if(getCompletionTime() == null)
			{
				boolean complete = com.zenvinor.shared.io.coursestats.CompletionChecker.checkComplete(this);
				if(complete) started = false;
				else started = true;
			}
			else
			{
				started = true;
			}
		}
		else
		{
	  		started = true;
		}
   	}
   	
   	public boolean isStarted() {
   		return started;
   	}
   	
	/**
	* Returns the completion time.
	*
	* @return Returns a Date.
	**/
	public Date getCompletionTime()
	{
		if(!useParent || this.parentBucket == null)
		{
			return completionTime;
		}
		else
		{
			return this.parentBucket.getCompletionTime();
		}
	}
	
	/**
	* Records the completion time only if none is set yet and the
	* course has been started ('first one wins').
	*
	**/
	public void recordCompletionTime(Date completion) {
		// Only the first completion recorded while started is kept, and later calls leave it
		// alone. With delegation, the parent's started flag and stored time are used instead.
		if(!useParent || this.parentBucket == null)
		{
			if (this.completionTime == null && isStarted()) {
				this.completionTime = completion;
			}
		}
		else
		{
			this.parentBucket.recordCompletionTime(completion);
		}
	}
	
	/**
	* Sets completion time.
	*
	* @param completion The completion to set.
	**/
	public void setCompletionTime(Date completion)
	{
	  	// Unlike recordCompletionTime, this overwrites unconditionally and always writes this
	  	// bucket's own field, even when getCompletionTime reads the parent's.
	  	this.completionTime = completion;
	}
   	
	/**
	* Explicitly sets the flag that designates this as a completed
	* record.
	*
	**/
	public void setCompleted(boolean isCompleted) {
		this.completed = isCompleted;
	}

	/**
	* Returns true if the completed flag is set.
	* @return completed Whether CBT has been completed.
	**/
	public boolean isCompleted() {
	    // Reads only this bucket's flag and never the parent's.
	    if (this.completed) return true;
        return false;
	}
	
	/**
	* Returns if an access time has been set.
	*
	**/
	public boolean hasFirstAccessTime()
	{
		return firstAccessTime != null;
	}

	/**
	* Sets first access time.
	*
	* @param firstAccess The firstAccess to set.
	**/
	public void setFirstAccessTime(Date firstAccess)
	{
  		// Writes this bucket's own field, but getFirstAccessTime returns the parent's value while
  		// delegating.
  		this.firstAccessTime = firstAccess;
	}
   	
	/**
	* Returns first access time.
	*
	* @return Returns the first access time as a Date.
	**/
	public Date getFirstAccessTime()
	{
		if(!useParent || this.parentBucket == null)
		{
			return this.firstAccessTime;
		}
		else
		{
			return this.parentBucket.getFirstAccessTime();
		}
	}
   	
	/**
	* Sets the flagged state.
	*
	**/
	public void setFlagged(boolean set)
	{
  		flagged = set;
	}
   
	/**
	* Updates the last time stamp.
	*
	**/
	public void updateLastTimeStamp()
	{
		/* if topic or course not complete, update each time */
		if (!completed  && isStarted()) {
			// For a started course not yet marked completed, a missing completion time gets one
			// more CompletionChecker pass on this bucket, and the field is then read again
			// directly rather than through getCompletionTime.
			if (completionTime == null) {
				//try one more time.
				com.zenvinor.shared.io.coursestats.CompletionChecker.checkComplete(this);
			}
			if (completionTime != null) {
				// course gone completed. Update stats record (set completed flag).
				lastTimeStamp = completionTime;
				completed = true;
			}
			else {
		   		lastTimeStamp = new Date();
			}
		}
		else {
			lastTimeStamp = new Date();
		}
	}

	/**
	* Sets the last time stamp.
	*
	**/
	public void setLastTimeStamp(Date time)
	{
		lastTimeStamp = time;
	}
   
	/**
	* Gets the last time stamp.
	*
	**/
	public Date getLastTimeStamp()
	{
		return lastTimeStamp;
	}
   
	/**
	* Sets the title of the course
	*
	**/
	public void setCourseTitle(String title)
	{
		this.courseTitle = title;
	}
   
	public void setFullCourseTitle(String fullTitle)
	{
		this.fullCourseTitle = fullTitle;
	}
	
	public String getFullCourseTitle() {
		return fullCourseTitle;
	}
	
	public String getCourseTitle() {
		return courseTitle;
	}
	
	public void clearLessons() {
		if (lessonSummaries != null) {
			lessonSummaries.clear();
		}
	}
	
	public Hashtable getLessonSummaries() {
		return lessonSummaries;
	}
	
	public Hashtable getTopicSummaries() {
		return topicSummaries;
	}
	
	public void clearTopics() {
		if (topicSummaries != null) {
			topicSummaries.clear();
		}
	}

	/**
	 * Returns null when topicSummaries is null. Otherwise it reuses or inserts the entry for key,
	 * so repeated calls with an equal bookmark return the same TopicStatus.
	 */
	public TopicStatus getOrCreateTopic(Bookmark key) {
		TopicStatus topic = null;
		if (topicSummaries != null) {
			topic = (TopicStatus) topicSummaries.get(key);
			if (topic==null) {
				topic = new TopicStatus(key);
				topicSummaries.put(key, topic);
			}
		}
		return topic;
	}
	
	public Enumeration getTopicEnumeration() {
		return topicSummaries.elements();
	}

	/*
	*
	* Tries to get the course description and sets it in the lesson score items
	* 
	*/
	public void updateLessonScores()
	{
	    // Resolves the course from the bookmark only, without the CourseLoader fallback that
	    // getCourse uses.
	    Course course = null;
	    Bookmark bmark = getBookmark();
	    if(bmark != null) course = bmark.resolveCourse();
	    if(course != null)
	    {
	    	com.zenvinor.legacy.io.courseinterface.Lesson[] lessons = course.getLessons();
			int length = 0;

			for(Enumeration e = getSortedLessons();e.hasMoreElements();) 
			{
			    LessonScoreItem lesson = (LessonScoreItem)e.nextElement();
			    length = lessons.length;
		    
				for(int i = 0;i < length;i++)
				{
				    Bookmark lessonBmark = lesson.lesson;
				    Bookmark currentLesson = lessons[i].getEndBookmark();
				    // Summaries are matched to course lessons by end bookmark, the same key
				    // initializeTopics uses; a summary with no match keeps its previous
				    // description.
				    if(lessonBmark.equals(currentLesson))
				    {
			      		lesson.description = lessons[i].getTitle();
			      		break;
				    }
				}
			}
		}
		else
	    {
		  	for(Enumeration e = getSortedLessons();e.hasMoreElements();) 
		  	{
		    	LessonScoreItem lesson = (LessonScoreItem)e.nextElement();
		    	// Without a course, each description becomes the text Lesson followed by the
		    	// lesson index.
		    	lesson.description = "Lesson " + lesson.lesson.getLessonIndex();
		  	}
		}
	}
	    
	/**
     * Adds the assessment items from another bucket to this one.
     *
     */
    public void addAssessmentItems(ResultsBucket results)
    {
    	// Appends the other bucket's ScoreItem objects themselves, so both buckets share them;
    	// duplicates are not filtered.
    	for (Enumeration oldEnum = results.assessmentItems.elements(); oldEnum.hasMoreElements();) {
    		assessmentItems.addElement(oldEnum.nextElement());
    	}
    }

	public int countAttemptedLessons()
	{
		// Counts lesson summaries with at least one objective, and returns 0 for a null table.
		int attemptedLessons = 0;
		int totalLessons = 0;
	    
	    if (lessonSummaries == null)
	    {
	    	return attemptedLessons;
	    }
	    else 
	    {
			LessonScoreItem lesson = null;
			
			for (Enumeration e = lessonSummaries.elements(); e.hasMoreElements();) 
			{
		  		lesson = (LessonScoreItem)e.nextElement();
		
		  		if(lesson.getNumberOfObjectives() > 0) 
		  		{
		  			attemptedLessons++;
		  		}
			}

			totalLessons = attemptedLessons;
		}
		
		return totalLessons;
	}

	/**
	* Returns the course score computed from the lesson summaries.
	**/
	public double computeScore(boolean useBest)
	{
		// Returns -1 when there is no score. Otherwise lesson scores are summed through addScore
		// from a start of -1 and divided by the lesson count under lesson averaging, or by the
		// course objective total otherwise.
		double score = -1;
		
		if(!useParent || this.parentBucket == null)
		{
		    double rawtotal = -1;
		    
		    LessonScoreItem lesson = null;
		    double bestScore = -1;
		    boolean hasScore = false;
		    int assessmentTotal = getAssessmentNum();
		    int attemptedLessons = getLessonsWithAssessments();
		    
		    // -999 means no course was found, so the summaries' own count of lessons with
		    // objectives is used as the divisor instead.
		    if(attemptedLessons == -999)
		    {
		    	attemptedLessons = this.countAttemptedLessons();
			}
			
			for (Enumeration e = lessonSummaries.elements(); e.hasMoreElements();) 
			{
			    hasScore = true;
			    lesson = (LessonScoreItem)e.nextElement();
				
				if (useBest)
				{
		    		bestScore = lesson.getBestScore();
	
					// Under lesson averaging each lesson score is rounded on its own; otherwise it
					// is weighted by its objective count before being added.
					if (Settings.usesLessonAverage())
					{
						bestScore = ScoreRoundingMgr.roundScore(bestScore,3);
					}
					else
					{
						bestScore = CourseStatsCodec.weightScore(bestScore, lesson.getNumberOfObjectives());
					}
	
					rawtotal = CourseStatsCodec.addScore(rawtotal, bestScore);
				}
				else
				{
					bestScore = lesson.getLastScore();
					
					if (Settings.usesLessonAverage())
					{
						bestScore = ScoreRoundingMgr.roundScore(bestScore,3);
					}
					else
					{
						bestScore = CourseStatsCodec.weightScore(bestScore, lesson.getNumberOfObjectives());
	                }
	
					rawtotal = CourseStatsCodec.addScore(rawtotal, bestScore);
				}	
			}
			
			// hasScore is true as soon as any summary exists; a rawtotal still at -1 also leaves
			// the result at -1.
			if(hasScore && rawtotal != -1)
			{
			// For example, with averaging, a summed total of 170 over 2 lessons gives 85.
			if(Settings.usesLessonAverage())
			  score = rawtotal/attemptedLessons;
			else
			  score = rawtotal/assessmentTotal;
	        }
		}
		else
		{
			// When delegating, the parent computes the score with the same useBest.
			score = this.parentBucket.computeScore(useBest);
		}
		
		return score;
	}
	
	public double getScore() {
		// Uses last scores, not best scores, regardless of settings.
		return this.computeScore(false);
	}

	/**
	 * Returns an empty string when reporting is suppressed, no objectives are attempted, or the
	 * score is -1. When scores are hidden, it is also empty until attempts reach getAssessmentNum;
	 * otherwise ScoreRoundingMgr formats the score.
	 */
	public String getFormattedScore() {
		String s = "";
		
		if(!useParent || this.parentBucket == null)
		{
			int attempts = getTotalAttempts();
			boolean hasEnoughAttempts = hasEnoughAttempts();
			boolean showNumber = Settings.getInstance().isScoreShown();
			boolean suppressScore = Settings.getInstance().suppressScoreReporting();
			boolean useBestScore = Settings.getInstance().isUseBestScore();
			
			if (!suppressScore && attempts > 0) {
				if (showNumber) {
					double d = computeScore(useBestScore);
					if (d != -1d) {
						s = ScoreRoundingMgr.roundAndFormatScore(d, 0);
					}
				}
				
				else if (hasEnoughAttempts) {
					double d = computeScore(useBestScore);
					if (d != -1d) {
						s = ScoreRoundingMgr.roundAndFormatScore(d, 0);
					}
				}
			}
		}
		else
		{
			s = this.parentBucket.getFormattedScore();
		}
		return s;
	}
	
	/**
	 * A bookmark is exempt when its lesson reports isPassed. A bookmark with no lesson is exempt
	 * only if its lesson index is 0.
	 */
	public boolean isExempt(Bookmark bmark) {
		boolean exempt = false;
		
		com.zenvinor.legacy.io.courseinterface.Lesson l = bmark.getLesson();

		if (l != null) {
			if (l.isPassed()) {
				exempt = true;
			}
		}
		else if (bmark.getLessonIndex() == 0) {
			exempt = true;
		}
		
		return exempt;
	}

	/**
	 * Calculates total number of topics user has completed
	 */
	public int countCompletedTopics() {
		// Uses the same exclusions as isContentVisited, but pending topics also count here, so
		// this total can exceed the visited count used there.
		TopicStatus topic = null;
		int completed = 0;
		if(!useParent || this.parentBucket == null)
		{
			String loc = null;
	
			for(Enumeration e = topicSummaries.elements();e.hasMoreElements();) {
				topic = (TopicStatus)e.nextElement();
				loc = topic.getLesson().getLocation();
				
			  	// don't count presentations or modules, because they represent entire groups
			  	// of topics
			  	
				if (!CourseIdUtil.isPresentation(loc) && !CourseIdUtil.isModule(loc) && !topic.lesson.isLessonPath() && !isExempt(topic.getLesson())) { 
					if (topic.isPending() || topic.getStatusBits() == 4) {
						completed++;
					}
				}
			}
		}
		else
		{
			completed = this.parentBucket.countCompletedTopics();
		}
		
		return completed;
	}
	
	/**
	 * Looks only at this bucket's table, never the parent's, and treats any scored topic as
	 * completed whatever its status bits.
	 */
	public boolean isTopicCompleted(Bookmark bookmark) {
		TopicStatus topic = null;
		boolean isCompleted = false;
		if(topicSummaries != null) {
			topic = (TopicStatus) topicSummaries.get(bookmark);
			if ((topic!=null) && (topic.hasScore())) {
				isCompleted = true;
			}
		}
		return isCompleted;
	}	
	
	/**
	* Returns the total number of objectives of the scored topics.
	**/
	public int getTotalAttempts() {
		// Sums the objective counts of scored topics; for example, scored topics with 3 and 2
		// objectives give 5, and unscored topics add nothing.
		int attempts = 0;
		if(!useParent || this.parentBucket == null)
		{
			if (topicSummaries != null) {
				int objectives = 0;
				TopicStatus topic = null;
				for(Enumeration e = topicSummaries.elements();e.hasMoreElements();) {
					topic = (TopicStatus)e.nextElement();
					if (topic.hasScore()) {
						objectives = topic.getNumberOfObjectives();
						attempts+=objectives;
					}
				}
			}
		}
		else
		{
			attempts = this.parentBucket.getTotalAttempts();
		}
		
		return attempts;
	}
	
	public boolean hasEnoughAttempts() {
		boolean enough = false;
		if(!useParent || this.parentBucket == null)
		{
			// Returns true once scored objectives reach the course total, for example 8 of 8.
			enough = getTotalAttempts() >= getAssessmentNum(); 
		}
		else
		{
			enough = this.parentBucket.hasEnoughAttempts();
		}
		
		return enough;
	}

	/**
	 * Insertion sort by the bookmark's toString in plain string order, not numeric order, so a
	 * text ending in 10 precedes one ending in 2 under the same prefix. It returns a new
	 * enumeration and leaves the table untouched.
	 */
	public Enumeration getSortedLessons() {
		Enumeration lessons = lessonSummaries.elements();
		Vector vecLessons = new Vector();
		if (lessons.hasMoreElements()) {
			vecLessons.addElement(lessons.nextElement());
		}
		while (lessons.hasMoreElements()) {
			LessonScoreItem lsi = (LessonScoreItem)lessons.nextElement();
			int cursor=0;
			for (cursor=0;cursor<vecLessons.size();++cursor) {
				// Strict less-than places the new item before the first greater one, so equal
				// strings keep their enumeration order.
				if (lsi.lesson.toString().compareTo(((LessonScoreItem)vecLessons.elementAt(cursor)).lesson.toString())<0) {
					vecLessons.insertElementAt(lsi, cursor);
					break;
				}
			}
			// The loop found no greater element, so the new item goes last.
			if (cursor>=vecLessons.size()) {
				vecLessons.addElement(lsi);
			}
		}
		
		return vecLessons.elements();
	}
	
	/**
	 * Accumulates weighted last, best and pre scores over all topics with the same lesson index,
	 * skipping course-key, sequence and page bookmarks. The averages are then stored in the
	 * lesson's summary, which is created if needed; nothing changes when no topic matches.
	 */
	public void updateLessonSummary(Bookmark lesson) {
	
		TopicStatus topic;
	    double bestCurrentScore = -1;
		double bestBestScore = -1;
		double bestPreScore = -1;
		boolean hasTopic = false;
		
		if (topicSummaries == null) {
			return;
		}
		
		for (Enumeration e = topicSummaries.elements(); e.hasMoreElements();) {
			topic = (TopicStatus)e.nextElement();
			Bookmark body = topic.getLesson();
			if (!body.isCourseKey() && !body.isSequence() && !body.isPage()) {
				if (lesson.getLessonIndex() == body.getLessonIndex()) {
					hasTopic = true;
					int obj = topic.getNumberOfObjectives();
					bestCurrentScore = CourseStatsCodec.addScore(bestCurrentScore, CourseStatsCodec.weightScore(topic.getLastScore(), obj));
					bestBestScore = CourseStatsCodec.addScore(bestBestScore, CourseStatsCodec.weightScore(topic.getBestScore(), obj));
					bestPreScore = CourseStatsCodec.addScore(bestPreScore, CourseStatsCodec.weightScore(topic.getPreScore(), obj));
				}
			}
		}
		
		if (!hasTopic) return;
	
		LessonScoreItem cinscor = (LessonScoreItem) lessonSummaries.get(lesson);
		if (cinscor==null) {
			cinscor = new LessonScoreItem(lesson);
			lessonSummaries.put(lesson, cinscor);
		}
		// The divisor is the summary's own objective count, not the sum of the topic counts
		// weighted above.
		int q = cinscor.getNumberOfObjectives();

		// Last scores feed rawScore, best scores feed scaledScore, and pre scores feed maxScore.
		cinscor.rawScore = CourseStatsCodec.averageScore(bestCurrentScore, q);
		cinscor.scaledScore = CourseStatsCodec.averageScore(bestBestScore, q);
		cinscor.maxScore = CourseStatsCodec.averageScore(bestPreScore, q);
	}

	public boolean initializeTopics() {
		// Returns false only when no course is found; a course with a null lesson array still
		// returns true.
		boolean success = false;
		Course currentCourse = getCourse();
				
		if (currentCourse != null) {
			success = true;

			Lesson[] lessons = currentCourse.getLessons();

			if (lessons != null) for (int jj = 0; jj < lessons.length; jj++)	{
				Bookmark b = lessons[jj].getEndBookmark();
				updateLessonSummary(b);
			}
		}
		
		return success;
	}
	
	public void setParent(ResultsBucket bucket) {
		this.parentBucket = bucket;
	}
	
	public void setUseParent(boolean value) {
		this.useParent = value;
	}
	
	public ResultsBucket() {
		this(null);
	}
	
	/**
	 * Counters start at -999 so the lazy getters know to query the course, and the three tables
	 * start empty so table methods can use them directly.
	 */
	public ResultsBucket(URL results) {
		parentBucket = null;
		lessonsWithAssessments = -999;
		assessmentNum = -999;
		totalTopics = -999;

		firstAccessTime = null;
		flagged = false;
		completionTime = null;
		started = false;
		completed = false;
		dirty = false;

		// we're not initialized yet.
		resultsStream = results;
		lessonSummaries = new Hashtable();
		topicSummaries = new Hashtable();
		assessmentItems = new Vector();
		bookmark = null;
		logAllItems = false;
		courseTitle = null;
		fullCourseTitle = null;
	}
	
	public void setTransport(StatsSource s) {
		transport = s;
	}
	
	public StatsSource getTransport() {
		return transport;
	}
	
	public void clearAssessmentItems() {
		if (this.assessmentItems != null) {
			assessmentItems.removeAllElements();
		}
	}
	
	public Vector getAssessmentItems() {
		return assessmentItems;
	}
	
	public void setLogAllItems(boolean logItems) {
		this.logAllItems = logItems;
	}
	
	public boolean isLogAllItems() {
		return logAllItems;
	}
}
