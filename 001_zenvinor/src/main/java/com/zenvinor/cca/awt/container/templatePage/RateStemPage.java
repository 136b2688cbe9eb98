package com.zenvinor.cca.awt.container.templatePage;

/**
 * A question whose statements the learner rates beside its stem (left_container, bottom_container);
 * selecting a statement shows its feedback under the stem.
 */
public class RateStemPage extends FeedbackPage {
}
