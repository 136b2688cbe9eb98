/*
 * Holds the settings read from one rule section as raw strings, plus the rule tag that names that
 * section. The numeric overall ask and total and the percent flag go to a RuleGroup made in the
 * constructor and never replaced, so getRuleGroup does not return null. RuleXmlParser.applyTag
 * calls the setters while parsing.
 */
package com.zenvinor.legacy.uae;

public class RuleSettings {
	private String randomize;
	private String displayAnswers;
	private String timeLimit;
	private String report;
	private String passScore;
	private String navigate;
	private String ruleTag;
	private RuleGroup ruleGroup;

	RuleGroup getRuleGroup() {
		return this.ruleGroup;
	}

	/**
	 * -1 is skipped, so the group keeps its earlier value, 0 if none was set.
	 */
	public void setOverallAsk(int overallAsk) {
		if (overallAsk != -1) {
			System.out.println("set the overall ask to " + overallAsk);
			this.ruleGroup.setOverallAsk(overallAsk);
		}
	}

	void setOverallTotal(String overallTotal) {
		int overallTotalInt;
		try {
			// "12" is stored as 12; anything non-numeric, such as "??", becomes -1 and is dropped,
			// leaving the group's -1 default.
			overallTotalInt = Integer.parseInt(overallTotal);
		} catch (NumberFormatException exc) {
			overallTotalInt = -1;
		}
		if (overallTotalInt != -1) {
			this.ruleGroup.setOverallTotal(overallTotalInt);
		}
	}

	public void setOverallAskFlag(boolean isPercent) {
		if (isPercent) {
			this.ruleGroup.setOverallAskFlag(true);
		} else {
			this.ruleGroup.setOverallAskFlag(false);
		}
	}

	String getNavigate() {
		return navigate;
	}

	void setNavigate(String navigate) {
		this.navigate = navigate;
	}

	String getPassScore() {
		return passScore;
	}

	void setPassScore(String passScore) {
		this.passScore = passScore;
	}

	String getReport() {
		return report;
	}

	void setReport(String report) {
		this.report = report;
	}

	String getTimeLimit() {
		return timeLimit;
	}

	void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	String getDisplayAnswers() {
		return displayAnswers;
	}

	void setDisplayAnswers(String displayAnswers) {
		this.displayAnswers = displayAnswers;
	}

	String getRandomize() {
		return randomize;
	}

	void setRandomize(String randomize) {
		this.randomize = randomize;
	}

	String getRuleTag() {
		return ruleTag;
	}

	void setRuleTag(String ruleTag) {
		this.ruleTag = ruleTag;
	}

	public RuleSettings() {
		this.ruleGroup = new RuleGroup();
	}
}
