package com.zenvinor.cca.awt.container.templatePage;

/**
 * A question whose items the learner matches with their targets (cont_match).
 */
public class MatchingPage extends FeedbackPage {
}
