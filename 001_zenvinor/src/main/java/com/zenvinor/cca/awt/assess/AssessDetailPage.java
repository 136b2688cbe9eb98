package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.PageAwt;

/**
 * A page of an assessment that shows the details of the test.
 */
public class AssessDetailPage extends PageAwt {
}
