package com.zenvinor.cca.awt.container.templatePage;

/**
 * A page where the learner rates statements: the ratings (cont_rate) stand beside the texts they
 * rate and are read after them.
 */
public class RatingPage2 extends TemplatePage {
}
