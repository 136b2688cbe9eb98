/*
 * Serializable record of one question: a key fixed at construction, plus index, answer text,
 * attempts, score, total weight and two separate codes, state and status, each with a plain getter
 * and setter; attempts has two such pairs. The one-argument constructor sets score -1, empty text,
 * one attempt and weight 0, leaving state and status at their field defaults.
 */
package com.zenvinor.legacy.uae;

import java.io.Serializable;

public class QuestionRecord implements Serializable {
	private String key;
	/**
	 * These two defaults last only with the one-argument constructor; the full constructor
	 * overwrites both.
	 */
	private int state = 40002;
	private int index;
	private String text;
	private int attempts;
	private int status = 40012;
	private int score;
	private int totalWeight;

	public void setTotalWeight(int total){
		totalWeight = total;
	}

	public int getTotalWeight(){
		return totalWeight;
	}

	public void setState(int val) {
		state = val;
	}

	public int getState() {
		return state;
	}

	public void setStatus(int val) {
		status = val;
	}

	public int getStatus() {
		return status;
	}

	public void setIndex(int val) {
		index = val;
	}

	public int getIndex() {
		return index;
	}

	public void setAttempts(int val) {
		attempts = val;
	}

	public int getAttempts() {
		return attempts;
	}

	public void setScore(int val) {
		score = val;
	}

	public int getScore() {
		return score;
	}

	public void setAttemptCount(int val) {
		attempts = val;
	}

	public int getAttemptCount() {
		return attempts;
	}

	public void setText(String val) {
		text = val;
	}

	public String getText() {
		return text;
	}

	public String getKey() {
		return key;
	}

	public QuestionRecord(String paramKey) {
		this.key = paramKey;
		index = 0;
		this.score = -1;
		this.text = "";
		this.attempts = 1;
		this.totalWeight = 0;
	}

	public QuestionRecord(int paramIndex,String paramKey,int paramScore,int paramTotalWeight,String paramText,int attempt,int stat,int paramState) {
		this.index = paramIndex;
		this.key = paramKey;
		this.score = paramScore;
		this.text = paramText;
		this.attempts = attempt;
		this.status = stat;
		this.state = paramState;
		this.totalWeight = paramTotalWeight;
	}
}
