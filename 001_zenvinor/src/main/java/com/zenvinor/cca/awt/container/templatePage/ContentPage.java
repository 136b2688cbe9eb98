package com.zenvinor.cca.awt.container.templatePage;

/**
 * A page of content that the learner reads and works through; as it starts, the focus goes to
 * its first item the learner can reach.
 */
public class ContentPage extends TemplatePage {
}
