package com.zenvinor.cca.awt.container.templatePage;

/**
 * A page of response choices (cont_ans) that lead on to other pages.
 */
public class OptionsPage extends TemplatePage {
}
