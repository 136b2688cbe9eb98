package com.zenvinor.cca.awt.item;

/**
 * The feedback box of a short answer page: it shows the feedback to the answer the learner gave.
 */
public class ShortAnswerFeedback extends TextItem2 {
}
