package com.zenvinor.cca.awt.container.templatePage;

/**
 * The role model of a roleplay: the ratings its attributes have reached, which the roleplay page
 * and its branch pages share.
 */
public class PageNavigator {

	private RatingSet ratings = new RatingSet();

	public RatingSet getRatings() {
		return ratings;
	}
}
