/*
 * Handles a choice button's action for its MultiChoicePage. It first hands the choice to
 * selectOption. If the page is active it then calls onLeave before onPageEnter, so the page is
 * re-entered with the new selection.
 */
package com.zenvinor.legacy.awt.assess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AssessmentItemActionListener implements ActionListener {
    private final AssessmentChoiceItem item;
    MultiChoicePage container;

    public void actionPerformed(ActionEvent evt) {
        this.container.selectOption(this.item);
        if (this.container.active2) {
            this.container.onLeave();
        }

        // Runs whether or not the page was active, so an inactive page is entered without a
        // preceding leave.
        this.container.onPageEnter();
    }

    AssessmentItemActionListener(AssessmentChoiceItem choiceItem, MultiChoicePage parent) {
        this.item = choiceItem;
        this.container = parent;
    }
}
