package com.zenvinor.cca.io.courseinterface;

/**
 * Data that holds items: a page or a container.
 */
public interface CourseInterface {

	CourseItemData[] getItems();

	void setItems(CourseItemData[] items);
}
