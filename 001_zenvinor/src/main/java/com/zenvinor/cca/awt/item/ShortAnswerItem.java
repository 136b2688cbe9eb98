package com.zenvinor.cca.awt.item;

/**
 * An answer the author expects on a short answer page (category short_answer): its text, and
 * whether it is right (its isCorrect attribute).
 */
public class ShortAnswerItem extends TextPageItem {

	public boolean isCorrect() {
		return getAttributes().getBoolean("isCorrect");
	}
}
