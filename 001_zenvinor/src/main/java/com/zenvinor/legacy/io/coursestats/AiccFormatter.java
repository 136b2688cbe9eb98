/*
 * Builds and parses the AICC HACP text blocks that carry a course's results to and from an LMS,
 * using a ResultsBucket as the in-memory form. On output, buildAiccOutput turns topic summaries
 * and assessment items into ScoreTracker objects numbered from 1. It then joins the [CORE] block,
 * the [Core_Lesson] block, an optional [Core_Vendor] block and an [Objectives_status] block, with
 * Settings flags deciding where timestamps and objectives are written. On input, populateBucket
 * takes an HacpSession, remaps old-style objective ids, flattens score items and computes grouped
 * per-topic scores, then reads counts and launch, completion and last-access times back from the
 * Core_Lesson and Core_Vendor strings. Every timestamp is parsed and formatted through one lazily
 * built GMT SimpleDateFormat held in a public static field.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.shared.io.coursestats.CompletionChecker;
import com.zenvinor.shared.io.coursestats.CourseStatsCodec;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Helper class for AICC iHACP processing
 */
public class AiccFormatter
{
	/**
	 * Set on the first call to getTimestampFormat and reused for every later timestamp read or
	 * written; because it is public, other code can assign it, and any non-null value is used as
	 * is.
	 */
	public static DateFormat timestampFormat  = null;

	/*
	 * ------------------------------------------------------------------------
	 * Public AICC Output Generation Functions *
	 * ------------------------------------------------------------------------
	 */
	/**
	 * Check if criteria has been met for course completion
	 */
	public static String getCompletionStatus(ResultsBucket rb)
	{
		// Returned unchanged unless one of the rules below marks the course Completed.
		String completionStatus = "Incomplete";
		int threshold = 0;

		// CCA mode hands the whole decision to CompletionChecker; otherwise the
		// LMS_COMPLETION_THRESHOLD setting chooses between score-based and progress-based
		// completion.
		if (Settings.isCcaMode())
		{
			completionStatus = CompletionChecker.getCompletionStatus(rb);
		}
		else
		{
			// A threshold above zero needs both enough attempts and a score at or above it, e.g.
			// threshold 80 with score 80 gives Completed and 79 gives Incomplete; zero or less
			// falls through to percent complete.
			if ((threshold = Settings.getInstance().getInt(
					"LMS_COMPLETION_THRESHOLD")) > 0)
			{

				if (rb.hasEnoughAttempts())
				{
					if (rb.getScore() >= threshold)
					{
						completionStatus = "Completed";
					}
					else
					{
						completionStatus = "Incomplete";
					}
				}
				else
				{
					completionStatus = "Incomplete";
				}

			}
			else
			{

				double cp = rb.getPercentComplete();

				// Compared against 99.99 rather than 100, so a value rounded just below 100, such
				// as 99.995, still counts as complete.
				if (cp >= 99.99)
					completionStatus = "Completed";
				else
					completionStatus = "Incomplete";
			}
		}

		return completionStatus;
	}

	/**
	 * Prints the summary of each value in the table to standard output; every value must be a
	 * TopicStatus or the cast throws.
	 */
	private void dumpTopicHash(Hashtable topicHash)
	{
		TopicStatus tsItem = null;

		Enumeration topicEnum = topicHash.elements();
		while (topicEnum.hasMoreElements())
		{
			tsItem = (TopicStatus) topicEnum.nextElement();
			System.out
					.println("TransportHTTP.dumpTopicHash(): tsItem = " + tsItem.getSummary());
		}

	}

	/**
	 * Reports whether PlayerContext has no instance; populateBucket uses it to decide whether to
	 * call ensureCurrentTopic.
	 */
	public static boolean isPlayerContextMissing()
	{
		boolean playerContextMissing = false;

		if (PlayerContext.getInstance() == null)
		{
			playerContextMissing = true;
		}

		return playerContextMissing;
	}

	/**
	 * Format a time value as HH:MM:SS
	 */
	public static String formatTime(Date totalTime)
	{
		// These defaults make a null time format as "00:00:00".
		String hours = "00";
		String min = "00";
		String sec = "00";
		Integer intMin;
		Integer intSec;

		if (totalTime != null)
		{

			// Fields come from the Date's deprecated getters, which read the local time zone, so
			// the value is treated as a time of day and whole days are not counted.
			intMin = new Integer(Math.abs(totalTime.getMinutes()));
			intSec = new Integer(Math.abs(totalTime.getSeconds()));
			min = intMin.toString();
			sec = intSec.toString();

			// Hours are padded to two digits and values of 10 or more are used as is, e.g. hour 7,
			// minute 5 and second 42 give "07:05:42".
			int hourInt = totalTime.getHours();
			if (hourInt == 0)
			{
				hours = "00";
			}
			else if (hourInt <= 9)
			{
				String h = Integer.toString(hourInt);
				hours = "0" + h;
			}
			else
			{
				hours = Integer.toString(hourInt);
			}

			// Minutes and seconds are padded the same way, so 5 becomes "05".
			if (intMin.intValue() <= 9)
			{
				min = "0" + min;
			}

			if (intSec.intValue() <= 9)
			{
				sec = "0" + sec;
			}

		}

		String formattedTime = hours + ":" + min + ":" + sec;
		return formattedTime;
	}

	/**
	 * Determine how to obtain score data from the result bucket
	 */
	private static String getScoreText(ResultsBucket rb)
	{
		// AICC_SCORE_AVERAGE selects the bucket's own formatted score; otherwise the percent
		// complete is sent as the score through CourseStatsCodec.formatScore.
		String scoreValue = "";
		if (Settings.getInstance().getBoolean("AICC_SCORE_AVERAGE"))
			scoreValue = rb.getFormattedScore();
		else
			scoreValue = CourseStatsCodec.formatScore(rb.getPercentComplete());

		return scoreValue;
	}

	/**
	 * Build the AICC Core Block
	 */
	public static String buildCoreBlock(ResultsBucket rb)
	{
		// Each line of the block, the header included, ends in CRLF.
		String coreHeader = "[CORE]\r\n";
		String statusHeader = "Lesson_Status=";
		String locationHeader = "Lesson_Location=";
		String timeHeader = "time=";
		String scoreHeader = "score=";

		String status = getCompletionStatus(rb) + "\r\n";
		// Sent as time= when the bucket has no clock.
		String it = "00:00:00";

		if (rb.getClock() != null)
		{
			// LMS_AICC_V2_POST reports the total elapsed time; otherwise only the active time is
			// sent, read with getActiveTime(false).
			if (Settings.getInstance().getBoolean("LMS_AICC_V2_POST"))
				it = formatTime(rb.getClock().getElapsedTime());
			else
				it = formatTime(rb.getClock().getActiveTime(false));
		}

		String score = scoreHeader + getScoreText(rb);

		// With no bookmark the Lesson_Location= line is written with an empty value.
		String location = "";
		if (rb.getBookmark() != null)
			location = rb.getBookmark().toString();

		// Lines are written in the order status, location, score, time.
		String coreBlock = coreHeader;
		coreBlock += (statusHeader + status);
		coreBlock += (locationHeader + location + "\r\n");
		coreBlock += (score + "\r\n");
		coreBlock += (timeHeader + it + "\r\n");

		return coreBlock;

	}

	/**
	 * Support for reporting on file content as well as "objective" results
	 */
	private static void rollUpLessonScores(Hashtable scoreHash, ResultsBucket rb,
			int counter)
	{

		// Does nothing unless LMS_LESSON_SCORE_ROLLUP is set; its default here is false.
		if (Settings.getInstance().getBoolean(
				"LMS_LESSON_SCORE_ROLLUP", false))
		{

			/*
			 * Get the list of lessoninfo from the ResultBucket
			 */
			Enumeration lessons = rb.getSortedLessons();
			LessonScoreItem lsInfo = null;
			ScoreTracker scoreTrack = null;
			Bookmark lessonRootBookmark = null;

			while (lessons.hasMoreElements())
			{
				lsInfo = (LessonScoreItem) lessons.nextElement();
				lessonRootBookmark = null;
				// Each lesson score is keyed by its lesson-root bookmark, so lessons under the
				// same root share one tracker.
				lessonRootBookmark = lsInfo.getLesson().toLessonRoot();
				String lsInfoScore = lsInfo.getScoreValue();

				// A new root gets the next number from counter, which is a local copy, so the
				// caller's nObjs does not move; an existing tracker just gets setScoreLine called
				// again with this lesson's score.
				if ((scoreTrack = (ScoreTracker) scoreHash
						.get(lessonRootBookmark)) == null)
				{
					scoreTrack = new ScoreTracker(counter++, lessonRootBookmark);
					scoreTrack.setIdLine(lessonRootBookmark.toString());
					scoreTrack.setScoreLine(lsInfoScore);
					scoreHash.put(lessonRootBookmark, scoreTrack);

				}
				else
				{
					scoreTrack.setScoreLine(lsInfoScore);
				}

			}
		}

	}

	/**
	 * Null input returns null, and text that does not match the shared format is logged and also
	 * returns null, so callers cannot tell the two cases apart.
	 */
	public static Date parseTimestamp(String timestampVal)
	{
		Date timestampDate = null;

		if (timestampVal != null)
		{
			try
			{
				timestampDate = getTimestampFormat().parse(timestampVal);
			}
			catch (ParseException pe)
			{
				timestampDate = null;
				System.out
						.println("ERROR: Exception parsing time field: " + timestampVal);
			}
		}

		return timestampDate;
	}

	/**
	 * A null date formats as an empty string.
	 */
	public static String formatTimestamp(Date rawTimestamp)
	{
		String formattedTimestamp = "";

		if (rawTimestamp != null)
		{
			formattedTimestamp = getTimestampFormat().format(rawTimestamp);
		}

		return formattedTimestamp;
	}

	public static DateFormat getTimestampFormat()
	{
		// The US locale fixes English month abbreviations, and setting the zone to GMT makes the
		// literal GMT suffix match the value whatever the JVM's default zone is.
		if (timestampFormat == null)
		{
			timestampFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'",
					Locale.US);
			timestampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		return timestampFormat;
	}

	public static String buildLessonSection(ResultsBucket rb, boolean hasObj,
			String objectivesDataLine)
	{
		String lessonHeader = "[Core_Lesson]\r\n";
		String lessonSection = "";

		String extra_fields = "";
		PlayerContext plctx = null;
		// The topic total is appended after a comma when there is no PlayerContext or it is
		// VCM-compatible, e.g. "3,12" for 3 assessments and 12 topics; parseCoreLesson reads this
		// same "assessments,topics" form back.
		if (((plctx = PlayerContext.getInstance()) == null)
				|| ((plctx != null) && plctx.isVcmCompatible()))
		{
			extra_fields = "," + rb.getTotalTopics();
		}

		// When objectives are placed in the lesson block, the count is written as an
		// objectives_count= entry.
		if (Settings.getInstance().isObjectivesInLesson())
		{
			lessonHeader += "objectives_count=";
		}

		lessonHeader += (rb.getAssessmentNum() + extra_fields);

		// Without a vendor block, the timestamps follow the count on the same line after a
		// semicolon, as ";fl~...,ct~...,timestamp~<last access>,<encoded title>"; parseLessonBlock
		// splits on that semicolon to read them back.
		if (!Settings.getInstance().useCoreVendorBlock())
		{

			String extra = ";";
			String timestampsAndTitle = "";

			if (!(timestampsAndTitle = buildLaunchAndCompletionTimes(rb, ",", "~"))
					.equals(""))
			{
				extra += (timestampsAndTitle + ",");
			}

			String rbts = "";
			if (rb.getLastTimeStamp() != null)
			{
				// Written with the deprecated toGMTString form, not the shared timestamp format;
				// parseLastAccessTimestamp reads it back with the deprecated Date(String)
				// constructor.
				rbts = rb.getLastTimeStamp().toGMTString();
			}

			String coursefullname = (rb.getFullCourseTitle() != null ? rb
					.getFullCourseTitle()
					: "");

			String timestampsLine = extra + "timestamp~" + rbts + "," + 
				CourseStatsCodec.encode(coursefullname, false) + "\r\n";

			lessonHeader += timestampsLine;
		}
		else
		{
			// timestamps are written to the Core_Vendor block
			lessonHeader += "\r\n";

		}

		lessonSection = lessonHeader;
		// objectivesDataLine is the objectives block already built by buildAiccOutput; when it is
		// embedded here, buildAiccOutput leaves out the separate Objectives_status section.
		if (hasObj && Settings.getInstance().isObjectivesInLesson())
		{
			String optionalObjectives = StatsStringParser.convertToSummary(objectivesDataLine);
			lessonSection += optionalObjectives;
		}

		return lessonSection;
	}

	/**
	 * Create string with launch and completion records, if either of both exist,
	 * in the form of "fl~data,ct~data".
	 * 
	 * @param rb
	 *          the results bucket holding the times
	 * @param sep
	 *          separator between the records
	 * @param sepValue
	 *          separator between a record's name and its value
	 * @return - String in the form of "fl~data,ct~data". Return an empty string if
	 *         neither of the records exist.
	 */
	public static String buildLaunchAndCompletionTimes(ResultsBucket rb, String sep,
			String sepValue)
	{
		String returnString = "";
		// Set once the launch record is written so the separator goes only between two records,
		// e.g. sep "," and sepValue "~" give "fl~<launch>,ct~<completion>", or "ct~<completion>"
		// when there is no launch time.
		boolean bFlag = false;

		Date launchTime = rb.getFirstAccessTime();

		if (launchTime != null)
		{
			String launchString = formatTimestamp(launchTime);
			if (launchString != null)
			{
				bFlag = true;
				returnString += ("fl" + sepValue + launchString);
			}
		}

		Date completionTime = rb.getCompletionTime();

		if (completionTime != null)
		{
			String completionString = formatTimestamp(completionTime);
			if (completionString != null)
			{

				if (bFlag)
				{
					returnString += sep;
				}

				returnString += ("ct" + sepValue + completionString);
			}
		}

		return returnString;
	}

	/**
	 * Returns an empty string unless useCoreVendorBlock is set; otherwise the line is "<last
	 * access>,<encoded title>", followed by ";fl~...,ct~..." when either record exists, which is
	 * the order parseVendorBlock expects.
	 */
	public static String buildVendorBlock(ResultsBucket rb)
	{
		String vendorSection = "";

		if (Settings.getInstance().useCoreVendorBlock())
		{
			String vendorHeader = "[Core_Vendor]\r\n";
			String rbts = "";
			if (rb.getLastTimeStamp() != null)
			{
				rbts = rb.getLastTimeStamp().toGMTString();
			}
			String coursefullname = (rb.getFullCourseTitle() != null ? rb
					.getFullCourseTitle()
					: "");

			String timestampsLine = rbts + "," + 
				CourseStatsCodec.encode(coursefullname, false);
			vendorHeader += timestampsLine;

			String timeRecords = buildLaunchAndCompletionTimes(rb, ",", "~");

			if (!timeRecords.equals(""))
			{
				vendorHeader += ";" + timeRecords;
			}

			vendorHeader += "\r\n";

			vendorSection = vendorHeader;
		}

		return vendorSection;

	}

	public static String buildAiccOutput(ResultsBucket rb)
	{

		// Objective numbers start at 1 and are given out in creation order, shared between topic
		// trackers and assessment-item trackers.
		int nObjs = 1;
		String objectivesOutput = "";
		// Trackers keyed by bookmark; Hashtable enumeration does not follow the objective numbers,
		// so the objectives are not written in number order.
		Hashtable sortsuperhash = new Hashtable();
		Vector unique_ids = new Vector();
		ScoreTracker strak = null;

		Enumeration sme = (rb.topicSummaries).elements();
		while (sme.hasMoreElements())
		{
			TopicStatus ts = (TopicStatus) sme.nextElement();
			// Excluded and hidden topics get no tracker (lesson- and course-level ids have no topic
			// index, so no topic). Lesson-path ids still use up an objective number but are not
			// output from this table.
			Topic topic = ts.getLesson().getTopicIndex() < 0 ? null : ts.getLesson().getTopic();
			if (topic != null && (topic.isPassed() || topic.isHidden()))
			{
				continue;
			}
			// Every topic that is kept uses up a number, even a lesson path that is not put in the
			// table.
			strak = new ScoreTracker(nObjs++, ts.lesson);
			strak.setIdLine(ts.lesson.toString());
			strak.setStatusCode(ts.getStatusCode());

			if (!ts.lesson.isLessonPath())
			{
				sortsuperhash.put(ts.lesson, strak);
			}
		}

		Enumeration aie = (rb.assessmentItems).elements();
		while (aie.hasMoreElements())
		{
			ScoreItem si = (ScoreItem) aie.nextElement();
			// With a V2 post, score items are merged by bookmark into the table, so each bookmark
			// gives one objective line. Otherwise every item gets its own tracker in unique_ids,
			// which is written by the separate pass below.
			if (Settings.getInstance().getBoolean("LMS_AICC_V2_POST"))
			{
				// AICC v2 post
				strak = (ScoreTracker) sortsuperhash.get(si.lesson);
				if (strak == null)
				{
					strak = new ScoreTracker(nObjs++, si.lesson);
					strak.setIdLine(si.lesson.toString());
					strak.setScoreLine(si.formatScore());
				}
				else
				{
					strak.setScoreLine(si.formatScore());
				}

				sortsuperhash.put(si.lesson, strak);
			}
			else
			{
				if (si.lesson.isLessonPath())
				{
					strak = new ScoreTracker(nObjs++, si.lesson);
					strak.setIdLine(si.lesson.toString());
					strak.setScoreLine(si.formatScore());
					unique_ids.addElement(strak);
				}
				else
				{
					strak = new ScoreTracker(nObjs++, si.lesson);
					strak.setIdLine(si.lesson.toString());
					strak.setScoreLine(si.formatScore());
					unique_ids.addElement(strak);
				}
			}

		}

		// Core and vendor text is fixed here; the objectives text is built next and handed to the
		// lesson section.
		String coreBlock = buildCoreBlock(rb);
		String lessonBlock = "";
		String vendorBlock = buildVendorBlock(rb);

		/*
		 * Objectives block
		 */
		String objectivesBlock = "[Objectives_status]\r\n";

		// Roll-up trackers for new lesson roots are numbered from nObjs onward and join the same
		// table, so this loop writes them too.
		rollUpLessonScores(sortsuperhash, rb, nObjs);
		Enumeration hash_elems = sortsuperhash.elements();
		boolean hasObjectives = false;
		int max_obj_count = -1;

		while (hash_elems.hasMoreElements())
		{
			hasObjectives = true;
			strak = (ScoreTracker) hash_elems.nextElement();
			objectivesBlock += strak.toString();

			if (strak.itemNumber > max_obj_count)
			{
				max_obj_count = strak.itemNumber;
			}
		}

		// Only without a V2 post: the first queued tracker is always written, and the loop after
		// it writes the rest.
		if (!Settings.getInstance().getBoolean("LMS_AICC_V2_POST"))
		{
			if (!unique_ids.isEmpty())
			{
				// c_ss, c_le and c_pa hold the status, lesson index and topic index of the tracker
				// examined last.
				ScoreTracker st = (ScoreTracker) unique_ids.firstElement();
				int c_ss = st.getLesson().getStatus(), c_le = st
						.getLesson().getLessonIndex(), c_pa = st.getLesson().getTopicIndex();
				int cur_obj_count = st.itemNumber;

				objectivesBlock += st.toString();

				if (cur_obj_count > max_obj_count)
				{
					max_obj_count = cur_obj_count;
				}

				(unique_ids).removeElement(st);

				hasObjectives = true;
				int unique_ids_index = 0;
				int skipped = 0;

				// Each pass writes the next tracker whose section, lesson and part indexes differ
				// from the tracker looked at last. Trackers that match are skipped until every
				// remaining one has been skipped in a row, and the index wraps to 0 at the end of
				// the list.
				while (!(unique_ids).isEmpty())
				{

					st = (ScoreTracker) (unique_ids).elementAt(unique_ids_index);

					// The skipped < size test ends the run of skips. With two remaining trackers
					// that both match, the first is skipped (1), then the second (2), the index
					// wraps to 0, and since 2 is not below 2 the first is written. After a removal
					// the index is not advanced, so the element that moved into that slot is
					// examined next.
					if ((st.getLesson().getLessonIndex() == c_le)
							&& (st.getLesson().getStatus() == c_ss)
							&& (st.getLesson().getTopicIndex() == c_pa)
							&& skipped < (unique_ids).size())
					{
						skipped++;
						unique_ids_index++;
					}
					else
					{
						skipped = 0;

						objectivesBlock += st.toString();

						if (st.itemNumber > max_obj_count)
						{
							max_obj_count = st.itemNumber;
						}

						if ((unique_ids).size() == 1)
						{
							(unique_ids).removeAllElements();
						}
						else
						{
							(unique_ids).removeElement(st);
						}

					}

					// Updated after every pass, whether the tracker was skipped or written.
					c_ss = st.getLesson().getStatus();
					c_le = st.getLesson().getLessonIndex();
					c_pa = st.getLesson().getTopicIndex();

					if (unique_ids_index >= (unique_ids).size())
					{
						unique_ids_index = 0;
					}

				}

			}
		}

		// Receives the objectives text so it can embed it when objectives belong in the lesson
		// block.
		lessonBlock = buildLessonSection(rb, hasObjectives, objectivesBlock);

		// Output order: CORE, Core_Lesson, Core_Vendor when enabled, then Objectives_status when
		// there are objectives and they were not embedded.
		objectivesOutput = coreBlock + lessonBlock;

		if (Settings.getInstance().useCoreVendorBlock())
		{
			objectivesOutput += vendorBlock;
		}

		if (hasObjectives && !Settings.getInstance().isObjectivesInLesson())
		{
			objectivesOutput += objectivesBlock;
		}

		return objectivesOutput;
	}

	/*
	 * Finds the attempt index with the highest summed score over all objectives
	 * and the average of that total over numAttempts.
	 */
	private static ScoreCount calcBestAttempt(Vector attemptList, int numAttempts)
	{
		// attemptList holds one vector of ScoreItems per objective, one item per attempt. The
		// totals array is sized from the first non-empty vector, so extra attempts in longer
		// vectors are ignored.
		double scoreTotals[] = null;
		ScoreCount sc = new ScoreCount();

		try
		{

			Enumeration tsAttempts = attemptList.elements();
			while (tsAttempts.hasMoreElements())
			{

				Vector currentAttempt = (Vector) tsAttempts.nextElement();
				if (currentAttempt == null || currentAttempt.size() <= 0)
					continue;

				if (scoreTotals == null)
					scoreTotals = new double[currentAttempt.size()];

				Enumeration currentInternalAttempt = currentAttempt.elements();
				ScoreItem iteratedItem = null;
				int attemptIndex = 0;
				while (currentInternalAttempt.hasMoreElements())
				{

					iteratedItem = (ScoreItem) currentInternalAttempt.nextElement();
					if (attemptIndex >= scoreTotals.length)
						break;

					scoreTotals[attemptIndex] = scoreTotals[attemptIndex]
							+ iteratedItem.getScore();
					attemptIndex++;

				}

			}

			// we found the best for each Assessment in the Group
			double highvalFound = 0.0;
			// The strict > starting from 0.0 keeps the earlier attempt on ties and gives index 0
			// when no total is positive, e.g. totals [150, 180, 180] with numAttempts 2 give count
			// 1 and total 90.
			int bestAttemptIndex = 0;

			sc.count = 0;

			for (bestAttemptIndex = 0; bestAttemptIndex < scoreTotals.length; bestAttemptIndex++)
			{

				if (scoreTotals[bestAttemptIndex] > highvalFound)
				{
					highvalFound = scoreTotals[bestAttemptIndex];
					sc.count = bestAttemptIndex;
				}

			}

			sc.total = (highvalFound / numAttempts);

		}
		catch (Exception e)
		{
			// Reached, for example, when every vector is empty and scoreTotals stays null; sc then
			// keeps the count of 0 set above and its constructed total.
			System.out
					.println("TransportHTTP.calcBestForEqualAttempts(): Error calculating Best");
			e.printStackTrace();
		}

		return sc;

	}

	private static double addScores(double item1, double item2)
	{
		// -1.0 marks a missing score; if either side is -1.0 the result is -1.0, e.g.
		// addScores(40, -1) is -1, and a running total stays -1 from then on.
		double sum = 0;

		if (item2 != -1.0 && item1 != -1.0)
		{
			sum = item1 + item2;
		}
		else
		{
			sum = -1.0;
		}

		return sum;
	}

	/**
	 * Only trackers that have attempts, whose bookmark is not yet a lesson path (the flagged form
	 * the course's objectives are written in) and have doWarn set are remapped.
	 * Their data is merged into the parent bookmark's tracker, created with number 0 if absent,
	 * before the tracker itself is converted. All other trackers are copied under their own
	 * bookmark.
	 */
	public static Hashtable remapLegacyObjectives(Hashtable oldScoreHash,
			boolean doWarn)
	{
		Hashtable newScoreHash = new Hashtable();
		String sWarnMessage = "WARNING: objective score data imported with old locator ID format,\n data will be converted to use new format to match current content";
		Enumeration eTrackers = oldScoreHash.elements();
		ScoreTracker curTracker = null;

		while (eTrackers.hasMoreElements())
		{
			curTracker = (ScoreTracker) eTrackers.nextElement();
			if (!curTracker.hasScoreList())
			{
				/*
				 * No remapping necessary. Copy original score handle to new table.
				 */
				newScoreHash.put(curTracker.getLesson(), curTracker);
			}
			else if (!curTracker.getLesson().isLessonPath())
			{
				if (doWarn)
				{
					System.out.println(sWarnMessage);
					Bookmark bkParent = curTracker.getLesson().toTopicParent();
					// The parent is looked up in the old table first and then among trackers
					// already copied; a newly made parent is merged with true, and an existing one
					// with false.
					ScoreTracker stParent = (ScoreTracker) oldScoreHash.get(bkParent);
					if (stParent == null)
						stParent = (ScoreTracker) newScoreHash.get(bkParent);

					if (stParent == null)
					{
						stParent = new ScoreTracker(0, bkParent);
						stParent.merge(curTracker, true);
						newScoreHash.put(bkParent, stParent);
					}
					else
					{
						stParent.merge(curTracker, false);
						newScoreHash.put(bkParent, stParent);
					}

					// After its data moves to the parent, the child is reset but still stored
					// under its own bookmark.
					curTracker.reset();
					newScoreHash.put(curTracker.getLesson(), curTracker);
				}
				else
				{
					newScoreHash.put(curTracker.getLesson(), curTracker);
				}
			}
			else
			{
				/*
				 * No remapping necessary. Copy original score handle to new table.
				 */
				newScoreHash.put(curTracker.getLesson(), curTracker);
			}
		}

		return newScoreHash;
	}

	/**
	 * Returns one Vector per group. Each pass takes the first remaining key and moves every key
	 * with the same topic index, itself included, into a new group, so keys from different lessons
	 * that share a topic index end up together. It works on a clone, so the caller's table is not
	 * emptied.
	 */
	private static Vector groupObjectivesByRoot(Hashtable hsObjectives)
	{
		Vector vGroupedObjectives = new Vector();
		Vector vTmpAttempts = null;

		if (hsObjectives != null)
		{
			Hashtable hsObjClone = (Hashtable) hsObjectives.clone();
			while (!hsObjClone.isEmpty())
			{
				Bookmark bkCur = null;
				boolean bFirst = true;
				Enumeration eIDs = hsObjClone.keys();
				while (eIDs.hasMoreElements())
				{
					Bookmark bkNew = (Bookmark) eIDs.nextElement();

					if (bFirst)
					{
						bkCur = bkNew;
						vTmpAttempts = new Vector();
						vGroupedObjectives.addElement(vTmpAttempts);
						bFirst = false;
					}

					if (bkCur.getTopicIndex() == bkNew.getTopicIndex())
					{
						Vector vAttempt = (Vector) hsObjClone.get(bkNew);
						Enumeration applicItems = vAttempt.elements();
						while (applicItems.hasMoreElements())
						{
							vTmpAttempts.addElement(applicItems.nextElement());
						}
						hsObjClone.remove(bkNew);
					}
				}
			}
		}
		else
		{
			return vGroupedObjectives;
		}
		return vGroupedObjectives;
	}

	/**
	 * For each group, the first score list's first item gives the key, the topic parent of its
	 * bookmark, and calcBestAttempt over the group gives the stored best attempt index.
	 */
	private static Hashtable indexBestScores(Vector vGroupedObjectives)
	{
		Hashtable hsBestScores = new Hashtable();
		if (vGroupedObjectives != null)
		{
			Enumeration eObjectives = vGroupedObjectives.elements();
			ScoreCount sc = null;
			while (eObjectives.hasMoreElements())
			{
				Vector vObjectives = (Vector) eObjectives.nextElement();

				Vector vApplicableObjectives = (Vector) vObjectives.elementAt(0);
				ScoreItem siObjective = (ScoreItem) vApplicableObjectives.elementAt(0);

				Bookmark bkLesson = siObjective.getLesson().toTopicParent();
				sc = calcBestAttempt(vObjectives, vObjectives.size());
				hsBestScores.put(bkLesson, new Integer(sc.count));
			}
			return hsBestScores;
		}
		
		return hsBestScores;
	}

	/**
	 * For each grouped entry in allA, the item at the group's best attempt index is taken from
	 * every score list, summed with addScores, averaged over the number of lists and rounded to 4
	 * places, e.g. 80 and 91 give 85.5, then stored as bestScore on the TopicStatus with the same
	 * key.
	 */
	private static void assignRoundedScores(Hashtable topicResults, Vector allAttempts,
			Hashtable allA)
	{

		/*
		 * For each grouped objective, average the scores of the best attempt of
		 * its lesson group and store the result on the matching topic.
		 */
		if (allAttempts.size() > 0)
		{
			Vector lesIDs = groupObjectivesByRoot(allA);
			Hashtable bestScores = indexBestScores(lesIDs);

			Enumeration eogo;
			eogo = allA.keys();

			while (eogo.hasMoreElements())
			{
				Bookmark nextKey = ((Bookmark) eogo.nextElement());
				Integer bestIndex = (Integer) bestScores.get(nextKey.toTopicParent());

				Vector nextObj = (Vector) allA.get(nextKey);

				double ttl_raw = 0.0, ttl_min = 0.0;

				for (int j = 0; j < nextObj.size(); j++)
				{
					ttl_raw = addScores(
							ttl_raw,
							((ScoreItem) ((Vector) nextObj.elementAt(j)).elementAt(bestIndex
									.intValue())).getScore());
				}

				ttl_raw = ScoreRoundingMgr.roundScore(ttl_raw / nextObj.size(), 4);

				if (topicResults != null)
				{
					TopicStatus ts = (TopicStatus) topicResults.get(nextKey);
					if (ts != null)
					{
						ts.bestScore = ttl_raw;
					}

				}

			}
		}

	}

	/**
	 * Each outer pass uses the first tracker that has scores as the start of a group and consumes
	 * every tracker sharing its topic and lesson index; trackers without scores are dropped
	 * without adding anything. The passes repeat until the copy is empty.
	 */
	private static void computeGroupedScores(Hashtable objectiveData,
			Hashtable topicResults)
	{
		Hashtable temp = (Hashtable) objectiveData.clone();
		Bookmark curLesson = null, startLesson = null;

		Vector allAttempts = new Vector();
		Hashtable allA = new Hashtable();

		/*
		 * Loop through copied objectives, grouping those with the same part and
		 * lesson index
		 */
		while (!temp.isEmpty())
		{
			boolean find_lmt = true;

			Enumeration eha = temp.elements();

			double ttlMax = 0.0;
			double ttlRaw = 0.0;

			/* Scored objectives in this group */
			int numItems = 0;

			/* Attempts of each objective in this group */
			Vector AIs = new Vector();

			startLesson = null;

			while (eha.hasMoreElements())
			{
				ScoreTracker st = (ScoreTracker) eha.nextElement();

				if (!st.hasScoreList())
				{
					temp.remove(st.getLesson());
					continue;
				}

				curLesson = st.getLesson();
				if (find_lmt)
				{
					find_lmt = false;
					startLesson = curLesson;
				}

				if (startLesson.getTopicIndex() != curLesson.getTopicIndex()
						|| startLesson.getLessonIndex() != curLesson.getLessonIndex())
				{
					// Left in the copy for a later pass that starts from its own topic and lesson.
					continue;
				}

				double v_nME = st.getMaxScore();
				ttlMax = addScores(ttlMax, v_nME);

				double nme = st.getLastScore();
				ttlRaw = addScores(ttlRaw, nme);

				// An objective counts when either its last or its maximum score is present, that
				// is, not -1.
				if (nme != -1.0 || v_nME != -1.0)
				{
					numItems++;
				}

				AIs.addElement(st.getScoreList());
				allAttempts.addElement(st.getScoreList());
				temp.remove(st.getLesson());
			}

			// A group with no counted objective creates no TopicStatus.
			if (numItems != 0)
			{

				Bookmark topicLesson = startLesson.toTopicStart();
				TopicStatus tStatus = (TopicStatus) topicResults.get(topicLesson);

				if (tStatus == null)
				{
					tStatus = new TopicStatus(topicLesson);
					topicResults.put(topicLesson, tStatus);
				}

				tStatus.setNumberOfObjectives(numItems);
				// Last scores and maximum scores are each averaged over numItems and rounded to 4
				// places; the first is recorded as the score and the second as preScore.
				double avgPro = ScoreRoundingMgr.roundScore(CourseStatsCodec.average(ttlRaw, numItems), 4);
				tStatus.recordScore(avgPro, false);

				double avgMax = ScoreRoundingMgr.roundScore(CourseStatsCodec.average(ttlMax, numItems), 4);
				tStatus.preScore = avgMax;

				if (AIs != null && AIs.firstElement() != null)
				{
					// The attempt count comes from the first objective's list size and is used for
					// the whole group.
					int ats = ((Vector) AIs.firstElement()).size();
					tStatus.attemptCount = ats;
				}

				// Without averaging, bestScore is the best attempt's summed total divided by
				// numItems; with averaging it is set later for every group by assignRoundedScores.
				if (!Settings.getInstance().useObjectiveAveraging())
				{
					ScoreCount sc = calcBestAttempt(AIs, numItems);
					double best = sc.total;
					best = ScoreRoundingMgr.roundScore(best, 4);

					tStatus.bestScore = best;
				}
				// Stored under the topic-start bookmark, which is also the key under which the
				// TopicStatus sits in topicResults.
				allA.put(startLesson.toTopicStart(), AIs);
			}
		}

		if (Settings.getInstance().useObjectiveAveraging())
		{
			assignRoundedScores(topicResults, allAttempts, allA);
		}

	}

	/**
	 * Adds a TopicStatus to newHandles for each tracker that is not a lesson path, keyed by its
	 * bookmark; computeGroupedScores later updates these or adds more.
	 */
	public static void toScoreHandles(Hashtable rawTrackers, Hashtable newHandles)
	{
		Enumeration rawEnum = rawTrackers.elements();
		while (rawEnum.hasMoreElements())
		{
			ScoreTracker currTracker = (ScoreTracker) rawEnum.nextElement();
			// Lesson-path trackers get no topic handle.
			if (!currTracker.getLesson().isLessonPath())
			{
				TopicStatus nextTopic = new TopicStatus(currTracker);
				newHandles.put(currTracker.getLesson(), nextTopic);
			}
		}
	}

	/**
	 * Take all of the ScoreTrackers with attempts and put all of the ScoreItems
	 * into 1 Vector and return It.
	 */
	public static Vector flattenInteractions(Hashtable objectives)
	{
		Vector allAttemptItems = new Vector();
		if (objectives != null)
		{
			Enumeration eAttempts = objectives.elements();
			Vector attLoop = null;
			while (eAttempts.hasMoreElements())
			{
				attLoop = ((ScoreTracker) eAttempts.nextElement()).getScoreList();
				if (attLoop != null)
				{
					Enumeration flatLoop = attLoop.elements();
					ScoreItem currItem = null;
					while (flatLoop.hasMoreElements())
					{
						currItem = (ScoreItem) flatLoop.nextElement();
						// Inserting at index 0 reverses each list, so items from later trackers
						// and later attempts come first.
						allAttemptItems.insertElementAt(currItem, 0);
					}
				}
			}
			return allAttemptItems;
		}
		else
		{
			return allAttemptItems;
		}
	}

	/**
	 * Reads "assessments" or "assessments,topics". An unparsable assessment count keeps the
	 * bucket's value, with -999 replaced by 0; a missing or unparsable topic count keeps the
	 * bucket's value, with -999 replaced by the assessment count. For example "3,12" sets 3 and
	 * 12, and "x,12" keeps the old count and sets 12.
	 */
	private static void parseCoreLesson(ResultsBucket rb, String coreLessonLine)
	{
		boolean clEmpty = true;
		int numAssessments = 0;
		int numTopics = 0;

		if (coreLessonLine != null)
		{
			String trimmedCoreLesson = coreLessonLine.trim();
			if (trimmedCoreLesson != null && trimmedCoreLesson.length() > 0)
			{
				clEmpty = false;
				int commaIndex = -1;
				if ((commaIndex = trimmedCoreLesson.indexOf(",")) == -1)
				{
					try
					{
						numAssessments = Integer.parseInt(trimmedCoreLesson);
					}
					catch (NumberFormatException e)
					{
						System.out
								.println("WARNING: AiccFormatter.fillResultsBucket(): error parsing number of assessments in Core Lesson block");
						numAssessments = rb.getAssessmentNum();
						if (numAssessments == -999)
							numAssessments = 0;
					}
					rb.setAssessmentNum(numAssessments);

					numTopics = rb.getTotalTopics();
					if (numTopics == -999)
						numTopics = numAssessments;
					rb.setTotalTopics(numTopics);
				}
				else
				{
					try
					{
						numAssessments = Integer.parseInt(trimmedCoreLesson.substring(0,
								commaIndex));
					}
					catch (NumberFormatException e)
					{
						System.out
								.println("WARNING: AiccFormatter.fillResultsBucket(): error parsing number of assessments in Core Lesson block");
						numAssessments = rb.getAssessmentNum();
						if (numAssessments == -999)
							numAssessments = 0;
					}
					rb.setAssessmentNum(numAssessments);

					try
					{
						numTopics = Integer.parseInt(trimmedCoreLesson
								.substring(commaIndex + 1));
					}
					catch (NumberFormatException e)
					{
						System.out
								.println("WARNING: AiccFormatter.fillResultsBucket(): error parsing number of topics in Core Lesson block");
						numTopics = rb.getTotalTopics();
						if (numTopics == -999)
							numTopics = numAssessments;
					}
					rb.setTotalTopics(numTopics);
				}
			}
		}

		// A null or blank line takes the same fallbacks as unparsable numbers.
		if (clEmpty)
		{
			System.out
					.println("WARNING: AiccFormatter.fillResultsBucket(): core lesson block empty, attempting to get data from course...");

			numAssessments = rb.getAssessmentNum();
			if (numAssessments == -999)
				numAssessments = 0;
			rb.setAssessmentNum(numAssessments);

			numTopics = rb.getTotalTopics();
			if (numTopics == -999)
				numTopics = numAssessments;
			rb.setTotalTopics(numTopics);
		}
	}

	/*
	 * Useful method that is designed to parse out tokens and return the applicable
	 * data tokens
	 */
	private static String findTokenValue(String searchToken,
			String tokenString,
			String delim,
			String valDelim)
	{

		// returns empty string on "Not Found"
		String tokenValue = "";

		StringTokenizer splitter = new StringTokenizer(tokenString, delim);
		while (splitter.hasMoreTokens())
		{
			String nextKey = splitter.nextToken();

			StringTokenizer valDelesplit = new StringTokenizer(nextKey, valDelim);

			if (valDelesplit.hasMoreTokens())
			{
				String realkey = valDelesplit.nextToken();

				if (realkey.equals(searchToken))
				{
					if (valDelesplit.hasMoreTokens())
					{
						String nextValue = valDelesplit.nextToken();
						tokenValue = nextValue;
						break;
					}
				}

			}

		}

		return tokenValue;
	}

	/**
	 * With a semicolon, the part before it holds the counts and the part after it, read only when
	 * no vendor block is used, holds fl/ct records and "timestamp~<date>,<title>"; without one the
	 * whole string is counts.
	 */
	private static void parseLessonBlock(ResultsBucket rb, String lessonBlock)
	{

		if (lessonBlock != null)
		{

			if (lessonBlock.indexOf(";") != -1)
			{

				StringTokenizer divider = new StringTokenizer(lessonBlock, ";");

				String parsedCoreLessonLine = (String) divider.nextToken();
				if (parsedCoreLessonLine != null)
				{
					// A first part containing "timestamp" is not read as counts.
					if (parsedCoreLessonLine.indexOf("timestamp") == -1)
					{

						parseCoreLesson(rb, parsedCoreLessonLine);
					}
				}

				if (divider.hasMoreTokens())
				{
					if (!Settings.getInstance().useCoreVendorBlock())
					{
						String parsedVendorLessonLine = divider.nextToken();

						parseLaunchAndCompletionTimes(rb, parsedVendorLessonLine, ",", "~");

						int si = parsedVendorLessonLine.indexOf("timestamp");
						if (si != -1)
						{
							// The last-access text starts after the first "~" following
							// "timestamp", and parseLastAccessTimestamp splits it into date and
							// title at the comma.
							int vendor_si = parsedVendorLessonLine.indexOf("~", si);
							if (vendor_si != -1)
							{
								// there is more after this char
								if (parsedVendorLessonLine.length() > vendor_si + 1)
								{
									String time_str_tok = parsedVendorLessonLine
											.substring(vendor_si + 1);
									if (Settings.getInstance().isDebug())
									{
										System.out.println("Setting LAST ACCESS timestamp from CORE LESSON");
									}

									parseLastAccessTimestamp(rb, time_str_tok);
								}
							}
						}
					}
				}
			}
			else
			{
				parseCoreLesson(rb, lessonBlock);
			}
		}
	}

	private static void parseLaunchAndCompletionTimes(
			ResultsBucket rb,
			String lessonAttributes,
			String separator,
			String separatorValue)
	{

		String ts = "";

		// parseTimestamp returns null instead of throwing on bad text, so a malformed value stores
		// a null time.
		if (!(ts = findTokenValue("fl",
				lessonAttributes,
				separator,
				separatorValue)).equals(""))
		{
			try
			{
				rb.setFirstAccessTime(parseTimestamp(ts.trim()));
			}
			catch (Exception e)
			{
				System.out
						.println("ERROR: Exception parsing First Launch Time from Core_Lesson, parsed time = "
								+ ts);
			}
		}

		if (!(ts = findTokenValue("ct",
				lessonAttributes,
				separator,
				separatorValue)).equals(""))
		{
			try
			{
				// A ct record also marks the bucket completed, even when its time failed to parse.
				rb.setCompletionTime(parseTimestamp(ts.trim()));
				rb.setCompleted(true);
			}
			catch (Exception e)
			{
				System.out
						.println("ERROR: Exception parsing Completion Time from Core_Lesson, parsed time = "
								+ ts);
			}

		}

	}

	/**
	 * Accepts three shapes when the vendor block is enabled: "date,title;fl~...,ct~...", text
	 * holding only "~" records, or a plain "date,title".
	 */
	private static void parseVendorBlock(ResultsBucket rb, String coreVendorLine)
	{

		if (coreVendorLine != null)
		{
			if (Settings.getInstance().useCoreVendorBlock())
			{

				if (coreVendorLine.indexOf(";") != -1)
				{
					StringTokenizer divider = new StringTokenizer(coreVendorLine, ";");

					String parsedCoreVendorLine = (String) divider.nextToken();
					if (null != parsedCoreVendorLine)
					{
						parseLastAccessTimestamp(rb, parsedCoreVendorLine);
					}

					if (divider.hasMoreTokens())
					{
						String parsedVendLessonLine = divider.nextToken();
						parseLaunchAndCompletionTimes(rb, parsedVendLessonLine, ",", "~");

					}
				}
				else if (coreVendorLine.indexOf("~") != -1)
				{

					/*
					 * Found tildes, so it must have at least one tuple (field,value) --
					 * thus may contain fl or ct
					 */
					parseLaunchAndCompletionTimes(rb, coreVendorLine, ",", "~");
				}
				else
				{

					// It might just be a timestamp and Title (timestamp,title)
					parseLastAccessTimestamp(rb, coreVendorLine);
				}
			}
		}

	}

	private static void parseLastAccessTimestamp(
			ResultsBucket rb,
			String lastAccessString)
	{
		// The first comma-separated token is the date and the second the encoded title; text after
		// a second comma is not read.
		StringTokenizer tokenResults = new StringTokenizer(lastAccessString, ",");

		Date tmpDt = null;

		if (tokenResults.hasMoreTokens())
		{

			String dateTokenValue = tokenResults.nextToken();
			if (dateTokenValue != null)
			{
				dateTokenValue = dateTokenValue.trim();
			}

			try
			{
				// Uses the deprecated Date(String) constructor, which accepts the toGMTString form
				// written by the builders; any failure stores the current time instead.
				tmpDt = new java.util.Date(dateTokenValue);
				if (Settings.getInstance().isDebug())
				{
					System.out.println("Setting LAST ACCESS timestamp to [" + tmpDt.toString() + "]");
				}
				(rb).setLastTimeStamp(tmpDt);
			}
			catch (Exception e)
			{
				(rb).setLastTimeStamp(new java.util.Date());
			}

		}

		if (tokenResults.hasMoreTokens())
		{
			String title = tokenResults.nextToken();
			(rb).setFullCourseTitle(CourseStatsCodec.decode(title != null ? title : "", true));
		}

	}

	/**
	 * Fills rb from the session in a fixed order: bookmark, mastery threshold, objectives and
	 * topic scores, lesson counts and times, then vendor times and percent complete.
	 */
	public static void populateBucket(ResultsBucket rb, HacpSession hcs)
	{
		// populate Bookmark
		rb.bookmark = hcs.bookmark;

		if (hcs.masteryScore != null && !hcs.masteryScore.equals(""))
		{
			try
			{
				// A mastery score of zero or more replaces the completion threshold through static
				// Settings setters, so it affects every later getCompletionStatus call; negative
				// or non-numeric values leave the setting as it was.
				int mastery = Integer.parseInt(hcs.masteryScore);
				if (mastery >= 0)
				{
					String lms_pass_save = Settings.getInstance().getLmsCompletionThreshold();
					String cca_pass_save = Settings.getInstance().getCcaCompletionThreshold();

					if (Settings.getInstance().isCcaMode())
						Settings.setCcaCompletionThreshold(mastery);
					else
						Settings.setLmsCompletionThreshold(mastery);
					if (Settings.getInstance().isDebug())
					{

						if (Settings.getInstance().isCcaMode())
							System.out.println("" + "Overriding property CCA_COMPLETION_THRESHOLD ("
									+ cca_pass_save + ")" + " with mastery score from" + " the LMS ("
									+ hcs.masteryScore + ")");
						else
							System.out.println("" + "Overriding property LMS_COMPLETION_THRESHOLD ("
									+ lms_pass_save + ")" + " with mastery score from" + " the LMS ("
									+ hcs.masteryScore + ")");
					}
				}
			}
			catch (NumberFormatException nfe)
			{
				System.out.println("NumberFormatException caught reading Mastery Score");
			}
		}

		// populate assessmentItems
		Hashtable objItems = remapLegacyObjectives(hcs.objectiveItems, rb
				.usesLessonBookmarks());
		rb.assessmentItems = flattenInteractions(objItems);
		Hashtable newObjScore_ghb = new Hashtable();
		Hashtable oldObjItem_ghb = objItems;
		// The handles must exist before computeGroupedScores, which updates them or adds new ones
		// in the same table.
		toScoreHandles(oldObjItem_ghb, newObjScore_ghb);

		computeGroupedScores(oldObjItem_ghb, newObjScore_ghb);
		rb.topicSummaries = newObjScore_ghb;

		// The session's lesson info is used only when initializeTopics returns false.
		if (!rb.initializeTopics())
		{
			rb.lessonSummaries = hcs.lessonInfo;
		}

		parseLessonBlock(rb, hcs.coreLesson);

		rb.updateStarted();

		if (!isPlayerContextMissing()) {
			rb.ensureCurrentTopic();
		}

		// Core_Lesson times and vendor times are read in turn, but useCoreVendorBlock lets only
		// one of the two sources supply them.
		if (null != hcs.coreVendor)
		{
			if (Settings.getInstance().useCoreVendorBlock())
			{
				if (Settings.getInstance().isDebug())
				{
					System.out.println("Setting LAST ACCESS timestamp from CORE VENDOR");
				}

				parseVendorBlock(rb, hcs.coreVendor);
			}

		}

		// Without a bookmark, the first access time is set to now and the bucket is flagged.
		if (hcs.bookmark != null)
		{
			rb.courseTitle = (hcs.bookmark).getBasePath();
		}
		else
		{
			rb.setFirstAccessTime(new java.util.Date());
			rb.setFlagged(true);
		}

		// Computed last, once every input above has been applied.
		rb.calculatePercentComplete();

		if (rb != null)
		{
			if (Settings.getInstance().isDebug())
			{
				System.out.println("===================================================");
				System.out.println("Dumping input Bucket:");
				System.out.println("===================================================");
				System.out.println(rb.toString());
				System.out.println("===================================================");
			}
		}

	}
}
