package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.container.ContainerAwt;

/**
 * The container of an assessment on its page: the items of the test's questions.
 */
public class AssessmentContainerAwt extends ContainerAwt {
}
