package com.zenvinor.cca.awt;

/**
 * A page that fills itself with items when it is shown (the test status page: a row for each
 * question as the learner has answered it); the session calls populatePage before setting it up.
 */
public interface ItemAwtHolder {

	public void populatePage();
}
