package com.zenvinor.cca.awt.container.templatePage;

/**
 * A page of a template that shows as a dialog window over the course.
 */
public class DialogTemplatePage extends TemplatePage {
}
