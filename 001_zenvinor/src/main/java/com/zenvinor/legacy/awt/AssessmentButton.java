/*
 * Toolbox button that keeps its own toggled state and, on each click, has its RatingPage2 deselect
 * the other buttons. It only hears its own clicks once loadResources has run.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.assess.RatingPage2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class AssessmentButton extends ToolboxButton implements ActionListener {
    RatingPage2 assessment;
    boolean selected = false;

    public AssessmentButton () {}

    /**
     * A click on an unselected button selects it. deselectOthers runs on every click, selected or
     * not, so the assessment must be set first.
     */
    public void actionPerformed (ActionEvent evt) {
        if (!selected) {
            setFocused (true);
        }
        assessment.deselectOthers (this);
    }

    protected void repaintButton () {
        paint (this.getGraphics ());
    }

    public boolean isToggled () {
        return selected;
    }

    /**
     * Keeps selected in step with the focus state, so isToggled reports the last setFocused call.
     */
    public void setFocused (boolean b) {
        super.setFocused (b);
        selected = b;
    }

    public void setAssessment (RatingPage2 a) {
        assessment = a;
    }

    public void loadResources () throws IOException {
        super.loadResources ();
        this.addActionListener (this);
    }

}
