package com.zenvinor.cca.awt.item;

/**
 * An item or a container of a page, as a caption set and the focus checks of the pages see it.
 */
public interface PageItem3 {

	String getID();

	boolean isContainerAwt();

	boolean isEnabled();

	boolean isVisible();
}
