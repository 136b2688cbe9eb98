package com.zenvinor.cca.awt.container.templatePage;

/**
 * A page of a basic template: its texts and graphics stand as the template places them.
 */
public class BasicTemplatePage extends TemplatePage {
}
