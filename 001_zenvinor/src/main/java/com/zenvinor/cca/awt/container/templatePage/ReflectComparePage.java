package com.zenvinor.cca.awt.container.templatePage;

/**
 * A reflection page that sets the learner's answer beside an expert's (reflect_expert_compare) or
 * beside what the learner wrote before.
 */
public class ReflectComparePage extends TemplatePage {
}
