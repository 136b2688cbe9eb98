package com.zenvinor.cca.awt.container.templatePage;

/**
 * A multiple choice question (template type multiple_choice_page); in a dialog, its captions are
 * lines of code or speech (ItemListContainerAwt).
 */
public class MultipleChoicePage extends ChoiceQuestionPage {
}
