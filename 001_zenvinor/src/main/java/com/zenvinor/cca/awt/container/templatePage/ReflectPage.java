package com.zenvinor.cca.awt.container.templatePage;

/**
 * A page where the learner reflects on a question and writes an answer (reflect_standard).
 */
public class ReflectPage extends TemplatePage {
}
