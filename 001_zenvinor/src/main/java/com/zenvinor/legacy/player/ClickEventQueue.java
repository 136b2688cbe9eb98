/*
 * Replaces the standard AWT event queue so that a double click with Control held pops up version
 * information for the controller's course and panel; every event is still passed on to normal
 * dispatch afterwards.
 */
package com.zenvinor.legacy.player;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;

public class ClickEventQueue extends EventQueue {
    private PlayerController controller;

    protected void dispatchEvent(AWTEvent event) {
        if (event instanceof MouseEvent) {
            // Test for CTRL_MASK
            MouseEvent mouseEvt = (MouseEvent) event;
            if (mouseEvt.isControlDown()) {
                // if event is double-click, display debug info
                int clickCount = mouseEvt.getClickCount();
                if (clickCount == 2 && mouseEvt.getID() == MouseEvent.MOUSE_CLICKED) {
                    CourseVersionInfo.showVersionInfo(controller.getCourse(), controller.getPanel());
                }
            }
        }
        // Runs for every event, so the Control double click also reaches its target component.
        super.dispatchEvent(event);
    }

    public ClickEventQueue(PlayerController controller) {
        this.controller = controller;
    }
}
