package com.zenvinor.cca.awt.item;

import java.awt.event.FocusEvent;

/**
 * A statement of a rating page that the learner rates (none, or A to E: its selector); it is
 * spoken as it gains the keyboard focus.
 */
public class StatementItem extends FeedbackOption {

	/**
	 * The rating the learner gave the statement.
	 */
	protected Selector selector = new Selector();

	/**
	 * Speaks the statement; the player speaks nothing unless it serves a screen reader (the
	 * accessible statement does).
	 */
	protected void speakText() {
	}

	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		if(e.getID() == FocusEvent.FOCUS_GAINED) {
			speakText();
		}
	}

	/**
	 * A rating: 0 for none, 1 to 5 for A to E.
	 */
	public static class Selector {

		private int index = 0;

		public int getIndex() {
			return index;
		}
	}
}
