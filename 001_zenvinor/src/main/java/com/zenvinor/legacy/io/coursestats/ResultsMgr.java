package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.CourseLoader;
import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.io.coursestats.CompletionChecker;
import com.zenvinor.shared.io.coursestats.CourseDate;
import com.zenvinor.shared.io.coursestats.CourseStatsCodec;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.io.coursestats.ErrorLogger;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * This is the default implementation of a class which is used to track
 * the Player's current progress through a course.
 */

public class ResultsMgr implements CourseStatsObserver, Constants, CourseStatistics
{
  StatsSource transport;
  private boolean ready=false;

  private int         writeThreshold;
  private int         writeCounter;
  private boolean     saving = false;
  protected CourseDate courseDate;
  private Vector      pendingList;
  /**
   * Both tables map a topic parent bookmark to its LessonScoreList. flushedBatches holds copies of
   * what flush() has applied.
   */
  private Hashtable   flushedBatches;
  private Hashtable   pendingBatches;
  private LessonScoreList currentBatch;
  private ResultsBucket cacheBucket;
  private ResultsBucket results;
  boolean remoteTransport = false;

  /**
   * Returns the results bucket currently in use.
   */
  public ResultsBucket getResults(){
    return results;
  }

  public void setStatValue(int id, Object value)
  {
  }

  public String lookupEntry(String id, Vector sortedEntries)
  {
    return "";
  }

  /**
   * Returns a TopicStatus object associated with this Bookmark
   */
  public TopicStatus getTopicStatus(Bookmark bookmark)
  {
    TopicStatus status = null;
    if(results!=null){
      Hashtable summaries = results.getTopicSummaries();
      if(summaries!=null){
        status = (TopicStatus)summaries.get(bookmark);
      }
    }
    return status;
  }

  /**
   * Returns the status bits of this Bookmark (2 incomplete, 4 complete, 8 unknown), as the course map rows and the
   * lessons read them
   */
  public int getAttemptCount(Bookmark bookmark)
  {
    return getStatus(bookmark);
  }

  /**
   * Returns the attempt count of the first topic found with the given lesson index.
   */
  public int getStatusCode(int lessonIndex)
  {
    // Hashtable order is unspecified, so when one lesson has several topics, which count is
    // returned is arbitrary. Returns 0 when none matches.
    int count = 0;
    if(results!=null){
      Hashtable summaries = results.getTopicSummaries();
      if(summaries!=null){
        Enumeration enumer = summaries.elements();
        TopicStatus status = null;
        Bookmark bookmark;
        while(enumer.hasMoreElements()){
          status = (TopicStatus)enumer.nextElement();
          bookmark = status.getLesson();
          if(bookmark.isTopicKey()){
            if(bookmark.getLessonIndex() == lessonIndex){
              count = status.getAttemptCount();
              break;
            }
          }
        }
      }
    }
    return count;
  }

  /**
   * Returns true if the course is considered complete.
   */
  public boolean shouldSkip(boolean checkAllLessons)
  {

    boolean result=false;
    if(results!=null){
        // With the completion check off, completion comes from the AICC status, matched
        // case-insensitively against "Completed".
        if(Settings.isCompletionCheckEnabled()){
            result = CompletionChecker.isComplete(results, checkAllLessons);
        }else{
            String completionStatus = AiccFormatter.getCompletionStatus(results);
            if(completionStatus!=null){
               if(completionStatus.equalsIgnoreCase("Completed")) result=true;
            }
         }
    }
    return result;
  }


  /**
   * Remembers the current Topic and Sequence where the Player is.
   * @param newBookmark the new position of the Player
   */
  public void setLocation(Bookmark newBookmark)
  {
    boolean shouldAutoSave        = false;
    boolean shouldAggregateResult = false;

    if(results==null) {
      return;
    }

    //
    // if the bookmark to register is a topic then fetch the status object
    // for the current topic and update it.
    //
    if(newBookmark.isTopicKey() && !newBookmark.isNormalTopic()) {

      // The status is looked up at the topic start and not cached here. The cache bucket is
      // updated below only if updateStatus reports a change.
      TopicStatus status = fetchTopicStatus(newBookmark.toTopicStart(), /*shouldCache=*/false);

      // A status already at 4 is left as it is.
      if(status.getStatusBits() != 4) {

        if(status.updateStatus(newBookmark)) {

          if(cacheBucket != null && usesLocalStore()) {                         // if cached, then update status object is the bucket
             cacheBucket.topicSummaries.put(status.getLesson(), status);
          }

          // Only a change into status 4 made by this call can force a save. It also needs a
          // started, not yet completed course that shouldSkip(true) now reports as complete.
          if(status.getStatusBits() == 4) {
            if(results != null && results.isStarted() && !results.isCompleted() && shouldSkip(true)) {
              shouldAggregateResult = true;
            }
          }
        }
      }
    }

    storeBookmark(newBookmark);

    // Every writeThreshold-th bookmark that is not a course key, a sequence
    // or a page triggers a save.
    //
    if(writeCounter++ % writeThreshold == 0) {
      // The counter value tested is the one before the increment. Starting at 1 with the default
      // threshold of 20, the 20th, 40th and later calls qualify. A multiple that lands on a course
      // key, sequence or page is skipped and is not retried on the next call.
      if( !newBookmark.isCourseKey() &&
          !newBookmark.isSequence()  &&
          !newBookmark.isPage()               ) {
        shouldAutoSave = true;
      }
    }

    if(shouldAggregateResult || shouldAutoSave) {
      autoSave();
    }
  }

  /**
   * The current bookmark using Lesson.Topic version
   * @return The current bookmark
   */
  public Bookmark getCurrentItem() {
    return getBookmark();
  }

  public boolean isAttempted(Bookmark bookmark)
  {
    boolean result = false;
    Bookmark current = getBookmark();
    if(current!=null){
      result = current.equals(bookmark);
    }
    return result;
  }

  public boolean isPassed(Bookmark bookmark)
  {
    boolean result = false;
    Bookmark current = getBookmark();
    if(current!=null){
      result = (current.getLessonIndex()==bookmark.getLessonIndex()) && (current.getTopicIndex()==bookmark.getTopicIndex());
    }
    return result;
  }

  public boolean isSameLessonIndex(Bookmark bookmark)
  {
    boolean result = false;
    Bookmark current = getBookmark();
    if(current!=null){
      result = (current.getLessonIndex()==bookmark.getLessonIndex());
    }
    return result;
  }

  public void setStatus(Bookmark bookmark, int progress){
    TopicStatus status = (TopicStatus) results.topicSummaries.get(bookmark);
    if(status == null) {
      status = new TopicStatus(bookmark);
      results.topicSummaries.put(bookmark, status);
    }

    status.setStatusBits(progress);
    if(usesLocalStore()) {
      cacheBucket.topicSummaries.put(bookmark, status);
    }

    // Shares the counter with updateBookmark. Course keys, sequences and pages never trigger a
    // save here.
    if(writeCounter++ % writeThreshold==0) {
      if(bookmark.isCourseKey()) {
      } else if(bookmark.isSequence() || bookmark.isPage()) {
      } else {
        autoSave();
      }
    }
  }

  /**
   * Returns the TopicStatus object associated with a Bookmark.  If the
   * topic status of one does not exist one is created with a status
   * of uncompleted and zero attempts.
   */
  public TopicStatus fetchTopicStatus(Bookmark bookmark, boolean shouldCache)
  {
    TopicStatus status = null;
    // Returns null when there is no results bucket.
    if(results!=null){
      status = results.getOrCreateTopic(bookmark);
    }

    if(shouldCache && cacheBucket != null && usesLocalStore()) {
      cacheBucket.topicSummaries.put(bookmark, status);              // if cached, then update status object is the bucket
    }

    return status;
  }

  protected boolean isNewTopic(Bookmark bookmark)
  {
    boolean result = true;
    if(results!=null){
      Hashtable summaries = results.getTopicSummaries();
      if(summaries!=null){
        Enumeration enumer = summaries.elements();
        TopicStatus status;
        while(enumer.hasMoreElements()){
          status = (TopicStatus)enumer.nextElement();
          // Only a status with a score makes the topic known; a status without one still counts as
          // new.
          if(((bookmark.toTopicStart().equals(status.getLesson())) && (status.hasScore()))){
            result = false;
            break;
          }

        }
      }
    }
    return result;
  }

  /**
   *
   * Store an achieved score.
   *
   * @param bookmark The lesson associated with the score.
   * @param lastScore The score.
   * @param immediate A hint as to whether or not to update this associated topic's status.
   *
   */
   public void recordScore(Bookmark bookmark, double lastScore, boolean immediate)
   {
    boolean negativeScore = false;

    // && binds tighter than ||. A non-immediate score is always flagged negative. An immediate one
    // is flagged only when pre-score is off and the topic has no scored status yet.
    if(!immediate || !Settings.getInstance().isPreScoreEnabled() && isNewTopic(bookmark)) {   // If the current score is NOT to be reported immediately or the Settings
      negativeScore = true;                            // define that pre-score is NOT to be used AND this bookmark describes a new topic
    }                                                  // -> then register score but don't use it in status

    // Scores are batched by topic parent, so all topics under one parent share a list until
    // flush() or save().
    Bookmark key = bookmark.toTopicParent();

    LessonScoreList list = (LessonScoreList)pendingBatches.get(key);
    if(list==null){
      list = new LessonScoreList(key);
      pendingBatches.put(key, list);
    }

    ScoreItem item = new ScoreItem();
    item.lesson = bookmark;
    item.setScore(ScoreRoundingMgr.roundScore(lastScore, 6));

    item.negative = negativeScore;

    list.addItem(item);
  }

  /**
   *
   * Return the pending status of a topic.
   *
   * @param bookmark The topic whose status is to be queried.
   * @return int The pending status of bookmark.
   * @see TopicStatus#getPendingBit
   *
   */
  public int getPendingBitFor(Bookmark bookmark)
  {
    int result = 0;
    if(results!=null){
      TopicStatus status  = (TopicStatus)results.topicSummaries.get(bookmark);
      if(status != null){
        result = status.getPendingBit();
      }
    }
    return result;
  }


  /**
   *
   * Return the status bits of a topic.
   *
   * @param bookmark The topic whose status is to be queried.
   * @return int The status bits of bookmark, 8 if unknown.
   * @see TopicStatus#getStatusBits
   *
   */
  public int getStatus(Bookmark bookmark)
  {
    int result = 8;
    if(results!=null){
      TopicStatus status = (TopicStatus) results.topicSummaries.get(bookmark);
      if(status != null) {
        result = status.getStatusBits();
      }
    }
    return result;
  }

  /**
   *
   * Retrieve a score.
   *
   * @param bookmark The bookmark used to retrieve the score.
   * @param scoreType The type of score to retrieve.
   * @return double The requested score.
   *
   */
   public double getScore(Bookmark bookmark, int scoreType)
   {
    // -1 means no score. For topics, scoreType 3, 1 and anything else pick pre, best and last
    // score. For versioned lessons they pick max, scaled and raw score. Pages use the course-wide
    // score.
    double result = -1;
    if(results!=null){
      if(bookmark.isTopicKey()) {

        TopicStatus status = (TopicStatus) results.topicSummaries.get(bookmark);
        if(status!=null){
          if(scoreType == 3) {
            result = status.preScore;
          } else if(scoreType == 1) {
            result = status.bestScore;
          } else {
            result = status.lastScore;
          }
        }
      } else if(bookmark.isVersioned() && !bookmark.isSequence() && !bookmark.isCourseKey()) {

        LessonScoreItem lesson = (LessonScoreItem) results.lessonSummaries.get(bookmark);
        if(lesson!=null){
          if(scoreType == 3) {
            result = lesson.maxScore;
          } else if(scoreType == 1) {
            result = lesson.scaledScore;
          } else {
            result = lesson.rawScore;
          }
        }
      } else if(bookmark.isPage()) {
        if(scoreType == 1) {
          result = results.computeScore(true);
        } else {
          result = results.getScore();
        }
      } else {
        System.out.println("ResultsMgr.getScore(): Error, received request for invalid bookmark [" + bookmark + "]");
      }
    }
    return result;
  }

  /**
   * Performs whatever actions are necessary to "checkpoint" or
   * publish changes to the database.
   */
  public void setSuspended(boolean shouldFlush)
  {

    if(Settings.getInstance().getBoolean("RESULTS_DISABLED"))return;

    // saving is set by a flushing call and cleared only in initialize(). After one flushing save,
    // every later call, including autoSave(), returns here.
    if(saving) return;

    if(shouldFlush) {
      saving = true;
    }

    // The derived totals are computed on results first, because the cache bucket only receives
    // copies of them below.
    Course course = getCourseInfo();
    results.updateLastTimeStamp();
    if( results.getClock()==null ) results.setClock(courseDate);

    if(course!=null){
      results.getAssessmentNum();
      results.setFullCourseTitle(course.getAuthor());
    }

    results.calculatePercentComplete();
    results.updateLessonScores();

    try {
      // With a local store, the cache bucket (whose parent is results) is what gets written;
      // otherwise results itself is written. Failures are printed and swallowed, so callers never
      // see them.
      if(usesLocalStore()) {
        StatsSource source = cacheBucket.getTransport();
        cacheBucket.bookmark = results.getBookmark();
        cacheBucket.setClock( results.getClock() );
        cacheBucket.setLastTimeStamp( results.getLastTimeStamp() );
        cacheBucket.setPercentComplete( results.getPercentComplete() );
        cacheBucket.setAssessmentNum( results.getAssessmentNum() );
        cacheBucket.setTotalTopics( results.getTotalTopics() );
        cacheBucket.setFullCourseTitle( results.getFullCourseTitle() );
        source.loadStats(cacheBucket, shouldFlush);
      } else {
        results.getTransport().loadStats(results, shouldFlush);
      }
    } catch(Exception e) {
      System.out.println("Unable to save results.  The connection\n to the transport has been lost.");
      System.err.println(e);
      e.printStackTrace();
    }
  }

  /**
   * Saves the results to the database without flushing.
   */
  public void autoSave()
  {
    setSuspended(false);
  }


  /**
   * Averages the topics' last scores, weighted by objective count. When that average reaches the
   * lesson's scaled score, or no lesson summary exists, each last score is copied into the best
   * score. The lesson is taken from the first topic's parent, which all topics share when they
   * come from one batch.
   */
  private void finalizeScores(Vector topics)
  {
    Bookmark lesson    = null;
    LessonScoreItem lessonItem;
    // -1 is the starting sum handed to CourseStatsCodec.addScore.
    double lastScoreSum = -1;
    double lastScore;
    int    numObjectives;
    int    totalObjectives = 0;
    TopicStatus topic;

    if (topics == null) {
      return;
    }

    // build the score...
    //
    Enumeration topicsList = topics.elements();
    while(topicsList.hasMoreElements()) {
      topic  = (TopicStatus) topicsList.nextElement();

      if(lesson == null) lesson = topic.getLesson().toTopicParent();
      numObjectives = topic.getNumberOfObjectives();
      totalObjectives+=numObjectives;

      lastScoreSum = CourseStatsCodec.addScore(lastScoreSum, CourseStatsCodec.weightScore(topic.getLastScore(), numObjectives));

    }

    lastScore = CourseStatsCodec.averageScore(lastScoreSum, totalObjectives);

    //
    // If the new last score is at least the lesson's scaled score then
    // promote the topics' last scores to their best scores
    //

    lessonItem = (results!=null && results.lessonSummaries!=null)?(LessonScoreItem)results.lessonSummaries.get(lesson):null;

    if(lessonItem==null || lastScore>=lessonItem.getBestScore()) {
      topicsList = topics.elements();
      while(topicsList.hasMoreElements()) {
        topic = (TopicStatus) topicsList.nextElement();
        topic.bestScore = topic.lastScore;
      }
    }

  }

  private void aggregateScores(Vector scores)
  {
    Enumeration scoreList;
    Enumeration enumer;
    TopicStatus topic = null;
    ScoreItem   score;
    Vector      keyList;
    double      achievedScore;
    int         numObjectives;
    Bookmark    topicKey;
    Hashtable   topics = results.getTopicSummaries();

    boolean immediate = false;
    boolean finalizeScores = Settings.getInstance().shouldFinalizeScores();

    Vector updatedTopics = new Vector();

    if(scores!=null && scores.size()>0){

      // The loop works on a copy, so the batch's own vector keeps every item for the appended log
      // and the lesson summary.
      Vector scoreWorkingList = (Vector)scores.clone();

      // Each pass takes the first remaining score, gathers every score with the same topic start,
      // averages them and removes them. The loop ends once every partition is done.
      while( !scoreWorkingList.isEmpty() ) {

        scoreList = scoreWorkingList.elements();

        // Start a batch of scores for one topic (represented by key)
        //
        score = (ScoreItem) scoreList.nextElement();

        keyList = new Vector();                     // This will contain temporarily all score-items for one topic partition
        keyList.addElement(score);
        topicKey = score.getLesson().toTopicStart();

        immediate = false;
        if(score.negative) {                       // the first score of the batch decides the flag
          immediate = true;
        }

        // Collect all scores belonging to the topic represented by key
        //
        while( scoreList.hasMoreElements() ) {

          score = (ScoreItem) scoreList.nextElement();

          if( score.getLesson().toTopicStart().equals( topicKey ) ) {
            keyList.addElement( score );
          }

        }

        enumer = keyList.elements();

        // finally aggregate scores for THIS topic (partition)
        //
        achievedScore = 0.0;
        numObjectives = 0;
        while( enumer.hasMoreElements() ) {
          score = (ScoreItem) enumer.nextElement();
          numObjectives++;
          achievedScore += score.getScore();

          scoreWorkingList.removeElement(score);
        }
        // numObjectives is at least 1 here because the first score is always in keyList. Example:
        // scores 80, 90 and 70 for one topic give 80.0 with three objectives.
        achievedScore = (achievedScore / numObjectives);

        // Now update the status object for this topic
        //

        topic  = (TopicStatus) topics.get(topicKey);
        if(topic==null){
          topic = new TopicStatus(topicKey);
          topics.put(topicKey, topic);
        }

        // With RESULTS_DISABLED the objective count is kept, but the score and attempt are still
        // recorded.
        if(!Settings.getInstance().getBoolean("RESULTS_DISABLED")) topic.setNumberOfObjectives(numObjectives); // update number of objectives
        topic.recordScore(achievedScore, immediate);
        topic.incrementAttempts();

        if(finalizeScores) {
          updatedTopics.addElement(topic);
        }
      }

      if(finalizeScores && updatedTopics.size()>0) {
        finalizeScores(updatedTopics);
      }


    }

  }

  /**
   * Returns whether lesson summaries may be updated.
   * @return true if can write
   */
  public boolean canWrite()
  {
    return true;
  }

  private void updateLessonSummary(Vector batch, Bookmark lesson)
  {
    LessonScoreItem latestLesson;
    if(canWrite()){
      if(results != null) results.updateLessonSummary(lesson);

      if(usesLocalStore()) {

        latestLesson = (LessonScoreItem) results.lessonSummaries.get(lesson);

        if(latestLesson != null) {
          cacheBucket.lessonSummaries.put(lesson, latestLesson);
        }

      }
    }
  }

  private void appendScores(Vector scores)
  {
    ScoreItem  scoreItem;
    if(scores!=null && scores.size()>0){
      Enumeration enumer = scores.elements();
      while(enumer.hasMoreElements()){
        scoreItem = (ScoreItem)enumer.nextElement();

        results.assessmentItems.addElement(scoreItem);

        if(usesLocalStore()) {
          cacheBucket.assessmentItems.addElement(scoreItem);
        }
      }

    }
  }

  private void addScoreList(LessonScoreList batch)
  {
    // Order matters: items go to the assessment log first, then into the topic statuses, and only
    // then is the lesson summary updated.
    if(batch != null){
      Vector theScores = batch.getItems();
      if(theScores.size() > 0){

        appendScores(theScores);
        aggregateScores(theScores);
        updateLessonSummary(theScores, batch.getLesson());

      }
    }
  }

  /**
   * Moves the pending score batches into the results and saves them.
   */
   public void flush()
   {
    boolean shouldFlush = false;

    if(flushedBatches == null) {
      flushedBatches = new Hashtable();
    }

    // iterate over the pending batches...
    //
    Enumeration enumer = pendingBatches.elements();
    while(enumer.hasMoreElements()){       // get pending batches...
      shouldFlush = true;
      LessonScoreList lessonList = (LessonScoreList)enumer.nextElement();
      Enumeration itemEnumer = lessonList.getItems().elements();

      ScoreItem aScoreItem = null;
      while(itemEnumer.hasMoreElements()){
        aScoreItem = (ScoreItem) itemEnumer.nextElement();
      }
      Bookmark batchKey = lessonList.getLesson();

      // A copy is kept before the batch is applied, so save() can later merge new scores into it.
      flushedBatches.put(batchKey, lessonList.copy());
      addScoreList(lessonList);
      // Removing the current key during the loop relies on Hashtable's Enumeration, which does not
      // check for concurrent modification. An Iterator here would throw
      // ConcurrentModificationException.
      pendingBatches.remove(batchKey);
    }

    // A save runs only if at least one batch was pending.
    if(shouldFlush) {
      autoSave();
    }
  }

  /**
   * Merges the pending scores into the batches already flushed so
   * they can be flushed again.
   */
  public void save() {

    if(flushedBatches==null) flushedBatches = new Hashtable();

    // mark all pending lessons as flushed...
    //
    Enumeration enumer = pendingBatches.keys();
    while(enumer.hasMoreElements()){       // get pending batches...
       Bookmark key = (Bookmark)enumer.nextElement();
       // Lessons not yet flushed start from the lesson list stored in results. If that list is
       // null, the batch is left untouched below.
       if(flushedBatches.get(key) == null) {
        LessonScoreList scoreList = results.buildAssessment(key);
        flushedBatches.put(key, scoreList);
       }
    }

     // For batches that have already been flushed:
     //  - replace the flushed score of the same lesson by the pending one
     //  - clear the negative flag of the other flushed scores
     //  - add a pending score whose lesson has no flushed score
     //
     enumer = pendingBatches.elements();
     while(enumer.hasMoreElements()){

       LessonScoreList lessonList = (LessonScoreList)enumer.nextElement();
       Bookmark batchKey = lessonList.getLesson();
       LessonScoreList flushed = (LessonScoreList) flushedBatches.get(batchKey);
       if(flushed != null) {
         Enumeration scoresEnum = lessonList.getItems().elements();

         while(scoresEnum.hasMoreElements()){              // will loop thru pending scores
           ScoreItem score = (ScoreItem) scoresEnum.nextElement();
           boolean merged = false;

           for(int i=0; i < flushed.getItems().size(); i++) {

             ScoreItem tempScore = (ScoreItem) flushed.getItems().elementAt(i);

             // A flushed score for the same lesson is replaced by the pending one. Every other
             // flushed score stops being marked negative.
             if( tempScore.getLesson().equals(score.getLesson())) {
               flushed.getItems().setElementAt(score, i);
               merged = true;
             } else {
               if(tempScore.isNegative()) { tempScore.negative = false; }
             }
           }
           if(!merged) {
             flushed.addItem(score);
           }

         }
         // The merged list replaces the pending batch under the same key. This is a value change,
         // not a structural one, so the enumeration continues. The next flush() applies it.
         pendingBatches.put( batchKey, flushed );

       }
     }
  }

  private String formatScore(double score)
  {
    // -1 means no score and prints as "-". Other values round half up, e.g. 84.5 -> "85" and 84.4
    // -> "84".
    return (score == -1)?"-":Integer.toString((int) (score + .5));
  }

  /**
   * Get score information for the entire course to date.
   * @return an enumeration for the compiled data.
   */
  public Enumeration getLessonInfo()
  {
    Vector result = new Vector();

    StringBuffer info;
    LessonScoreItem lesson;

    if(results!=null){
      Enumeration enumr = results.getSortedLessons();
      while(enumr.hasMoreElements()){
        lesson = (LessonScoreItem)enumr.nextElement();

        // A literal "null" description is treated like a missing one. Output is description or
        // "Lesson" plus index, then max, scaled and raw, e.g. "Lesson 2, 100, 85, -".
        if(lesson.description == null || lesson.description.equals("null")) {
           info =  new StringBuffer("Lesson ");
           info.append( lesson.getLesson().getLessonIndex() );
        } else {
          info =  new StringBuffer(lesson.description);
        }
        System.out.println("LessonInfo: " + info);
        info.append(", ");
        info.append(formatScore(lesson.maxScore));
        info.append(", ");
        info.append(formatScore(lesson.scaledScore));
        info.append(", ");
        info.append(formatScore(lesson.rawScore));
        result.addElement(info.toString());
      }
    }

    return result.elements();

  }

  /**
   * Return the aggregate score for the entire course.
   */
  public double getTotalScore()
  {
    return results.getPercentComplete();
  }

  /**
   * Return the date that the course was started.
   */
  public Date getStartDate()
  {
    Date result = null;
    if(results!=null){
      result = results.getFirstAccessTime();
    }
    return result;
  }


  /**
   * Return whether the course has been started.
   */
  public boolean isSuspended()
  {
    boolean result = false;
    if(results!=null){
      result = results.isStarted();
    }
    return result;
  }


  /**
   * Return the date that the course was completed.
   */
  public Date getEndDate()
  {
    Date result = null;
    if(results!=null){
      result = results.getCompletionTime();
    }
    return result;
  }


  /**
   * Was the course completed
   */
  public boolean isFinished()
  {
    boolean result = false;
    if(results!=null){
      result = results.hasFirstAccessTime();
    }
    return result;
  }

  /**
   * Return the timestamp this users session first received this time.
   */
  public Date getSessionStart()
  {
    return results.getLastTimeStamp();
  }

  /**
   * Return the date kept by the results clock.
   */
  public Date getLastDate()
  {
    Date result = null;
    if(results!=null && results.getClock()!=null){
      result = results.getClock().getDate();
    }
    return result;
  }

  /**
   * Specifies the current date.
   */
  public void setSessionDate(Date value)
  {
    this.courseDate = new CourseDate(value);
  }

  /**
   * Returns the local course id of this course.
   */
  public String getCourseId()
  {
    String result = null;
    if( results!=null && results.getClock()!=null){
      result = results.getFullCourseTitle();
    }
    return result;
  }

  /**
   * Returns true if the transport is remote.
   */
  public boolean isRemote(){
    return(remoteTransport);
  }

  public void dumpCourseData()
  {
    System.out.println("==============================================");
    System.out.println("Dumping Course Data:");
    System.out.println("----------------------------------------------");
    Course courseInfo = getCourseInfo();
    if(courseInfo!=null){
      System.out.println(courseInfo.toString());
    }
    System.out.println("----------------------------------------------");
  }

  public Course getCourseInfo()
  {
      Course contextCourse = null;
      Bookmark bookmark = null;
      if(results!=null){
        bookmark = getBookmark();
        if(bookmark==null){
          contextCourse = CourseLoader.courseData;
        }else{
          contextCourse = bookmark.resolveCourse();
        }
      }else{
        contextCourse = CourseLoader.courseData;
      }
      return contextCourse;
    }

    public String getCourseName() {
       String result = "";
        if(results!=null){
          result = results.getCourseTitle();
      }
      return result;
    }

    /**
     * Without a results transport the answer comes from settings: LMS_AICC_V2_POST on means no
     * local store.
     */
    public boolean usesLocalStore()
    {
        boolean result = true;
        boolean resultSet = false;
        StatsSource source;

        if(results!=null){
          source = results.getTransport();
          if(source!=null){
            resultSet=true;
            result=source.hasData();
          }
        }
        if(!resultSet){
          if (Settings.getInstance().getBoolean("LMS_AICC_V2_POST")){
            result = false;
          } else {
            result = true;
          }
        }
        return result;
    }

    public void syncCourseInfo()
    {
      Course course;

      if(results!=null){
        course = getCourseInfo();
        if(course!=null){
          results.setFullCourseTitle(course.getAuthor());
          results.setCourseTitle(course.getDescription());
        }
      }
    }

    public ResultsMgr(String referenceId)
    {
      ready = initialize();
    }

    public ResultsMgr()
    {
        ready = initialize();
    }

    private void configureLms() {

      boolean lmsAiccV2Post = Settings.getInstance().getBoolean("LMS_AICC_V2_POST");
      boolean lmsCompletionThresholdDefined = Settings.getInstance().getInt("LMS_COMPLETION_THRESHOLD") > 0;
      boolean aiccScoreAverage=Settings.getInstance().getBoolean("AICC_SCORE_AVERAGE");
      boolean isSCMPlayer= PlayerContext.getInstance() != null && PlayerContext.getInstance().isScmPlayer();
      boolean isVendorZenvinor=Settings.getInstance().getProperty("LMS_VENDOR","ZENVINOR").equalsIgnoreCase("ZENVINOR");

      // A completion threshold or score averaging requires V2 post. Under the default vendor value
      // this is only logged; any other vendor has V2 post switched on.
      if((lmsCompletionThresholdDefined || aiccScoreAverage) && !lmsAiccV2Post) {
        if(isVendorZenvinor){
          if(!isSCMPlayer){
            System.out.println("LMS_COMPLETION_THRESHOLD or AICC_SCORE_AVERAGE is enabled ");
          }
        } else {
          System.out.println("Setting LMS_AICC_V2_POST to true so LMS_COMPLETION_THRESHOLD / AICC_SCORE_AVERAGE will work correctly.");
          Settings.getInstance().put("LMS_AICC_V2_POST", "true");
          lmsAiccV2Post = true;
        }
      }

      // This runs last, so an SCM player always ends with V2 post off, even when the step above
      // turned it on.
      if(isSCMPlayer && lmsAiccV2Post ) {
        System.out.println("Setting LMS_AICC_V2_POST to false for SCM communication.");
          Settings.getInstance().put("LMS_AICC_V2_POST", "false");
      }
    }

    protected boolean initialize()
    {
      if(Settings.getInstance().getBoolean("DEBUG")) System.out.println("Initializing Results Manager....");

      ScoreRoundingMgr.init();

      pendingBatches = new Hashtable();
      currentBatch = null;
      pendingList = new Vector();
      results = null;
      cacheBucket = null;
      courseDate = new CourseDate();

      saving = false;
      // writeThreshold must not be 0, because updateBookmark and recordProgress take the counter
      // modulo it and would throw ArithmeticException.
      writeThreshold = Settings.getInstance().getInt("RESULTS_WRITE_THRESHOLD", 20);
      // Starting at 1 delays the first threshold save to the 20th call with the default threshold.
      writeCounter = 1;
      remoteTransport = false;

      configureLms();

      setSessionDate(new Date(System.currentTimeMillis()));
      return true;
    }

    public void commit()
    {
      if(transport!=null){
        transport.reset();
      }
    }

  private void storeBookmark(Bookmark bookmark)
  {
    if(results!=null) results.setBookmark(bookmark);
  }

  private Bookmark getBookmark()
  {
    Bookmark result = null;
    if(results!=null){
      result = results.getBookmark();
    }
    return result;
  }

  public StatsSource createTransport(URL dataSource, int mode)
  {
    StatsSource transport = null;
    ResultsBucket startingStats = null;

    // Mode 4 builds an empty bucket with no transport and returns null. Other modes read the
    // stored stats through the new transport.
    if(mode == 4) {
      results = new ResultsBucket();
      syncCourseInfo();
    } else {
      transport = TransportFactory.createTransport(dataSource, mode);
      if(transport == null) {
        System.out.println("Error creating transport");
        System.out.println(dataSource.toString());
      } else{
        try{
          startingStats = transport.getStats();
        }catch(Exception e){
          System.out.println("Error filling results bucket in Transport - creating a new bucket");
          startingStats = new ResultsBucket();
        }
        startingStats.setTransport(transport);
        String className = transport.getClass().getName();
        // Remote detection matches exact class names, so moving or renaming these transport
        // classes changes the result without any error.
        if(className.equals("com.zenvinor.legacy.io.coursestats.TransportHTTP") ||
           className.equals("com.zenvinor.legacy.io.coursestats.scorm.TransportSCORM")) {
          remoteTransport = true;
        }
        results = startingStats;
      }
    }

    if(getBookmark()==null){
        PlayerContext.getInstance().setNoBookmark(true);
    }else{
        // For remote transports, objectives up to the resumed bookmark are added to its root
        // topic. This is skipped when that topic is at 4 or the bookmark is a normal topic, normal
        // level, final level, module or presentation. Errors here only print a warning.
        if(remoteTransport){
            Bookmark currentTopic = getBookmark();
            try{
                String location = currentTopic.getLocation();
                if((!currentTopic.isNormalTopic())&&
                    (!currentTopic.isNormalLevel())&&
                    (!currentTopic.isFinalLevel())&&
                    (!CourseIdUtil.isModule(location))&&
                    (!CourseIdUtil.isPresentation(location))){
                    TopicStatus status = fetchTopicStatus(currentTopic.toTopicRoot(), /*shouldCache=*/false);
                    if(status.getStatusBits() != 4){
                        status.addObjectives(currentTopic);
                    }
                }
            }catch(Exception e){
                System.out.println("WARNING: Exception while attempting to mark topic complete up to current bookmark [" + currentTopic.toString() + "]");
                e.printStackTrace();
            }

            String basePathBookmark = currentTopic.getBasePath();
            if(basePathBookmark!=null){
                Course contextCourse = getCourseInfo();
                if(contextCourse!=null){
                    String basePathContext = contextCourse.getDescription();
                    if((basePathContext!=null)&&(!basePathContext.equalsIgnoreCase(basePathBookmark))){
                        // mismatch of course id
                        ErrorLogger.log("Results received from LMS for course " + basePathBookmark + ", while playing course " + basePathContext);
                    }
                }
            }
        }
    }

    // Applet and browser launches replace the stored bookmark with the context's course, after the
    // checks above have used the stored one.
    if(PlayerContext.getInstance().isAppletLaunch()){
      storeBookmark(((PlayerAppletContext)PlayerContext.getInstance()).course);
    }

    results.getAssessmentNum();

    // The cache bucket shares results' transport and reads through to results as its parent.
    if(usesLocalStore()) {
      cacheBucket = new ResultsBucket();
      cacheBucket.transport    = results.transport;
      cacheBucket.logAllItems  = results.logAllItems;
      cacheBucket.setUseParent(true);
      cacheBucket.setParent(results);
    }

    if(Settings.getInstance().getBoolean("DEBUG")){
      dumpCourseData();
      if(results!=null){
        if(Settings.getInstance().isVerbose()){
          System.out.println("Total assessments attempted: " + results.getTotalAttempts());
          System.out.println("Total assessments in course: " + results.getAssessmentNum());
          System.out.println("All assessments have been attempted? ["+results.hasEnoughAttempts()+"]");
        }
      }
    }

    // In demo mode, a course with a saved bookmark shows the completion message and closes the
    // player.
    if(results != null && results.getBookmark() != null && Settings.getInstance().getInt("DEMO_MODE_INTERVAL") > 0){
      AccessibilityMessages.showMessage(PlayerContext.getInstance().getString("M_DemoCompleted"));
      PlayerContext.getInstance().exit(false,false);
    }

    return transport;

  }

  public void reset()
  {
    String searchString = null;
    PlayerContext playerContext = PlayerContext.getInstance();

    searchString = URLEncoder.encode(playerContext.getParameter("searchString"));

    if (Settings.getInstance().getBoolean("RESULTS_DISABLED") == false) {

      try {
        // The first match wins. USE_SCORM_API gives mode 2. AICC_SID in the search string gives
        // mode 1 on a URL resolved against the document base; Locale.ENGLISH keeps that match free
        // of the default locale's case rules. Blocked results log and stop. SIM_LAUNCH gives
        // simulation with mode 4. Anything else gives mode 3 on the document base.
        if (Settings.getInstance().getBoolean("USE_SCORM_API")) {
          this.transport = this.createTransport( null, 2 );
        } else if (searchString.toUpperCase(Locale.ENGLISH).indexOf("AICC_SID") != -1 ) {
          //
          // LMS launched: the search string carries an AICC session id
          //
          this.transport = this.createTransport(new URL(playerContext.getDocumentBase(), searchString), 1 );
        } else if (Settings.isPreviewMode()){
          ErrorLogger.log("");
          return;
        } else if (Settings.getInstance().getBoolean("SIM_LAUNCH", false)) {
            Settings.getInstance().setSimulation(true);
            // The mode 4 call returns null, so the transport field is left as it was.
            this.createTransport(null, 4);
        } else {
          this.transport = this.createTransport(playerContext.getDocumentBase(), 3);
        }
      } catch (Exception e) {
        System.out.println("ResultsMgr.loadResults(): Exception creating transport.");
        e.printStackTrace();
        ErrorLogger.log("");
      }

    } else {
        if(Settings.isPreviewMode()){
            ErrorLogger.log("");
            return;
        }else{
            this.createTransport(null, 4);
        }
    }


    // On first access, the time is stamped and the results are marked started, whichever transport
    // was chosen, as long as a bucket exists.
    if((PlayerContext.getInstance().isFirstAccess())
              &&(results!=null)){
          results.setFirstAccessTime(new Date());
          results.setFlagged(true);
          results.updateStarted();
    }
  }

  /**
   * Return if the application is initialized and ready for use.
   * @return if ready for use.
   */
  public boolean isReady() {
    return ready;
  }

}
