package com.zenvinor.cca.io.courseinterface;

/**
 * A course, as course.xml in its course folder gives it: its attributes id, title, titleMode and
 * start (the name of the start page), and as items its pages and tests in order, a test with the
 * pages it holds.
 */
public class CourseStructure extends CourseItemData {
}
