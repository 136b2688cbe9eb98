/*
 * Answers questions about one option of the current item through the API from UAEBaseFacade: its
 * correctness, its selection and the item's first explanation.
 */
package com.zenvinor.legacy.uae;

import java.util.StringTokenizer;

public class ItemAnswerState extends UAEBaseFacade {

	public boolean isCorrectAnswer() {
		boolean isCorrect;

		// An unanswered item counts as not correct without asking the item.
		if (getApi().uaeisanswered()) {
			isCorrect = (getApi().getItem().IsCorrectOption(getOptionIndex())) ? true
					: false;
		} else {
			isCorrect = false;
		}

		return isCorrect;
	}

	public boolean isOptionSelected() {
		boolean selected = false;
		String responses = getApi().UAEGetResponse();
		UaeConfig uc = UaeConfig.getInstance();
		// Tokens up to the match must parse as integers or NumberFormatException escapes;
		// responses "2|4" with separator "|" and option 4 give true.
		StringTokenizer st = new StringTokenizer(responses, uc.getFieldSeparator());
		boolean tokenProcessed = false;

		while (st.hasMoreTokens() && !tokenProcessed) {
			if (Integer.parseInt(st.nextToken()) == getOptionIndex()) {
				selected = true;
				tokenProcessed = true;
			}
		}

		return selected;
	}

	public String getFirstExplanation() {
		getApi().GetMode();
		String explanationHTML = "";
		UaeConfig uc = UaeConfig.getInstance();
		if (uc.getListenPort() == 80001) {
			String r = getApi().UAEGetResponse();
			String tempr = r;
			explanationHTML = getApi().getItem().getFirstExplanationText(tempr);
		}
		return explanationHTML;
	}
}
