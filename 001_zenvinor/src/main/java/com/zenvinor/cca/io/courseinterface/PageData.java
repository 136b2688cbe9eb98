package com.zenvinor.cca.io.courseinterface;

/**
 * The data of one page: its template's containers and items, filled with the page's values, and
 * the page's attributes.
 */
public interface PageData extends CourseInterface {

	ItemAttributes getAttributes();

	/**
	 * The page's name in its course, e.g. p1 of output/c1/p1.xml.
	 */
	String getPageName();

	/**
	 * The name of the page's template without ".xml", e.g. text_standard.
	 */
	String getTemplateName();

	/**
	 * The name of the page that follows this one; null when there is none.
	 */
	String getTargetPageKey();

	/**
	 * The name of the child page a branch page goes to in its master page.
	 */
	String getChildPageKey();

	CourseStructure getCourse();

	/**
	 * The page's title (its title attribute) as the text of an item; null when it has none.
	 */
	CourseItemData getTitle();
}
