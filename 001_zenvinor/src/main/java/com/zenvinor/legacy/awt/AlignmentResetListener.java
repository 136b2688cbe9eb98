package com.zenvinor.legacy.awt;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignmentResetListener implements ActionListener {
    private final NavigationBar panel;

    /**
     * The End Test button: left alignment is only set for a FlowLayout; then the test ends as the
     * last question's End Test choice ends it (the navigator runs the unit's summary).
     */
    public void actionPerformed (ActionEvent e) {

        if (panel.getLayout () instanceof FlowLayout) {
            ((FlowLayout) panel.getLayout ()).setAlignment (FlowLayout.LEFT);
        }
        ((ContentToolbarManager) panel.controller.getToolbarManager ()).setExpanded (false);
        panel.controller.navigator.runCurrent ();

    }

    AlignmentResetListener (final NavigationBar panel) {
        super ();
        this.panel = panel;
    }
}
