package com.zenvinor.cca.awt.item;

/**
 * An item that shows a rating.
 */
public interface Ratable {

	int getRating();

	void setRating(int rating);
}
