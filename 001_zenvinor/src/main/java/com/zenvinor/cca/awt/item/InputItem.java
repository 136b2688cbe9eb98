package com.zenvinor.cca.awt.item;

/**
 * An item the learner types into. Its kind holds resources that all such items share; the
 * renderer frees them, through an item made for the purpose, when it is disposed.
 */
public interface InputItem {

	/**
	 * Frees the resources that the input items share.
	 */
	void freeResources();
}
