package com.zenvinor.cca.io.courseinterface;

/**
 * Another name of PageData: the one under which template pages take their data in init. The
 * names form a chain (PageSettings, CoursePage, CoursePageData), so that PageAwt.init of the
 * first hands on to the next and each kind of page is reached through the name it overrides.
 */
public interface CoursePage extends CoursePageData {
}
