/*
 * Answers tags for Sxy and Mxy question pages from an ItemAnswerState obtained through getPLAPI.
 * Conditional tags parse their enclosed block only when the state's check holds, and value tags
 * write its texts. Exceptions from a block or from output are dropped, so one failing tag leaves
 * the rest of the page rendering.
 */
package com.zenvinor.legacy.uae;

import java.io.IOException;

/**
* Sxy and Mxy template class.
*
*/
public class SxyMxyTemplate extends UAEQuestionTemplate {

	public void onif_not_correct_option(String p_sBuffer) {
		if (!getSxyMxyPLAPI().isCorrectAnswer()) {
			try {
				parseTemplateBuffer(p_sBuffer);
			}
			catch (Exception e) { return; }
		}
	}

	public void onif_correct_option(String p_sBuffer) {
		if (getSxyMxyPLAPI().isCorrectAnswer()) {
			try {
				parseTemplateBuffer(p_sBuffer);
			}
			catch (Exception e) { return; }
		}
	}

	public void onif_not_users_prev_response(String p_sBuffer) {
		if (!getSxyMxyPLAPI().isOptionSelected()) {
			try {
				parseTemplateBuffer(p_sBuffer);
			}
			catch (Exception e) { return; }
		}
	}

	public void onif_users_prev_response(String p_sBuffer) {
		if (getSxyMxyPLAPI().isOptionSelected()) {
			try {
				parseTemplateBuffer(p_sBuffer);
			}
			catch (Exception e) { return; }
		}
	}

	public void onif_prev_answered(String p_sBuffer) {
		if (getSxyMxyPLAPI().isAnswered()) {
			try {
				parseTemplateBuffer(p_sBuffer);
			}
			catch (Exception e) { return; }
		}
	}

	public void onget_sxymxy_explanation() {
		try {
			String p_sExplanation = getSxyMxyPLAPI().getFirstExplanation();
			output(p_sExplanation);
		}
		catch(IOException e) {}
	}

	public void onif_sxymxy_explanation(String p_sBuffer) {
		try {
			// A null explanation throws NullPointerException, which the catch absorbs, so the
			// block is skipped just as it is for an empty explanation.
			String p_sExplanation = getSxyMxyPLAPI().getFirstExplanation();
			if (!p_sExplanation.equals("")) {
				parseTemplateBuffer(p_sBuffer);
			}
		}
		catch (Exception e) {}
	}

	public void onquestion_type_instructions() {
		try {
			String p_sInstruction = getSxyMxyPLAPI().getInstructionText();
			output(p_sInstruction);
		}
		catch(IOException e) {}
	}

	public void onquestion_text() {
		try {
			String p_sIntroduction = getSxyMxyPLAPI().getIntroductionText();
			output(p_sIntroduction);
		}
		catch(IOException e) {}
	}

	private ItemAnswerState getSxyMxyPLAPI() {
		// Throws ClassCastException if the base class holds some other API object.
		ItemAnswerState p_aPLAPI = (ItemAnswerState)getPLAPI();
		return p_aPLAPI;
	}
}
