/*
 * Abstract base for the validators of enumerated values. Each subclass's validate builds one of
 * the fixed word lists here and passes it to checkVocabulary, which accepts the value only if it
 * equals an entry of that list, ignoring case. Each build method creates a new array on every
 * call, so a caller can change the returned array without affecting later calls.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.shared.util.Logger;

public abstract class CMIVocabulary implements CMIVocabularyInterface {


	public abstract boolean validate(String value);
	
	protected String[] buildInteractionList() {
		String[] vocabulary = {"true-false","choice","fill-in",
								"matching", "performance", "sequencing", "likert", "numeric"};
		return vocabulary;
	}
	
	protected String[] buildTimeLimitActionList() {
		// These entries contain commas and are matched as whole strings, for example "exit,no
		// message".
		String[] vocabulary = {"exit,message","exit,no message",
								"continue,message","continue,no message"};
		return vocabulary;
	}
	
	protected String[] buildModeList() {
		String[] vocabulary = {"normal", "review", "browse"};
		return vocabulary;
	}
	
	protected String[] buildEntryList() {
		// The leading empty entry lets a blank value pass; the exit list below does the same.
		String[] vocabulary = {"", "ab-initio", "resume"};
		return vocabulary;
	}	
	
	protected String[] buildCreditList() {
		String[] vocabulary = {"credit", "no credit"};
		return vocabulary;
	}

	protected String[] buildExitList() {
		String[] vocabulary = {"","time-out","suspend","logout"};
		return vocabulary;
	}
	
	protected String[] buildStatusList() {
		String[] status = {"passed", "completed", "failed", "incomplete",
						"browsed", "not attempted"};
		return status;
	}

	/**
	 * Scans the list linearly and stops at the first case-insensitive match. A miss is logged at
	 * level 8 with the value in brackets. A null value never matches because
	 * equalsIgnoreCase(null) is false, so null is rejected and throws nothing.
	 */
	protected boolean checkVocabulary (String[] vocabulary, String value) {
		boolean found = false;
		for (int i = 0; i < vocabulary.length; i++) {
			if (vocabulary[i].equalsIgnoreCase(value)) {
				found = true;
				break;
			}
		}
		if (!found) {
			Logger.log(
				8,
				"["
				+ value + "] is not a valid vocabulary member ");
		}
		return found;
	} 
}
