package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.PageAwt;

/**
 * A page of an assessment on which the learner answers a question.
 */
public class AssessAnswerPage extends PageAwt {
}
