package com.zenvinor.cca.awt.item;

/**
 * An answer the learner's input is compared with: its value, and whether it is correct or the
 * preferred answer.
 */
public interface AnswerItem {

	String getValue();

	boolean isCorrect();

	boolean isPreferredAnswer();
}
