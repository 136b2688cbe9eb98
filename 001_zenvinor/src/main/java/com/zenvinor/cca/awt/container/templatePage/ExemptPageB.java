package com.zenvinor.cca.awt.container.templatePage;

/**
 * A reflection page, not scored, that sets what the learner wrote before beside the learner's
 * answer now (its compare item).
 */
public class ExemptPageB extends ReflectComparePage {
}
