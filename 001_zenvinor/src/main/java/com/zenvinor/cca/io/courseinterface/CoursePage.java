package com.zenvinor.cca.io.courseinterface;

/**
 * Another name of PageData: the one under which template pages take their data in init.
 */
public interface CoursePage extends PageData {
}
