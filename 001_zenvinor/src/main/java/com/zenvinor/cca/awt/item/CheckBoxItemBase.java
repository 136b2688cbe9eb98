package com.zenvinor.cca.awt.item;

/**
 * The base of the options that the learner checks or chooses on a question page (check boxes,
 * choices).
 */
public class CheckBoxItemBase extends FeedbackOption {
}
