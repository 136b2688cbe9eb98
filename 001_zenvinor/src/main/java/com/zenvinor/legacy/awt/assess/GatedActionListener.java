package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.FocusableComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a click on a choice's text or image on to the choice button, while the page still takes
 * an answer.
 */
class GatedActionListener implements ActionListener {
    private final FocusableComponent button;
    private final AssessmentPage page;

    public void actionPerformed(ActionEvent evt) {
        if (!page.allCorrect && !page.isFinalAttempt() && button.isEnabled())
            button.fireAction(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
    }

    GatedActionListener(FocusableComponent button, AssessmentPage page) {
        this.button = button;
        this.page = page;
    }
}
