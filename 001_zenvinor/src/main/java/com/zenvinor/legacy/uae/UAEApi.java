/*
 * Declares the operations an assessment player offers: question lists and IDs, the current item,
 * scores and score bounds, feedback and responses, progress, review and timing flags, and movement
 * between questions. UAEApiAware objects receive an implementation through setUAEAPI.
 */
package com.zenvinor.legacy.uae;

import com.zenvinor.legacy.uae.QTIParser.QTIItem;

import java.util.Vector;

public interface UAEApi {
	
	public String GetQuestionVectorElementAt(int i);
	public int GetNumberOfQuestionsInCurrentAssessment();
	public QTIItem getItem();
	public Vector GetAllQuestionIds();
	public int UAEGetOverallProgress();
	public String UAEGetFeedback(String questionID);
	public int GetNumOfAttempts();
	public String GetFeedBack(String questionID);
	public String GetResponse();
	public String GetCorrectOptionIndex(); 
	/**
	 * Questions are picked by an int here but by a String ID in GetLOID, GetFeedBack and
	 * UAEGetFeedback.
	 */
	public int GetItemScore(int questionID);	
	public String GetLOID(String questionID);
	public Vector GetQuestionVector();
	public int GetMinScore();
	public int GetMaxScore();
	public int GetCutScore();
	public boolean UAEIsInFrontpage();
	public boolean UAEIsInStatusReport();	
	public boolean UAEIsQuestionAccessed(int questionIndex);
	public boolean UAEIsQuestionAccessed();
	public boolean uaeisanswered(int index);
	public boolean uaeisanswered();	
	public boolean UAEIsTimed();
	public boolean UAEIsQuestionMarkedForReview(int index);
	public boolean UAEIsCurrentQuestionMarkedForReview();
	public boolean UAENextQuestion();
	public boolean UAEGoToCurrentQuestion();
	public boolean UAEGoto(String idm);
	public int UAEGetCurrentQuestionIndex();
	public String UAEGetQuestionType() ;
	public int UAEGetNumberOfQuestion();
	public String UAEGetQuestionTitle();
	public boolean uaeinitialize();


}
