package com.zenvinor.legacy.awt;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignmentResetListener implements ActionListener {
    private final NavigationBar panel;

    /**
     * Left alignment is only set for a FlowLayout. The collapse and refresh always run and require
     * controller and its view.
     */
    public void actionPerformed (ActionEvent e) {

        if (panel.getLayout () instanceof FlowLayout) {
            ((FlowLayout) panel.getLayout ()).setAlignment (FlowLayout.LEFT);
        }
        ((ContentToolbarManager) panel.controller.getToolbarManager ()).setExpanded (false);
        panel.controller.content.refresh ();

    }

    AlignmentResetListener (final NavigationBar panel) {
        super ();
        this.panel = panel;
    }
}
