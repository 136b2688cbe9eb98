package com.zenvinor.legacy.uae;

/**
 * Values for the progress report. Counts are returned as strings by concatenation, and labels are
 * looked up by key in the current item's xml:lang.
 */
public class ProgressReport extends UAEBaseFacade {
	private String languageCode = null;

	public void reset() {
		getApi().getProgressObj().resetUnavailable();
	}

	public int getItemScore(int k) {
		return getApi().getProgressObj().getProgressAt(k);
	}

	public void setMode(String x) {
		getApi().getProgressObj().setEnabled(x);
	}

	public int getItemCount() {
		return getApi().getProgressObj().getItemCount();
	}

	public String getNoQuestionsAnsweredText() {
		return getLocalizedText("noquestionshavebeenanswered");
	}

	public String getIncludesPartiallyCorrectText() {
		return getLocalizedText("alsopartialcorrect");
	}

	public String getOverallScoreText() {
		return getLocalizedText("overallscore");
	}

	public String getCurrentScoreText() {
		return getLocalizedText("currentscore");
	}

	public String getPercentageCompletedText() {
		return getLocalizedText("percentcompleted");
	}

	public String getTotalCorrectText() {
		return getLocalizedText("totalcorrect");
	}

	public String getTotalAnsweredText() {
		return getLocalizedText("totalquestionanswered");
	}

	public String getTotalQuestionsText() {
		return getLocalizedText("totalquestiontext");
	}

	public String getPassmarkText() {
		return getLocalizedText("passmarktext");
	}

	//returns result of getItemStatus(y)==40003.
	//the value will be true if the question status is PARTIALLY_CORRECT
	public boolean isAnswerPartiallyCorrect(int y) {
		// The correctness checks use getItemStatus. The skipped and answered checks below use
		// getItemState, which is a separate value.
		if (getItemStatus(y) == 40003) {
			return true;
		} else {
			return false;
		}
	}

	//returns result of getItemStatus(y)==40002.
	//the value will be true if the question status is INCORRECT
	public boolean isAnswerIncorrect(int y) {
		if (getItemStatus(y) == 40002) {
			return true;
		} else {
			return false;
		}
	}

	//returns result of getItemStatus(y)==40001
	//value will be true if the status is correct.
	public boolean isAnswerCorrect(int y) {
		if (getItemStatus(y) == 40001) {
			return true;
		} else {
			return false;
		}
	}

	//returns result of getItemState(y)==40013
	public boolean isMarkedForReview(int y) {
		if (getItemState(y) == 40013) {
			return true;
		} else {
			return false;
		}
	}

	//returns result of getItemState(y)==40011.
	public boolean isQuestionAccessed(int y) {
		if (getItemState(y) == 40011) {
			return true;
		} else {
			return false;
		}
	}

	//returns the grade for the question
	public int getItemState(int y) {
		// y is a question index. It is turned into an item id before the lookup, so grade and
		// status both depend on getItemID.
		String id = getApi().getItemID(y);
		return getApi().getProgressObj().getStateOf(id);
	}

	//returns the status of the question.
	public int getItemStatus(int y) {
		String id = getApi().getItemID(y);
		return getApi().getProgressObj().getResultOf(id);
	}

	public String getStudentName() {
		return getApi().GetStudentName();
	}

	//returns the passmark, which UaeConfig keeps in its timeout seconds field
	public String getPassmark() {
		return "" + UaeConfig.getInstance().getTimeoutSeconds();
	}

	//returns the score of the questions answered so far
	public String getCurrentScore() {
		return "" + getApi().getProgressObj().getCurrentScore();
	}

	//returns question count
	public int getQuestionCount() {
		return getApi().getProgressObj().getQuestionCount();
	}

	//returns the number of questions answered correctly, partially correct ones included
	public String getTotalCorrect() {
		return "" + getApi().getProgressObj().countAnswered();
	}

	//this returns the number of questions answered incorrectly
	public String getTotalIncorrect() {
		return "" + getApi().getProgressObj().countUnseen();
	}

	//this returns the number of questions marked for review
	public String getTotalMarkedForReview() {
		return "" + getApi().getProgressObj().countSkipped();
	}

	//returns the number of questions
	public int getNumberOfQuestions() {
		return getApi().GetNumberOfQuestionsInCurrentAssessment();
	}

	/**
	 * Same count as getNumberOfQuestions, returned as a string.
	 */
	public String getNumberOfQuestionsText2() {
		return "" + getApi().GetNumberOfQuestionsInCurrentAssessment();
	}

	//this returns a nice integer-valued percentage
	public String getPercentageCompleted() {
		return "" + getApi().getProgressObj().getCompletionPercent();
	}

	//returns the number of questions answered and scored
	public String getTotalAnswered() {
		return "" + getApi().getProgressObj().countCompleted();
	}

	// returns the localized "not available" abbreviation
	public String getUnscoredText() {
		// The language is read once and cached. Later items with another xml:lang still get this
		// text in the first language.
		if (languageCode == null) {
			languageCode = getApi().getItem().getXmlLang();
		}
		return getI18n().getLocalizedString(languageCode, "not_available_abrev");
	}

	/**
	 * Reads the item's language on every call, unlike getUnscoredText, which caches it.
	 */
	private String getLocalizedText(String x) {
		String langCode = getApi().getItem().getXmlLang();
		String langToCheckKeysAgainst = "";
		return getI18n().getLocalizedString(langCode, x);
	}
}
