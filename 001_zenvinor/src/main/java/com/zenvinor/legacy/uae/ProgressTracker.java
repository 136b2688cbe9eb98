/*
 * Keeps one QuestionRecord per question key and derives from them per-key lookups, counts, score
 * percentages, a text report and one progress value per question group. groupQuestions builds the
 * groups from the host's question ids and stores them in questionGroups, which getProgressAt,
 * countAnsweredInGroup and mergePreviousScores read, so it has to run first. getProgressAt caches
 * group values in progressScores and rebuilds them while needsRecalc is set or the cache is empty.
 * On the front page it fills groups that have no records from previousScores. The items vector
 * marks items for getProgressAt, and skippedCount turns item positions into group positions.
 */
package com.zenvinor.legacy.uae;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProgressTracker implements Serializable {
	// Record of questions
	private Vector records; // Vector<QuestionRecord>
	private int totalQuestions;
	private UAEApi host;
	/**
	 * Starts true so the first getProgressAt builds progressScores; only setEnabled and
	 * getProgressAt change it afterwards.
	 */
	private boolean needsRecalc = true;
	private boolean enabled = true;
	/**
	 * A Vector of Vectors of key strings, one inner vector per group.
	 */
	private Vector questionGroups = null;
	/**
	 * One Integer per group, in questionGroups order; -1 marks a group in which no question has a
	 * record.
	 */
	private Vector progressScores = null;
	private Vector previousScores = null;
	/**
	 * Number of getProgressAt calls that hit a -1 item since the last resetUnavailable or restart.
	 */
	private int skippedCount = 0;
	/**
	 * getProgressAt treats an entry of -1 as a skipped item, and mergePreviousScores looks for
	 * entries equal to 1.
	 */
	Vector items = new Vector();

	/**
	 * The opposite of isIncorrect: true when there is no record or its state is anything other
	 * than 40001.
	 */
	public boolean isNotIncorrect(String paramKey) {
		QuestionRecord myRecord = findRecord(paramKey);
		if (myRecord == null) {
			return true;
		} else if (myRecord.getState() == 40001) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isPassed(String questionId) {
		QuestionRecord myRecord = findRecord(questionId);
		if (myRecord == null)
			return false;

		if (myRecord.getState() == 40003)
			return true;

		return false;
	}

	public boolean isIncorrect(String questionId) {
		QuestionRecord myRecord = findRecord(questionId);
		if (myRecord == null)
			return false;

		if (myRecord.getState() == 40001)
			return true;

		return false;
	}

	/**
	 * itemIndex_sc counts from 1 and overwrites the entry at itemIndex_sc - 1. When the list is
	 * shorter than itemIndex_sc, the value is appended instead, so with two stored scores and
	 * itemIndex_sc 5 it becomes the third entry.
	 */
	public void setScoreAt(Integer param1,int itemIndex_sc) {
		if(previousScores == null) previousScores = new Vector();
		if(previousScores.size() < itemIndex_sc ) {
			previousScores.addElement(param1);
		}
		else {
			previousScores.setElementAt(param1,itemIndex_sc-1);
		}
	}

	public void addScore(Integer param1) {
		if(previousScores == null)
			previousScores = new Vector();
		previousScores.addElement(param1);
	}

	/**
	 * Returns the value of the group behind the 1-based item param1, or 9601 when that item is -1
	 * in items. The group position is param1 - 1 - skippedCount, so it comes out right only when
	 * each -1 item before param1 was asked for exactly once since the last resetUnavailable or
	 * restart.
	 */
	public int getProgressAt(int param1) {
		Vector questionsInGroup = new Vector();
		if (((Integer)getItems().elementAt(param1 - 1)).intValue() == -1) {
			skippedCount++; // Increase the count since at least one qls was skipped
			return 9601;
		} else {
			if (needsRecalc || progressScores == null || progressScores.isEmpty()) {
				int i = -1;
				int j = -1;
				// INITIALISE PROGRESS!!!
				progressScores = null;

				if (progressScores == null) {
					progressScores = new Vector();
				}

				// INItialisation of the progress scores vector complete!!!
				// BUILD PROGRESS!!!
				if (progressScores.isEmpty()) {
					Vector v = new Vector();

					for (int k = 0; k < questionGroups.size(); k++) {
						int l = 0;
						Vector vector1 = (Vector) questionGroups.elementAt(k);

						for (int i1 = 0; i1 < vector1.size(); i1++) {
							QuestionRecord questionrecord = findRecord((String) vector1.elementAt(i1));

							// l counts members whose state is 40002 and whose score is -1; only
							// when every member counts does the group get -1.
							if ((questionrecord != null) && (questionrecord.getState() == 40002) && (questionrecord.getScore() == -1)) {
								l++; // Increase skipped counter
							}
						}

						if (l == vector1.size())
							v.addElement(new Integer(-1));
						else {
							v.addElement(new Integer(l));
						}
					}

					// Returning here leaves progressScores empty and needsRecalc set, so the next
					// call builds again.
					if (((Integer) v.elementAt((param1 - 1) - skippedCount)).intValue() == -1) {
						return 0;
					}

					for (int j1 = 0; j1 < questionGroups.size(); j1++) {
						Vector vector2 = (Vector) questionGroups.elementAt(j1);
						int k1 = 0;
						int l1 = -1;
						int i2 = 0;
						int j2 = 0;
						int k2 = 0;
						int l2 = 0;
						int i3 = 0;
						int j3 = 0;


						for (int k3 = 0; k3 < vector2.size(); k3++) {
							QuestionRecord questionrecord1 = findRecord((String) vector2.elementAt(k3));
							i3++;

							if (questionrecord1 != null) {
								// i stays -1 while the group has no recorded question, which gives
								// the group -1; one recorded question, even an unscored one, lifts
								// it to 0.
								if (i == -1) {
									i = 0;
								}

								l2++;
								// Questions which have a non-zero weight and a score
								if ((questionrecord1.getTotalWeight() > 0) && ((questionrecord1.getScore() > -1))){
									j3++;
									// Earned and max are both multiplied by the queue limit, so
									// for any positive limit the percentage i equals the plain
									// ratio of scores to weights.
									int earned = questionrecord1.getScore() * UaeConfig.getInstance().getQueueLimit(); // Earned Score
									int max = questionrecord1.getTotalWeight() * UaeConfig.getInstance().getQueueLimit(); // Max Score

									// Extra attempts count towards both the earned and the max score
									if ((questionrecord1.getAttempts() > 1) && (questionrecord1.getState() == 40001)) {
										earned += (questionrecord1.getAttempts() - 1) * UaeConfig.getInstance().getQueueLimit();
										max += (questionrecord1.getAttempts() - 1) * UaeConfig.getInstance().getQueueLimit();
									}

									// Cumulative score of total Earned Score
									i2 += earned;
									// Cumulative score of total Max Score
									j2 += max;

									// Set the current percentage score value
									i = (i2 * 100) / j2;
								}

								k1 += questionrecord1.getTotalWeight();
							} // End if (questionrecord1 != null)
						} // End for k3

						if (i != -1) {
							// Scales the group percentage by the share of members that were
							// scored: 2 of 4 scored at 50% gives (50 * 50) / 100 = 25.
							j = (i * ((j3 * 100) / i3)) / 100;
						}

						Integer integer = new Integer(j);
						progressScores.addElement(integer);
						j = -1;
						i = -1;
					} // End for j1 loop
				}

				boolean flag = host.UAEIsInStatusReport(); // Check if this is the status report
				boolean flag1 = host.UAEIsInFrontpage(); // Using Previous Scores

				// On the front page, groups still at -1 take their values from previousScores.
				if (flag1) {
					mergePreviousScores();
				}

				int l3 = 0;

				for (int k4 = 0; k4 < progressScores.size(); k4++) {
					l3 += ((Integer) progressScores.elementAt(k4)).intValue();
				}

				int j4 = l3 / progressScores.size();
			} // End if (needsRecalc)

		}
		needsRecalc = false;
		if(previousScores == null)
			previousScores = new Vector();
		// From here both fields hold the same Vector. setScoreAt and addScore therefore also
		// change the cached progress until the next rebuild creates a new progressScores.
		previousScores = progressScores;
		return ((Integer) progressScores.elementAt((param1 - 1) - skippedCount)).intValue();
	}

	/**
	 * Counts members of group index, counting from 0. The host's current question always counts;
	 * any other member needs a record whose state is neither 40012 nor 0.
	 */
	public int countAnsweredInGroup(int index) {
		Vector quesInGro = new Vector();
		Vector items = getItems();
		int i = 0;
		Vector aqestionVector = host.GetQuestionVector();
		Vector vector3 = (Vector) questionGroups.elementAt(index);
		boolean flag = false;
		Hashtable hashtable = new Hashtable();

		// When the host's question vector and its full id list differ in size, only members found
		// in the question vector may count, so its ids go into a lookup table.
		if (host.GetQuestionVector().size() != host.GetAllQuestionIds().size()) {
			flag = true;

			for (int k = 0; k < aqestionVector.size(); k++) {
				hashtable.put(new String((String) aqestionVector.elementAt(k)), "");
			}
		}

		// The current question is read at position UAEGetCurrentQuestionIndex() - 1 of the
		// question vector and counted without checking its record.
		String t = host.GetQuestionVectorElementAt(host.UAEGetCurrentQuestionIndex() - 1);
		for (int l = 0; l < vector3.size(); l++) {
			String s = (String) vector3.elementAt(l);
			if (s.equals(t)) { i++; continue; }

			QuestionRecord questionrecord = findRecord(s);

			if (questionrecord != null) {
				if (flag) {
					if (hashtable.containsKey(s) && (questionrecord.getState() != 40012) && (questionrecord.getState() != 0)) {
						i++;
					}

					continue;
				}

				if ((questionrecord.getState() != 40012) && (questionrecord.getState() != 0)) {
					i++;
				}

				continue;
			}
		}

		return i;
	}

	/**
	 * Only clears skippedCount; restart does the same.
	 */
	public void resetUnavailable() {
		skippedCount = 0;
	}

	public void setItems(Vector vector) {
		items = vector;
	}

	private Vector getItems() {
		return items;
	}

	public void restart() {
		skippedCount = 0;
	}

	/**
	 * Only the exact string "false" disables. Enabling sets needsRecalc, so the next getProgressAt
	 * rebuilds. Disabling clears it, so cached scores are reused while they are non-empty.
	 */
	public void setEnabled(String x) {
		if (x.equals("false")) {
			enabled = false;
		} else {
			enabled = true;
		}

		needsRecalc = enabled;
	}

	public int getItemCount() {
		return items.size();
	}

	/**
	 * For each -1 entry, it finds the next item equal to 1 after the last match and copies the
	 * previous score at that item's position. With items [1, -1, 1], the first -1 group takes
	 * previousScores[0] and the next -1 group takes previousScores[2]; groups that already have a
	 * value do not move the search.
	 */
	private void mergePreviousScores() {
		if (progressScores == null) {
			
			// A null cache becomes one -1 per group so every group can be merged; without
			// questionGroups nothing is built and only an error is logged.
			if (questionGroups != null) {
				int qgSize = questionGroups.size();
				progressScores = new Vector();
				Integer integer = new Integer(-1);

				for (int i = 0; i < qgSize; i++) {
					progressScores.addElement(integer);
				}

			} else {
				Log.log(Log.LEVEL_ERROR, "No GeneratedProgress vector(should be full when uae is initialised)");
			}
		}

		if (progressScores != null) {
			int itemsSize = 0;

			for (int i = 0; i < progressScores.size(); i++) {


				if (((Integer) progressScores.elementAt(i)).intValue() == -1 && previousScores != null) {

					if (itemsSize < items.size()) {
						Integer int2 = new Integer(1);
						int ind = items.indexOf(int2, itemsSize);
						itemsSize = ind + 1;
						try {
							// When no further item equals 1, ind is -1, and a position past the
							// end of previousScores is likewise out of range. elementAt then
							// throws, the error is logged, and the entry stays -1.
							Integer int5 = ((Integer) previousScores.elementAt(ind));
							progressScores.setElementAt(int5, i);
						} catch (ArrayIndexOutOfBoundsException aioob) {
							Log.log(Log.LEVEL_ERROR, "No Previous Score exists for Current Learning Object.Therefore no previous score to merge.");
						}
					}
				}
			}
		} else {
			Log.log(Log.LEVEL_ERROR, "Progress is null");
		}
	}

	/**
	 * Returns the record's status, not its state; 40012 when no record has the key, the same value
	 * a new record's status starts with.
	 */
	public int getStateOf(String paramKey) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord) records.elementAt(i);

			if (record.getKey().equals(paramKey)) {
				return record.getStatus();
			}
		}

		return 40012;
	}

	public int getResultOf(String paramKey) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord) records.elementAt(i);

			if (record.getKey().equals(paramKey)) {
				return record.getState();
			}
		}

		return 40012;
	}

	/**
	 * Integer percentage of the host's questions counted by countCompleted: 3 of 8 gives 300 / 8 =
	 * 37.
	 */
	public int getPercentComplete() {
		Vector assessmentQuestion = host.GetAllQuestionIds();
		int completed = countCompleted();
		int i = (completed * 100) / assessmentQuestion.size();
		return i;
	}

	/**
	 * Only records whose key is in the host's id list count, and of those only states 40001 and
	 * 40003.
	 */
	public int countAnswered() {
		Vector items = host.GetAllQuestionIds();
		int j = 0;
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord)records.elementAt(i);
			if (items.contains(record.getKey())) {// Recorded question is part of this assessment
				if((record.getState() == 40001) || (record.getState() == 40003)){
					j++;
				}
			}
		}
		return j;
	}

	public int countUnseen() {
		Vector items = host.GetAllQuestionIds();
		int j = 0;
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord)records.elementAt(i);
			if (items.contains(record.getKey())) {
				if(record.getState() == 40002) j++;
			}
		}
		return j;
	}

	/**
	 * Tests status 40013, the value markSkipped sets.
	 */
	public int countSkipped() {
		Vector items = host.GetAllQuestionIds();
		int j = 0;
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord)records.elementAt(i);
			if (items.contains(record.getKey())) {
				if(record.getStatus() == 40013) j++;
			}
		}
		return j;
	}

	public int countCompleted() {
		// Recorded questions that are part of this assessment must be completed AND must have a score
		Vector items = host.GetAllQuestionIds();

		int j = 0;
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord)records.elementAt(i);
			if (items.contains(record.getKey())) {// Recorded question is part of this assessment
				if(record.getStatus() == 40011) {
					if(record.getScore() != -1) j++; // If scored
				}
			}
		}
		return j;
	}

	/**
	 * Uses exactly the same test as countCompleted.
	 */
	public int countScoredAnswers() {
		// Recorded questions that are part of this assessment must be completed AND must have a score
		Vector items = host.GetAllQuestionIds();

		int j = 0;
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord)records.elementAt(i);
			if (items.contains(record.getKey())) {// Recorded question is part of this assessment
				if(record.getStatus() == 40011) {
					if(record.getScore() != -1) j++; // If scored
				}
			}
		}
		return j;
	}

	public int getQuestionCount() {
		return totalQuestions;
	}

	/**
	 * Returns the stored answer text, or an empty string when no record has the key.
	 */
	public String getAnswerOf(String paramKey) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord) records.elementAt(i);

			if (record.getKey().equals(paramKey)) {
				return record.getText();
			}
		}

		return "";
	}

	/**
	 * Sorts the ids, then groups consecutive keys by prefix: the key up to and including its last
	 * underscore, so "3_12_4" gives "3_12_", the key of its learning point.
	 */
	public Vector groupQuestions() {
		Vector vector = buildQuestionList();

		sortItems(vector);
		String s = null;
		Vector vector1 = new Vector();
		Vector vector2 = new Vector();
		for (int i = 0; i < vector.size(); i++) {

			QuestionRecord record = (QuestionRecord) vector.elementAt(i);
			String s1 = record.getKey();

			// A group continues only while keys are consecutive and start with the current prefix,
			// which also takes in longer keys: after prefix "1_" the key "1_2_5" joins the same
			// group.
			if ((s != null) && (s1.startsWith(s))) {
				if ((s == null) || (!s1.startsWith(s))) {
					continue;
				}
				vector2.addElement(s1);
				continue;
			}

			if ((s != null) && (!s1.startsWith(s))) {
				// A clone goes into the result because vector2 is emptied and reused for the next
				// group.
				vector1.addElement((Vector) vector2.clone());
				vector2.removeAllElements();
			}

			// A key with no underscore gives an empty prefix, which every later key starts with,
			// so all following keys join its group.
			s = s1.substring(0, s1.lastIndexOf("_") + 1);
			vector2.addElement(s1);
		}

		// The last group is added after the loop; with no ids the result is a single empty group.
		vector1.addElement(vector2);

		for (int j = 0; j < vector1.size(); j++) {
			Vector item = (Vector)vector1.elementAt(j);
			for(int k = 0; k < item.size(); k++) {

			}
		}

		questionGroups = vector1;
		return vector1;
	}

	/**
	 * Makes one record per host id, only for sorting and grouping; none is added to records. Each
	 * underscore-separated part is folded in as one base-1000 digit, so "3_12_4" gets index 3 *
	 * 1000000 + 12 * 1000 + 4 = 3012004. A non-numeric part makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private Vector buildQuestionList() {
		Vector vector = host.GetAllQuestionIds();
		Vector vector1 = new Vector();

		for (int i = 0; i < vector.size(); i++) {
			String questionkey = (String) vector.elementAt(i);
			StringTokenizer stringtokenizer = new StringTokenizer(questionkey, "_");
			int j = 0;
			int k = 0;
			while (stringtokenizer.hasMoreTokens()) {
				j = (j * 1000) + Integer.parseInt(stringtokenizer.nextToken());
			}

			QuestionRecord questionrecord = new QuestionRecord(j,questionkey,-1,-1,"",1,0,-1);
			vector1.addElement(questionrecord);
		}

		return vector1;
	}

	/**
	 * Sorts records in place. A line shows the question's score in percent of its weight only when
	 * the next record's index equals the question number; otherwise it shows N/A.
	 */
	public String getDetailedReport() {
		String s = "";

		sortItems(records);
		s = "This is the detailed report of your assessment<BR><BR>";
		int i = 0;
		for (int j = 1; j <= totalQuestions; j++) {

			QuestionRecord record = i < records.size() ? (QuestionRecord) records.elementAt(i) : null;
			// The record pointer moves only on a match, so with records at indexes 1 then 3 and
			// three questions, the lines read percent, N/A, percent.
			if ((record != null) && (record.getIndex() == j)) {
				// Score 3 of weight 4 shows 75%; a score of 0 or less, or a weight of 0, shows 0%.
				int percent = (record.getTotalWeight() > 0) && (record.getScore() > 0) ? (record.getScore() * 100) / record.getTotalWeight() : 0;
				s = s + "Question " + j + "/" + totalQuestions + " " + percent + "%<BR>";
				i++;
			} else {
				s = s + "Question " + j + "/" + totalQuestions + " N/A<BR>";
			}
		}

		return s;
	}

	public void sortItems(Vector vector) {
		QSortItem qsort =  new QSortItem();
		qsort.sort(vector);
	}

	public String getInfo() {
		return "NOT IMPLEMENTED YET";
	}

	public int getCompletionPercent() {
		return getPercentComplete();
	}

	public int getAnsweredCount() {
		return countAnswered();
	}

	public int getOverallScore() {
		return computeScore("OVERALL");
	}

	public int getCurrentScore() {
		return computeScore("CURRENT");
	}

	/**
	 * Adds earned score and weight over records whose key is in the host's id list and turns them
	 * into an integer percentage. For OVERALL it scales that by the completion percentage: 6 of 8
	 * gives 75, and with 4 of 10 questions completed, 75 * 40 / 100 = 30. CURRENT returns the
	 * percentage alone; any other type logs an error and returns 0.
	 */
	public int computeScore(String type) {
		Vector items = host.GetAllQuestionIds();
		int score = 0; // earned score
		int maxscore = 0; // maximum earnable score
		int i = 0;
		for (i = 0; i < records.size(); i++) {

			QuestionRecord record = (QuestionRecord) records.elementAt(i);

			if (items.contains(record.getKey())) {
				// Question is in this UAE
				if (record.getScore() > -1) {
					score += record.getScore(); // Earned Score
				}
				maxscore += record.getTotalWeight(); // Max Score

				// Extra attempts count towards both the earned and the max score
				if ((record.getAttempts() > 1) && (record.getState() == 40001)) {
					score += record.getAttempts() - 1;
					maxscore += record.getAttempts() - 1;
				}
			}
		}

		int sum = 0;
		if (maxscore > 0) {
			sum = (score * 100) / maxscore; // Scored Percentage
		} else {
			sum = 0;
		}

		if (type.equals("OVERALL")) {
			i = (countCompleted() * 100) / items.size();
			sum = (sum * i) / 100;
		} else if ((type.equals("CURRENT"))) {
			// Scored percentage as is
		} else {
			Log.log(Log.LEVEL_ERROR, "Retrieving Progress:The Progress type " + type + " does NOT exist");
			sum = 0;
		}
		return sum;
	}

	/**
	 * The first record with the key decides; true needs status 40011 and a score other than -1.
	 */
	public boolean isScored(String param2) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord)records.elementAt(i);
			if (record.getKey().equals(param2)) {
				if((record.getStatus() == 40011) && (record.getScore() != -1)) return true;
				else return false;
			}
		}
		return false;
	}


	public boolean isCompleted(String param2) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord)records.elementAt(i);
			if (record.getKey().equals(param2)) {
				if(record.getStatus() == 40011) return true;
				else return false;
			}
		}
		return false;
	}

	/**
	 * Either path leaves the question at status 40011 and state 40002. A new record comes from
	 * addOrUpdateQuestion with score -1, weight 0 and empty text.
	 */
	public void recordAnswer(String paramKey, int indexQ) {
		QuestionRecord record = findRecord(paramKey);

		if (record == null) {
			addOrUpdateQuestion(indexQ, paramKey, -1, 0, "", 1, 40002);
		} else {
			record.setStatus(40011);
			record.setState(40002);
		}

		return;
	}

	/**
	 * State 0 is one of the two states countAnsweredInGroup excludes. The key must already have a
	 * record.
	 */
	public void resetQuestion(String paramKey) {
		QuestionRecord record = findRecord(paramKey);
		record.setStatus(40012);
		record.setState(0);
	}

	public void setAnswerText(String paramKey, String paramText) {
		QuestionRecord record = findRecord(paramKey);
		record.setText(paramText);
	}

	/**
	 * For an existing key, -1 leaves score, weight or state unchanged and a null text leaves the
	 * text, while attemptCount and paramIndex are ignored. A new key gets a record with every
	 * given value. Both paths end with status 40011, and the method returns true.
	 */
	public boolean addOrUpdateQuestion(int paramIndex, String paramKey, int paramScore, int totalWeight, String paramText, int attemptCount, int paramState) {
		int index = indexOfQuestion(paramKey);

		if (index != -1) {
			QuestionRecord record = (QuestionRecord) records.elementAt(index);

			if(paramScore != -1) record.setScore(paramScore);

			if (paramText != null) {
				record.setText(paramText);
			}
			records.insertElementAt(record, index);
			records.removeElementAt(index + 1);

			if(totalWeight != -1) record.setTotalWeight(totalWeight);
			if (paramState != -1)	record.setState(paramState);
			record.setStatus(40011);
		} else {
			// New records are stored as completed
			QuestionRecord record = new QuestionRecord(paramIndex, paramKey, paramScore, totalWeight, paramText, attemptCount, 40011, paramState);
			records.addElement(record);
		}
		return true;
	}

	/**
	 * The first record with the key is reset to status 40013, state -1, empty text and score -1;
	 * without one, a new record with those values is appended.
	 */
	public boolean markSkipped(int index, String paramKey) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record;
			record = (QuestionRecord) records.elementAt(i);
			if (record.getKey().equals(paramKey)) {
				record.setStatus(40013);
				record.setState(-1);
				record.setText("");
				record.setScore(-1);
				return true;
			}
		}

		QuestionRecord record = new QuestionRecord(index, paramKey, -1, 0, "", 1,40013,-1);

		if (indexOfQuestion(paramKey) == -1) {
			records.addElement(record);
			return true;
		}

		return false;
	}

	/**
	 * Unlike isCompleted, any record with the key and status 40011 makes this true, not just the
	 * first.
	 */
	public boolean isAnswered(String key) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord)records.elementAt(i);
			if (record.getKey().equals(key)) {
				if(record.getStatus() == 40011) return true;
			}
		}
		return false;
	}

	public boolean isSkipped(String paramKey) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord) records.elementAt(i);

			if (record.getKey().equals(paramKey) && record.getStatus() == 40013) {
				return true;
			}
		}

		return false;
	}

	public int indexOfQuestion(String paramKey) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord) records.elementAt(i);
			if (record.getKey().equals(paramKey)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * records starts empty, questionGroups stays null until groupQuestions, and items stays empty
	 * until setItems.
	 */
	public ProgressTracker(int paramTotal, UAEApi host) {
		this.totalQuestions = paramTotal;
		records = new Vector();
		setHost(host);
	}

	public void setHost(UAEApi host) {
		this.host = host;
	}

	public QuestionRecord findRecord(String paramKey) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord) records.elementAt(i);
			if (record.getKey().equals(paramKey)) {
				return record;
			}
		}
		return null;
	}

	/**
	 * A missing key and an unscored question both return -1.
	 */
	public int getScoreOf(String paramKey) {
		for (int i = 0; i < records.size(); i++) {
			QuestionRecord record = (QuestionRecord) records.elementAt(i);
			if (record.getKey().equals(paramKey))
				return record.getScore();
		}
		return -1;
	}
}
