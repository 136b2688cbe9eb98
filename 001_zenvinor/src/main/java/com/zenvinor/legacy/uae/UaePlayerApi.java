package com.zenvinor.legacy.uae;

import com.zenvinor.legacy.uae.QTIParser.QTIItem;

/**
 * SCUAE API
 */
public interface UaePlayerApi
{
	/**
	 * @return boolean
	 */
	public boolean AreAllOptionsTheSameStringForCurrentQuestion();

	/**
	 * @return String
	 */
	public String UAEGetObjectiveText();

	/**
	 * @return String
	 */
	public String UAEGetObjectiveTitle();

	/**
	 * To get the code base
	 * @return String
	 */
	public String UAEGetCurrentQTICodeBase();

	/**
	 * @return boolean
	 */
	public boolean UAEIsTestPrepMode();

	/**
	 * @return boolean
	 */
	public boolean IsTopicAvailable(int prerequisiteIndex);

	/**
	 * @return the mode explanation template name
	 */
	public String GetModeExplanationTemplateName();

	/**
	 * @return Number of questions in the current assessment/topic
	 */
	public int GetNumberOfQuestionsInCurrentAssessment();

	/**
	 * generate the textual web content in the specified template
	 * @return String
	 */
	public String uaegeneratetemplate(String strTemplate);

	/**
	 * Gets the URL link to the explanation of modes.
	 * @return String
	 */
	public String getModeExplanationURLLink();

	/**
	 * @return boolean
	 */
	public boolean Is_Frontpage_Prev_Page();

	/**
	 * Helper routine for frontpage mode functionality
	 * @param strIsInFrontpage
	 */
	public void setis_in_frontpage(String strIsInFrontpage);

	/**
	 * @return long
	 */
	public long GetNbOfSecondFromTimer();

	/**
	 * @return AssessmentStructure
	 */
	public AssessmentStructure UAEGetAssessmentStructure();

	/**
	 * @return String
	 */
	public String GetStudentName();

	/**
	 * Returns the Id of a question
	 * @return String
	 */
	public String getItemID(int mode);

	/**
	 * @return ProgressTracker
	 */
	public ProgressTracker getProgressObj();

	/**
	 *
	 * @return UAEBaseFacade
	 */
	public UAEBaseFacade getFibUAEPLAPI();

	/**
	 *
	 * @return UAEBaseFacade
	 */
	public UAEBaseFacade getSxymxyUAEPLAPI();

	/**
	 *
	 * @return the current Mode
	 */
	public int GetMode();

	/**
	 * Returns the QTIitemObject for the current question as QTI object (parsed XML)
	 * @return QTIItem
	 */
	public QTIItem getItem();

	/**
	 * Finish in the UAE sense (summarize displays reports etc)
	 * @return boolean
	 */
	public boolean UAEFinish();

	/**
	 * Gets the report of the given type
	 * @return String
	 */
	public String UAEGetReport(String strReportType);

	/**
	 * Check if the specified option's LongID is same as that of the CorrectAnswerIdentifier
	 * @param v
	 * @return boolean
	 */
	public boolean UAEIsCorrectOption(int v);

	/**
	 * Return the Option index corresponding to current CorrectAnswerIdentifier
	 * @return string
	 */
	public String UAEGetCorrectOptionIndex();

	/**
	 * Check if any level 2 information is available
	 * @return boolean
	 */
	public boolean UAEIsThereLevel2Info();

	/**
	 * Check if any follow up prompt is available
	 * @return boolean
	 */
	public boolean UAEIsThereFollowup();

	/**
	 * Gets the answer ID for the given index
	 * @param val
	 * @return String
	 */
	public String UAEGetAnswerID(int val);

	/**
	 * Gets the Level2 Info text of the specified option
	 * @param val
	 * @return String
	 */
	public String UAEGetOptionLevel2Info(int val);

	/**
	 * Gets the specified followup text data
	 * @param val
	 * @return string
	 */
	public String UAEGetOptionFollowup(int val);

	/**
	 * Returns the value of the specified option text
	 * @param v
	 * @return String
	 */
	public String UAEGetOptionText(int v);

	/**
	 * Gets the number of options for the current question
	 * @return integer
	 */
	public int UAEGetNumberOfOptions();

	/**
	 * Gets the explicit Followup for the current question
	 * @return String
	 */
	public String UAEGetFollowup();

	/**
	 * Gets the explicit Level2Info for the current question
	 * @return String
	 */
	public String UAEGetLevel2Info();

	/**
	 * Get the Follwup prompt for the current question
	 * @return String
	 */
	public String UAEGetFollowupPrompt();

	/**
	 * Gets the Level 2 Info prompt for the current question
	 * @return String
	 */
	public String UAEGetLevel2Prompt();

	/**
	 * Get the prompt text's alternative text for the current question
	 * @return String
	 */
	public String UAEGetPromptAltText();

	/**
	 * Get the prompt text for the current question
	 * @return String
	 */
	public String UAEGetPrompt();

	/**
	 * Get the stem part of the question
	 * @return String
	 */
	public String UAEGetStem();

	/**
	 * Get the Instruction for the current question
	 * @return String
	 */
	public String UAEGetInstruction();

	/**
	 * Get the introduction part of the question
	 * @return String
	 */
	public String UAEGetIntroduction();

	/**
	 * GET QUESTION TYPE
	 * @return String
	 */
	public String UAEGetQuestionType();

	/**
	 * Get the % score for the current question only
	 *
	 * @return integer
	 */
	public int UAEGetCurrentProgress();

	/**
	 * Get the % score for the current assessment
	 * @return integer
	 */
	public int UAEGetOverallProgress();

	/**
	 * Get the detailed report
	 * @return String
	 */
	public String UAEGetDetailedProgressReport();

	/**
	 * Get the html based detailed report
	 * @return String
	 */
	public String UAEGetDetailedProgressReportInHTML();

	/**
	 * Check wherether CorrectAnswer is displayed
	 * @return boolean
	 */
	public boolean UAEDisplayCorrectAnswerIfWrong();

	/**
	 * Check wherether CorrectAnswer is displayed
	 * @return boolean
	 */
	public boolean UAEDisplayCorrectAnswer();

	/**
	 * @return int
	 */
	public int UAEGetDisplayAnswerType();

	/**
	 * Check whether the answer is displayed
	 * @return boolean
	 */
	public boolean UAEDisplayAnswer();

	/**
	 * Check whether navigation is allowed
	 * @return boolean
	 */
	public boolean UAEAllowNavigation();

	/**
	 * Gets the number of questions for the selected topic, both dependent and independent ones
	 * @return int
	 */
	public int UAEGetNumberOfQuestion();

	/**
	 * @return int
	 */
	public int UAEGetCurrentQuestionIndexBeforeEnteringStatusPage();

	/**
	 * Gets the current question index
	 * @return int
	 */
	public int UAEGetCurrentQuestionIndex();

	/**
	 * Get the feedback based on the correctness of the responseValue and its correspondence with the correctanswer for the current question.
	 * @return String
	 */
	public String UAEGetFeedback(String sRVal);

	/**
	 * Sets the response
	 * @param val
	 * @return boolean
	 */
	public boolean UAESetResponse(String val);

	/**
	 * Gets the response
	 * @return String
	 */
	public String UAEGetResponse();

	/**
	 * @param val
	 * @return String
	 */
	public String UAEGetResponse(int val);

	/**
	 * check if the current question has been answered
	 * @return boolean
	 */
	public boolean uaeisanswered();

	/**
	 * check if the indicated question has been answered
	 * @return boolean
	 */
	public boolean uaeisanswered(int iCurrentQuestionNumber);

	/**
	 * @return the XML for the current question
	 */
	public String UAEGetQuestionXML();

	/**
	 * Moves ahead to next question
	 * @return boolean
	 */
	public boolean UAENextQuestion();

	/**
	 * Check if a next question exists
	 * @return boolean
	 */
	public boolean UAEIsThereNextQuestion();

	/**
	 * Moves back to the previous question
	 * @return boolean
	 */
	public boolean UAEPreviousQuestion();

	/**
	 * Check if a previous question exists
	 * @return boolean
	 */
	public boolean UAEIsTherePrevQuestion();

	/**
	 * Check if the Assessment manager is loaded, ready and ready for next question
	 * @return boolean
	 */
	public boolean IsUAEReady();

	/**
	 * Initializes the UAE and asessmentManager and readies it for first question
	 * @return true if successful, false if not
	 */
	public boolean uaeinitialize();

	/**
	 * Gets the title of the current question
	 * @return String
	 */
	public String UAEGetQuestionTitle();

	/**
	 * Check if the question is timed
	 * @return boolean
	 */
	public boolean UAEIsTimed();

	/**
	 * Check if the status report is shown
	 * @return boolean
	 */
	public boolean UAEIsInStatusReport();

	/**
	 * Check if in the frontpage of the current assessment
	 * @return boolean
	 */
	public boolean UAEIsInFrontpage();

	/**
	 * Check if the current assessment has been previously attempted
	 * @return boolean
	 */
	public boolean UAEIsPreviouslyAccessed();

	/**
	 * Check if all the questions have been passed
	 * @return boolean
	 */
	public boolean UAEIs_all_questions_passed();

	/**
	 * Check if all the questions have been completed
	 * @return boolean
	 */
	public boolean UAEIsAllQuestionsAccessed();
}
