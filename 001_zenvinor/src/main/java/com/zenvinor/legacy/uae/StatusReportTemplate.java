/*
 * Fills a status report template with data from a ProgressReport obtained from the base class's
 * getPLAPI. Text tags write a string straight through sendToOutput. Conditional tags parse their
 * block through processBlock only when the report says so for question nCurrentQuestion.
 * onforeach_question steps that field from 1 to the question count and parses its block once per
 * question. onoverall_score instead scans every item score itself to print a rounded average.
 */
package com.zenvinor.legacy.uae;

import java.io.IOException;

public class StatusReportTemplate extends UAEQuestionTemplate {

	/**
	 * Shared by all per-question tags. It is 1 until onforeach_question runs, and afterwards it
	 * holds one past the count after a full loop, or the index of the block that threw.
	 */
	private int nCurrentQuestion = 1;

	public StatusReportTemplate() {
	}

	/**
	* <no_questions_have_been_answered_text/>
	**/
	public void onno_questions_have_been_answered_text() {
		String p_sAnswered = getStatusReportPLAPI().getNoQuestionsAnsweredText();
		sendToOutput(p_sAnswered);
	}

	public void onincludes_partially_correct_text() {
		String p_sPartially = getStatusReportPLAPI().getIncludesPartiallyCorrectText();
		sendToOutput(p_sPartially);
	}

	public void onoverall_score_text() {
		String p_sOverallScore = getStatusReportPLAPI().getOverallScoreText();
		sendToOutput(p_sOverallScore);
	}

	public void oncurrent_score_text() {
		String p_sCurrentScore = getStatusReportPLAPI().getCurrentScoreText();
		sendToOutput(p_sCurrentScore);
	}

	public void onpercentage_completed_text() {
		String p_sPercentageCompleted = getStatusReportPLAPI().getPercentageCompletedText();
		sendToOutput(p_sPercentageCompleted);
	}

	public void ontotal_correct_text() {
		String p_sCorrect = getStatusReportPLAPI().getTotalCorrectText();
		sendToOutput(p_sCorrect);
	}

	public void ontotal_answered_text() {
		String p_sAnswered = getStatusReportPLAPI().getTotalAnsweredText();
		sendToOutput(p_sAnswered);
	}

	public void ontotal_questions_text() {
		String p_sTotalQuestions = getStatusReportPLAPI().getTotalQuestionsText();
		sendToOutput(p_sTotalQuestions);
	}

	public void onpassmark_text() {
		String p_sPassMark = getStatusReportPLAPI().getPassmarkText();
		sendToOutput(p_sPassMark);
	}

	/**************************************************************************
	 *  question conditional tags
	 **************************************************************************/

	public void onif_answer_is_incorrect(String p_sBuffer) {
		// Each conditional tag tests question nCurrentQuestion, so outside onforeach_question it
		// tests whatever value that field last held.
		if (getStatusReportPLAPI().isAnswerIncorrect(nCurrentQuestion)) {
			processBlock(p_sBuffer);
		}
	}

	public void onif_answer_is_partially_correct(String p_sBuffer) {
		if (getStatusReportPLAPI().isAnswerPartiallyCorrect(nCurrentQuestion)) {
			processBlock(p_sBuffer);
		}
	}

	public void onif_answer_is_correct(String p_sBuffer) {
		if (getStatusReportPLAPI().isAnswerCorrect(nCurrentQuestion)) {
			processBlock(p_sBuffer);
		}
	}

	public void onif_question_marked_for_review(String p_sBuffer) {
		if (getStatusReportPLAPI().isMarkedForReview(nCurrentQuestion)) {
			processBlock(p_sBuffer);
		}
	}

	public void onif_not_question_accessed(String p_sBuffer) {
		if (!getStatusReportPLAPI().isQuestionAccessed(nCurrentQuestion)) {
			processBlock(p_sBuffer);
		}
	}

	public void onif_question_accessed(String p_sBuffer) {
		if (getStatusReportPLAPI().isQuestionAccessed(nCurrentQuestion)) {
			processBlock(p_sBuffer);
		}
	}

	public void oncurrent_item_state() {
		String s_sCurrentItemState = "";
		// A state outside the three listed codes leaves the output empty.
		switch(getStatusReportPLAPI().getItemState(nCurrentQuestion)) {
			case 40011:
				s_sCurrentItemState = "answered";
			break;
			case 40012:
				s_sCurrentItemState = "notanswered";
			break;
			case 40013:
				s_sCurrentItemState = "marrkedforreview";
			break;
		}
		sendToOutput(s_sCurrentItemState);
	}

	public void oncurrent_item_status() {
		String s_sTagData = "NA";
		// The status is read only for state 40011. State 40013 writes marked_for_review, and any
		// other state or unlisted status writes NA.
		if( getStatusReportPLAPI().getItemState(nCurrentQuestion) == 40011 ) {
			switch(getStatusReportPLAPI().getItemStatus(nCurrentQuestion)) {
				case 40001:
					s_sTagData = "correct";
				break;
				case 40002:
					s_sTagData = "incorrect";
				break;
				case 40003:
					s_sTagData = "partial";
				break;
			}
		} else if( getStatusReportPLAPI().getItemState(nCurrentQuestion) == 40013 ) {
			s_sTagData = "marked_for_review";
		}
		sendToOutput(s_sTagData);
	}

	public void onquestion_index() {
		sendToOutput(nCurrentQuestion+"");
	}

	/**
	* For_each_question method.  It accepts a buffer to be cycled through.
	*
	* @param p_sBuffer Parameter sBuffer.
	**/
	public void onforeach_question(String p_sBuffer) {
		// A block that throws ends the loop, so later questions are not rendered.
		int p_cCounter = getStatusReportPLAPI().getQuestionCount();

		for (nCurrentQuestion = 1; nCurrentQuestion <= p_cCounter; nCurrentQuestion++) {
			try {
				parseTemplateBuffer(p_sBuffer);
            }
            catch (Exception aException) {
                break;
            }
		}
	}

	/**
	* <student_name/>
	**/
	public void onstudent_name() {
		String p_sStudentName = getStatusReportPLAPI().getStudentName();
		sendToOutput(p_sStudentName);
	}

	/**
	* <passmark/>
	**/
	public void onpassmark() {
		String p_sPassMark = getStatusReportPLAPI().getPassmark();
		sendToOutput(p_sPassMark);
	}

	/**
	* <percentage_completed/>
	**/
	public void onpercentage_completed() {
		String p_sPercentageCompleted = getStatusReportPLAPI().getPercentageCompleted();
		sendToOutput(p_sPercentageCompleted);
	}

	/**
	* <total_correct/>
	**/
	public void ontotal_correct() {
		String p_cTotalCorrect = getStatusReportPLAPI().getTotalCorrect();
		sendToOutput(p_cTotalCorrect);
	}

	/**
	* <total_incorrect_questions/>
	**/
	public void ontotal_incorrect_questions() {
		String p_cTotalIncorrect = getStatusReportPLAPI().getTotalIncorrect();
		sendToOutput(p_cTotalIncorrect);
	}

	/**
	* <total_marked_for_review/>
	**/
	public void ontotal_marked_for_review() {
		String p_cTotalMarkedForReview = getStatusReportPLAPI().getTotalMarkedForReview();
		sendToOutput(p_cTotalMarkedForReview);
	}

	/**
	* <total_answered/>
	**/
	public void ontotal_answered() {
		String p_cTotalAnswered = getStatusReportPLAPI().getTotalAnswered();
		sendToOutput(p_cTotalAnswered);
	}

	/**
	* <total_questions/>
	**/
	public void ontotal_questions() {
		// Reads the same question count that onforeach_question loops over.
		String p_cTotalQuestions = getStatusReportPLAPI().getQuestionCount()+"";
		sendToOutput(p_cTotalQuestions);
	}

	/**
	* <overall_score/>
	**/
	public void onoverall_score() {
		try {
			int p_cScoreSum = 0;
			int p_cItemsWithScore = 0;

			int p_bAllUnscored = 1;
			int p_cCurrentItemsScore = 0;
			// The report is reset and set to mode "true" before the scan and reset again after it,
			// so the per-item reads run under that mode.
			getStatusReportPLAPI().reset();
			getStatusReportPLAPI().setMode("true");
			// The scan is bounded by getItemCount, which is read again on each pass.
			for (int p_nCurrentQuestion = 1; p_nCurrentQuestion <= getStatusReportPLAPI().getItemCount(); p_nCurrentQuestion++) {

				p_cCurrentItemsScore = getStatusReportPLAPI().getItemScore(p_nCurrentQuestion);

				// -1 means no score yet, 9601 means the item is not scored
				if ((p_cCurrentItemsScore != -1) && (p_cCurrentItemsScore != 9601)) {
					p_bAllUnscored = 0;
					p_cScoreSum += p_cCurrentItemsScore;
				}

				// Items still awaiting a score (-1) count toward the divisor but add nothing to
				// the sum. Only items scored 9601 are left out of both.
				if (p_cCurrentItemsScore != 9601)
				    p_cItemsWithScore++;
			}
			getStatusReportPLAPI().reset();

			int p_cAvgScore = 0;

			// With no items at all, or only -1 and 9601 scores, the unscored text is written
			// instead of a number.
			if (p_bAllUnscored != 0) {
				output(getStatusReportPLAPI().getUnscoredText());
			}
			else if(p_cItemsWithScore > 0){
				double p_cTotalScore = p_cScoreSum;
				// The average rounds half up. Scores 3 and 4 give 7/2 = 3 in integer division and
				// 3.5 as a double; the difference is .5, so 4 is written. Scores 3, 4 and -1 give
				// 7/3 = 2 with a difference under .5, so 2 is written.
				p_cAvgScore = p_cScoreSum / p_cItemsWithScore;
				p_cTotalScore = p_cTotalScore / p_cItemsWithScore;
				if ((p_cTotalScore - p_cAvgScore) >= .5)
					p_cAvgScore++;
				output(p_cAvgScore+"");
			}
			else{
				output("0");
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	* <current_score/>
	**/
	public void oncurrent_score() {
		String p_sCurrentScore = getStatusReportPLAPI().getCurrentScore();
		sendToOutput(p_sCurrentScore);
	}

	/**
	* Process a block of text.
	**/
	private void processBlock(String p_sBlock) {
		// Any exception from the block stops only that block, and the calling tag carries on.
		try {
			parseTemplateBuffer(p_sBlock);
		}
		catch (Exception e) { return; }
	}

	/**
	* Send text back to the output.
	**/
	private void sendToOutput(String p_sText) {
		try {
			output(p_sText);
		}
		catch (IOException aException) {
			// Write failures are printed rather than passed on, so a tag handler never throws.
			aException.printStackTrace();
		}
	}

	/**
	* Get the PLAPI.
	**/
	private ProgressReport getStatusReportPLAPI() {
		// Throws ClassCastException if the base class holds some other API object.
		ProgressReport p_oReport = (ProgressReport)getPLAPI();
		return p_oReport;
	}

}
