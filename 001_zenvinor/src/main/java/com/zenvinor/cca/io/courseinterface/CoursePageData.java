package com.zenvinor.cca.io.courseinterface;

/**
 * Another name of PageData: the one under which content pages take their data in init.
 */
public interface CoursePageData extends PageData {
}
