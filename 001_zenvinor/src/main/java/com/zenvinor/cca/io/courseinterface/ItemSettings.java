package com.zenvinor.cca.io.courseinterface;

/**
 * The name under which assessment index items take their item data.
 */
public class ItemSettings extends CourseItemData {
}
