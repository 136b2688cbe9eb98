package com.zenvinor.legacy.uae;

/**
 * Values for the progress report. Counts are returned as strings by concatenation, and labels are
 * looked up by key in the current item's xml:lang.
 */
public class ProgressReport extends PlaybackApi {
	private String languageCode = null;

	public void completeProgress() {
		getApi().getProgressObj().t();
	}

	public int getItemScore(int k) {
		return getApi().getProgressObj().a(k);
	}

	public void setProgressLabel(String x) {
		getApi().getProgressObj().n(x);
	}

	public int getProgressCount() {
		return getApi().getProgressObj().m();
	}

	public String getNoQuestionsAnsweredText() {
		return getLocalizedText("noquestionshavebeenanswered");
	}

	public String getAlsoPartialCorrectText() {
		return getLocalizedText("alsopartialcorrect");
	}

	public String getOverallScoreText() {
		return getLocalizedText("overallscore");
	}

	public String getCurrentScoreText() {
		return getLocalizedText("currentscore");
	}

	public String getPercentCompletedText() {
		return getLocalizedText("percentcompleted");
	}

	public String getTotalCorrectText() {
		return getLocalizedText("totalcorrect");
	}

	public String getTotalQuestionsAnsweredText() {
		return getLocalizedText("totalquestionanswered");
	}

	public String getTotalQuestionText() {
		return getLocalizedText("totalquestiontext");
	}

	public String getPassMarkText() {
		return getLocalizedText("passmarktext");
	}

	//returns result of getItemStatus(y)==40002.
	//the value will be true if the question status is PARTIALLY_CORRECT
	public boolean isPartiallyCorrect(int y) {
		// The correctness checks use getItemStatus. The skipped and answered checks below use
		// getItemGrade, which is a separate value.
		if (getItemStatus(y) == 40002) {
			return true;
		} else {
			return false;
		}
	}

	//returns result of getItemStatus(y)==40003.
	//the value will be true if the question status is INCORRECT
	public boolean isIncorrect(int y) {
		if (getItemStatus(y) == 40003) {
			return true;
		} else {
			return false;
		}
	}

	//returns result of getItemStatus(y)==40001
	//value will be true if the status is correct.
	public boolean isCorrect(int y) {
		if (getItemStatus(y) == 40001) {
			return true;
		} else {
			return false;
		}
	}

	//returns result of getItemGrade(y)==40013
	public boolean isSkipped(int y) {
		if (getItemGrade(y) == 40013) {
			return true;
		} else {
			return false;
		}
	}

	//returns result of getItemGrade(y)==40011.
	public boolean isAnswered(int y) {
		if (getItemGrade(y) == 40011) {
			return true;
		} else {
			return false;
		}
	}

	//returns the grade for the question
	public int getItemGrade(int y) {
		// y is a question index. It is turned into an item id before the lookup, so grade and
		// status both depend on getItemID.
		String id = getApi().getItemID(y);
		return getApi().getProgressObj().b(id);
	}

	//returns the status of the question.
	public int getItemStatus(int y) {
		String id = getApi().getItemID(y);
		return getApi().getProgressObj().c(id);
	}

	public String getStudentName() {
		return getApi().GetStudentName();
	}

	//this returns the timeout seconds
	public String getAppMode() {
		// The value is the configured timeout, not a mode, despite the method name.
		return "" + UaeConfig.getInstance().getTimeoutSeconds();
	}

	//returns the total points user has gained so far
	public String getPointsEarned() {
		return "" + getApi().getProgressObj().p();
	}

	//returns question count
	public String getQuestionCount() {
		return "" + getApi().getProgressObj().l();
	}

	//returns the number of questions answered correctly
	public String getCorrectCount() {
		return "" + getApi().getProgressObj().k();
	}

	//this returns the number of questions answered incorrectly
	public String getIncorrectCount() {
		return "" + getApi().getProgressObj().i();
	}

	//this returns the number of questions answered partially correctly
	public String getPartialCount() {
		return "" + getApi().getProgressObj().h();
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
	public String getCompletionPercent() {
		return "" + getApi().getProgressObj().n();
	}

	public String getUnansweredCount() {
		return "" + getApi().getProgressObj().d();
	}

	// returns the localized "not available" abbreviation
	public String getNotAvailableText() {
		// The language is read once and cached. Later items with another xml:lang still get this
		// text in the first language.
		if (languageCode == null) {
			languageCode = getApi().getItem().getXmlLang();
		}
		return getI18n().a(languageCode, "not_available_abrev");
	}

	/**
	 * Reads the item's language on every call, unlike getNotAvailableText, which caches it.
	 */
	private String getLocalizedText(String x) {
		String langCode = getApi().getItem().getXmlLang();
		String langToCheckKeysAgainst = "";
		return getI18n().a(langCode, x);
	}
}
