/*
 * Records one rule entry: a question count with an upper and a lower bound, plus the RuleGroup
 * that created it.
 */
package com.zenvinor.legacy.uae;

class RuleEntry {
	private int questionCount;
	private int lowerBound;
	private int upperBound;

	private final RuleGroup owner;

	int getQuestionCount() {
		return questionCount;
	}

	void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	int getLowerBound() {
		return lowerBound;
	}

	void setLowerBound(int lowerBound) {
		this.lowerBound = lowerBound;
	}

	int getUpperBound() {
		return upperBound;
	}

	void setUpperBound(int upperBound) {
		this.upperBound = upperBound;
	}

	/**
	 * Takes upperBound before lowerBound, the order RuleGroup.addEntry passes them in.
	 */
	public RuleEntry(RuleGroup owner, int questionCount, int upperBound, int lowerBound) {
		this.owner = owner;
		setUpperBound(upperBound);
		setLowerBound(lowerBound);
		setQuestionCount(questionCount);
	}
}
