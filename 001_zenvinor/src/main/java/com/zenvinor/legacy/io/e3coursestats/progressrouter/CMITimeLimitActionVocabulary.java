package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public class CMITimeLimitActionVocabulary extends CMIVocabulary {


	/**
	 * Each allowed value contains a comma, e.g. exit,no message; case is ignored.
	 */
	public boolean validate(String value) {
		String[] buffer;
		buffer = buildTimeLimitActionList();
		if (checkVocabulary(buffer, value)) {
			return true;
		} else {
			return false;
		}
	}
}
