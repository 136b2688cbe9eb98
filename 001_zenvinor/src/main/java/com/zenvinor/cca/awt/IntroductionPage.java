package com.zenvinor.cca.awt;

/**
 * The introduction page of a course or a section: the page audit tells it apart from the pages
 * of the templates.
 */
public class IntroductionPage extends PageAwt {
}
