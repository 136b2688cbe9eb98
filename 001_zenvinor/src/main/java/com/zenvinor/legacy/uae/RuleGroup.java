/*
 * Collects the question-count rules for one assessment: a list of RuleEntry objects plus the
 * overall ask and total that RuleSettings fills from parsed rule XML.
 */
package com.zenvinor.legacy.uae;

import java.util.Vector;

public class RuleGroup {
	private Vector entries = new Vector();

	private int overallAsk;

	private int overallTotal;

	/**
	 * True when overall_ask was written as a percent, as RuleXmlParser reports it.
	 */
	private boolean overallAskFlag;

	//	num_questions tag
	int getOverallAsk() {
		return this.overallAsk;
	}

	void setOverallAsk(int overallAsk) {
		this.overallAsk = overallAsk;
	}

	//returns the overall total in every case (-1 when it isn't set)
	int clampToTotal(int maxNumQuestionsToGen) {
		// <overall_total> set
		if (this.overallTotal > maxNumQuestionsToGen) {
			return this.overallTotal;
		} else if (this.overallTotal == -1) {
			//	<overall_total> not set or set to "??"
			return -1;
		}
		// <overall_total> below the requested count
		else if (this.overallTotal < maxNumQuestionsToGen) {
			return this.overallTotal;
		} else {
			return this.overallTotal;
		}
	}

	int getOverallTotal() {
		return this.overallTotal;
	}

	void setOverallTotal(int overallTotal) {
		this.overallTotal = overallTotal;
	}

	Vector getEntries() {
		return entries;
	}

	/**
	 * Entries keep the order of the calls.
	 */
	void addEntry(int qCount, int upperBound, int lowerBound) {
		RuleEntry ruleEntry;

		ruleEntry = new RuleEntry(this, qCount, upperBound, lowerBound);
		entries.addElement(ruleEntry);
	}

	void setOverallAskFlag(boolean flag) {
		this.overallAskFlag = flag;
	}

	boolean isOverallAskFlag() {
		return this.overallAskFlag;
	}

	public RuleGroup() {
		this.overallAskFlag = false;
		// -1 marks the total as unset; RuleSettings.setOverallTotal never passes -1 in, so it
		// stays until a numeric value arrives.
		this.overallTotal = -1;
	}

}
