package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.item.FeedbackOption;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.ItemAttributes;

import java.util.Vector;

/**
 * A page whose options (statements) the learner selects and that shows feedback on the answer.
 * Feedback items are of the category feedback (shown with any answer) or feedback_correct,
 * feedback_partial or feedback_incorrect (shown with that answer). The page's attempts attribute
 * gives the number of tries (1 without it), its mode attribute the mode of the question, its
 * prompt attribute the prompt. Each option's isCorrect and score attributes say what it is
 * worth.
 */
public class FeedbackPage extends TemplatePage {

	private int attempt = 0;
	private boolean correct = false;
	private boolean partial = false;
	private MultiPage masterPage = null;

	/**
	 * A new try: no option selected, no feedback shown, the first attempt.
	 */
	public void setupPage(boolean initializeVisibility) {
		if(initializeVisibility) {
			FeedbackOption[] options = getStatements();
			for(int i = 0; i < options.length; i++) {
				options[i].setSelected(false);
			}
			attempt = 0;
			correct = false;
			partial = false;
			setFeedbackVisible(false);
		}
		super.setupPage(initializeVisibility);
	}

	/**
	 * 0 when no option is selected, 1 when the question is answered.
	 */
	public int getAnswerStatus() {
		FeedbackOption[] options = getStatements();
		for(int i = 0; i < options.length; i++) {
			if(options[i].isSelected()) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * The score of the selected options; with percent, as a percentage of the most the options
	 * give.
	 */
	public double getScore(boolean percent) {
		double score = 0;
		double most = 0;
		FeedbackOption[] options = getStatements();
		for(int i = 0; i < options.length; i++) {
			int value = options[i].getAttributes().getInt("score");
			if(options[i].isSelected()) {
				score += value;
			}
			if(value > 0) {
				most += value;
			}
		}
		if(!percent) {
			return score;
		}
		return most > 0 ? score * 100 / most : 0;
	}

	/**
	 * The options of the question, in page order.
	 */
	public FeedbackOption[] getStatements() {
		Vector found = new Vector();
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			if(items.elementAt(i) instanceof FeedbackOption) {
				found.addElement(items.elementAt(i));
			}
		}
		FeedbackOption[] options = new FeedbackOption[found.size()];
		found.copyInto(options);
		return options;
	}

	/**
	 * The stem of the question: the item stem, else the first item of the stem category; null
	 * when there is none.
	 */
	public PageItemAwt getStemItem() {
		PageItemAwt stem = getPageItemById("stem");
		if(stem == null) {
			PageItemAwt[] stems = getPageItemsByCategory("stem");
			stem = stems.length > 0 ? stems[0] : null;
		}
		return stem;
	}

	public ItemAttributes getPageAttributes() {
		return getPageData() != null ? getPageData().getAttributes() : getAttributes();
	}

	public int getMode() {
		return getPageAttributes().getInt("mode");
	}

	/**
	 * The page's prompt; "" when it has none.
	 */
	public String getPromptText() {
		String prompt = getPageAttributes().getString("prompt");
		return prompt != null ? prompt : "";
	}

	/**
	 * The try the learner is at, from 0.
	 */
	public void setAttempt(int attempt) {
		this.attempt = attempt;
	}

	/**
	 * Whether the learner is at the last try.
	 */
	public boolean isFinalAttempt() {
		int attempts = Math.max(1, getPageAttributes().getInt("attempts"));
		return attempt >= attempts - 1;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public void setPartial(boolean partial) {
		this.partial = partial;
	}

	/**
	 * Shows the feedback of the answer as setCorrect and setPartial give it, or hides all feedback.
	 */
	public void setFeedbackVisible(boolean visible) {
		String shown = correct ? "feedback_correct" : partial ? "feedback_partial" : "feedback_incorrect";
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			String category = item.getCategory();
			if(category != null && category.startsWith("feedback")) {
				boolean show = visible && (category.equals("feedback") || category.equals(shown));
				if(item.isVisible() != show) {
					setItemsVisibility(item, show);
				}
			}
		}
	}

	/**
	 * Lays the page out again and draws it afresh, as its answer and feedback now stand.
	 */
	public void refreshView() {
		validate();
		repaint();
	}

	/**
	 * Makes the page a branch of the master page.
	 */
	public void setMasterPage(MultiPage masterPage) {
		this.masterPage = masterPage;
	}

	public PageAwt getCaseStudyParent() {
		return masterPage;
	}
}
