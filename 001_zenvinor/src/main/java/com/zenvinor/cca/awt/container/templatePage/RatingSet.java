package com.zenvinor.cca.awt.container.templatePage;

import java.util.Hashtable;

/**
 * The ratings of a roleplay: for each of its attributes (items of category roleplay_attribute)
 * the rating item (category roleplay_rating) that the learner's choices earned. The summary shows
 * them while they are enabled.
 */
public class RatingSet {

	private Hashtable ratings = new Hashtable();
	private boolean enabled = false;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Gives the attribute (its id) the rating (the id of a rating item).
	 */
	public void setRating(Object attribute, Object rating) {
		ratings.put(attribute, rating);
	}

	/**
	 * The rating of the attribute; null when it has none.
	 */
	public Object getRating(Object attribute) {
		return ratings.get(attribute);
	}
}
