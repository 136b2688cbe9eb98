package com.zenvinor.cca.awt.container.templatePage;

/**
 * A question whose options the learner chooses (templates multiple_choice_standard, _wide,
 * _wide_fillin, _text_graphic).
 */
public class ChoiceQuestionPage extends QuestionPage {
}
