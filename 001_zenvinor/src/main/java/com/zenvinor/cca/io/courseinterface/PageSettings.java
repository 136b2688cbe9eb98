package com.zenvinor.cca.io.courseinterface;

/**
 * Another name of PageData: the one under which a page takes its data in init.
 */
public interface PageSettings extends CoursePage {
}
