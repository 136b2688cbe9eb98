package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;

/**
 * Short answer page: each question is a text answer typed into an entry field.
 */
public class AssessPage extends AssessmentPage {

    public AssessPage(PageNavigator navigator, MultiItemPage data) {
        super(navigator, data);
    }
}
